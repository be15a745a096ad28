/*
 * Contract for getting a feed by url, whether fetched with a ResultListener, cached or returned
 * directly, and one entry by feed url and entry url, plus clear.
 */
package com.cyvotia.app381393.feed;

import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.feed.components.Feed;
import com.cyvotia.app381393.listener.ResultListener;

public interface FeedRepository {

	void clear();

	public void fetchFeed(String url, ResultListener listener);

	public Feed getCachedFeed(String url);

	public Feed getFeed(String url);

	public Entity getEntity(String feedUrl, String url);
}
