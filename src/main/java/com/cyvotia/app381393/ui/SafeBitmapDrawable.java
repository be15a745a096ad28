/*
 * A BitmapDrawable that keeps its own reference to the bitmap. This lets it skip drawing, and
 * report, a missing or recycled bitmap instead of passing it to the canvas.
 */
package com.cyvotia.app381393.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {
	private Bitmap bitmap;

	public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
		this.bitmap = bitmap;
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (bitmap != null && !bitmap.isRecycled()) {
			super.draw(canvas);
		}
	}
	
	final public boolean isBitmapInvalid() {
		return (bitmap == null || bitmap.isRecycled());
	}
}
