package com.cyvotia.app381393.media.audio;

/**
 * Client-side playback events. Progress and buffer values are fractions from 0 to 1.
 */
public interface PlaybackListener {
	public void onStart();
	public void onPause();
	public void onStop();
	public void onError(String message);
	public void onSeek();
	public void onProgress(float completed);
	public void onBuffer(float buffered);
	public void onComplete();
	public void onPrepared();
}
