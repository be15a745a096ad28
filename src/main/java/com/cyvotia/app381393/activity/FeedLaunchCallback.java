/*
 * Load listener that, once loading finishes, starts the activity described by the stored intent
 * and finishes the launching activity. Load errors go to ErrorReporter, and loading and message
 * events are ignored.
 */
package com.cyvotia.app381393.activity;

import android.content.Intent;

import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.listener.ResultListener;

final class FeedLaunchCallback implements ResultListener
	{
	private FeedLaunchActivity activity;
	private Intent intent;

	FeedLaunchCallback (FeedLaunchActivity activity, Intent intent)
		{
		this.activity = activity;
		this.intent = intent;
		}

	@Override
	public final void onLoaded (final Object result, final Integer transactionId)
		{
		activity.startActivity (intent);
		activity.finish ();
		// Passing 0 for both animations turns off the enter and exit transitions for this switch;
		// the call has to come right after startActivity and finish to apply.
		activity.overridePendingTransition (0, 0);
		}

	@Override
	public final void onLoading (final Object result, final Integer transactionId)
		{
		}

	@Override
	public final void onMessage (String result)
		{
		}

	@Override
	public final void onError (final Exception exception, final Integer transactionId)
		{
		ErrorReporter.report (exception);
		}
	}
