/*
 * Receives playback events that PlayerCallback forwards from the audio service, plus onConnected
 * from AudioServiceConnection.
 */
package com.cyvotia.app381393.media.audio;

public interface PlaybackListener {
	public void onStart();
	public void onResume();
	public void onConnected();
	public void onError(String message);
	public void onPrepared();
	public void onProgress(float completed);
	public void onBuffer(float buffered);
	public void onComplete();
	public void onPause();
}
