package com.cyvotia.app381393.activity;

import com.cyvotia.app381393.media.audio.PlaybackListener;

/**
 * The video screen's listener on the audio service: audio still playing when the video screen
 * connects is paused, so it does not play over the video.
 */
final class AudioPlaybackListener implements PlaybackListener {
	private VideoViewActivityNew activity;

	AudioPlaybackListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override public final void onStart() {}

	@Override public final void onResume() {}

	// Called when the service connects.
	@Override public final void onConnected() {
		if(activity.audioPlayer.isPlaying()) {
			activity.audioPlayer.pause();
		}
	}

	@Override public final void onError(String message) {}

	@Override public final void onPrepared() {}

	@Override public final void onProgress(float completed) {}

	@Override public final void onBuffer(float buffered) {}

	@Override public final void onComplete() {}

	@Override public final void onPause() {}
}
