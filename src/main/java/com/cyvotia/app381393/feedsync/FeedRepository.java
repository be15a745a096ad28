/*
 * Serves feeds and entries from local storage through FeedManager and starts background network
 * loads with FeedLoadTask. The read methods report any exception and return null instead of
 * throwing. The repository tracks at most one load task: fetchFeed cancels the previous one before
 * it starts the next.
 */
package com.cyvotia.app381393.feedsync;

import android.content.Context;

import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.feed.FeedManager;
import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.feed.components.Feed;
import com.cyvotia.app381393.listener.ResultListener;

import java.sql.SQLException;

public final class FeedRepository implements com.cyvotia.app381393.feed.FeedRepository {
    private FeedLoadTask loadTask;
    private Context context;

    /**
     * Returns null when no feed is stored for the URL; unless cachedOnly is set, it replaces the
     * feed's entries with only its unread ones.
     */
    static Feed readFeed(String feedUrl, boolean cachedOnly) throws SQLException {
        Feed feed = FeedManager.getFeedByUrl(feedUrl);
        if (feed != null) {
            if (!cachedOnly)
                feed.setEntries(FeedManager.getUnreadEntries(feed));
        }
        return feed;
    }

    public FeedRepository(Context context) {
        this.context = context;
    }

    @Override
    public final Feed getFeed(String feedUrl) {
        Feed feed = null;
        try {
            feed = readFeed(feedUrl, false);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return feed;
    }

    @Override
    public final Feed getCachedFeed(String feedUrl) {
        Feed feed = null;
        try {
            feed = readFeed(feedUrl, true);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return feed;
    }

    @Override
    public final Entity getEntity(String feedUrl, String entryUrl) {
        Entity entity = null;
        try {
            // feedUrl is not used; the entity is looked up by entry URL alone.
            entity = FeedManager.getEntityByUrl(entryUrl);
        } catch (SQLException e) {
            ErrorReporter.report(e);
        }
        return entity;
    }

    @Override
    public final void fetchFeed(String feedUrl, ResultListener listener) {
        if (loadTask != null)
            clear();

        loadTask = new FeedLoadTask(this, context, listener);
        loadTask.execute(new String[] {feedUrl});
    }

    @Override
    public final void clear() {
        if (loadTask != null) {
            // cancel(true) may interrupt the worker thread while it is running.
            loadTask.cancel(true);
            loadTask = null;
        }
    }
}
