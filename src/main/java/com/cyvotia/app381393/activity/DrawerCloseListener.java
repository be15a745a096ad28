/*
 * When the sliding drawer closes, passes the slide image and the bounds Rect to
 * MainActivity.updateVisibleRect. This keeps the Rect in step with the image after the drawer
 * changes the layout.
 */
package com.cyvotia.app381393.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app381393.ui.CustomImageView;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	private MainActivity mainActivity;
	private CustomImageView slideImage;
	private Rect refreshBounds;

	DrawerCloseListener(MainActivity mainActivity,
			CustomImageView slideImage, Rect refreshBounds) {
		this.mainActivity = mainActivity;
		this.slideImage = slideImage;
		this.refreshBounds = refreshBounds;
	}

	@Override
	public final void onDrawerClosed() {
		MainActivity.updateVisibleRect(slideImage, refreshBounds);
	}
}
