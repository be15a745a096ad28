/*
 * Turns a seek-bar drag into a seek on the activity's audio player. Starting a drag sets the
 * activity's seeking flag, which pauses position updates. Releasing the drag converts the thumb
 * position to a fraction of the duration, clamps it to the buffered part, seeks, and clears the
 * flag.
 */
package com.cyvotia.app381393.activity;

import android.widget.SeekBar;

import com.cyvotia.app381393.service.LogService;

final class AudioSeekBarListener implements
		SeekBar.OnSeekBarChangeListener {
	private WebViewActivity webViewActivity;

	AudioSeekBarListener(WebViewActivity webViewActivity) {
		this.webViewActivity = webViewActivity;
	}

	@Override public final void onStopTrackingTouch(SeekBar seekBar) {
		if(webViewActivity.audioBarVisible) {
			LogService.getLogger().info("Seek bar is at " + seekBar.getProgress());
			float percentageProgress = (float)seekBar.getProgress() / seekBar.getMax();
			// getBuffered is compared as a whole percent. With the thumb at 60 of 100 and 40
			// buffered, the target is lowered to 0.40 of the duration.
			if((int)(percentageProgress * 100) > webViewActivity.audioPlayer.getBuffered()) {
				percentageProgress = webViewActivity.audioPlayer.getBuffered() / 100f;
			}
			int seekPosition = (int)(percentageProgress * webViewActivity.audioPlayer.getDuration());
			LogService.getLogger().info("MediaPlayer seeking to " + seekPosition);
			webViewActivity.audioPlayer.seekTo(seekPosition);
			webViewActivity.seeking = false;
		}
	}

	@Override public final void onStartTrackingTouch(SeekBar seekBar) {
		if(webViewActivity.audioBarVisible) {
			webViewActivity.seeking = true;
		}
	}

	@Override public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

}
