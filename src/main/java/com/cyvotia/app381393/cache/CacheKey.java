/*
 * Cache key that sorts by expiry time so the soonest-expiring key comes first. Equality and hash
 * codes depend only on the owning CacheManager and the wrapped key, never on the expiry.
 */
package com.cyvotia.app381393.cache;

final class CacheKey implements Comparable {
	Comparable key;
	private long expiry;
	private CacheManager owner;

	CacheKey(CacheManager owner, Comparable key, long expiry) {
		this.owner = owner;
		this.expiry = expiry;
		this.key = key;
	}
	
	@Override
	public final int compareTo(final Object o) {
		final CacheKey ck = (CacheKey) o;
		// An earlier expiry sorts first: this key at 100 against another at 200 gives -1. On equal
		// expiry the other key is compared with this one, so ties fall in descending key order.
		// Passing anything other than a CacheKey throws ClassCastException.
		return (ck.expiry > expiry ? -1 : (ck.expiry < expiry ? 1 : (ck.key.compareTo(key))));
	}
	
	@Override
	public final int hashCode () {
		final int prime = 31;
		int result = 1;
		result = prime * result + owner.hashCode();
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		return result;
	}
	
	@Override
	public final boolean equals (final Object obj) {
		boolean result = false;
		
		if (this == obj) {
			result = true;
		} else if (null == obj) { 
			result = false;
		} else if (getClass() != obj.getClass()) { 
			result = false;
		} else {
			final CacheKey other = (CacheKey) obj;
			if (!owner.equals(other.owner)) {
				result = false;
			} else if (key == null) {
				if (null != other.key) {
					result = false;
				} else {
					result = true;
				}
			} else if (!key.equals(other.key)) {
				result = false;
			} else {
				result = true;
			}
		}
		
		return result;
	}
	
	@Override
	public final String toString () {
		return key.toString();
	}
}
