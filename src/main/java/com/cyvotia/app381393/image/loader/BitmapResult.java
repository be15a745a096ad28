package com.cyvotia.app381393.image.loader;

import android.graphics.Bitmap;

import com.cyvotia.app381393.loader.BaseStatusHolder;

/**
 * Result-Holder holding a bitmap and success/failure-indicator.
 */
public final class BitmapResult extends BaseStatusHolder {
    /**
     * The bitmap to hold.
     */
    private Bitmap bitmap;

    /**
     * Returns the bitmap.
     *
     * @return bitmap
     */
    public final Bitmap getBitmap() {
        // Null until a decode succeeds. ImageCacheRef.fetch recycles this bitmap after saving it,
        // so callers must not keep the reference.
        return bitmap;
    }

    /**
     * Sets the bitmap.
     *
     * @param bitmap bitmap to hold
     */
    public final void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
