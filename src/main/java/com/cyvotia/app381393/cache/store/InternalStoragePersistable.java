/*
 * FilePersistable whose data is a private file in the app's internal storage, opened through
 * Context.openFileInput and openFileOutput by the name given at construction.
 */
package com.cyvotia.app381393.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {

    private String fileName;

    public InternalStoragePersistable(String fileName) {
        this.fileName = fileName;
    }

    @Override
    protected final OutputStream openOutput(Context ctx) throws FileNotFoundException {
        // MODE_PRIVATE replaces any existing content, so each writeFile leaves only the latest
        // map.
        return ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
    }

    @Override
    protected final InputStream openInput(Context ctx) throws FileNotFoundException {
        return ctx.openFileInput(fileName);
    }

    public final void deleteFile(Context context) {
        // The path is built from getFilesDir, the directory openFileOutput writes into, so this
        // removes the same file.
        File file = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + fileName);
        if (file.exists())
            file.delete();
    }
}
