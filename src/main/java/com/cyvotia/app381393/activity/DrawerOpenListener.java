/*
 * Drawer-open listener that, each time the sliding drawer opens, hands the image view and the
 * rectangle it was built with to MainActivity.updateVisibleRect.
 */
package com.cyvotia.app381393.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app381393.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener
	{
	private MainActivity activity;
	private CustomImageView view;
	private Rect rect;

	DrawerOpenListener(MainActivity activity, CustomImageView view, Rect rect)
		{
		this.activity = activity;
		this.view = view;
		this.rect = rect;
		}
	@Override
	public final void onDrawerOpened()
		{
		MainActivity.updateVisibleRect (this.view, this.rect);
		}
	}
