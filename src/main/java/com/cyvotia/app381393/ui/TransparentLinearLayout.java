/*
 * A LinearLayout whose background alpha comes from the first styled attribute in AttrIds.attrIds,
 * defaulting to 255, which is fully opaque.
 */
package com.cyvotia.app381393.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app381393.AttrIds;

public class TransparentLinearLayout extends LinearLayout {
	private int alpha = 255;

	public TransparentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.attrIds);
		alpha = a.getInteger(0, 255);
		a.recycle();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The alpha is reapplied before every child draw. A layout without a background throws
		// here, and a value of 128 draws the background about half transparent.
		getBackground().setAlpha(alpha);
		super.dispatchDraw(canvas);
	}
}
