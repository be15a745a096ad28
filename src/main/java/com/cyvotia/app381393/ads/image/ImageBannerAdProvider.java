/*
 * Supplies a plain ImageView showing the bundled banner drawable as the ad. There is nothing to
 * fetch, so loadAd ignores the view and calls the callback at once when one is given.
 */
package com.cyvotia.app381393.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.ads.AdCallback;
import com.cyvotia.app381393.ads.AdProvider;

/**
 * Shows the bundled banner image as the ad.
 */
public final class ImageBannerAdProvider implements AdProvider {
	@Override
	public final View createView(final Activity activity, final View parent) {
		final ImageView image = new ImageView(activity);
		image.setImageResource(R.drawable.banner);
		return image;
	}

	@Override
	public final void loadAd(final View v, final AdCallback callback) {
		if (null != callback) {
			callback.onLoaded();
		}
	}

}
