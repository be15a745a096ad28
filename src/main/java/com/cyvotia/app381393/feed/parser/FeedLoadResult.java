/*
 * Status holder that also carries the parsed feed, which stays null until setFeed is called.
 */
package com.cyvotia.app381393.feed.parser;

import com.cyvotia.app381393.feed.components.Feed;
import com.cyvotia.app381393.loader.BaseStatusHolder;

public final class FeedLoadResult extends BaseStatusHolder {
    private Feed feed = null;

    public final Feed getFeed ( ) {
        return feed;
    }

    public final void setFeed (Feed f) {
        feed = f;
    }
}
