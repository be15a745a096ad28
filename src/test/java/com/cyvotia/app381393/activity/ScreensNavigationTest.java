/*
 * Drives the main screen through Robolectric against the stub server that StubTestHarness runs.
 * Each test opens the main screen with openMainScreen, which waits for the news list. It then
 * picks drawer rows, presses Back or taps the refresh menu item, and polls with await for the view
 * the screen shows. pickSection chooses a section in the main drawer. pickInHtmlScreen chooses one
 * through the html screen's own drawer and feeds that screen's result back to the main activity.
 * The refresh test replaces the shared server field with a server on the same port that serves an
 * edited copy of the sample feeds.
 */
package com.cyvotia.app381393.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.phonegap.PhoneGapActivity;
import com.cyvotia.app381393.phonegap.PhoneGapTabActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensNavigationTest extends ScreensTestBase {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Clicks a row of the main drawer, passing the position as the row id too and no row view. As
	 * the tests use them, row 0 is news, 1 the album, 2 the message screen and 3 the html page.
	 */
	private static void pickSection(MainActivity a, int position) {
		((ListView) a.findViewById(R.id.section_list)).performItemClick(null, position, position);
	}

	private static GridView grid(MainActivity a) {
		return (GridView) a.findViewById(R.id.albumview);
	}

	/**
	 * Rows 0 and 1 switch the view inside MainActivity, while rows 2 and 3 start other activities;
	 * the test checks the intents those rows send.
	 */
	@Test public void drawerListsSectionsAndEachOpensItsScreen() throws Exception {
		final MainActivity a = openMainScreen();
		ListView sections = (ListView) a.findViewById(R.id.section_list);
		// The sample data has four drawer sections, and the news feed loaded at start has four
		// rows.
		assertEquals(4, sections.getAdapter().getCount());
		assertEquals(4, ((ListView) a.findViewById(R.id.feedview)).getCount());

		pickSection(a, 1);
		await("album grid shown", () -> shown(a) == R.id.albumview && grid(a).getCount() == 3);

		pickSection(a, 2);
		// getNextStartedActivity removes the intent it returns, so each check reads the activity
		// started by the pick just before it.
		Intent message = shadowOf(a).getNextStartedActivity();
		assertEquals("com.cyvotia.app381393.messagepostage.MessagePostageActivity", message.getComponent().getClassName());
		// The message screen gets its address as an extra: the stub server's base url followed by
		// /message.
		assertEquals(server.baseUrl() + "/message", message.getStringExtra("com.cyvotia.app381393.UiExtra.URL"));

		pickSection(a, 3);
		Intent html = shadowOf(a).getNextStartedActivity();
		assertEquals(PhoneGapTabActivity.class.getName(), html.getComponent().getClassName());
		// The tab activity is built from the very intent the main screen sent, and its slider text
		// shows the section's title.
		PhoneGapTabActivity tabs = Robolectric.buildActivity(PhoneGapTabActivity.class, html).setup().get();
		assertEquals("About", ((TextView) tabs.findViewById(R.id.slider_text)).getText().toString());
		// The tab hosts the page through a LocalActivityManager, which Robolectric cannot run: the
		// page is started here with the extras the tab hands down.
		PhoneGapActivity page = Robolectric.buildActivity(PhoneGapActivity.class, new Intent().putExtras(html.getExtras())).setup().get();
		// The page's WebView is the first child of the activity's content frame.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// Opening the asset throws if the file the WebView points at is not in the assets; the
		// stream is closed at once.
		page.getAssets().open("www/index.html").close();
	}

	/** Opens the html screen from the main drawer, then picks a row of its own drawer (or Back, -1) and hands the result back. */
	private static void pickInHtmlScreen(MainActivity a, int position) {
		// Each call opens a new html screen, so the main activity sees a fresh start intent every
		// time.
		pickSection(a, 3);
		Intent html = shadowOf(a).getNextStartedActivity();
		PhoneGapTabActivity tabs = Robolectric.buildActivity(PhoneGapTabActivity.class, html).setup().get();
		// Back and a drawer row must both finish the tab activity, as checked on the next line.
		if (position < 0) tabs.onBackPressed();
		else ((ListView) tabs.findViewById(R.id.section_list)).performItemClick(null, position, position);
		assertTrue(tabs.isFinishing());
		// Hands the tab's result code and intent to the main activity as the answer to the html
		// intent, as the system would after the tab finished.
		shadowOf(a).receiveResult(html, shadowOf(tabs).getResultCode(), shadowOf(tabs).getResultIntent());
	}

	/**
	 * Row 1 shows the album and Back changes nothing. Row 0 returns to the news list, and row 2
	 * starts the message screen from the main activity.
	 */
	@Test public void htmlScreenDrawerShowsTheChosenSectionOnTheMainScreen() throws Exception {
		final MainActivity a = openMainScreen();
		pickInHtmlScreen(a, 1);
		await("album grid shown", () -> shown(a) == R.id.albumview && grid(a).getCount() == 3);

		pickInHtmlScreen(a, -1);
		assertEquals(R.id.albumview, shown(a));
		// Back from the html screen starts no activity on the main screen either.
		assertNull(shadowOf(a).getNextStartedActivity());

		pickInHtmlScreen(a, 0);
		await("news list shown", () -> shown(a) == R.id.feedview);

		pickInHtmlScreen(a, 2);
		assertEquals("com.cyvotia.app381393.messagepostage.MessagePostageActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * History here is news then album; the message screen is left out, so one Back returns to news
	 * and a second ends the activity.
	 */
	@Test public void backReturnsThroughHistoryAndLeavesAtStart() throws Exception {
		final MainActivity a = openMainScreen();
		pickSection(a, 1);
		await("album grid shown", () -> shown(a) == R.id.albumview && grid(a).getCount() == 3);
		// The message screen is an activity of its own and does not enter the history.
		pickSection(a, 2);
		// Takes the message screen's intent off the queue.
		assertNotNull(shadowOf(a).getNextStartedActivity());

		a.onBackPressed();
		await("news list shown again", () -> shown(a) == R.id.feedview);
		// The first Back only steps back in history.
		assertFalse(a.isFinishing());

		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test public void refreshReloadsTheCurrentSectionIntoItsOwnView() throws Exception {
		final MainActivity a = openMainScreen();
		pickSection(a, 1);
		await("album grid shown", () -> shown(a) == R.id.albumview && grid(a).getCount() == 3);

		// The album on the server loses its last photo.
		File sample = tmp.newFolder("sample");
		// Only the two feeds are copied into the temporary sample folder.
		for (String name : new String[] { "feeds/news.xml", "feeds/album.xml" }) {
			new File(sample, name).getParentFile().mkdirs();
			Files.copy(new File("stubs/sample", name).toPath(), new File(sample, name).toPath());
		}
		File album = new File(sample, "feeds/album.xml");
		String xml = new String(Files.readAllBytes(album.toPath()), StandardCharsets.UTF_8);
		// (?s) lets . match line breaks, and the lookahead (?!.*<item>) lets a match start only at
		// the last <item>. The greedy .* then runs to the last </item>, so one item goes: three
		// album photos become two.
		Files.write(album.toPath(), xml.replaceFirst("(?s)<item>(?!.*<item>).*</item>", "").getBytes(StandardCharsets.UTF_8));
		server.stop();
		// The same port keeps the addresses the app already uses valid. The new server reads the
		// edited folder and a fresh data folder.
		server = StubServer.start(StubServer.DEFAULT_PORT, sample, tmp.newFolder("data"));

		shadowOf(a).clickMenuItem(R.id.mnu_refresh);
		await("album grid reloaded", () -> shown(a) == R.id.albumview && grid(a).getCount() == 2);
		// The news list still has its four rows, so refresh reloaded only the album section.
		assertEquals(4, ((ListView) a.findViewById(R.id.feedview)).getCount());
	}

	@Test public void refreshWhileOfflineOnlyShowsTheError() throws Exception {
		MainActivity a = openMainScreen();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline to the app.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(a).clickMenuItem(R.id.mnu_refresh);
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
