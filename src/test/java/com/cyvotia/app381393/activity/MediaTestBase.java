package com.cyvotia.app381393.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.WebView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.media.audio.AudioService;
import com.cyvotia.app381393.util.StubTestHarness;
import com.cyvotia.remote.AudioServiceBinder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The stub harness, the audio service as the platform binds it, and the entry page opened as the app opens it. */
abstract class MediaTestBase extends StubTestHarness {
	AudioService service;
	/** Every MediaPlayer the app creates, in order. */
	final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	ActivityController<WebViewActivity> page;

	@Before public void bindAudioService() throws Exception {
		// The platform hands the service's binder to every client that binds it.
		service = Robolectric.setupService(AudioService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
		ShadowMediaPlayer.setCreateListener((MediaPlayer mp, ShadowMediaPlayer shadow) -> players.add(mp));
	}

	/** Runs before StubTestHarness's @After, so the service is released before the modules stop. */
	@After public void releaseAudioService() throws Exception {
		// Ends playback and its progress thread, which would outlive the test.
		AudioServiceBinder.asInterface(service.onBind(null)).release();
	}

	/** Opens a news entry the way the audio notification does: FeedLaunchActivity fetches the feed, then starts the entry page. */
	WebViewActivity openEntry(String entryPath) throws Exception {
		return openEntry(new Intent(app, FeedLaunchActivity.class).putExtra("url", url("/feeds/news.xml")).putExtra("entry_url", url(entryPath)));
	}

	WebViewActivity openEntry(Intent launch) throws Exception {
		final FeedLaunchActivity launcher = Robolectric.buildActivity(FeedLaunchActivity.class, launch).setup().get();
		final Intent[] next = new Intent[1];
		await("entry page started", () -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
		page = Robolectric.buildActivity(WebViewActivity.class, next[0]).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return page.get();
	}

	/** A tap on one of the page's links (playaudio://, playvideo://). */
	static void tapLink(WebViewActivity entry, String link) {
		WebView web = (WebView) entry.findViewById(R.id.feed_entry_webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	ShadowMediaPlayer lastPlayer() {
		return shadowOf(players.get(players.size() - 1));
	}
}
