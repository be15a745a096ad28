/*
 * A TimerTask that calls its CacheManager's purgeExpired each time a Timer runs it.
 */
package com.cyvotia.app381393.cache;

import java.util.TimerTask;

final class ExpiryTask extends TimerTask {
	private CacheManager manager;

	ExpiryTask(CacheManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void run() {
		manager.purgeExpired();
	}
}
