/*
 * Each test serves its own copy of the sample tree, so edits to feed files stay within that test.
 * MainActivity is built by start() and torn down by finish(), which @After calls before stopping
 * the server. Rows are read back as Entity items through the list adapters, and read states come
 * from a raw query on the Entity table. Loads finish asynchronously, so each check first awaits
 * the expected count or view.
 */
package com.cyvotia.app381393.feed;

import static com.cyvotia.app381393.util.StubTestHarness.await;
import static com.cyvotia.app381393.util.StubTestHarness.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.activity.MainActivity;
import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.feed.parser.FeedLoadResult;
import com.cyvotia.app381393.listener.ResultListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * The rss and album sections, Refresh, the stored feed and the error views, driven through
 * MainActivity against the stub server (serving a copy of stubs/sample that a test may edit).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedSectionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The copy the server serves. Tests rewrite or delete files in it to change what the server
	 * returns.
	 */
	private File sample;
	private StubServer server;
	/**
	 * The current activity, or null once finish() has torn it down.
	 */
	private ActivityController<MainActivity> controller;

	@Before
	public void startServer() throws Exception {
		sample = tmp.newFolder("sample");
		// A relative path, resolved against the working directory the tests run from.
		Path from = new File("stubs/sample").toPath();
		try (java.util.stream.Stream<Path> paths = Files.walk(from)) {
			// Files.walk visits a directory before its contents, so each target directory exists
			// before its files are copied into it.
			for (Path p : (Iterable<Path>) paths::iterator) {
				// The relative part is turned into a string so it can be resolved inside the
				// target tree.
				Path to = sample.toPath().resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to);
				}
			}
		}
		server = StubServer.start(StubServer.DEFAULT_PORT, sample, tmp.newFolder("data"));
	}

	@After
	public void stop() {
		// finish() does nothing when no activity is left, so tests that already finished pass
		// through safely.
		finish();
		server.stop();
	}

	@Test
	public void rssSectionListsTheServedItems() throws Exception {
		MainActivity a = start();
		AdapterView<?> list = a.findViewById(R.id.feedview);
		await("four news items listed", () -> titles(list).size() == 4);

		// shown gives the id of the view MainActivity has in front, which must be the feed list.
		assertEquals(R.id.feedview, shown(a));
		assertEquals("News", text(a, R.id.slider_text));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Harbour festival opens", text(row, R.id.entryTitle));
		assertEquals("Boats and music on the quay all weekend.", text(row, R.id.entryDescription));
		assertEquals("desk@example.com (News Desk)", text(row, R.id.authorName));
		assertEquals(View.VISIBLE, row.findViewById(R.id.pubDate).getVisibility());
		assertEquals(server.baseUrl() + "/images/news1.png", ((Entity) list.getAdapter().getItem(0)).getThumbnailUrl());
		// Rows 1 to 3 carry the audio, video and geo icons in turn.
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.entryAudioIcon).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.entryMovieIcon).getVisibility());
		View geoRow = list.getAdapter().getView(3, null, list);
		assertEquals(View.VISIBLE, geoRow.findViewById(R.id.entryGeoIcon).getVisibility());
		// The geo row hides the audio icon, so each icon follows its own item.
		assertEquals(View.GONE, geoRow.findViewById(R.id.entryAudioIcon).getVisibility());
	}

	@Test
	public void albumSectionShowsTheAlbumImages() throws Exception {
		MainActivity a = start();
		await("four news items listed", () -> titles(a.findViewById(R.id.feedview)).size() == 4);
		AdapterView<?> sections = a.findViewById(R.id.section_list);
		// Position 1 is Photos in the configured section order, which brings the album grid to the
		// front.
		sections.performItemClick(null, 1, 1);

		AdapterView<?> grid = a.findViewById(R.id.albumview);
		await("three album photos listed", () -> titles(grid).size() == 3);
		assertEquals(R.id.albumview, shown(a));
		Entity first = (Entity) grid.getAdapter().getItem(0);
		assertEquals("Green field", first.getTitle());
		assertEquals(server.baseUrl() + "/images/photo1.png", first.getImageUrl());
		// Album items use the full image as their thumbnail, so both URLs match.
		assertEquals(server.baseUrl() + "/images/photo1.png", first.getThumbnailUrl());
	}

	@Test
	public void refreshShowsNewItemsAndMarksDroppedOnesRead() throws Exception {
		MainActivity a = start();
		AdapterView<?> list = a.findViewById(R.id.feedview);
		await("four news items listed", () -> titles(list).size() == 4);

		File news = new File(sample, "feeds/news.xml");
		String xml = new String(Files.readAllBytes(news.toPath()), StandardCharsets.UTF_8);
		// The pattern is dot-all and lazy, so it swaps only the item titled Market moves for one
		// new item. Its {base} link later appears under the server's base URL.
		xml = xml.replaceAll("(?s)<item>\\s*<title>Market moves.*?</item>", "<item><title>Late edition</title>"
				+ "<link>{base}/news/late</link><pubDate>Tue, 04 Jun 2013 08:00:00 GMT</pubDate></item>");
		Files.write(news.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		shadowOf(a).clickMenuItem(R.id.mnu_refresh);

		await("late edition listed", () -> titles(list).contains("Late edition"));
		// The new item comes first, and the count stays 4 because one item replaced another.
		assertEquals("Late edition", titles(list).get(0));
		assertFalse(titles(list).contains("Market moves to the square"));
		assertEquals(4, titles(list).size());
		// The dropped item's row stays stored with status 1, while the new item's row has status
		// 0.
		assertEquals(1, status(server.baseUrl() + "/news/market-square"));
		assertEquals(0, status(server.baseUrl() + "/news/late"));
	}

	@Test
	public void storedFeedShowsOnTheNextStartWithoutTheServer() throws Exception {
		MainActivity a = start();
		await("four news items listed", () -> titles(a.findViewById(R.id.feedview)).size() == 4);
		finish();
		// With the activity and the server both gone, the next start can only show what was
		// stored.
		server.stop();

		MainActivity again = start();
		AdapterView<?> list = again.findViewById(R.id.feedview);
		await("four news items listed", () -> titles(list).size() == 4);
		assertEquals("Harbour festival opens", titles(list).get(0));

		// The stored feed is handed on as a success once the load task ends.
		final List<Integer> loading = new ArrayList<Integer>();
		// The call goes straight to the repository. With no server running, onLoading is expected
		// with a non-null result and status 16777216.
		SystemManager.getInstance().getFeed().getFeedRepository().fetchFeed(server.baseUrl() + "/feeds/news.xml", new ResultListener() {
			public void onError(Exception e, Integer s) { }
			public void onLoading(Object r, Integer s) { if (r != null) loading.add(s); }
			public void onLoaded(Object r, Integer s) { }
			public void onMessage(String m) { }
		});
		await("stored feed handed on", () -> loading.contains(16777216));
	}

	@Test
	public void brokenFeedShowsTheErrorViewWithItsMessage() throws Exception {
		// Replacing news.xml with the broken document makes the default section's feed fail to
		// parse.
		Files.copy(new File(sample, "feeds/broken.xml").toPath(), new File(sample, "feeds/news.xml").toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		MainActivity a = start();
		await("error view shown", () -> shown(a) == R.id.errorview);
		assertEquals(a.getString(R.string.RESULT_FAIL_BAD_FEED), text(a, R.id.error_text));
		// On error the slider text changes to this title.
		assertEquals("Aw Snap!", text(a, R.id.slider_text));
	}

	@Test
	public void missingFeedAndAirplaneModeShowTheirErrors() throws Exception {
		// With the file deleted the server cannot serve the feed, which gives the not-found
		// message.
		new File(sample, "feeds/news.xml").delete();
		MainActivity a = start();
		await("error view shown", () -> shown(a) == R.id.errorview);
		assertEquals(a.getString(R.string.RESULT_FAIL_NOT_FOUND), text(a, R.id.error_text));
		// The first activity is finished, so the airplane-mode start begins fresh.
		finish();

		Settings.System.putInt(a.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		MainActivity b = start();
		await("error view shown", () -> shown(b) == R.id.errorview);
		// This message is compared as a literal, not read from a string resource.
		assertEquals("No Internet Connection", text(b, R.id.error_text));
	}

	@Test
	public void documentWithoutChannelGivesNoFeedAndNoCrash() throws Exception {
		MainActivity a = start();
		await("four news items listed", () -> titles(a.findViewById(R.id.feedview)).size() == 4);
		// A root element with no channel, which FeedParser turns into a null feed.
		Files.write(new File(sample, "feeds/empty.xml").toPath(), "<rss version=\"2.0\"/>".getBytes(StandardCharsets.UTF_8));
		final List<Integer> loaded = new ArrayList<Integer>();
		ResultListener listener = new ResultListener() {
			public void onError(Exception e, Integer s) { fail("error " + s); }
			public void onLoading(Object r, Integer s) { }
			public void onLoaded(Object r, Integer s) { assertNull(r); loaded.add(s); }
			public void onMessage(String m) { }
		};

		// The assertions right after this call need no wait, so the load, including the single
		// onLoaded call, completes before fetchFeed returns.
		FeedLoadResult result = FeedManager.getInstance().fetchFeed(a, server.baseUrl() + "/feeds/empty.xml", listener);
		assertNull(result.getFeed());
		// A missing channel ends as a finished load with status 16777217, not an error. Nothing is
		// stored under its URL.
		assertEquals(16777217, result.getStatus());
		assertEquals(1, loaded.size());
		assertNull(FeedManager.getFeedByUrl(server.baseUrl() + "/feeds/empty.xml"));
	}

	private MainActivity start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	private void finish() {
		if (controller != null) {
			// Runs the teardown in order: pause, stop, destroy. Clearing the field makes a second
			// call do nothing.
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	private static List<String> titles(AdapterView<?> list) {
		List<String> titles = new ArrayList<String>();
		// The null check gives an empty list while the adapter is not yet set.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			titles.add(((Entity) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	private static String text(Object parent, int id) {
		// Accepts a row View or the MainActivity; any other type fails the cast.
		View v = parent instanceof View ? ((View) parent).findViewById(id) : ((MainActivity) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static int status(String url) {
		Cursor c = SystemManager.getInstance().getDatabase().getHelper().getReadableDatabase()
				.rawQuery("SELECT status FROM Entity WHERE url=?", new String[] { url });
		try {
			// Asserting the move makes a missing row fail here instead of returning a default.
			assertTrue(c.moveToFirst());
			return c.getInt(0);
		} finally {
			c.close();
		}
	}
}
