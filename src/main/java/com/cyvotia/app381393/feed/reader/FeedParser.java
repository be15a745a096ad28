/*
 * Parses an RSS document into a namespace-aware DOM, takes the channel from among the root's
 * direct children, and turns each direct item child into an Entity through parseItem. Three small
 * helpers do all the lookups: is matches a node by local name and namespace, child finds the first
 * matching direct child, and text returns that child's trimmed text. Entries without a usable url
 * are dropped before the list is set on the feed.
 */
package com.cyvotia.app381393.feed.reader;

import android.text.Html;

import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.feed.components.Feed;
import com.cyvotia.app381393.util.DateFormats;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads an RSS 2.0 document into a Feed and its entries. A document with no channel gives null.
 */
public final class FeedParser extends com.cyvotia.app381393.feed.FeedParser {
	private static final String CONTENT_NS = "http://purl.org/rss/1.0/modules/content/";
	private static final String MEDIA_NS = "http://search.yahoo.com/mrss/";
	private static final String GEORSS_NS = "http://www.georss.org/georss";
	private static final String GEO_NS = "http://www.w3.org/2003/01/geo/wgs84_pos#";

	public FeedParser() {
	}

	@Override
	public final Feed parse(String url, InputStream feedStream)
			throws IOException, SAXException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Needed so that getLocalName and getNamespaceURI are filled in; without it getLocalName
		// is null and is never matches.
		factory.setNamespaceAware(true);
		Element root = factory.newDocumentBuilder().parse(feedStream).getDocumentElement();
		Element channel = child(root, null, "channel");
		if (channel == null) {
			return null;
		}

		Feed feed = new Feed();
		// The requested url, so the stored feed is found again by it.
		feed.setUrl(url);
		// Null when the channel has no link or an empty one.
		feed.setBaseUrl(text(channel, null, "link"));

		List entries = new ArrayList();
		NodeList nodes = channel.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (is(nodes.item(i), null, "item")) {
				Entity entity = parseItem((Element) nodes.item(i));
				// An item with neither link nor guid can't be stored or opened.
				if (entity.getUrl() != null) {
					entries.add(entity);
				}
			}
		}
		feed.setEntries(entries);
		return feed;
	}

	private static Entity parseItem(Element item) {
		Entity entity = new Entity();
		String link = text(item, null, "link");
		String description = text(item, null, "description");
		String content = text(item, CONTENT_NS, "encoded");

		// Falls back to guid; when both are missing or empty the url stays null and parse drops
		// the item.
		entity.setUrl(link != null ? link : text(item, null, "guid"));
		entity.setLink(link);
		entity.setTitle(text(item, null, "title"));
		entity.setAuthorName(text(item, null, "author"));
		// Encoded content wins over description, and the empty string keeps content from ever
		// being null.
		entity.setContent(content != null ? content : (description != null ? description : ""));
		// Tags and entities are stripped, then the text is trimmed; e.g. "<p>Fish &amp; chips</p>"
		// gives "Fish & chips".
		entity.setSummary(Html.fromHtml(description != null ? description : entity.getContent()).toString().trim());

		String pubDate = text(item, null, "pubDate");
		if (pubDate != null) {
			try {
				entity.setPubdate(DateFormats.RFC_822_FORMAT.parse(pubDate));
			} catch (ParseException e) {
				// left without a date
			}
		}

		NodeList nodes = item.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element e = (Element) node;
			// getAttribute returns the empty string for a missing attribute, so the startsWith
			// calls below never see null.
			String type = e.getAttribute("type");
			if (is(e, MEDIA_NS, "thumbnail")) {
				entity.setThumbnailUrl(e.getAttribute("url"));
			} else if (is(e, MEDIA_NS, "content") || is(e, null, "enclosure")) {
				String mediaUrl = e.getAttribute("url");
				if (type.startsWith("audio/")) {
					entity.setPlayableAudioUrl(mediaUrl);
				} else if (type.startsWith("video/")) {
					entity.setPlayableVideoUrl(mediaUrl);
				} else if (type.startsWith("image/") || "image".equals(e.getAttribute("medium"))) {
					entity.setImageUrl(mediaUrl);
				}
			} else if (is(e, GEORSS_NS, "point")) {
				// The point holds "lat long" split on whitespace, e.g. "45.5 -73.6" gives lat 45.5
				// and long -73.6; any other count of parts is ignored.
				String[] point = e.getTextContent().trim().split("\\s+");
				if (point.length == 2) {
					entity.setGeoPointLat(point[0]);
					entity.setGeoPointLong(point[1]);
				}
			} else if (is(e, GEO_NS, "lat")) {
				entity.setGeoPointLat(e.getTextContent().trim());
			} else if (is(e, GEO_NS, "long")) {
				entity.setGeoPointLong(e.getTextContent().trim());
			}
		}
		return entity;
	}

	/**
	 * A null ns matches only elements in no namespace, so RSS tags under a default namespace are
	 * not found.
	 */
	private static boolean is(Node node, String ns, String name) {
		return node instanceof Element && name.equals(node.getLocalName())
				&& (ns == null ? node.getNamespaceURI() == null : ns.equals(node.getNamespaceURI()));
	}

	/**
	 * Searches direct children only, not deeper descendants.
	 */
	private static Element child(Element parent, String ns, String name) {
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (is(nodes.item(i), ns, name)) {
				return (Element) nodes.item(i);
			}
		}
		return null;
	}

	/**
	 * Trimmed text of the first such child, or null when it is absent or empty.
	 */
	private static String text(Element parent, String ns, String name) {
		Element e = child(parent, ns, name);
		String value = (e == null) ? null : e.getTextContent().trim();
		return (value == null || value.length() == 0) ? null : value;
	}
}
