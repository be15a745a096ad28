/*
 * Builds one ImageCacheRef per key the cache asks about. The key is cast to a String URL, and the
 * thumbnail width and height are read from AppConfig, each defaulting to 100. The ref is tied to
 * the shared ImageMemoryCache, which its fetch uses to reach the loader.
 */
package com.cyvotia.app381393.image.cache;

import com.cyvotia.app381393.cache.CacheStore;
import com.cyvotia.app381393.cache.CacheStoreFactory;
import com.cyvotia.app381393.config.AppConfig;

/**
 * Image cache store factory.
 */
public final class ImageCacheFactory implements CacheStoreFactory {
    /**
     * The image cache.
     */
    private ImageMemoryCache cache;

    /**
     * @param cache image cache
     */
    public ImageCacheFactory(final ImageMemoryCache cache) {
        this.cache = cache;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final CacheStore policyFor(final Comparable key) {
        // A key that is not a String throws ClassCastException here.
        String url = (String) key;
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(url);
        // Config is read on every call, so a changed setting affects only refs built afterwards.
        ref.setThumbWidth(AppConfig.getInstance().getInt("image.thumbnail.width", 100));
        ref.setThumbHeight(AppConfig.getInstance().getInt("image.thumbnail.height", 100));
        ref.setCache(cache);
        return ref;
    }
}
