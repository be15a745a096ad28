/*
 * Robolectric tests of the audio bar on an entry page. Each test opens the podcast entry the way
 * the audio notification does and taps its audio link, then checks the shadow MediaPlayer's state,
 * the bar's views and the notification. The tests cover pause and play, seeking capped at the
 * buffered part, closing the bar, a failing stream, and leaving the page while paused or while
 * playing. Before each test the track is registered with ShadowMediaPlayer, so the player the app
 * creates can prepare it.
 */
package com.cyvotia.app381393.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.media.audio.AudioService;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaAudioBarTest extends MediaTestBase {
	static final String PODCAST = "/news/morning-podcast";
	/**
	 * The audio link as it appears in the entry's HTML; tapLink passes it to the page's
	 * WebViewClient.
	 */
	static final String PLAY = "playaudio://this-does-not-matter";
	private DataSource track;
	private ShadowNotificationManager notifications;

	@Before public void addTrack() {
		// The media info must be registered under the same data source the app later gives its
		// player; otherwise the shadow player has nothing to prepare.
		track = DataSource.toDataSource(app, Uri.parse(url("/media/track.mp3")));
		// 60 s long, prepared 100 ms after prepareAsync.
		ShadowMediaPlayer.addMediaInfo(track, new ShadowMediaPlayer.MediaInfo(60000, 100));
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test public void tapShowsBarStartsStreamAndNotifies() throws Exception {
		WebViewActivity entry = openEntry(PODCAST);
		// tapLink idles for 200 ms, which is past the 100 ms prepare delay, so by the asserts the
		// player has prepared and started.
		tapLink(entry, PLAY);

		assertEquals(View.VISIBLE, entry.findViewById(R.id.audio_player).getVisibility());
		assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer().getState());
		assertEquals(View.VISIBLE, entry.findViewById(R.id.audiobar_pause).getVisibility());
		assertEquals(View.GONE, entry.findViewById(R.id.audiobar_spinner).getVisibility());

		// The notification is looked up by its id, which is the string resource
		// R.string.audio_service_started.
		Notification n = notifications.getNotification(R.string.audio_service_started);
		assertEquals("Morning podcast", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent reopen = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(FeedLaunchActivity.class.getName(), reopen.getComponent().getClassName());
		// The reopen intent carries both the feed url and the entry url, so FeedLaunchActivity can
		// rebuild the same page.
		assertEquals(url("/feeds/news.xml"), reopen.getStringExtra("url"));
		assertEquals(url(PODCAST), reopen.getStringExtra("entry_url"));

		// 15 s into the 60 s track the seek bar (max 100) is at 25.
		final SeekBar bar = (SeekBar) entry.findViewById(R.id.audiobar_progress);
		// Idles only for the remaining time: if the player is at about 100 ms after tapLink, it
		// idles 14900 ms to reach 15000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000 - lastPlayer().getCurrentPositionRaw()));
		// The bar is updated by progress polling rather than by this call, so the test waits for
		// the value.
		await("seek bar follows playback", () -> bar.getProgress() == 25);
	}

	@Test public void barButtonsActOnTheService() throws Exception {
		WebViewActivity entry = openEntry(PODCAST);
		tapLink(entry, PLAY);
		ShadowMediaPlayer player = lastPlayer();

		entry.findViewById(R.id.audiobar_pause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		// Pausing removes the playing notification, and playing again brings it back, as the count
		// of 1 below shows.
		assertEquals(0, notifications.size());
		assertEquals(View.VISIBLE, entry.findViewById(R.id.audiobar_play).getVisibility());

		entry.findViewById(R.id.audiobar_play).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(1, notifications.size());
		assertEquals(View.VISIBLE, entry.findViewById(R.id.audiobar_pause).getVisibility());

		// The seek is capped at the buffered part: 80% asked, 50% buffered.
		MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(players.get(0), "mOnBufferingUpdateListener");
		buffering.onBufferingUpdate(players.get(0), 50);
		SeekBar bar = (SeekBar) entry.findViewById(R.id.audiobar_progress);
		SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(bar);
		bar.setProgress(80);
		// A seek is applied only when the drag ends. The bar asks for 80 of 100, which is 48000
		// ms, but playback can only go to the buffered 50%, which is 30000 ms, with 100 ms allowed
		// for playback moving on.
		seek.onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30000, player.getCurrentPositionRaw(), 100);

		entry.findViewById(R.id.audiobar_close).performClick();
		// Idles 500 ms so that delayed work after the close can run before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, entry.findViewById(R.id.audio_player).getVisibility());
		// After the close the service's progressThread field is null, so no progress polling is
		// left running.
		assertNull("progress updates stopped", ReflectionHelpers.getField(service, "progressThread"));
	}

	@Test public void failingStreamShowsAudioError() throws Exception {
		// Makes preparing this track fail with an IOException, so the app's error path is taken.
		ShadowMediaPlayer.addException(track, new IOException("unreachable"));
		WebViewActivity entry = openEntry(PODCAST);
		tapLink(entry, PLAY);
		assertEquals(app.getString(R.string.audio_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.GONE, entry.findViewById(R.id.audiobar_spinner).getVisibility());
	}

	@Test public void leavingWhilePausedReleasesThePlayer() throws Exception {
		WebViewActivity entry = openEntry(PODCAST);
		tapLink(entry, PLAY);
		entry.findViewById(R.id.audiobar_pause).performClick();
		// With playback paused, leaving the page ends the player and stops AudioService.
		page.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, lastPlayer().getState());
		assertEquals(AudioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test public void notificationReopensEntryWithBarOfPlayingStream() throws Exception {
		tapLink(openEntry(PODCAST), PLAY);
		// Records how many players exist, so the later check can show that no new player was
		// created.
		int created = players.size();
		// The page is destroyed while audio plays; the notification is still posted afterwards.
		page.pause().stop().destroy();
		Notification n = notifications.getNotification(R.string.audio_service_started);

		// Playback outlives the page; reopened from the notification, the bar shows the stream playing.
		WebViewActivity entry = openEntry(shadowOf(n.contentIntent).getSavedIntent());
		assertTrue(entry.audioBarVisible);
		assertEquals(View.VISIBLE, entry.findViewById(R.id.audiobar_pause).getVisibility());
		// Tapping the same stream again leaves it playing.
		tapLink(entry, PLAY);
		// An unchanged count shows that the second tap reused the running player.
		assertEquals(created, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer().getState());
	}
}
