package com.cyvotia.app381393.loader;

/**
 * String-based cache key.
 */
public final class StringKey implements CacheKey {
    /**
     * The key to hold.
     */
    private String key;

    /**
     * @param key the key
     */
    public StringKey(final String key) {
        // The key is returned exactly as given, null included. BitmapLoader cannot use a
        // StringKey, because it casts the key to ImageCacheRef.
        this.key = key;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getUrl() {
        return this.key;
    }
}
