/*
 * Pairs a cache key with its CacheStore policy and its timeout, and turns the timeout into an
 * absolute expiry time in milliseconds when the entry is built. A positive timeout sets a later
 * expiry. A timeout of zero or less marks the entry eternal and leaves expiryTime at 0.
 */
package com.cyvotia.app381393.cache;

final class CacheEntry {
	long timeout;
	long expiryTime;
	private boolean eternal;
	private CacheStore policy;
	private Comparable key;
	private CacheManager manager;

	public CacheEntry(CacheManager manager, CacheStore policy, Comparable key,
			long timeout) {
		this.manager = manager;
		eternal = false;
		this.policy = policy;
		this.key = key;
		this.timeout = timeout;

		if (timeout > 0) {
			final long now = System.currentTimeMillis();

			// fail-safe for eternal types - check for overflow
			if (timeout < Long.MAX_VALUE - now) {
				// For example, now = 1000 and timeout = 500 give an expiryTime of 1500. A timeout
				// of Long.MAX_VALUE would overflow that sum, so the else branch keeps the timeout
				// itself as the expiry.
				this.expiryTime = now + timeout;
			} else {
				this.expiryTime = timeout;
			}
		} else {
			eternal = true;
		}
	}

	public final long getExpiryTime() {
		return expiryTime;
	}
	
	public final long getTimeout() {
		return timeout;
	}

	public final CacheStore getPolicy() {
		return policy;
	}

	public final Comparable getKey() {
		return key;
	}

	@Override
	public final boolean equals(Object obj) {
		return policy.equals(obj);
	}

	@Override
	public final int hashCode() {
		return policy.hashCode();
	}

	@Override
	public final String toString() {
		return policy.toString();
	}

	public final boolean isEternal() {
		return eternal;
	}

	public final void setEternal(boolean eternal) {
		this.eternal = eternal;
	}
}
