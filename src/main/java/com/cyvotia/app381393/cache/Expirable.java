package com.cyvotia.app381393.cache;

/**
 * The object only reports whether its expiry has passed; removal is left to callers.
 */
public interface Expirable {
	/**
	 * Returns true if the current object has passed its expiry date.
	 * @return true if the object has expired.
	 */
	public abstract boolean isExpired ();
}
