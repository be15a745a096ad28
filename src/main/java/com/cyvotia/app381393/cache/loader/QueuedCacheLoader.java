/*
 * Cache manager that hands entry loading to a single background TaskQueue, which init starts. load
 * looks up the entry by key and answers at once through the listener (onLoaded, then onLoading)
 * when the key is absent, the entry is valid or its retries are used up. Otherwise it counts an
 * attempt and queues a LoadRequest, restarting the worker if it has ended.
 */
package com.cyvotia.app381393.cache.loader;

import android.content.Context;

import com.cyvotia.app381393.cache.CacheManager;
import com.cyvotia.app381393.listener.ResultListener;
import com.cyvotia.app381393.service.LogService;

public class QueuedCacheLoader extends CacheManager {

    private TaskQueue taskQueue;
    /**
     * Zero or a negative value turns the limit off, since the attempt check needs a positive
     * limit. With 5, an entry whose state never reaches the valid flags is queued on calls one to
     * six (attempts 0 to 5), and the seventh call sees 6 > 5 and is refused.
     */
    private int maxAttempts = 5;

    public QueuedCacheLoader(Context context, int maxSize, int initialSize) {
        super(context, maxSize, initialSize);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        taskQueue = new TaskQueue();
        taskQueue.start();
    }

    public final void clear() {
        // Only the running load task is cancelled; requests still pending stay queued.
        if (taskQueue != null)
            taskQueue.cancelCurrent();
    }

    public final void load(Comparable key, ResultListener listener) {

        CacheEntry ca = (CacheEntry) super.get(key);

        if (ca == null) {
            // An unknown key is reported to both callbacks with a null entry and a fixed code.
            listener.onLoaded(null, 268435457);
            listener.onLoading(null, 268435457);
            return;
        }

        int state = ca.getState();

        // When a subclass returns true, the state and attempt checks are skipped and every entry
        // goes on to the validity check.
        boolean loadable = isCacheDisabled();

        if (!loadable) {
            // the masked state flags equal 0x01000000 when the entry is valid
            loadable = (ca.getState() & 0x11000000) == 16777216;

            if (!loadable) {
                if (maxAttempts > 0 && ca.getAttempts() > maxAttempts) {
                    LogService.getLogger().warn("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
                }
                else {
                    loadable = true;
                }
            }
        }

        if (loadable) {
            if (ca.isValid()) {
                listener.onLoaded(ca, 16777232);
                listener.onLoading(ca, 16777232);
                return;
            }
            // The attempt is counted when the request is queued, so the limit counts queued loads,
            // not finished ones.
            ca.incrementAttempts();
        } else {
            listener.onLoaded(ca, state);
            listener.onLoading(ca, state);
            return;
        }

        // The worker sets finished when its loop ends; start() makes a new worker.
        if (taskQueue.isFinished()) {
            LogService.getLogger().info("CacheableLoadDataTaskQueue is dead!  Restarting");
            taskQueue.start();
        }

        taskQueue.enqueue(new LoadRequest(ca, listener, context));
    }

    protected boolean isCacheDisabled() {
        return false;
    }

    public final void setMaxAttempts(int maxAttempt) {
        this.maxAttempts = maxAttempt;
    }

}
