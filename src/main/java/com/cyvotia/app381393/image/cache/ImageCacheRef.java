package com.cyvotia.app381393.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.cache.remote.RemoteCachePersistable;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.image.loader.BitmapLoader;
import com.cyvotia.app381393.image.loader.BitmapResult;
import com.cyvotia.app381393.listener.ResultListener;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.ui.SafeBitmapDrawable;
import com.cyvotia.app381393.util.Bitmaps;
import com.cyvotia.app381393.util.IntPair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cache reference for a remote image and its thumbnail.
 */
public final class ImageCacheRef extends RemoteCachePersistable {
    /**
     * The image's thumbnail (smaller-size version of the image).
     */
    private Bitmap thumbnail;

    /**
     * The image's drawable.
     */
    private SafeBitmapDrawable drawable;

    /**
     * The image cache.
     */
    private ImageMemoryCache cache;

    /**
     * The thumbnail's width.
     */
    private int thumbWidth = 100;

    /**
     * The thumbnail's height.
     */
    private int thumbHeight = 100;

    /**
     * The images size in pixels.
     */
    private IntPair size;

    /**
     * Creates and returns the image's drawable.
     * @param context the application context
     * @return safe bitmap drawable
     */
    public final SafeBitmapDrawable loadDrawable(final Context context) {
        // Reads the full-size file from disk on every call and does not cache the result. Returns
        // null when the cache file is missing or cannot be decoded.
        Bitmap bmap = loadBitmap(context);
        SafeBitmapDrawable retval = null;
        if (bmap != null) {
            retval = new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), bmap);
        }
        return retval;
    }

    /**
     * Returns the image's drawable.
     *
     * @return safe bitmap drawable - if found otherwise null
     */
    public final SafeBitmapDrawable getDrawable() {
        // Lazily wraps the thumbnail and keeps that drawable until prune clears it. Stays null
        // while no thumbnail is loaded.
        if (drawable == null && thumbnail != null) {
            drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), thumbnail);
        }
        return drawable;
    }

    /**
     * Loads the bitmap.
     * @param context the application context
     * @return bitmap
     */
    private Bitmap loadBitmap(final Context context) {
        Bitmap bmap = null;
        File cacheFile = getCacheFile(context);
        if (cacheFile.exists()) {
            try {
                LogService.getLogger().debug("Loading image from disk");
                bmap = Bitmaps.decodeFile(cacheFile);
                // Only a successful decode refreshes the size; a failed one leaves the previous
                // size untouched.
                updateSize(bmap);
            } catch (IOException e) {
                ErrorReporter.report(e);
            } catch (OutOfMemoryError e) {
                ErrorReporter.report(e);
            }
        }
        return bmap;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final synchronized boolean writeFile(final Context context) throws IOException {
        return saveThumbnail(context);
    }

    /**
     * Determines if the image is valid (has a bitmap).
     *
     * @return true if it has a bitmap, false otherwise
     */
    @Override
    public final boolean isValid() {
        // False after prune, because prune recycles the thumbnail and sets it to null.
        return thumbnail != null && !thumbnail.isRecycled();
    }

    /**
     * @param context the application context
     * @return file pointing to thumbnail file
     */
    private File thumbnailFile(final Context context) {
        // The thumbnail sits next to the full image, e.g. "<cachefile>_thumb".
        return new File(getCacheFile(context).getAbsolutePath() + "_thumb");
    }

    /**
     * @param context the application context
     * @return saved or not
     * @throws java.io.IOException if an I/O error occurs
     */
    private boolean saveThumbnail(final Context context) throws IOException {
        boolean retval = true;
        if (thumbnail != null) {
            FileOutputStream fOut = null;
            File thumbFile = thumbnailFile(context);
            // An existing thumbnail file is never rewritten and still counts as saved, so a new
            // thumbnail size only takes effect once that file is deleted.
            if (!thumbFile.exists()) {
                try {
                    if (thumbnail != null) {
                        fOut = new FileOutputStream(thumbFile);
                        // PNG is lossless, so the quality value of 90 has no effect.
                        thumbnail.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                    } else {
                        LogService.getLogger().error("Thumbnail is null, but CANNOT BE!");
                        retval = false;
                    }
                } finally {
                    if (fOut != null) {
                        fOut.close();
                    }
                }
            }
        } else {
            // Having no thumbnail counts as a failed save.
            retval = false;
        }
        return retval;
    }

    /**
     * Saves the bitmap to file.
     *
     * @param context the application context
     * @param bitmap the bitmap to save on disk
     * @return true if saving was possible, otherwise false
     * @throws java.io.IOException if an I/O error occurs
     */
    private boolean saveBitmap(final Context context, final Bitmap bitmap) throws IOException {
        boolean retval = true;
        File file = getCacheFile(context);
        // An existing cache file is kept as it is and counts as success; only a null bitmap makes
        // this return false.
        if (!file.exists()) {
            if (bitmap != null) {
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                } finally {
                    if (fOut != null) {
                        fOut.close();
                    }
                }
            } else {
                retval = false;
            }
        }
        return retval;
    }

    /**
     * Prunes the cache.
     *
     * @param context the application context
     * @param force true to also delete the thumbnail file, otherwise false
     * @return true if pruning was successful, otherwise false
     */
    @Override
    public final synchronized boolean prune(final Context context, final boolean force) {
        // The drawable wraps this thumbnail, so it is dropped together with the recycled bitmap.
        if (thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }
        this.drawable = null;
        // The thumbnail file is deleted only on a forced prune; a normal prune keeps it for
        // checkFile to reload.
        if (force) {
            File thumbFile = thumbnailFile(context);
            if (thumbFile.exists()) {
                thumbFile.delete();
            }
        }
        return super.prune(context, force);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final int checkFile(final Context context) {
        File thumbFile = thumbnailFile(context);
        int status = 16777233;
        try {
            // The full image is decoded even when a thumbnail file exists, because loadBitmap also
            // refreshes the size. The bitmap is recycled below.
            Bitmap bitmap = loadBitmap(context);
            try {
                if (thumbFile.exists()) {
                    thumbnail = Bitmaps.decodeFile(thumbFile);
                } else {
                    if (bitmap != null) {
                        thumbnail = Bitmaps.scaleBitmap(bitmap, thumbWidth, thumbHeight);
                        saveThumbnail(context);
                    } else {
                        // Failure only when neither the thumbnail file nor the full image file
                        // could supply a bitmap.
                        status = 268435457;
                    }
                }
            } finally {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        } catch (IOException e) {
            status = 268435473;
            ErrorReporter.report(e);
        } catch (OutOfMemoryError e) {
            status = 268435472;
            ErrorReporter.report(e);
        }

        return status;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final int fetch(final Context context, final ResultListener listener) {
        int statusCode;
        // Requires setCache to have been called first; both the factory and ImageMemoryCache.put
        // do this. Without a loader, returns 268435713 and downloads nothing.
        if (cache.getLoader() != null) {
            LogService.getLogger().debug("Loading image from provider");
            BitmapLoader loader = cache.getLoader();
            BitmapResult response = (BitmapResult) loader.load(this, listener);
            // The loader's status is returned unchanged unless saving fails below, even when no
            // bitmap came back.
            statusCode = response.getStatus();
            if (response.getBitmap() != null) {
                Bitmap b = null;
                try {
                    b = response.getBitmap();
                    if (b != null) {
                        updateSize(b);
                        try {

                            // Order matters: save the full image, then scale it and save the
                            // thumbnail, and only then recycle it in the finally block. After
                            // that, only the thumbnail stays in memory.
                            saveBitmap(context, b);
                            this.thumbnail = Bitmaps.scaleBitmap(b, thumbWidth, thumbHeight);
                            saveThumbnail(context);
                        } catch (IOException e) {
                            statusCode = 268435473;
                            ErrorReporter.report(e);
                        }
                    }
                } finally {
                    if (b != null) {
                        b.recycle();
                    }
                }
            }
        } else {
            statusCode = 268435713;
        }
        return statusCode;
    }

    /**
     * Sets the image cache.
     *
     * @param cache image cache
     */
    protected final void setCache(final ImageMemoryCache cache) {
        this.cache = cache;
    }

    /**
     * Sets the thumbnail width.
     *
     * @param thumbWidth the thumbnail width
     */
    public final void setThumbWidth(final int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    /**
     * Sets the thumbnail height.
     *
     * @param thumbHeight the thumbnail height
     */
    public final void setThumbHeight(final int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    /**
     * Returns the image size in pixels.
     * @return int pair with image size in pixels
     */
    public final IntPair getSize() {
        // Stays an empty pair until some bitmap has been decoded through updateSize.
        if (size == null) {
            size = new IntPair();
        }
        return size;
    }

    /**
     * Updates the pair with size in pixels.
     * @param bitmap the bitmap to compute size on
     */
    private void updateSize(final Bitmap bitmap) {
        if (bitmap != null) {
            if (size == null) {
                size = new IntPair();
            }
            size.first = bitmap.getWidth();
            size.second = bitmap.getHeight();
        }
    }
}
