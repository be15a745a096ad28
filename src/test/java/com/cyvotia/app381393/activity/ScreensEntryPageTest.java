/*
 * Robolectric tests of the entry page reached from the main screen's news list. Rows 0 to 3 open
 * the harbour-festival, podcast, video and map entries. The tests read the generated HTML, follow
 * its playvideo and showmap links, change stored content through SQL, and check the share and
 * open-link menu items, the debug banner, back navigation, screens whose ad never loaded, and a
 * feed that was never stored. openMainScreen, server and main come from ScreensTestBase.
 */
package com.cyvotia.app381393.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.phonegap.PhoneGapTabActivity;
import com.cyvotia.app381393.util.Dimens;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreensEntryPageTest extends ScreensTestBase {

	/** Taps row n of the main screen's news list and opens the page it asks for. */
	private WebViewActivity openEntry(MainActivity a, int row) {
		((ListView) a.findViewById(R.id.feedview)).performItemClick(null, row, row);
		// The tap only starts an intent; the test builds the activity from it, and the assert
		// checks that the intent names WebViewActivity.
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		return Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
	}

	private static String html(WebViewActivity page) {
		WebView web = (WebView) page.findViewById(R.id.feed_entry_webview);
		// Reads the markup given to the last loadDataWithBaseURL call, so the asserts see the
		// generated HTML.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Follows a link of the page as the WebView would when it is tapped. */
	private static Intent tapLink(WebViewActivity page, String url) {
		WebView web = (WebView) page.findViewById(R.id.feed_entry_webview);
		// A true return means the page handles the link itself instead of the WebView loading it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		return shadowOf(page).getNextStartedActivity();
	}

	@Test public void entryOpensItsPageWithHeaderContentAndMediaButtons() throws Exception {
		MainActivity a = openMainScreen();
		String first = html(openEntry(a, 0));
		assertTrue(first, first.contains(">Harbour festival opens</p>"));
		assertTrue(first, first.contains("(News Desk)</p>"));
		// The date is written as day, short month name and year.
		assertTrue(first, first.contains("<p id='cyvotia-header-date'>03 Jun 2013"));
		assertTrue(first, first.contains("<p>Entry is free.</p>"));
		// A plain entry carries no element whose id starts with cyvotia-media.
		assertFalse(first, first.contains("cyvotia-media"));

		assertTrue(html(openEntry(a, 1)).contains("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>Play audio</span></a>"));

		WebViewActivity video = openEntry(a, 2);
		assertTrue(html(video).contains("href='playvideo://this-does-not-matter'"));
		Intent player = tapLink(video, "playvideo://this-does-not-matter");
		assertEquals(VideoViewActivityNew.class.getName(), player.getComponent().getClassName());
		// The video url is absolute, built on the test server's base url.
		assertEquals(server.baseUrl() + "/media/clip.mp4", player.getStringExtra("url"));

		WebViewActivity geo = openEntry(a, 3);
		assertTrue(html(geo).contains("<span>Show map</span>"));
		Intent map = tapLink(geo, "showmap://this-does-not-matter");
		MapViewActivity mapScreen = Robolectric.buildActivity(MapViewActivity.class, map).setup().get();
		MapView mapView = (MapView) mapScreen.findViewById(R.id.feed_map_view);
		// Map coordinates are in millionths of a degree, so 51507200 is 51.5072 degrees.
		assertEquals(51507200, mapView.getMapCenter().getLatitudeE6());
		assertEquals(-127600, mapView.getMapCenter().getLongitudeE6(), 1);
		// The first overlay is the marker overlay, and its first item carries the entry's title.
		OverlayItem marker = ((com.cyvotia.app381393.map.MarkerOverlay) mapView.getOverlays().get(0)).getItem(0);
		assertEquals("Market moves to the square", marker.getTitle());
	}

	@Test public void entryWithoutTextAndEntryWithLinksInRichTextShowTheirContent() throws Exception {
		MainActivity a = openMainScreen();
		// Writes straight to the app's database, so the changed rows are what the pages read when
		// they open.
		SQLiteDatabase db = SystemManager.getInstance().getDatabase().getHelper().getWritableDatabase();
		// With its content set to NULL, the podcast entry still opens and keeps its audio button.
		db.execSQL("UPDATE Entity SET content = NULL WHERE url = ?", new Object[] { url("/news/morning-podcast") });
		// Rich content keeps its tags and the img element, and a bare www address becomes an http
		// link.
		db.execSQL("UPDATE Entity SET content = ? WHERE url = ?", new Object[] {
				"<p>The <b>programme</b> <img src=\"map.png\"> is at www.example.com</p>", url("/news/harbour-festival") });

		WebViewActivity podcast = openEntry(a, 1);
		assertFalse(podcast.isFinishing());
		assertTrue(html(podcast).contains("id='cyvotia-media-audio'"));

		String rich = html(openEntry(a, 0));
		assertTrue(rich, rich.contains("<b>programme</b>"));
		assertTrue(rich, rich.contains("<img src=\"map.png\">"));
		assertTrue(rich, rich.contains("<a href=\"http://www.example.com\">www.example.com</a>"));
	}

	@Test public void screensWhoseAdNeverLoadedStillClose() throws Exception {
		// The custom ad is attached once its page has loaded, which here it never does.
		set(SystemManager.getInstance().getConfig().getAppInfo(), "adNetwork", "custom");
		MainActivity a = openMainScreen();
		((ListView) a.findViewById(R.id.feedview)).performItemClick(null, 0, 0);
		Robolectric.buildActivity(WebViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().pause().stop().destroy();
		((ListView) a.findViewById(R.id.section_list)).performItemClick(null, 3, 3);
		Robolectric.buildActivity(PhoneGapTabActivity.class, shadowOf(a).getNextStartedActivity()).setup().pause().stop().destroy();
		main.pause().stop().destroy();
	}

	@Test public void shareAndOpenLinkFromTheEntryMenu() throws Exception {
		WebViewActivity page = openEntry(openMainScreen(), 0);
		String url = server.baseUrl() + "/news/harbour-festival";

		assertTrue(shadowOf(page).clickMenuItem(R.id.mnu_share));
		Intent chooser = shadowOf(page).getNextStartedActivity();
		// The share goes through a chooser, which wraps the ACTION_SEND intent as EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The text is the title, the entry url and a suffix naming the app.
		assertEquals("Harbour festival opens " + url + " (shared from Feed Reader)", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Harbour festival opens", share.getStringExtra(Intent.EXTRA_SUBJECT));

		// With no app for web links the user is told so.
		shadowOf(page).clickMenuItem(R.id.mnu_link);
		// With no activity for http links, nothing is started and the alert below is shown.
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals("The link could not be opened: " + url, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(page.getPackageManager()).addActivityIfNotPresent(browser);
		// Registers an activity with a filter for http VIEW in the DEFAULT category, so that the
		// link now resolves.
		shadowOf(page.getPackageManager()).addIntentFilterForActivity(browser, web);
		assertTrue(shadowOf(page).clickMenuItem(R.id.mnu_link));
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The VIEW intent carries the entry url as its data.
		assertEquals(url, view.getDataString());
	}

	@Test public void debugBannerShowsOnTheMainScreenAndTheEntryPage() throws Exception {
		MainActivity a = openMainScreen();
		ViewGroup mainAd = (ViewGroup) a.findViewById(R.id.ad_marker);
		assertEquals(View.VISIBLE, mainAd.getVisibility());
		assertEquals(R.drawable.banner, shadowOf(((ImageView) mainAd.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// The content is raised above the banner.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) a.findViewById(R.id.main_content_flipper).getLayoutParams();
		// The margin is the sum of the two converted heights, 40 and 50.
		assertEquals(Dimens.toPixels(40) + Dimens.toPixels(50), lp.bottomMargin);

		ViewGroup pageAd = (ViewGroup) openEntry(a, 0).findViewById(R.id.web_ad_marker);
		// The entry page has its own marker view, web_ad_marker, showing the same banner.
		assertEquals(View.VISIBLE, pageAd.getVisibility());
		assertEquals(R.drawable.banner, shadowOf(((ImageView) pageAd.getChildAt(0)).getDrawable()).getCreatedFromResId());
	}

	@Test public void backFromTheEntryPageReturnsToMain() throws Exception {
		WebViewActivity page = openEntry(openMainScreen(), 0);
		page.onBackPressed();
		// Back starts MainActivity explicitly and finishes the page.
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test public void entryOfAFeedNotStoredGoesBackToMainWithoutAnError() throws Exception {
		// Neither this feed nor this entry is stored.
		Intent intent = new Intent(app, WebViewActivity.class)
				.putExtra("url", server.baseUrl() + "/feeds/none.xml")
				.putExtra("entry_url", server.baseUrl() + "/news/none");
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		// The page returns to the main screen and finishes.
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// No log entry may carry a throwable, so the missing feed must be handled without an
			// exception being logged.
			assertNull(item.msg, item.throwable);
		}
	}
}
