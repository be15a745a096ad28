package com.cyvotia.app381393.activity;

final class VideoProgressRunnable implements Runnable {
	private ProgressTimerTask task;

	VideoProgressRunnable(ProgressTimerTask task) {
		this.task = task;
	}

	@Override public final void run() {
		VideoViewActivityNew.hideControls(task.activity);
	}
}
