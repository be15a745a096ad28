/*
 * Runs FeedManager.fetchFeed on a background thread for the first url passed to execute. It then
 * gives the resulting feed and its status to the listener on the UI thread.
 */
package com.cyvotia.app381393.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app381393.feed.components.Feed;
import com.cyvotia.app381393.feed.parser.FeedLoadResult;
import com.cyvotia.app381393.listener.ResultListener;

final class FeedLoadTask extends AsyncTask<String, Void, Feed> {

	private ResultListener listener;
	private Context context;
	private FeedManager owner;
	private FeedLoadResult result;

	public FeedLoadTask(FeedManager owner, Context context, ResultListener listener) {
		this.owner = owner;
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected final Feed doInBackground(String... params) {
		// The whole result is kept in a field because doInBackground can hand on only the feed,
		// while onPostExecute also needs the status.
		result = owner.fetchFeed(context, params[0], listener);
		return result.getFeed();
	}

	@Override
	protected final void onPostExecute(Feed feed) {
		if (listener != null) {
			listener.onLoading(feed, result.getStatus());
		}
	}
}
