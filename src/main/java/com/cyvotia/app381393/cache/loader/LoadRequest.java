/*
 * Bundles a cache entry, the listener to tell about its load and the Android context, so that one
 * LoadRequest can be passed to LoadTask.execute.
 */
package com.cyvotia.app381393.cache.loader;

import android.content.Context;

import com.cyvotia.app381393.listener.ResultListener;

public final class LoadRequest {

    private ResultListener listener;
    private CacheEntry cacheEntry;
    private Context context;

    public LoadRequest(CacheEntry ce, ResultListener rl, Context c) {
        this();
        listener = rl;
        cacheEntry = ce;
        context = c;
    }

    public final ResultListener getListener() {
        return listener;
    }

    public final CacheEntry getCacheEntry() {
        return cacheEntry;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * The no-argument constructor leaves all three fields null, so each getter then returns null.
     */
    public LoadRequest() {
    }

}
