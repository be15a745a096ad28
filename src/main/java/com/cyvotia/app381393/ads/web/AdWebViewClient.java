/*
 * WebViewClient for the ad WebView. Link taps leave the view and go to an ACTION_VIEW intent, and
 * the first finished page reports onLoaded to the callback, which must be non-null because
 * onPageFinished calls it unchecked.
 */
package com.cyvotia.app381393.ads.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app381393.ads.AdCallback;

final class AdWebViewClient extends WebViewClient {
	private final AdCallback callback;
	private final Context context;
	private boolean loaded;

	public AdWebViewClient(final AdCallback callback, final Context context) {
		loaded = false;
		this.callback = callback;
		this.context = context;
	}

	/**
	 * Opens every url outside the WebView with an ACTION_VIEW intent.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
		return true;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		// The loaded flag limits onLoaded to a single call, however many times this method runs.
		if (false == loaded) {
			loaded = true;
			callback.onLoaded();
		}
	}

	@Override
	public final void onReceivedError(final WebView view, final int errorCode,
			final String description, final String failingUrl) {
		// An error sets loaded without notifying the callback, so a later onPageFinished will not
		// call onLoaded either.
		if (false == loaded) {
			loaded = true;
		}
	}
}
