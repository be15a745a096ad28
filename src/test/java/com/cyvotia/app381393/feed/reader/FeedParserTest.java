/*
 * Feeds RSS text to FeedParser.parse as UTF-8 bytes together with a source URL, then checks the
 * resulting Feed and its Entity fields. Sample files are read from disk with their {base}
 * placeholder replaced by BASE, so expected URLs can be built from it. The inline documents cover
 * the guid fallback, geo tags, image enclosures, unparsable dates, malformed input and input with
 * no channel.
 */
package com.cyvotia.app381393.feed.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.feed.components.Feed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.SAXException;

/**
 * The RSS fields the rows, entry pages and album read, from the stub server's sample documents and
 * a few small ones.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {
	/**
	 * The host put in place of {base}, so every expected URL below is built from it.
	 */
	private static final String BASE = "http://host";

	private static Feed parse(String url, String xml) throws Exception {
		return new FeedParser().parse(url, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static Feed parseSample(String name) throws Exception {
		// This path is relative and resolved against the working directory.
		String xml = new String(Files.readAllBytes(new File("stubs/sample/feeds/" + name).toPath()), StandardCharsets.UTF_8);
		return parse(BASE + "/feeds/" + name, xml.replace("{base}", BASE));
	}

	@Test
	public void newsItemsCarryTextDateAndMedia() throws Exception {
		Feed feed = parseSample("news.xml");
		assertEquals(BASE + "/feeds/news.xml", feed.getUrl());
		// The base URL points at the news directory, not at the directory of the url argument, so
		// it comes from the document.
		assertEquals(BASE + "/news/", feed.getBaseUrl());
		assertEquals(4, feed.getEntries().size());

		Entity first = feed.get(0);
		assertEquals(BASE + "/news/harbour-festival", first.getUrl());
		assertEquals(first.getUrl(), first.getLink());
		assertEquals("Harbour festival opens", first.getTitle());
		assertEquals("Boats and music on the quay all weekend.", first.getSummary());
		// Content keeps the inline HTML markup, while the summary is plain text.
		assertEquals("<p>Boats and music on the <b>quay</b> all weekend.</p><p>Entry is free.</p>", first.getContent());
		assertEquals("desk@example.com (News Desk)", first.getAuthorName());
		assertEquals(new Date(1370251800000L), first.getPubdate());
		assertEquals(BASE + "/images/news1.png", first.getThumbnailUrl());
		assertNull(first.getPlayableAudioUrl());

		assertEquals("Today's headlines read aloud.", feed.get(1).getContent());
		assertEquals(BASE + "/media/track.mp3", feed.get(1).getPlayableAudioUrl());
		assertEquals(BASE + "/media/clip.mp4", feed.get(2).getPlayableVideoUrl());
		// The video item has no image URL.
		assertNull(feed.get(2).getImageUrl());
		assertEquals("51.5072", feed.get(3).getGeoPointLat());
		assertEquals("-0.1276", feed.get(3).getGeoPointLong());
	}

	@Test
	public void albumItemsCarryImageAndThumbnail() throws Exception {
		Feed feed = parseSample("album.xml");
		assertEquals(3, feed.getEntries().size());
		assertEquals(BASE + "/images/photo2.png", feed.get(1).getImageUrl());
		assertEquals(BASE + "/images/photo2.png", feed.get(1).getThumbnailUrl());
		assertEquals("Yellow wall", feed.findByUrl(BASE + "/photos/2").getTitle());
	}

	@Test
	public void guidGeoTagsImageEnclosureAndBadDates() throws Exception {
		Feed feed = parse("u", "<rss xmlns:geo='http://www.w3.org/2003/01/geo/wgs84_pos#'><channel>"
				+ "<item><guid>g1</guid><pubDate>yesterday</pubDate><geo:lat>1.5</geo:lat><geo:long>2.5</geo:long>"
				+ "<enclosure url='i.jpg' type='image/jpeg'/></item>"
				+ "<item><title>no link, no guid</title></item></channel></rss>");
		// Only one entry remains: the second item has neither link nor guid, so it is dropped.
		assertEquals(1, feed.getEntries().size());
		Entity e = feed.get(0);
		// With no link, the guid becomes the URL and getLink stays null.
		assertEquals("g1", e.getUrl());
		assertNull(e.getLink());
		// An unparsable pubDate gives null instead of throwing.
		assertNull(e.getPubdate());
		// With no description, the content is the empty string rather than null.
		assertEquals("", e.getContent());
		assertEquals("1.5", e.getGeoPointLat());
		assertEquals("2.5", e.getGeoPointLong());
		// The enclosure URL is kept exactly as written, without resolving it against any base.
		assertEquals("i.jpg", e.getImageUrl());
	}

	@Test
	public void brokenAndChannelLessDocuments() throws Exception {
		// A broken document surfaces as SAXException, so the empty catch is the expected path.
		try {
			parseSample("broken.xml");
			fail("parsed a broken document");
		} catch (SAXException expected) {
		}
		// An rss root with no channel parses to null rather than to an empty Feed.
		assertNull(parse("u", "<rss version='2.0'/>"));
	}
}
