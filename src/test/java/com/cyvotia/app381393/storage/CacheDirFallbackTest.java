/*
 * Checks that ExternalCacheDir.getCacheDir still returns a usable directory when external storage
 * cannot be used: the internal cache directory when storage is not mounted, and another existing
 * directory when the external cache path cannot be created.
 */
package com.cyvotia.app381393.storage;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheDirFallbackTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void unmountedStorageGivesTheInternalCacheDir() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(app.getCacheDir(), new ExternalCacheDir().getCacheDir(app));
    }

    @Test
    public void externalDirThatCannotBeMadeFallsBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File blocker = new File(app.getFilesDir(), "blocker");
        assertTrue(blocker.createNewFile());
        // A path under a regular file can never be made into a directory, so creating it must
        // fail.
        final File unmakeable = new File(blocker, "cache");
        Context ctx = new ContextWrapper(app) {
            @Override
            public File getExternalCacheDir() {
                return unmakeable;
            }
        };
        File dir = new ExternalCacheDir().getCacheDir(ctx);
        // Only checks that the result differs from the unmakeable path and is a directory, not
        // which directory it is.
        assertNotEquals(unmakeable, dir);
        assertTrue(dir.isDirectory());
    }
}
