/*
 * Prefers the platform's external cache directory from Context.getExternalCacheDir and creates it
 * if needed. Otherwise it falls back to AppCacheDir's Android/data path and then to the internal
 * directory. The choice is made once and kept in the inherited cacheDir field.
 */
package com.cyvotia.app381393.storage;

import android.content.Context;

import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.util.Storage;

import java.io.File;

public final class ExternalCacheDir extends AppCacheDir {
	@Override
	public final File getCacheDir(final Context ctx) {
		if (null == cacheDir) {
			if (Storage.isExternalStorageMounted()) {
				cacheDir = ctx.getExternalCacheDir();

				if (null != cacheDir && false == cacheDir.exists()) {
					if (false == cacheDir.mkdirs()) {
						LogService.getLogger().error("Failed to create cache path [" + cacheDir + "]"); 
						// Cleared first, or AppCacheDir would return the folder that failed.
						cacheDir = null;
						cacheDir = super.getCacheDir(ctx);
					}
				} else if (null == cacheDir) {
					// getExternalCacheDir returned null, so the Android/data path from AppCacheDir
					// is tried next.
					cacheDir = super.getCacheDir(ctx);
				}
			} else {
				cacheDir = super.getCacheDir(ctx);
			}
		}

		return cacheDir;
	}
}
