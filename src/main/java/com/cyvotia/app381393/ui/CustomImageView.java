/*
 * An ImageView that notifies an optional listener each time it is laid out.
 */
package com.cyvotia.app381393.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {
	private final Rect bounds = new Rect();
	private OnLayoutListener layoutListener;
	
	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Without a listener nothing is recorded, so bounds reflects only layouts after
		// setLayoutListener.
		if (layoutListener != null) {
			// Bounds update only when the size or position changed, but the listener runs on every
			// layout pass.
			if (changed) {
				bounds.left = left;
				bounds.top = top;
				bounds.right = right;
				bounds.bottom = bottom;
			}
			layoutListener.onLayout();
		}
	}
	
	final public void setLayoutListener(OnLayoutListener listener) {
		layoutListener = listener;
	}

	public interface OnLayoutListener {
		public void onLayout();
	}
}
