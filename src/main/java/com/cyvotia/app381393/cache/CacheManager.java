package com.cyvotia.app381393.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

/**
 * Keeps CacheStores by key, each with an expiry. Absent keys are made by the factory, a Timer
 * purges expired entries every reap cycle, and the earliest entries give way when the count or
 * byte limit is passed. Used from the UI thread, the load worker, the Timer and save, hence
 * synchronized.
 */
public class CacheManager {
	protected Context context;

	/**
	 * Zero or less means no count limit.
	 */
	private int maxSize;
	private long maxCapacityBytes;
	private long defaultTtl;
	private long reapCycle;

	/**
	 * key to CacheEntry
	 */
	private Map entries;
	/**
	 * CacheKeys ordered by expiry, earliest first.
	 */
	private TreeSet keys = new TreeSet();
	private CacheStoreFactory factory;
	private Timer timer;

	public CacheManager(Context context, int maxSize, int initialSize) {
		this.context = context;
		this.maxSize = maxSize;
		entries = new HashMap(initialSize > 0 ? initialSize : 16);
	}

	public synchronized void init(Context context) {
		this.context = context;
		schedule();
	}

	/**
	 * Returns the store for the key. An absent key gets a store from the factory, which is put
	 * first; without a factory it gives null.
	 */
	public synchronized CacheStore get(Comparable key) {
		CacheEntry entry = (CacheEntry) entries.get(key);
		if (entry == null && factory != null) {
			put(key, factory.policyFor(key));
			entry = (CacheEntry) entries.get(key);
		}
		return entry != null ? entry.getPolicy() : null;
	}

	public synchronized boolean put(Comparable key, CacheStore store) {
		CacheEntry old = (CacheEntry) entries.remove(key);
		if (old != null) {
			keys.remove(new CacheKey(this, key, old.expiryTime));
		}
		CacheEntry entry = new CacheEntry(this, store, key, defaultTtl);
		entries.put(key, entry);
		keys.add(new CacheKey(this, key, entry.expiryTime));

		// Over the count the earliest entries leave memory only; over the bytes their files go too.
		while (maxSize > 0 && entries.size() > maxSize) {
			remove(earliestOther(key), false);
		}
		if (maxCapacityBytes > 0) {
			long total = 0;
			for (Iterator i = entries.values().iterator(); i.hasNext();) {
				total += ((CacheEntry) i.next()).getPolicy().getSize(context);
			}
			while (total > maxCapacityBytes && entries.size() > 1) {
				Comparable k = earliestOther(key);
				total -= ((CacheEntry) entries.get(k)).getPolicy().getSize(context);
				remove(k, true);
			}
		}
		return entries.containsKey(key);
	}

	private Comparable earliestOther(Comparable key) {
		for (Iterator i = keys.iterator(); i.hasNext();) {
			CacheKey ck = (CacheKey) i.next();
			if (!ck.key.equals(key)) {
				return ck.key;
			}
		}
		return key;
	}

	private void remove(Comparable key, boolean force) {
		CacheEntry entry = (CacheEntry) entries.remove(key);
		if (entry != null) {
			keys.remove(new CacheKey(this, key, entry.expiryTime));
			entry.getPolicy().prune(context, force);
		}
	}

	public synchronized void removeAll() {
		for (Iterator i = new ArrayList(entries.keySet()).iterator(); i.hasNext();) {
			remove((Comparable) i.next(), false);
		}
	}

	/**
	 * A copy, so a save can walk it while loads go on.
	 */
	public synchronized Set keySet() {
		return new HashSet(entries.keySet());
	}

	public synchronized void setFactory(CacheStoreFactory factory) {
		this.factory = factory;
	}

	/**
	 * Applies to entries put afterwards. Zero or less makes them eternal.
	 */
	public synchronized void setDefaultTtl(long ttl) {
		this.defaultTtl = ttl;
	}

	public synchronized void setMaxCapacityBytes(long bytes) {
		this.maxCapacityBytes = bytes;
	}

	/**
	 * Re-arms the reaper at once. Zero or less stops it.
	 */
	public synchronized void setReapCycle(long millis) {
		this.reapCycle = millis;
		schedule();
	}

	/**
	 * Expires and removes every entry whose time has passed; eternal entries stay.
	 */
	synchronized void purgeExpired() {
		final long now = System.currentTimeMillis();
		List expired = new ArrayList();
		for (Iterator i = keys.iterator(); i.hasNext();) {
			CacheEntry entry = (CacheEntry) entries.get(((CacheKey) i.next()).key);
			if (entry.isEternal()) {
				continue;
			}
			if (entry.expiryTime >= now) {
				break;
			}
			expired.add(entry);
		}
		for (Iterator i = expired.iterator(); i.hasNext();) {
			CacheEntry entry = (CacheEntry) i.next();
			entry.getPolicy().expire(context);
			remove(entry.getKey(), false);
		}
	}

	public synchronized void pause() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public synchronized void resume() {
		schedule();
	}

	private void schedule() {
		pause();
		if (reapCycle > 0) {
			// A daemon, so a cache nobody releases does not keep the process alive.
			timer = new Timer("CacheReaper", true);
			timer.schedule(new ExpiryTask(this), reapCycle, reapCycle);
		}
	}
}
