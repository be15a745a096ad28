/*
 * Relays playback events from the audio player to the web view activity's audio bar. Events that
 * change the buttons or spinner are posted through runOnUiThread as small runnables, each given
 * this callback and so its stored views. Progress and buffer values are scaled to the seek bar's
 * range and sent as messages to the activity's handler. The message codes 10001 (position) and
 * 10002 (buffered) are the ones WebViewActivity.handleMessage reads.
 */
package com.cyvotia.app381393.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.media.audio.PlaybackListener;

final class AudioPlayerCallback implements PlaybackListener {
	final WebViewActivity activity;
	final ProgressBar progressBar;
	final ImageView playButton;
	final ImageView pauseButton;

	AudioPlayerCallback(WebViewActivity webViewActivity,
			ProgressBar progressBar,
			ImageView playButton,
			ImageView pauseButton) {
		this.activity = webViewActivity;
		this.progressBar = progressBar;
		this.playButton = playButton;
		this.pauseButton = pauseButton;
	}

	@Override public final void onStart() {
		activity.runOnUiThread(new ShowPauseButtonRunnable(this));
	}

	@Override public final void onResume() {
		activity.runOnUiThread(new ShowPauseButtonRunnable(this));
	}

	@Override public final void onConnected() {
		activity.runOnUiThread(new PlaybackCheckRunnable(this));
	}

	@Override public final void onProgress(float percentageComplete) {
		// Position updates are dropped while the user drags the seek bar, because
		// AudioSeekBarListener sets seeking during a drag. Without this check the thumb would move
		// under the finger.
		if(! activity.seeking) {
			// The value is scaled by the seek bar's max and rounded up, so a max of 1000 and
			// 0.2504 give ceil(250.4) = 251.
			int progress = (int)Math.ceil(activity.audioSeekBar.getMax() * percentageComplete);
			Message msg = Message.obtain();
			msg.what = 10001;
			msg.getData().putInt("progress", progress);
			
			activity.getHandler().sendMessage(msg);
		}
	}

	@Override public final void onPrepared() {
		activity.runOnUiThread(new AudioStartRunnable(this));
	}

	@Override public final void onPause() {
		activity.runOnUiThread(new ShowPlayButtonRunnable(this));
	}

	@Override public final void onError(String error) {
		// The error text is wrapped in an Exception for reporting before the bar is updated by
		// AudioErrorRunnable.
		ErrorReporter.report(new Exception(error));
		activity.runOnUiThread(new AudioErrorRunnable(this));
	}

	@Override public final void onBuffer(float percentage) {
		// Buffer updates are not held back while seeking, since they only drive the secondary
		// progress.
		int progress = (int)Math.ceil(activity.audioSeekBar.getMax() * percentage);
		Message msg = Message.obtain();
		msg.what = 10002;
		msg.getData().putInt("progress", progress);
		activity.getHandler().sendMessage(msg);
	}

	@Override public final void onComplete() {
		activity.runOnUiThread(new ShowPlayButtonRunnable(this));
	}

}
