/*
 * Ties the polling thread to the stub's service. Each new position fraction goes to the current
 * remote callback, and a failed delivery is reported through the service.
 */
package com.cyvotia.app381393.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app381393.media.PlaybackProgressThread;

final class ProgressUpdater extends PlaybackProgressThread {

	private AudioServiceStub owner;
	
	ProgressUpdater(AudioServiceStub owner, MediaPlayer player) {
		super(player);
		this.owner = owner;
	}
	
	@Override
	public final void onProgress(float progress) {
		// The callback is read on each tick, so unregistering stops delivery without stopping the
		// thread.
		if (owner.service.remoteCallback != null) {
			try {
				owner.service.remoteCallback.onProgress(progress);
			} catch (Exception e) {
				owner.service.reportError(e);
			}
		}
	}

}
