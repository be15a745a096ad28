/*
 * Timer task for hiding the video controls: views must be touched on the UI thread, so run posts
 * HideControlsRunnable there instead of acting on the Timer thread.
 */
package com.cyvotia.app381393.activity;

import java.util.TimerTask;

final class HideControlsTask extends TimerTask {

	final VideoViewActivityNew activity;

	HideControlsTask(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override public final void run() {
    	activity.runOnUiThread(new HideControlsRunnable(this));
	}
}
