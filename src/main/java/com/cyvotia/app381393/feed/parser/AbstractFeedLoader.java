/*
 * Base loader for feeds. The inherited loader code holds the downloader and calls createResult and
 * decode, and this class parses the input stream into a Feed with its parser and marks the result
 * with the loaded status.
 */
package com.cyvotia.app381393.feed.parser;

import com.cyvotia.app381393.feed.FeedParser;
import com.cyvotia.app381393.loader.AbstractLoader;
import com.cyvotia.app381393.loader.CacheKey;
import com.cyvotia.app381393.loader.StatusHolder;
import com.cyvotia.app381393.net.Downloader;

import java.io.InputStream;

/**
 * Loads a feed using the parser and optionally downloader.
 */
public abstract class AbstractFeedLoader extends AbstractLoader {
	/**
	 * Also exposed through getParser, which CacheFeedRef uses to parse cached files without going
	 * through the downloader.
	 */
	private FeedParser parser;
	
	
	public AbstractFeedLoader (FeedParser feedParser, Downloader downloader) {
		super (downloader);
		parser = feedParser;
	}
	
	
	
	//-----------------------------------------------------
	//  Methods
	//-----------------------------------------------------
	
	@Override
	public final StatusHolder createResult() {
		return new FeedLoadResult();
	}
	
	@Override
	public final void decode(StatusHolder res, CacheKey key, InputStream in) throws Exception {
		// The cast holds because createResult builds a FeedLoadResult. Parse exceptions propagate,
		// so the status is set only after parsing succeeds.
		FeedLoadResult result = (FeedLoadResult)res;
		result.setFeed(parser.parse(key.getUrl(), in));
		// status: loaded
		result.setStatus(16777217);
	}
	
	
	
	//-----------------------------------------------------
	//  Data Access
	//-----------------------------------------------------
	
	public final FeedParser getParser ( ) {
		return parser;
	}
}
