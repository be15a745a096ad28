/*
 * Click listener for the audio close control: it hides the web view activity's audio bar, but only
 * while that activity's audioBarVisible flag says the bar is showing.
 */
package com.cyvotia.app381393.activity;

import android.view.View;

final class AudioCloseClickListener implements View.OnClickListener {
	private WebViewActivity webViewActivity;

	AudioCloseClickListener(WebViewActivity webViewActivity) {
		this.webViewActivity = webViewActivity;
	}

	@Override public final void onClick(View v) {
		if(webViewActivity.audioBarVisible) {
			webViewActivity.hideAudioBar();
		}
	}
}
