/*
 * Feed loader built with neither a parser nor a downloader; both are passed as null.
 */
package com.cyvotia.app381393.feed.parser;

public final class EmptyFeedLoader extends AbstractFeedLoader {

	protected EmptyFeedLoader() {
		super(null, null);
	}

}
