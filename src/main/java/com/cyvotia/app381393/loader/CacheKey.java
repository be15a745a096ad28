package com.cyvotia.app381393.loader;

/**
 * Key identifying a resource to load.
 */
public interface CacheKey {
    /**
     * Returns the key.
     *
     * @return the key
     */
    String getUrl();
}
