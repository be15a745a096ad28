/*
 * Client-side receiver of service events. Each event is forwarded to AudioPlayer's current
 * listener, or dropped when no listener is set. onSeekComplete and onStopped forward nothing. The
 * listener is read on every call, so replacing it takes effect at the next event.
 */
package com.cyvotia.app381393.media.audio;

import com.cyvotia.remote.AudioCallbackBinder;

final class PlayerCallback extends AudioCallbackBinder {

	private AudioPlayer player;
	
	PlayerCallback(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public final void onStarted() {
		if (player.listener != null)
			player.listener.onStart();
	}

	@Override
	public final void onSeekComplete() {
	}

	@Override
	public final void onResumed() {
		if (player.listener != null)
			player.listener.onResume();
	}

	@Override
	public final void onStopped() {
	}

	@Override
	public final void onProgress(float completed) {
		if (player.listener != null)
			player.listener.onProgress(completed);
	}

	@Override
	public final void onPrepared() {
		if (player.listener != null)
			player.listener.onPrepared();
	}
	
	@Override
	public final void onPaused() {
		if (player.listener != null) {
			player.listener.onPause();
		}
	}

	@Override
	public final void onError(String errorMessage) {
		if (player.listener != null) {
			player.listener.onError(errorMessage);
		}
	}
	
	@Override
	public final void onCompleted() {
		if (player.listener != null) {
			player.listener.onComplete();
		}
	}
	
	@Override
	public final void onBuffering(float buffering) {
		// Only the highest fraction is stored, but every value, even a lower one, still reaches
		// onBuffer.
		if (buffering > player.bufferedProgress) 
			player.bufferedProgress = buffering;
		if (player.listener != null) {
			player.listener.onBuffer(buffering);
		}
	}
}
