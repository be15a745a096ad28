/*
 * Result listener for an activity. It ignores message and loading events, reports errors, and when
 * a load finishes it posts message code 10002 to the activity's handler.
 */
package com.cyvotia.app381393.thumbnail.listener;

import com.cyvotia.app381393.activity.BaseActivity;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.listener.ResultListener;

public final class ActivityMessageListener implements ResultListener {
	private BaseActivity activity;
	
	public ActivityMessageListener(BaseActivity activity) {
		this.activity = activity;
	}
	
	public final void onMessage(String message) {
	 // do nothing	
	}
	
	public final void onLoading(Object result, Integer statusCode) {
	 // do nothing
	}
	
	public final void onLoaded(Object source, Integer statusCode) {
		// An empty message carries no result, so the handler learns only that a load finished.
		activity.getHandler().sendEmptyMessage(10002);
	}
	
	public final void onError(Exception e, Integer statusCode) {
		ErrorReporter.report(e);
	}
}
