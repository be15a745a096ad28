/*
 * Resolves the cache directory once and keeps it in cacheDir. With external storage mounted it is
 * <external root>/Android/data/<package>/cache/, created if it is absent. When storage is not
 * mounted or that directory cannot be created, the directory from InternalCacheDir is used
 * instead.
 */
package com.cyvotia.app381393.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.util.Storage;

import java.io.File;

/**
 * Returns the package-specific directory on the app's external/SD card.
 */
public class AppCacheDir extends InternalCacheDir {
	/**
	 * Once set, it is returned unchanged by every later call, even if storage is mounted or
	 * removed afterward. It is protected so that ExternalCacheDir shares the same value.
	 */
	protected File cacheDir = null;

	@Override
	public File getCacheDir(final Context ctx) {
		if (null == cacheDir) {
			if (Storage.isExternalStorageMounted()) {
				cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
						+ ctx.getPackageName() + "/cache/");

				if (false == cacheDir.exists()) {
					if (false == cacheDir.mkdirs()) {
						LogService.getLogger().error("Failed to create cache path [" + cacheDir + "]"); 
						cacheDir = super.getCacheDir(ctx);
					}
				}
			} else {
				cacheDir = super.getCacheDir(ctx);
			}
		}

		return cacheDir;
	}
}
