/*
 * Keeps CacheFeedRef entries keyed by feed URL on top of a queued cache loader and serves them
 * through the FeedRepository interface. put links each stored entry back to this cache so the
 * entry can reach the loader, and fetchFeed queues a load whose callback turns each entry into its
 * Feed before notifying the caller. Lookups return only what is already held in memory, and init
 * reads TTL, capacity and reap-cycle limits from AppConfig.
 */
package com.cyvotia.app381393.feed.cache;

import android.content.Context;

import com.cyvotia.app381393.cache.CacheStore;
import com.cyvotia.app381393.cache.loader.QueuedCacheLoader;
import com.cyvotia.app381393.config.AppConfig;
import com.cyvotia.app381393.feed.FeedRepository;
import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.feed.components.Feed;
import com.cyvotia.app381393.feed.parser.EmptyFeedLoader;
import com.cyvotia.app381393.listener.ResultListener;
import com.cyvotia.app381393.util.Storage;

public final class FeedCache extends QueuedCacheLoader implements FeedRepository {
    private EmptyFeedLoader loader;



    protected FeedCache () {
        // The base class gets null and zero here; init applies the configured limits afterwards.
        super(null, 0, 0);
    }



    //-----------------------------------------------------
    //  Cache
    //-----------------------------------------------------

    @Override
    protected final boolean isCacheDisabled () {
        return true;
    }

    @Override
    public final boolean put (Comparable key, CacheStore store) {
        // The casts require every stored value to be a CacheFeedRef and every key a String, or a
        // ClassCastException is thrown.
        CacheFeedRef feedRef = (CacheFeedRef)store;
        // Attaching this cache before storing lets the entry's checkFile and fetch call getLoader.
        feedRef.setFeedCache(this);
        return super.put((String)key, feedRef);
    }

    public final EmptyFeedLoader getLoader () {
        return loader;
    }



    //-----------------------------------------------------
    //  Interface: FeedRepository
    //-----------------------------------------------------

    @Override
    public final Feed getFeed (String url) {
        CacheFeedRef ref = (CacheFeedRef)super.get(url);
        // An absent entry and an entry with no feed both give null.
        return (ref != null) ? ref.getFeed() : null;
    }

    @Override
    public final Feed getCachedFeed (String url) {
        // Like getFeed, this triggers no load.
        return getFeed(url);
    }

    @Override
    public final Entity getEntity (String feedUrl, String entryUrl) {
        Feed feed = getFeed(feedUrl);
        return (feed != null) ? feed.findByUrl(entryUrl) : null;
    }

    @Override
    public final void fetchFeed (String url, ResultListener resultListener) {
        super.load(url, new FeedCacheCallback(this, resultListener));
    }



    //-----------------------------------------------------
    //  Initialization
    //-----------------------------------------------------

    @Override
    public final void init (Context cxt) {
        super.init(cxt);

        setDefaultTtl(AppConfig.getInstance().getLong("feed.cache.defaultTTL", -1L));
        // The capacity key depends on whether external storage is mounted; both default to 5242880
        // bytes (5 MiB).
        if (Storage.isExternalStorageMounted()) {
            setMaxCapacityBytes(AppConfig.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5242880L));
        }
        else {
            setMaxCapacityBytes(AppConfig.getInstance().getLong("feed.cache.maxCapacityBytes", 5242880L));
        }
        setReapCycle(AppConfig.getInstance().getLong("feed.cache.reapCycle", -1L));
    }
}
