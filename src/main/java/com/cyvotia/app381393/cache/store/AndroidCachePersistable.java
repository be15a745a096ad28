/*
 * File-backed persistable whose file is in the cache directory given by SystemManager's cache dir
 * provider, under the name from getFileName. openInput and openOutput supply the streams for
 * FilePersistable's readFile and writeFile. expire writes the entry out and clear reads it back,
 * each reporting any exception and then returning false.
 */
package com.cyvotia.app381393.cache.store;

import android.content.Context;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.cache.CacheStore;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.service.LogService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements CacheStore {

    private File cacheFile;

    public abstract String getFileName();


    public final File getCacheFile(Context context) {
        // The File is resolved on first use and kept, so a later change to the file name or cache
        // directory does not move it.
        if (cacheFile == null) {
            File appDir = new File(SystemManager.getInstance().getCache().getCacheDirProvider().getCacheDir(context).getAbsolutePath());
            cacheFile = new File(appDir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
        }
        return cacheFile;
    }

    @Override
    public final long getSize(Context context) {
        File file = getCacheFile(context);
        // A missing file counts as size 0.
        return file != null && file.exists() ? file.length() : 0;
    }

    @Override
    public boolean prune(Context context, boolean removeCacheFile) {
        // nuke cached files if we're supposed to
        if (removeCacheFile) {
            File file = getCacheFile(context);
            if (file != null && file.exists()) {
                LogService.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");
                // Returns the result of delete; a missing file, or removeCacheFile being false,
                // counts as success.
                return file.delete();
            }
        }
        return true;
    }

    @Override
    public final boolean expire(Context ctx) {
        boolean b = false;
        try {
            // Despite the method name, this writes the entry's current map to its file.
            b = writeFile(ctx);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return b;
    }

    @Override
    public final boolean clear(Context ctx) {
        boolean b = false;
        try {
            // Reads the file back into the entry through fromMap.
            b = readFile(ctx);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return b;
    }

    @Override
    protected final OutputStream openOutput(Context ctx) throws FileNotFoundException {
        return new FileOutputStream(getCacheFile(ctx));
    }

    @Override
    protected final InputStream openInput(Context ctx) throws FileNotFoundException {
        return new FileInputStream(getCacheFile(ctx));
    }

}
