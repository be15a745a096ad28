/*
 * Runs on the UI thread for HideControlsTask and hides the video controls of the task's activity
 * through the static hideControls.
 */
package com.cyvotia.app381393.activity;

final class HideControlsRunnable implements Runnable {
	private HideControlsTask task;

	HideControlsRunnable(HideControlsTask task) {
		this.task = task;
	}

	@Override public final void run() {
		VideoViewActivityNew.hideControls(task.activity);
	}
}
