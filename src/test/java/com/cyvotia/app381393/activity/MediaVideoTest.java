/*
 * Robolectric tests of VideoViewActivityNew, opened from the bridge-video entry page's video link.
 * prepare makes the shadow VideoView report a 10 s clip, after which the activity starts playback,
 * moves the seek bar and seeks. Other tests check that the controls hide after a timeout, that
 * leaving stops the progress thread, that the buffer setting holds back the start, the error
 * dialog, and that running audio is paused. The screen controller is shared with the @After
 * method, which stops polling because the progress thread would otherwise keep running after the
 * test.
 */
package com.cyvotia.app381393.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.cyvotia.app381393.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaVideoTest extends MediaTestBase {
	private ActivityController<VideoViewActivityNew> screen;

	@After public void stopPolling() {
		// Only a screen whose progress thread exists has polling to stop.
		if (screen.get().progressThread != null) screen.get().progressThread.stopPolling();
	}

	/** The video screen as the entry page's video button opens it. */
	private VideoViewActivityNew openVideo() throws Exception {
		WebViewActivity entry = openEntry("/news/bridge-video");
		tapLink(entry, "playvideo://this-does-not-matter");
		// The entry page only starts an intent, so the test builds the video activity from that
		// intent itself.
		screen = Robolectric.buildActivity(VideoViewActivityNew.class, shadowOf(entry).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return screen.get();
	}

	/** The platform's VideoView reports the video prepared, 10 s long. */
	private static ShadowVideoView prepare(VideoViewActivityNew video) {
		ShadowVideoView view = shadowOf(video.videoView);
		view.setDuration(10000);
		// Calls the activity's prepared listener directly, as the VideoView would once prepared;
		// the duration is set first so the activity reads 10000.
		view.getOnPreparedListener().onPrepared(null);
		return view;
	}

	@Test public void preparesStartsAndSeekBarFollowsAndSeeks() throws Exception {
		final VideoViewActivityNew video = openVideo();
		final ShadowVideoView view = shadowOf(video.videoView);
		assertEquals(url("/media/clip.mp4"), view.getVideoURIString());

		prepare(video);
		// Playback is started by the polling rather than inside onPrepared, so the test waits for
		// it.
		await("started once buffered", () -> view.getCurrentVideoState() == ShadowVideoView.START);
		// The loading dialog is dismissed once playback has started.
		assertTrue(shadowOf(ShadowProgressDialog.getLatestDialog()).hasBeenDismissed());

		final SeekBar bar = (SeekBar) video.findViewById(R.id.video_progress);
		video.videoView.seekTo(2500);
		// The bar runs from 0 to 1000 over the 10 s clip, so 2500 ms gives 250.
		await("seek bar follows", () -> bar.getProgress() == 250);

		SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(bar);
		bar.setProgress(600);
		seek.onStopTrackingTouch(bar);
		// Releasing the drag at 600 seeks to 6000 ms right away: 600 of 1000 over 10000 ms.
		assertEquals(6000, video.videoView.getCurrentPosition());
		// Polling resumes after the seek (one more poll may still be due from before it).
		video.videoView.seekTo(7500);
		await("seek bar follows after a seek", () -> bar.getProgress() == 750);
		video.videoView.seekTo(9000);
		// A second seek checks that polling goes on after the first update following the seek.
		await("seek bar keeps following", () -> bar.getProgress() == 900);
	}

	@Test public void controlsHideAfterTimeoutAndReturnOnTouch() throws Exception {
		final VideoViewActivityNew video = openVideo();
		final View controls = video.findViewById(R.id.video_controls);
		// Sleeps in real time past five seconds, then idles the main looper in 100 ms steps until
		// the controls are gone.
		Thread.sleep(5200);
		await("controls hidden", () -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return controls.getVisibility() == View.GONE; });
		assertEquals(View.GONE, video.findViewById(R.id.video_navigation).getVisibility());

		// A single touch-down on the video makes the controls visible again.
		video.videoView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(video.controlsVisible);
		assertEquals(View.VISIBLE, controls.getVisibility());
	}

	@Test public void leavingStopsTheProgressThread() throws Exception {
		VideoViewActivityNew video = openVideo();
		prepare(video);
		// The thread is kept in a local variable, so it can still be joined after the activity is
		// destroyed.
		Thread poller = video.progressThread;
		screen.pause().stop().destroy();
		// Waits up to 2 s for the poller to end after destroy.
		poller.join(2000);
		assertFalse(poller.isAlive());
	}

	@Test public void withBufferSettingStartsPastTenPercentOnceOnly() throws Exception {
		VideoViewActivityNew video = openVideo();
		// Set before prepare, so that playback waits until 10% is buffered.
		video.bufferPercent = 10;
		ShadowVideoView view = prepare(video);
		final ShadowProgressDialog loading = shadowOf((android.app.ProgressDialog) ShadowProgressDialog.getLatestDialog());
		await("buffering shown", () -> "Buffering... 0%".equals(String.valueOf(loading.getMessage())));
		// 5 against a target of 10 shows as 50% (5 / 10), which is below the target, so playback
		// has not started.
		video.progressThread.onBufferUpdate(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Buffering... 50%", loading.getMessage().toString());
		assertNotEquals(ShadowVideoView.START, view.getCurrentVideoState());

		// 20 passes the 10 target, so playback starts.
		video.progressThread.onBufferUpdate(20);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
		// The user pauses; more buffering does not start it again.
		video.playButton.performClick();
		// The start happens only once, so this update leaves the video paused.
		video.progressThread.onBufferUpdate(40);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowVideoView.PAUSE, view.getCurrentVideoState());
	}

	@Test public void errorShowsVideoErrorMessage() throws Exception {
		VideoViewActivityNew video = openVideo();
		// Any error report from the VideoView shows the video error alert.
		shadowOf(video.videoView).getOnErrorListener().onError(null, 1, 0);
		assertEquals(app.getString(R.string.video_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test public void audioPlayingWhenVideoOpensIsPaused() throws Exception {
		// Registers the audio track so that an audio player can prepare and start before the video
		// opens.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url("/media/track.mp3"))), new ShadowMediaPlayer.MediaInfo(60000, 100));
		tapLink(openEntry("/news/morning-podcast"), "playaudio://this-does-not-matter");
		assertEquals(ShadowMediaPlayer.State.STARTED, lastPlayer().getState());

		// Opens the video screen directly with a url extra, not through the entry page.
		screen = Robolectric.buildActivity(VideoViewActivityNew.class, new Intent(app, VideoViewActivityNew.class).putExtra("url", url("/media/clip.mp4"))).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Opening video pauses the audio player rather than releasing it.
		assertEquals(ShadowMediaPlayer.State.PAUSED, lastPlayer().getState());
	}
}
