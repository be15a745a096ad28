package com.cyvotia.app381393.storage;

import android.content.Context;

import java.io.File;

/**
 * Callers get only a handle; how and when it is resolved is up to implementations.
 */
public interface CacheDirProvider {
	/**
	 * Returns a handle to a directory to be used to store cached files.
	 * 
	 * @param ctx Context
	 * @return target for cache storage
	 */
	public File getCacheDir(Context ctx);
}
