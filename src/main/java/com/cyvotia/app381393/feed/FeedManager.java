/*
 * Starts feed and album loads and reads or refreshes stored feeds. loadFeed and loadAlbum put the
 * slider into a loading state, show the loader view, build a FeedLoader for a target list view and
 * pass it with the url to the repository's fetchFeed. The static ORMLite queries find a Feed or
 * Entity by url and list a feed's unread entries. fetchFeed reads the stored feed and asks the
 * feed loader for a network result. On success it stores a new feed, syncs its entries, then swaps
 * in the unread entries, stamps the update time and saves the row, reporting each stage through
 * the optional callback. Only loadFeed keeps its loader, so a later loadFeed call can cancel it.
 */
package com.cyvotia.app381393.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.activity.BaseActivity;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.feed.components.Feed;
import com.cyvotia.app381393.feed.components.FeedEntity;
import com.cyvotia.app381393.feed.loader.FeedLoader;
import com.cyvotia.app381393.feed.parser.FeedLoadResult;
import com.cyvotia.app381393.listener.ResultListener;
import com.cyvotia.app381393.loader.StringKey;
import com.cyvotia.app381393.cache.ResultMessages;
import com.cyvotia.app381393.service.LogService;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public final class FeedManager {
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static final FeedManager INSTANCE = new FeedManager();

    /**
     * Null until the first loadFeed call; only loadFeed assigns it, and it keeps the most recent
     * loader.
     */
    private FeedLoader currentLoader;

    public final static FeedManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the loader it started, so the caller holds the same object that a later call will
     * cancel.
     */
    public FeedLoader loadFeed(BaseActivity activity, String url, String tag, boolean forceRefresh) {
        LogService.getLogger().info("Loading feed [" + url + "]");

        TextView slideText = (TextView)activity.findViewById(R.id.slider_text);
        slideText.setText("Loading...");
        View refreshButton = activity.findViewById(R.id.slider_refresh);
        View sliderProgress = activity.findViewById(R.id.slider_progress);
        // The progress indicator stays visible and the refresh button hidden until one of the
        // message handlers swaps them back.
        sliderProgress.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);

        // Cancel existing load of feed
        if (currentLoader != null) {
            // Stop the previous loader and the repository's running load before starting a new one.
            currentLoader.cancel();
            SystemManager.getInstance().getFeed().getFeedRepository().clear();
        }

        SystemManager.getInstance().getView().showView(R.id.loaderview);

        // Targets R.id.feedview; loadAlbum builds the same kind of loader with R.id.albumview and
        // 10003 in place of 10001.
        currentLoader = new FeedLoader(
                activity,
                url,
                tag,
                R.id.feedview,
                10001,
                10006,
                forceRefresh);


        // currentLoader is assigned before the fetch starts, so a loadFeed call made during this
        // load finds it and cancels it.
        SystemManager.getInstance().getFeed().getFeedRepository().fetchFeed(url, currentLoader);
        return currentLoader;
    }

    /**
     * Unlike loadFeed, this cancels no earlier load, leaves the progress and refresh views alone
     * and keeps no reference to its loader.
     */
    public static void loadAlbum(BaseActivity activity, String url, String tag, boolean forceRefresh) {
        LogService.getLogger().info("Loading album [" + url + "]");
        
        TextView slideText = (TextView)activity.findViewById(R.id.slider_text);
        slideText.setText("Loading...");

        SystemManager.getInstance().getView().showView(R.id.loaderview);

        FeedLoader loader = new FeedLoader(
                activity,
                url,
                tag,
                R.id.albumview,
                10003,
                10006,
                forceRefresh);

        SystemManager.getInstance().getFeed().getFeedRepository().fetchFeed(url, loader);
    }

    /**
     * queryForFirst yields null when no row's url column matches, so callers must handle a missing
     * feed.
     */
    public static Feed getFeedByUrl(String url) throws SQLException {
        Dao<Feed,Integer> feedDao = getFeedDao();
        QueryBuilder<Feed,Integer> qb = feedDao.queryBuilder();
        qb.where().eq("url",url);
        return feedDao.queryForFirst(qb.prepare());
    }

    public static Entity getEntityByUrl(String url) throws SQLException {
        Dao<Entity,String> entityDao = SystemManager.getInstance().getDatabase().getHelper().getDao(Entity.class);
        QueryBuilder<Entity,String> qb = entityDao.queryBuilder();
        qb.where().eq("url", url);
        return entityDao.queryForFirst(qb.prepare());
    }

    private static Dao getFeedDao() throws SQLException {
        return SystemManager.getInstance().getDatabase().getHelper().getDao(Feed.class);
    }

    /**
     * FeedEntity rows link feeds to entities. The subquery's entity_id values are matched against
     * Entity's url column, so those join rows hold entity urls. Results come newest first, leaving
     * out entries whose status is 1, which MarkEntriesRead sets to mark an entry read.
     */
    public static List getUnreadEntries(Feed feed) throws SQLException {
        OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getDatabase().getHelper();
        Dao<Entity, String> entityDao = helper.getDao(Entity.class);
        Dao<FeedEntity, Integer> feedEntityDao = helper.getDao(FeedEntity.class);

        // Query entity identifiers for given feed
        QueryBuilder<FeedEntity,Integer> qbf = feedEntityDao.queryBuilder();
        // An IN subquery must return a single column, so only entity_id is selected.
        qbf.selectColumns("entity_id");
        qbf.where().eq("feed_id", feed.getId());

        // Query entities for given feed that are not marked as read
        QueryBuilder<Entity, String> qb = entityDao.queryBuilder();
        qb.where().in("url", qbf).and().ne("status", 1);
        // false sorts descending, so the latest pubdate comes first.
        qb.orderBy("pubdate", false);
        return entityDao.query(qb.prepare());
    }

    /**
     * Hands the url to FeedLoadTask. fetchFeed runs on the calling thread instead.
     */
    public void refreshFeed(Context context, String feedUrl, ResultListener callback) {
        FeedLoadTask task = new FeedLoadTask(this,context, callback);
        task.execute(new String[]{feedUrl});
    }

    /**
     * Always returns a non-null result. Its feed is the stored or newly created feed, or null if
     * neither exists. SQL failures are reported and passed to the callback rather than thrown.
     */
    public FeedLoadResult fetchFeed(Context context, String url, ResultListener callback) {
        Feed feed = null;
        FeedLoadResult feedResult = null;

        try {
            // Load pre-existing feed for this url
            feed = getFeedByUrl(url);

            // Attempt to load & download feed from network
            StringKey request = new StringKey(url);
            feedResult = (FeedLoadResult) SystemManager.getInstance().getFeed().getFeedLoader().load(request, callback);

            // Check for valid result for loading data
            boolean success = (feedResult.getStatus() & 0x11000000) == 16777216;
            if (!success) {
                String message = "Feed download failed with result [" + ResultMessages.getMessage(feedResult.getStatus()) + "]";
                if (callback != null) {
                    callback.onError(new Exception(message), feedResult.getStatus());
                }
                // A failed download still returns the database copy (possibly null), so stored
                // entries remain available.
                feedResult.setFeed(feed);
                return feedResult;
            }

            // Notify saving
            if (callback != null) {
                callback.onMessage("Saving...");
            }

            Feed newFeed = feedResult.getFeed();
            if (newFeed != null) {
                // No stored feed in database, so attempt to save new feed
                if (feed == null) {
                    // A feed seen for the first time is created from the download. An existing row
                    // is kept, and only the downloaded entries are synced into it.
                    feed = newFeed;
                    SystemManager.getInstance().getDatabase().getHelper().getDao(Feed.class).create(newFeed);
                }

                // Synchronize feed entries with database
                List rssEntries = newFeed.getEntries();
                // Syncs against the stored or just-created row, so the entries attach to a feed
                // that has a database id.
                FeedUrlSource source = new FeedUrlSource(context, feed);
                source.sync(rssEntries, callback);
            }

            if (feed != null) {
                // Replace the feed's entries with its unread entries
                feed.setEntries(getUnreadEntries(feed));

                // The timestamp and unread entries are saved even when the download brought no
                // feed, as long as one was already stored.
                feed.setLastUpdated(new Date());
                Dao<Feed,Integer> feedDao = getFeedDao();
                feedDao.update(feed);
            }

            // Report feed loaded
            if (callback != null) {
                // feed can still be null here when nothing was stored and the download held no
                // feed.
                callback.onLoaded(feed, feedResult.getStatus());
            }
        }
        catch (SQLException e) {
            // If getFeedByUrl or load threw, feedResult is still null and the fallback result
            // below is built.
            ErrorReporter.report(e);
            if (callback != null) {
                callback.onError(e, 268439569);
            }
        }

        if (feedResult != null) {
            feedResult.setFeed(feed);
        }
        else {
            feedResult = new FeedLoadResult();
            // Reached only when an SQLException occurred before any load result was assigned.
            feedResult.setStatus(268435457);
        }

        return feedResult;
    }
}
