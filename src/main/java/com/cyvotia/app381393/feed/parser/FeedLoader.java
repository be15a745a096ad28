/*
 * Concrete feed loader that passes the given parser and downloader straight to the base class.
 */
package com.cyvotia.app381393.feed.parser;

import com.cyvotia.app381393.feed.FeedParser;
import com.cyvotia.app381393.net.Downloader;

public final class FeedLoader extends AbstractFeedLoader {

    public FeedLoader(FeedParser feedParser, Downloader downloader) {
        super(feedParser, downloader);
    }

}
