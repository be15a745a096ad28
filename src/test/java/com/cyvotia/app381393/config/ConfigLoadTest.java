/*
 * Checks how the bundled configuration reaches the running app, using the application context and
 * stub server from StubTestHarness. One test reads MainActivity's section rows and the
 * navigation's starting target after create alone. Another opens the first news entry and inspects
 * the HTML that WebViewActivity loads. The last two read config.json through ConfigFile and query
 * AppConfig for keys that are set or absent.
 */
package com.cyvotia.app381393.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.a.a.e;
import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.activity.MainActivity;
import com.cyvotia.app381393.activity.WebViewActivity;
import com.cyvotia.app381393.util.StubTestHarness;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoadTest extends StubTestHarness {

    /**
     * The news feed URL. It is expected as the navigation's first target, as the default entry,
     * and as the only key in the feed-style map.
     */
    private static final String NEWS = "http://127.0.0.1:8381/feeds/news.xml";

    @Test
    public void mainListsSectionsInOrderAndOpensTheDefault() {
        // created only: onStart opens the analytics session again with the flurry.id setting
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();

        // Only onCreate has run, so the section list and the current target are expected to be
        // filled before onStart.
        ListView sections = main.get().findViewById(R.id.section_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            // Each row is inflated with no recycled view and read through its sectionName view, so
            // the titles are what the rows actually display.
            titles.add(((TextView) sections.getAdapter().getView(i, null, sections).findViewById(R.id.sectionName)).getText().toString());
        }
        // Order counts here: an added, missing or reordered section fails this comparison.
        assertEquals(List.of("News", "Photos", "Messages", "About"), titles);
        assertEquals(NEWS, SystemManager.getInstance().getNavigation().getCurrentTarget().key);
        // the analytics session is opened with the configured session key
        assertEquals("SESSION_KEY_PLACEHOLDER", e.sessionKey);
        main.destroy();
    }

    @Test
    public void entryPageCarriesThemeColourAsCssAndTheFeedStyle() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView feed = main.get().findViewById(R.id.feedview);
        // The feed arrives asynchronously, so the wait ends only once the adapter exists and holds
        // at least one row.
        await("news list loaded", () -> feed.getAdapter() != null && !feed.getAdapter().isEmpty());
        feed.performItemClick(null, 0, 0);
        // The shadow records the intent instead of launching anything; that intent then drives a
        // separately built WebViewActivity.
        Intent open = shadowOf(main.get()).getNextStartedActivity();

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        String html = shadowOf((WebView) page.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
        // This colour is the theme text colour that bundledDescriptionRules reads as rgb 0x33,
        // 0x33, 0x33. The html is passed as the message, so a failure prints the page.
        assertTrue(html, html.contains("#cyvotia-header-title {font-size:16pt;color:#333333}"));
        assertTrue(html, html.contains("body {background-color:#ffffff}"));
        main.destroy();
    }

    @Test
    public void bundledDescriptionRules() throws Exception {
        // The device id comes from ANDROID_ID, so a known value is written before the file is
        // read.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        AppInfo info = new ConfigFile("config.json").read(app);

        assertEquals("a1b2c3", info.getDeviceId());
        assertEquals(NEWS, info.getDefaultEntry().getUrl());
        // Entries are keyed by feed URL, and the album feed's entry is a FeedEntryData whose type
        // is album.
        assertEquals("album", ((FeedEntryData) info.getEntries().get("http://127.0.0.1:8381/feeds/album.xml")).getType());
        // only sections with css or html have a feed style
        assertEquals(List.of(NEWS), new ArrayList<>(info.getFeedStyles().keySet()));
        assertEquals(Color.rgb(0x33, 0x33, 0x33), info.getTheme().getTextColor());
    }

    @Test
    public void absentSettingsGiveTheCallersDefault() throws Exception {
        AppConfig settings = AppConfig.getInstance();
        settings.load(app);

        assertFalse(settings.getBoolean("config.live.enabled"));
        assertTrue(settings.getBoolean("session.enabled"));
        assertFalse(settings.getBoolean("no.such.flag"));
        assertNull(settings.getString("no.such.key"));
        assertEquals("x", settings.getString("no.such.key", "x"));
        assertEquals(7, settings.getInt("no.such.key", 7));
        // This key is set, so the caller's default 5 is ignored. A default applies only where a
        // key is absent, as in the lines above.
        assertEquals(-1L, settings.getLong("config.max.life", 5L));
        assertEquals(0f, settings.getFloat("no.such.key"), 0f);
    }
}
