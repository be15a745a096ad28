/*
 * True only for read-write mounted external storage; a read-only mount returns false.
 */
package com.cyvotia.app381393.util;

import android.os.Environment;

public final class Storage
{
    public final static boolean isExternalStorageMounted()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
