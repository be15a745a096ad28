/*
 * Result listener that holds any Context. Message and loading events are ignored and errors are
 * reported. A finished load posts message code 10005 only when the context is a BaseActivity.
 */
package com.cyvotia.app381393.thumbnail.listener;

import android.content.Context;

import com.cyvotia.app381393.activity.BaseActivity;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.listener.ResultListener;

public final class ContextMessageListener implements ResultListener {

	private Context context;
	
	public ContextMessageListener(Context context) {
		this.context = context;
	}
	
	public final void onMessage(String message) {
	}
	
	public final void onLoading(Object result, Integer statusCode) {
	}
	
	public final void onLoaded(Object source, Integer statusCode) {
		// Any other kind of context has no handler to reach, so the loaded event is dropped.
		if (context instanceof BaseActivity)
			((BaseActivity)context).getHandler().sendEmptyMessage(10005);
	}
	
	public final void onError(Exception e, Integer statusCode) {
		ErrorReporter.report(e);
	}
}
