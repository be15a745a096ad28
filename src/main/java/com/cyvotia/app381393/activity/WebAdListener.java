/*
 * When the ad finishes loading, adds the activity's ad view to the ad container and makes the
 * container visible. WebViewActivity.onDestroy detaches the ad view only if it has a parent.
 */
package com.cyvotia.app381393.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app381393.ads.AdCallback;

final class WebAdListener implements AdCallback {
	private WebViewActivity activity;
	private LinearLayout adContainer;

	WebAdListener(WebViewActivity activity,
			LinearLayout adContainer) {
	    this.activity = activity;
	    this.adContainer = adContainer;
	}

	@Override public final void onLoaded() {
		adContainer.addView(activity.adView);
		adContainer.setVisibility(View.VISIBLE);
	}

}
