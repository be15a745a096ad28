/*
 * Handles a plain URL passed on by the web view client that WebViewActivity installs. It asks
 * IntentLauncher to open the URL and shows the link error dialog when launchUrl returns false.
 */
package com.cyvotia.app381393.activity;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.util.Dialogs;
import com.cyvotia.app381393.web.IntentLauncher;
import com.cyvotia.app381393.web.UrlHandler;

final class WebLinkHandler implements UrlHandler {

	private WebViewActivity webViewActivity;

	WebLinkHandler(WebViewActivity webViewActivity) {
		this.webViewActivity = webViewActivity;
	}

	@Override
	public final void handle(String url) {
		if(! IntentLauncher.launchUrl(webViewActivity, url)) {
			Dialogs.showErrorDialog(webViewActivity, webViewActivity.getString(R.string.url_link_error_message));
        }
	}
}
