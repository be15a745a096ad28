/*
 * Sets the video progress dialog's message to "Buffering... N%", with the stored progress
 * formatted by the video activity's percentFormat.
 */
package com.cyvotia.app381393.activity;

final class BufferingMessageRunnable implements Runnable {
	private VideoProgressReporter holder;
	private float progress;

	BufferingMessageRunnable(VideoProgressReporter holder,
			float progress) {
		this.holder = holder;
		this.progress = progress;
	}
	
	@Override public final void run() {
		holder.owner.progressDialog.setMessage("Buffering... " + holder.owner.videoActivity.percentFormat.format(progress) + "%");
	}

}
