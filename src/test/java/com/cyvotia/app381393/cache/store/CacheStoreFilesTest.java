/*
 * Tests the cache's file formats. ContextFileCacheStore saves a CacheManager's ImageCacheRef
 * entries to an index file in the cache directory and loads them back. Values round-trips a map
 * through InternalStoragePersistable. Md5Hasher is called from two threads at once. The
 * SystemManager cache service is started before each test and everything is stopped after it.
 */
package com.cyvotia.app381393.cache.store;

import static org.junit.Assert.*;

import android.content.Context;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.cache.CacheManager;
import com.cyvotia.app381393.image.cache.ImageCacheRef;
import com.cyvotia.app381393.util.Md5Hasher;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreFilesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    // Separators of both file formats, and longer than one Base64 line of 76 characters.
    private static final String URL = "http://127.0.0.1:8381/images/a,b|c:d.png?q=" + "x".repeat(80);

    @Before
    public void start() throws Exception {
        SystemManager.getInstance().getCache().start(ctx);
    }

    @After
    public void stop() throws Exception {
        SystemManager.getInstance().stop(ctx);
    }

    private static CacheManager cache() {
        // Each manager is separate, so a saved one and a loaded one share no entries.
        CacheManager m = new CacheManager(RuntimeEnvironment.getApplication(), 0, 1);
        m.init(RuntimeEnvironment.getApplication());
        return m;
    }

    @Test
    public void indexRoundTripKeepsEveryEntry() throws Exception {
        CacheManager saved = cache();
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(URL);
        // The state must come back unchanged after the round trip.
        ref.setState(16777217);
        saved.put(URL, ref);
        // An entry whose url was never set is saved with an empty value.
        saved.put("no url", new ImageCacheRef());
        // The store writes test.cache into the context's cache directory, the file the next test
        // writes by hand.
        ContextFileCacheStore store = new ContextFileCacheStore("test.cache");
        store.save(ctx, saved);

        // A fresh manager receives the loaded entries.
        CacheManager loaded = cache();
        store.load(ctx, loaded);
        ImageCacheRef back = (ImageCacheRef) loaded.get(URL);
        // Both entries come back, the one without a url included.
        assertEquals(2, loaded.keySet().size());
        assertEquals(URL, back.getUrl());
        assertEquals(16777217, back.getState());
    }

    @Test
    public void unreadableIndexIsDeletedAndLeavesTheCacheEmpty() throws Exception {
        File file = new File(ctx.getCacheDir(), "test.cache");
        // The file does not hold a readable index.
        Files.write(file.toPath(), "not gzip".getBytes());
        CacheManager loaded = cache();
        // An entry already in the manager must be gone after the failed load.
        loaded.put("old", new ImageCacheRef());
        try {
            new ContextFileCacheStore("test.cache").load(ctx, loaded);
            // Reached only if load did not throw.
            fail();
        } catch (java.io.IOException expected) {
        }
        // A failed load deletes the index file and leaves the manager empty.
        assertFalse(file.exists());
        assertTrue(loaded.keySet().isEmpty());
    }

    /** A file of one line per value, as the session files are kept. */
    public static final class Values extends InternalStoragePersistable {
        /**
         * Values is kept as a raw map; fromMap copies the map it is given.
         */
        Map map = new HashMap();

        public Values() {
            super("values.test");
        }

        public void fromMap(Map m) { map = new HashMap(m); }
        public Map toMap() { return map; }
    }

    @Test
    public void valueFileRoundTrip() throws Exception {
        Values written = new Values();
        written.map.put("url", URL);
        written.map.put("count", "3");
        // Written under the name values.test, then read into a second instance.
        written.writeFile(ctx);
        Values read = new Values();
        // readFile reports true when the file was read.
        assertTrue(read.readFile(ctx));
        assertEquals(written.map, read.map);
    }

    @Test
    public void fileNamesHashedOnTwoThreadsAtOnceStayRight() throws Exception {
        final String[] urls = { URL, URL + "/2" };
        // Both expected names are hashed on this thread before the threads start.
        final String[] names = { Md5Hasher.md5Hex(urls[0]), Md5Hasher.md5Hex(urls[1]) };
        final AtomicInteger wrong = new AtomicInteger();
        Thread[] threads = new Thread[2];
        for (int t = 0; t < 2; t++) {
            final int n = t;
            threads[t] = new Thread(() -> {
                // Each thread hashes its own url 20000 times and counts every name that differs
                // from the expected one.
                for (int i = 0; i < 20000; i++) {
                    if (!names[n].equals(Md5Hasher.md5Hex(urls[n]))) wrong.incrementAndGet();
                }
            });
            threads[t].start();
        }
        // Joins both threads before reading the counter.
        for (Thread t : threads) t.join();
        assertEquals(0, wrong.get());
    }
}
