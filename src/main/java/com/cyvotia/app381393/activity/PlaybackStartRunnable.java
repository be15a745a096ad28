package com.cyvotia.app381393.activity;

import com.cyvotia.app381393.R;

final class PlaybackStartRunnable implements Runnable {
	private VideoProgressReporter holder;

	PlaybackStartRunnable(VideoProgressReporter owner) {
		holder = owner;
	}

	@Override public final void run() {
		holder.owner.progressDialog.dismiss();
		holder.owner.activity.videoView.start();
		holder.owner.activity.showControls();
		holder.owner.activity.scheduleHide();
		holder.owner.activity.playButton.setImageResource(R.drawable.pause_icon);
	}
}
