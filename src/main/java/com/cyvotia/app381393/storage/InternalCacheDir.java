package com.cyvotia.app381393.storage;

import android.content.Context;

import java.io.File;

/**
 * The app's internal cache folder, the last fallback of AppCacheDir.
 */
public class InternalCacheDir implements CacheDirProvider {
	@Override
	public File getCacheDir(final Context ctx) {
		return ctx.getCacheDir();
	}
}
