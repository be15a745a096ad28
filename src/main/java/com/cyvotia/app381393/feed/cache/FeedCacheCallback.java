/*
 * Adapts the cache loader's callbacks for a caller that expects Feed objects: loading and loaded
 * events arrive carrying a CacheFeedRef, which is replaced by its feed, while messages and errors
 * pass through unchanged.
 */
package com.cyvotia.app381393.feed.cache;

import com.cyvotia.app381393.listener.ResultListener;

final class FeedCacheCallback implements ResultListener {
    private FeedCache feedCache;
    private ResultListener callback;

    FeedCacheCallback (FeedCache cache, ResultListener listener) {
        feedCache = cache;
        callback = listener;
    }

    @Override
    public final void onLoading (Object data, Integer status) {
        CacheFeedRef ref = (CacheFeedRef)data;
        // The feed passed on is null if the entry holds none.
        callback.onLoading(ref.getFeed(), status);
    }

    @Override
    public final void onLoaded (Object data, Integer status) {
        CacheFeedRef ref = (CacheFeedRef)data;
        callback.onLoaded(ref.getFeed(), status);
    }

    @Override
    public final void onMessage (String message) {
        callback.onMessage(message);
    }

    @Override
    public final void onError (Exception e, Integer status) {
        callback.onError(e, status);
    }
}
