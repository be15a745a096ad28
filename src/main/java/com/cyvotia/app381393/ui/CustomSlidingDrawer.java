/*
 * A SlidingDrawer that logs each touch event reaching onTouchEvent and otherwise keeps the default
 * drawer behavior.
 */
package com.cyvotia.app381393.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app381393.service.LogService;

public class CustomSlidingDrawer extends SlidingDrawer {

	public CustomSlidingDrawer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Delegates unchanged; only onTouchEvent differs from the base class.
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Logs on every event, so one drag produces many log lines.
		LogService.getLogger().info("CustomSlidingDrawer touched");
		return super.onTouchEvent(event);
	}
}
