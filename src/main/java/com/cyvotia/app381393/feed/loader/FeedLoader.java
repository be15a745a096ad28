package com.cyvotia.app381393.feed.loader;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.activity.BaseActivity;
import com.cyvotia.app381393.listener.ResultListener;

/**
 * Turns the outcome of one feed load into messages for the activity's handler. Callbacks come from
 * background threads too, so this only posts messages. After cancel() nothing more is posted.
 */
public final class FeedLoader implements ResultListener {
	private BaseActivity activity;
	private String url;
	/**
	 * The section title, shown in the slider once the feed is loaded.
	 */
	private String tag;
	private int viewId;
	private int loadedWhat;
	private int errorWhat;
	private volatile boolean cancelled = false;

	public FeedLoader(BaseActivity activity, String url, String tag, int viewId, int loadedWhat,
			int errorWhat, boolean forceRefresh) {
		this.activity = activity;
		this.url = url;
		this.tag = tag;
		this.viewId = viewId;
		this.loadedWhat = loadedWhat;
		this.errorWhat = errorWhat;
	}

	public final void cancel() {
		cancelled = true;
	}

	@Override
	public final void onLoading(Object result, Integer statusCode) {
		// Success and failure are already reported by onLoaded and onError.
	}

	@Override
	public final void onLoaded(Object source, Integer statusCode) {
		if ((statusCode.intValue() & 0x11000000) == 16777216) {
			Bundle text = new Bundle();
			text.putString("text", tag);
			post(10099, text);

			Bundle data = new Bundle();
			data.putString("url", url);
			data.putInt("view", viewId);
			data.putInt("section_view", R.id.slider);
			post(loadedWhat, data);
		} else if (statusCode.intValue() == 268439824) {
			// no connection
			post(10008, failure(statusCode, null));
		} else {
			post(errorWhat, failure(statusCode, null));
		}
	}

	@Override
	public final void onError(Exception e, Integer statusCode) {
		post(errorWhat, failure(statusCode, e.getMessage()));
	}

	@Override
	public final void onMessage(String message) {
		Bundle data = new Bundle();
		data.putString("text", message);
		post(10099, data);
	}

	private Bundle failure(Integer statusCode, String text) {
		Bundle data = new Bundle();
		data.putInt("result", statusCode.intValue());
		data.putInt("view", viewId);
		data.putString("section", tag);
		data.putString("text", text);
		return data;
	}

	private void post(int what, Bundle data) {
		if (!cancelled) {
			Message message = activity.getHandler().obtainMessage(what);
			message.setData(data);
			message.sendToTarget();
		}
	}
}
