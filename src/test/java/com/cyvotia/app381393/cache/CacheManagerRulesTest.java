/*
 * Exercises CacheManager's rules with Store, a CacheStore that records its prune and expire calls
 * and reports a fixed size. The tests cover factory creation of an absent key, the entry count
 * limit, the byte limit, expiry by time to live and the timed reaper. Each test builds its own
 * manager through manager(maxSize). Short sleeps between puts give each entry a distinct time, so
 * "earliest" is well defined.
 */
package com.cyvotia.app381393.cache;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerRulesTest {

    /** Records what the manager does to it. */
    static final class Store implements CacheStore {
        final String key;
        final long size;
        /**
         * prune calls are recorded with their forced flag, so the tests can tell whether a store
         * was dropped from memory only (false) or with its files (true).
         */
        final List<String> calls = new ArrayList<>();

        Store(String key, long size) {
            this.key = key;
            this.size = size;
        }

        public Comparable getKey() { return key; }
        public boolean prune(Context ctx, boolean forced) { calls.add("prune:" + forced); return true; }
        public long getSize(Context ctx) { return size; }
        public boolean expire(Context ctx) { calls.add("expire"); return true; }
        public boolean clear(Context ctx) { return true; }
    }

    private final Context ctx = RuntimeEnvironment.getApplication();

    private CacheManager manager(int maxSize) {
        // Tests that pass 0 expect no count limit to act: the purge test keeps three entries with
        // it.
        CacheManager m = new CacheManager(ctx, maxSize, 1);
        m.init(ctx);
        return m;
    }

    @Test
    public void getMakesAnAbsentEntryThroughTheFactoryOnce() {
        CacheManager m = manager(0);
        // With no factory set, an absent key gives null and nothing is made.
        assertNull(m.get("a"));
        final List<Comparable> asked = new ArrayList<>();
        m.setFactory(key -> { asked.add(key); return new Store((String) key, 1); });
        CacheStore made = m.get("a");
        // The second get finds the stored entry, so the factory runs once.
        assertSame(made, m.get("a"));
        assertEquals(1, asked.size());
        assertTrue(m.keySet().contains("a"));
    }

    @Test
    public void countLimitDropsTheEarliestFromMemoryOnly() throws Exception {
        // With a limit of two, the third put drops "a", the earliest. It is pruned with forced
        // false, and "b" is untouched.
        CacheManager m = manager(2);
        m.setDefaultTtl(60000);
        Store a = new Store("a", 1), b = new Store("b", 1), c = new Store("c", 1);
        m.put("a", a);
        // Keeps the puts' times apart so their order is unambiguous.
        Thread.sleep(5);
        m.put("b", b);
        Thread.sleep(5);
        m.put("c", c);
        assertEquals(2, m.keySet().size());
        assertFalse(m.keySet().contains("a"));
        assertEquals(List.of("prune:false"), a.calls);
        assertTrue(b.calls.isEmpty());
    }

    @Test
    public void byteLimitDeletesTheEarliestFiles() throws Exception {
        CacheManager m = manager(0);
        m.setDefaultTtl(60000);
        // Two stores of 60 bytes make 120, over 100, so the earlier "a" is pruned with forced true
        // and removed.
        m.setMaxCapacityBytes(100);
        Store a = new Store("a", 60), b = new Store("b", 60);
        m.put("a", a);
        Thread.sleep(5);
        m.put("b", b);
        assertEquals(List.of("prune:true"), a.calls);
        assertTrue(m.keySet().contains("b"));
        assertFalse(m.keySet().contains("a"));
    }

    @Test
    public void purgeExpiresOnlyEntriesPastTheirTime() throws Exception {
        CacheManager m = manager(0);
        // The time to live is taken at each put: "e" gets 0, "o" 30 ms and "y" 60000 ms. After 60
        // ms only "o" is past its time; it is expired, then pruned with forced false and removed.
        // "e" is kept, so 0 means no expiry.
        m.setDefaultTtl(0);
        Store eternal = new Store("e", 1);
        m.put("e", eternal);
        m.setDefaultTtl(30);
        Store old = new Store("o", 1);
        m.put("o", old);
        m.setDefaultTtl(60000);
        Store young = new Store("y", 1);
        m.put("y", young);
        Thread.sleep(60);
        m.purgeExpired();
        assertEquals(List.of("expire", "prune:false"), old.calls);
        assertTrue(eternal.calls.isEmpty());
        assertTrue(young.calls.isEmpty());
        assertEquals(2, m.keySet().size());
        assertFalse(m.keySet().contains("o"));
    }

    @Test
    public void reaperRunsEveryCycleUntilPaused() throws Exception {
        CacheManager m = manager(0);
        m.setDefaultTtl(10);
        // The reaper runs every 20 ms; while paused, an entry with a 10 ms life survives a 100 ms
        // wait.
        m.setReapCycle(20);
        m.pause();
        Store s = new Store("s", 1);
        m.put("s", s);
        Thread.sleep(100);
        assertTrue(m.keySet().contains("s"));
        m.resume();
        // Waits at most 100 rounds of 20 ms, two seconds, for the reaper to remove the entry.
        for (int i = 0; i < 100 && m.keySet().contains("s"); i++) {
            Thread.sleep(20);
        }
        assertEquals(List.of("expire", "prune:false"), s.calls);
        m.setReapCycle(0);
    }
}
