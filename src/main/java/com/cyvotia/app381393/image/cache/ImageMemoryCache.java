package com.cyvotia.app381393.image.cache;

import android.content.Context;

import com.cyvotia.app381393.config.AppConfig;
import com.cyvotia.app381393.cache.CacheStore;
import com.cyvotia.app381393.cache.loader.QueuedCacheLoader;
import com.cyvotia.app381393.image.loader.BitmapLoader;
import com.cyvotia.app381393.util.Storage;

/**
 * Image cache with a configurable bitmap loader.
 */
public final class ImageMemoryCache extends QueuedCacheLoader {
    /**
     * The image loader.
     */
    private BitmapLoader loader;

    /**
     * @param context application context
     */
    public ImageMemoryCache(final Context context) {
        // Capacities come from config and default to 200 (max) and 1 (initial).
        super(context, AppConfig.getInstance().getInt("image.cache.maxCapacity", 200),
                AppConfig.getInstance().getInt("image.cache.initialCapacity", 1));
    }

    /**
     * Initializes the memory cache.
     * @param context the application context
     */
    @Override
    public final void init(final Context context) {
        super.init(context);
        // The default TTL is 10 * 60 * 1000 = 600000.
        setDefaultTtl(AppConfig.getInstance().getLong("image.cache.defaultTTL", 10l * 60l * 1000l));

        // Each storage case reads its own config key, and both default to 5 * 1024 * 1024 =
        // 5242880 bytes.
        if (Storage.isExternalStorageMounted()) {
            setMaxCapacityBytes(AppConfig.getInstance().getLong("image.cache.maxSDCapacityBytes", 5l * 1024l * 1024l));
        } else {
            setMaxCapacityBytes(AppConfig.getInstance().getLong("image.cache.maxCapacityBytes", 5l * 1024l * 1024l));
        }
        // Defaults to 1 * 60 * 1000 = 60000.
        setReapCycle(AppConfig.getInstance().getLong("image.cache.reapCycle", 1l * 60l * 1000l));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean put(final Comparable key, final CacheStore store) {
        String u = (String) key;
        ImageCacheRef cachable = (ImageCacheRef) store;
        // Rebinds the ref to this cache, so refs built elsewhere still fetch through this cache's
        // loader.
        cachable.setCache(this);
        return super.put(u, cachable);
    }

    /**
     * Returns the image loader.
     *
     * @return image loader
     */
    public final BitmapLoader getLoader() {
        return loader;
    }

    /**
     * Sets the image loader.
     *
     * @param loader the bitmap loader
     */
    public final void setLoader(final BitmapLoader loader) {
        this.loader = loader;
    }
}
