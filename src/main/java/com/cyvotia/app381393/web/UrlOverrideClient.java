/*
 * Takes over each link a WebView tries to load and routes it by scheme. playaudio, playvideo and
 * showmap urls go to their own handlers, and every other url goes to the fallback handler.
 */
package com.cyvotia.app381393.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOverrideClient extends WebViewClient {
	private UrlHandler audioHandler;
	private UrlHandler videoHandler;
	private UrlHandler mapHandler;
	private UrlHandler fallbackHandler;

	public UrlOverrideClient(UrlHandler audio, UrlHandler video,
			UrlHandler map, UrlHandler fallback) {
		audioHandler = audio;
		videoHandler = video;
		mapHandler = map;
		fallbackHandler = fallback;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView v, String url) {
		boolean handled = false;
		// the scheme is matched case-insensitively, handlers get the original url
		String lowerUrl = url.toLowerCase();
		lowerUrl = lowerUrl.trim();
		if (lowerUrl.startsWith("playaudio://")) {
			audioHandler.handle(url);
			handled = true;
		} else if (lowerUrl.startsWith("playvideo://")) {
			videoHandler.handle(url);
			handled = true;
		} else if (lowerUrl.startsWith("showmap://")) {
			mapHandler.handle(url);
			handled = true;
		} else {
			// Every branch returns true, so the WebView never loads a url itself; plain links are
			// left entirely to the fallback handler.
			fallbackHandler.handle(url);
			handled = true;
		}

		return handled;
	}
}
