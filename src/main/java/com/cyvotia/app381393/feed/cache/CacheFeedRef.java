/*
 * Holds one feed as a cache entry, either by parsing the entry's cache file or by asking the
 * owning FeedCache's loader to fetch it, and reports each outcome as an integer status code.
 * FeedCache.put attaches the owning cache through setFeedCache, and checkFile and fetch reach the
 * loader through it. The parsed feed is the entry's only in-memory state: isValid reports whether
 * it is present, and prune clears it before handing off to the base class.
 */
package com.cyvotia.app381393.feed.cache;

import android.content.Context;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.cache.remote.RemoteCachePersistable;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.feed.components.Feed;
import com.cyvotia.app381393.feed.parser.EmptyFeedLoader;
import com.cyvotia.app381393.feed.parser.FeedLoadResult;
import com.cyvotia.app381393.listener.ResultListener;
import com.cyvotia.app381393.service.LogService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {
    /**
     * Set by checkFile's parse, even when the parsed feed has no entries, or by fetch when the
     * load result carries a feed; prune sets it back to null.
     */
    private Feed feed;
    private FeedCache feedCache;

    public final Feed getFeed ( ) {
        return feed;
    }

    protected final void setFeedCache (FeedCache cache) {
        feedCache = cache;
    }

    @Override
    public final boolean isValid () {
        return (feed != null);
    }

    @Override
    public final boolean prune (Context cxt, boolean shouldDoInMemoryOnly) {
        // Clearing the feed first makes isValid return false after pruning, whatever the base
        // class then does.
        feed = null;
        return super.prune (cxt, shouldDoInMemoryOnly);
    }

    public final boolean isLoadable (Context cxt) {
        return true;
    }

    // Returns the loader status code for the cached copy of the feed
    @Override
    protected final int checkFile (Context cxt) {
        // Every path that returns normally overwrites this initial value.
        int status = 16777217;

        File cache = getCacheFile(cxt);
        LogService.getLogger().info("Loading feed from ["+cache.getAbsolutePath()+"]");
        if (cache.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(cache);
                feed = feedCache.getLoader().getParser().parse(url, in);
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    status = 16777233;

                    //make sure it's not too old
                    long maxTime = SystemManager.getInstance().getConfig().getSettings().getLong("feed.max.life", -1L);
                    // A missing or non-positive feed.max.life disables the age check. Otherwise a
                    // parsed file older than that many milliseconds, by its modification time,
                    // gets status 256. For example, a limit of 3600000 and a file modified two
                    // hours ago gives 7200000 > 3600000, so the status becomes 256.
                    if (maxTime > 0) {
                        long now = System.currentTimeMillis();
                        long lastModified = cache.lastModified();
                        if (now - lastModified > maxTime) {
                            status = 256;
                        }
                    }
                }
                else {
                    status = 268435457;
                }
            }
            catch (ParserConfigurationException e) {
                status = 268439569;
                ErrorReporter.report(e);
            }
            catch (FileNotFoundException e) {
                // This is caught before IOException, which it extends, and maps to the same code
                // as the missing-file branch below.
                status = 268435457;
                ErrorReporter.report(e);
            }
            catch (IOException e) {
                status = 268435473;
                ErrorReporter.report(e);
            }
            catch (SAXException e) {
                status = 268435729;
                ErrorReporter.report(e);
            }
            catch (DOMException e) {
                status = 268435729;
                ErrorReporter.report(e);
            }
            catch (Exception e) {
                status = 268435712;
                ErrorReporter.report(e);
            }
            finally {
                // Closing in finally releases the file whether parsing succeeded or threw; a close
                // failure is only reported and leaves the status unchanged.
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        }
        else {
            status = 268435457;
            LogService.getLogger().info("File ["+cache.getAbsolutePath()+"] does not exist");
        }
        return status;
    }

    @Override
    protected final int fetch (Context cxt, ResultListener listener) {
        int status;
        EmptyFeedLoader feedLoader = feedCache.getLoader();
        // Without a loader the fetch ends at once with its own code.
        if (feedLoader != null) {
            FeedLoadResult r = (FeedLoadResult)feedLoader.load(this, listener);
            // The loader's status stands unless the result carries a feed, in which case success
            // (the same code decode marks as loaded) requires at least one entry.
            status = r.getStatus();
            if (r.getFeed() != null) {
                feed = r.getFeed();
                status = (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) ? 16777217 : 268435729;
            }
        }
        else {
            status = 268435713;
        }
        return status;
    }
}
