/*
 * Picks a cache directory provider by platform level: SDK levels above 7 get the external cache
 * dir, older ones the app cache dir. The choice is kept until release clears it, so
 * getCacheDirProvider returns null before start or after stop.
 */
package com.cyvotia.app381393.service;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app381393.storage.AppCacheDir;
import com.cyvotia.app381393.storage.CacheDirProvider;
import com.cyvotia.app381393.storage.ExternalCacheDir;

public final class CacheService extends BaseService {

	private CacheDirProvider cache;
	
	@Override
	protected boolean initialize(Context context) {
		if(cache == null) {
			if (Build.VERSION.SDK_INT > 7) {
				cache = new ExternalCacheDir();
			}
			else {
				cache = new AppCacheDir();
			}
		}
		
		return true;
	}
	
	@Override
	protected void release(Context context) {
		cache = null;
	}

	public CacheDirProvider getCacheDirProvider() {
		return cache;
	}
	
	
}
