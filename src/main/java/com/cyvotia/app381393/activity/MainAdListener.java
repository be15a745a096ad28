/*
 * Once an ad has loaded, attaches the activity's ad view to the container and makes the container
 * visible. It then raises the feed flipper's bottom margin so the feed content is not hidden
 * behind the ad.
 */
package com.cyvotia.app381393.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.ads.AdCallback;
import com.cyvotia.app381393.util.Dimens;

final class MainAdListener implements AdCallback {

	private MainActivity mainActivity;
	private LinearLayout container;

	MainAdListener(MainActivity mainActivity, LinearLayout container) {
		this.mainActivity = mainActivity;
		this.container = container;
	}

	@Override
	public final void onLoaded() {
		container.addView(mainActivity.adView);
		container.setVisibility(View.VISIBLE);

		ViewGroup feedFlipper = (ViewGroup)mainActivity.findViewById(R.id.main_content_flipper);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)feedFlipper.getLayoutParams();
		// The cast needs the flipper's parent to be a FrameLayout. The margin grows by
		// Dimens.toPixels(50) on top of its current value each time this runs.
		params.bottomMargin += Dimens.toPixels(50);
		feedFlipper.setLayoutParams(params);
	}
}
