/*
 * Maps a cache key to the CacheStore policy that handles it.
 */
package com.cyvotia.app381393.cache;

public interface CacheStoreFactory {
	public CacheStore policyFor (final Comparable key);
}
