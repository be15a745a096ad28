package com.cyvotia.app381393.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the audio bar once it has slid up; the mirror of showAudioBar, which makes it visible.
 */
final class AudioBarHideListener implements Animation.AnimationListener {
	private WebViewActivity webViewActivity;
	private View audioBar;

	AudioBarHideListener(WebViewActivity webViewActivity, View audioBar) {
		this.webViewActivity = webViewActivity;
		this.audioBar = audioBar;
	}

	@Override public final void onAnimationEnd(Animation animation) {
		audioBar.setVisibility(View.GONE);
	}

	@Override public final void onAnimationRepeat(Animation animation) {}

	@Override public final void onAnimationStart(Animation animation) {}
}
