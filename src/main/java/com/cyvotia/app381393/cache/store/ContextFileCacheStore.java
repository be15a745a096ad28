/*
 * FileCacheStore that keeps its store file in the cache directory from SystemManager's cache dir
 * provider, the directory AndroidCachePersistable files use too.
 */
package com.cyvotia.app381393.cache.store;

import android.content.Context;

import com.cyvotia.app381393.SystemManager;

import java.io.File;

public final class ContextFileCacheStore extends FileCacheStore {

    public ContextFileCacheStore(String fileName) {
        super(fileName);
    }

    @Override
    public final File getDirectory(Context context) {
        return SystemManager.getInstance().getCache().getCacheDirProvider().getCacheDir(context);
    }
}
