/*
 * Passes FeedManager callbacks back into a FeedLoadTask: messages go on to the task's own
 * listener, and an error is stored in the task's error field, which the task checks after loading;
 * loading and loaded callbacks are dropped.
 */
package com.cyvotia.app381393.feedsync;

import com.cyvotia.app381393.listener.ResultListener;

final class FeedListenerAdapter implements ResultListener {
	private FeedLoadTask task;

	FeedListenerAdapter(FeedLoadTask feedLoadTask) {
		task = feedLoadTask;
	}

	@Override
	public void onLoading(Object result, Integer statusCode) {
	}

	@Override
	public void onLoaded(Object result, Integer statusCode) {
	}

	@Override
	public void onMessage(String message) {
		task.listener.onMessage(message);
	}

	@Override
	public void onError(Exception error, Integer statusCode) {
		task.error = error;
	}
}
