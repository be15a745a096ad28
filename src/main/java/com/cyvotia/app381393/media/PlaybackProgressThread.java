/*
 * Polls a MediaPlayer on a daemon thread and reports its playback position as a fraction of its
 * duration through the abstract onProgress, which subclasses supply. The duration is read once,
 * when the thread is built. A report is sent only while the player is playing and only when the
 * position has changed. An IllegalStateException from the player ends the loop. Any other
 * exception is reported and polling goes on. stopPolling ends the loop and wakes a pending wait.
 */
package com.cyvotia.app381393.media;

import android.media.MediaPlayer;

import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.service.LogService;

public abstract class PlaybackProgressThread extends Thread {

	// True from construction, not set in run, so a stopPolling before run starts is kept.
	private boolean running = true;
	/**
	 * Milliseconds between polls. Each pass waits this long unless stopPolling wakes it sooner.
	 */
	private long pollIntervalMs = 500;
	private MediaPlayer player;
	private int duration;
	/**
	 * Starts at -1, which getCurrentPosition never returns, so the first position read, even 0, is
	 * reported.
	 */
	private int lastPosition = -1;
	private boolean paused = false;
	
	public abstract void onProgress(float progress);
	
	public PlaybackProgressThread(MediaPlayer player) {
		this.player = player;
		// Fixed here, so every fraction uses this value. For example, a position of 30000 against
		// a duration of 120000 gives 0.25.
		this.duration = player.getDuration();
		setDaemon(true);
	}
	
	public void run() {
		while (running) {
			try {
				if (player.isPlaying()) {
					int pos = player.getCurrentPosition();
					if (lastPosition != pos) {
						LogService.getLogger().debug("MediaPlayer current position is " + pos);
						onProgress((float)pos / (float)duration);
						lastPosition = pos;
					}
				}
			} catch (IllegalStateException e) {
				// The player rejected the call in its current state, so further polls would fail
				// the same way and the loop stops.
				ErrorReporter.report(e);
				running = false;
			} catch (Exception e) {
				ErrorReporter.report(e);
			}

			// running is checked again under the lock that stopPolling takes, so a stop that
			// arrives after the poll skips the wait instead of sleeping through it.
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
	 * Synchronized because notifyAll needs the monitor that the loop waits on.
	 */
	public final synchronized void stopPolling() {
		running = false;
		notifyAll();
	}
	
	public final boolean isRunning() {
		return running;
	}
}
