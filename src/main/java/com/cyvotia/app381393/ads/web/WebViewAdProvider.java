/*
 * Shows the ad as a local HTML asset page in a WebView with JavaScript enabled. createView builds
 * the view, and loadAd takes that view, installs an AdWebViewClient when a callback is supplied,
 * and then loads the page.
 */
package com.cyvotia.app381393.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app381393.ads.AdCallback;
import com.cyvotia.app381393.ads.AdProvider;

import java.security.InvalidParameterException;

/**
 * This AdProvider implementation loads the ad tag from a local HTML asset
 * in a WebView.
 */
public final class WebViewAdProvider implements AdProvider {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final View createView(final Activity activity, final View parent) {
		if (null == activity) {
			throw new InvalidParameterException();
		}

		final WebView wv = new WebView(activity);
		wv.getSettings().setJavaScriptEnabled(true);
		return wv;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void loadAd(final View v, final AdCallback callback) {
		final WebView wv = (WebView) v;

		// Casting null succeeds, so this check is what rejects a missing view.
		if (null == wv) {
			throw new InvalidParameterException();
		}

		// With no callback, no AdWebViewClient is installed, so this code does not redirect link
		// taps and sends no load notice.
		if (null != callback) {
			wv.setWebViewClient(new AdWebViewClient(callback, wv.getContext()));
		}

		wv.loadUrl("file:///android_asset/custom_ad_tag.html"); //$NON-NLS-1$
	}
}
