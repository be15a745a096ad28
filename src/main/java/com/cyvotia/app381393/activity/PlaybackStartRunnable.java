/*
 * Closes the video progress dialog and starts the video. It then shows the controls, schedules
 * them to hide, and switches the play button to the pause icon. Because it touches views, it has
 * to run on the UI thread.
 */
package com.cyvotia.app381393.activity;

import com.cyvotia.app381393.R;

final class PlaybackStartRunnable implements Runnable {
	private VideoProgressReporter holder;

	PlaybackStartRunnable(VideoProgressReporter owner) {
		holder = owner;
	}

	@Override public final void run() {
		holder.owner.progressDialog.dismiss();
		holder.owner.videoActivity.videoView.start();
		holder.owner.videoActivity.showControls();
		holder.owner.videoActivity.scheduleHide();
		holder.owner.videoActivity.playButton.setImageResource(R.drawable.pause_icon);
	}
}
