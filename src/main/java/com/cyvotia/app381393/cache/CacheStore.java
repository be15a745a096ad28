package com.cyvotia.app381393.cache;

import android.content.Context;

/**
 * Describe a cache object and actions you might like to take on it.
 */
public interface CacheStore {
	/**
	 * Must be Comparable because CacheKey orders entries by expiry, then by this key.
	 */
	public Comparable getKey();

	/**
	 * Clear any associated cached cache items.
	 * 
	 * @param ctx Context
	 * @return true if items were cached and successfully purged.
	 */
	public abstract boolean prune(Context ctx, boolean forced);

	/**
	 * Get the size of the associated cache item.
	 * 
	 * @param ctx Context
	 * @return number of bytes taken up by the result's cached data
	 */
	public abstract long getSize(Context ctx);
	
	/**
	 * Expire this cache item
	 * @param ctx Context
	 */
	public abstract boolean expire(Context ctx);
	
	/**
	 * Clear this cache item
	 * @param ctx Context
	 */
	public abstract boolean clear(Context ctx);
}
