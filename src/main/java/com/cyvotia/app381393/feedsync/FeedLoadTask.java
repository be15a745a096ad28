/*
 * Loads one feed by URL on an AsyncTask, first from storage through FeedRepository.readFeed and
 * otherwise, when airplane mode is off, from the network through FeedManager. load calls onLoaded
 * on the worker thread. onPostExecute then calls onLoading or onError on the main thread, based on
 * the returned status and on the error field that load or FeedListenerAdapter may have set.
 */
package com.cyvotia.app381393.feedsync;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app381393.feed.FeedManager;
import com.cyvotia.app381393.feed.components.Feed;
import com.cyvotia.app381393.feed.parser.FeedLoadResult;
import com.cyvotia.app381393.listener.ResultListener;
import com.cyvotia.app381393.util.AirplaneModeChecker;

final class FeedLoadTask extends AsyncTask {
    private Context context;
	private FeedRepository repository;
    ResultListener listener;
    private Feed feed;
    Exception error;

	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast works because FeedRepository.fetchFeed passes a String[]; only the first
		// element, the feed URL, is used.
		return load((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object o) {
		Integer status = (Integer) o;

		// 16777216 (0x01000000) marks a successful status
		if ((status.intValue() & 0x11000000) == 16777216) {
			if (listener != null)
				if (feed != null)
					listener.onLoading(feed, Integer.valueOf(16777216));
				else
					listener.onLoading(null, Integer.valueOf(268435457));
		} else if (error != null) {
			if (listener != null)
				listener.onError(error, status);
		}
	}

	FeedLoadTask(FeedRepository feedRepository, Context context, ResultListener listener) {
		super();
		repository = feedRepository;
		this.listener = listener;
        this.context = context;
	}

	private Integer load(String... params) {
		// This value stays as the status when the network fetch returns no result.
		int status = 268435457;
		FeedLoadResult result = null;
		try {
			feed = repository.readFeed(params[0], false);
			if (feed == null) {
                if (AirplaneModeChecker.isAirplaneModeOff(context))
				{
					FeedListenerAdapter adapter = null;
					if (listener != null)
						adapter = new FeedListenerAdapter(this);
					
					result = FeedManager.getInstance()
						.fetchFeed(context, params[0], adapter);
					
					if (result != null)
						status = result.getStatus();
				}
				else
				{
					status = 268439824;
				}
			}
			else
				// The stored feed counts as loaded.
				status = 16777216;
			if (listener != null)
				if (feed != null)
					listener.onLoaded(feed, 16777216);
				else if (result != null) {
					feed = result.getFeed();
					if (feed != null)
						listener.onLoaded(feed, 16777216);
					else if (error == null)
						listener.onLoaded(null, result.getStatus());
				} else {
					listener.onLoaded(null, status);
				}
		} catch (Exception e) {
			// Any exception, including one thrown by the listener, is kept in error and the status
			// reached so far is still returned; onPostExecute reports the error only when that
			// status is not of the success kind.
			error = e;
		}
		return Integer.valueOf(status);
	}
}
