/*
 * On each layout pass of the custom image view, passes the slide image and the bounds Rect to
 * MainActivity.updateVisibleRect. This keeps the Rect in step with where the image now lies.
 */
package com.cyvotia.app381393.activity;

import android.graphics.Rect;

import com.cyvotia.app381393.ui.CustomImageView;
import com.cyvotia.app381393.ui.CustomImageView.OnLayoutListener;

final class ImageLayoutListener implements OnLayoutListener {

	private MainActivity mainActivity;
	private CustomImageView slideImage;
	private Rect refreshBounds;

	ImageLayoutListener(MainActivity mainActivity,
			CustomImageView slideImage, Rect refreshBounds) {
		this.mainActivity = mainActivity;
		this.slideImage = slideImage;
		this.refreshBounds = refreshBounds;
	}

	@Override public final void onLayout() {
		MainActivity.updateVisibleRect(slideImage, refreshBounds);
	}

}
