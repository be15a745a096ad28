/*
 * Polls a VideoView on a daemon thread. It reports the playback fraction while the view is
 * playing, and changes in buffer percentage whether or not it plays. The duration is read once, at
 * construction. pause makes the next wait untimed, so polling sleeps until resumePolling or
 * stopPolling notifies it. stopPolling ends the loop.
 */
package com.cyvotia.app381393.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread {

	// True from construction, not set in run, so a stopPolling before run starts is kept.
	private boolean running = true;
	private long pollIntervalMs = 500;
	private VideoView view;
	private int duration;
	private int lastPosition = -1;
	private int lastBuffer = -1;
	private boolean paused = false;
	
	public abstract void onProgress(float progress);
	public abstract void onBufferUpdate(float buffer);
	
	public VideoProgressThread(VideoView view) {
		this.view = view;
		this.duration = view.getDuration();
		setDaemon(true);
	}
	
	public void run() {
		while (running) {
			if (view.isPlaying()) {
				int pos = view.getCurrentPosition();
				if (lastPosition != pos) {
					onProgress((float)pos / (float)duration);
					lastPosition = pos;
				}
			}
			// Sent as a percent from 0 to 100 and not divided, so 45 arrives as 45.0, while
			// onProgress gets a fraction.
			int buff = view.getBufferPercentage();
			if (lastBuffer != buff) {
				onBufferUpdate(buff);
				lastBuffer = buff;
			}
			synchronized (this) {
				if (running) {
					try {
						if (paused) {
							wait();
						} else {
							wait(pollIntervalMs);
						}
					} catch (InterruptedException e) { /* ignore */ }
				}
			}
		}
	}
	
	/**
	 * Not synchronized and notifies nothing. It takes effect at the next wait.
	 */
	public final void pause() {
		paused = true;
	}
	
	/**
	 * Clears paused before waking, so the loop goes back to timed waits.
	 */
	public final synchronized void resumePolling() {
		paused = false;
		notifyAll();
	}
	
	public final synchronized void stopPolling() {
		running = false;
		notifyAll();
	}
	
}
