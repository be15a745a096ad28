package com.cyvotia.app381393.activity;

import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.listener.ResultListener;

final class SplashCallback implements ResultListener
	{
	private SplashActivity activity;
	/**
	 * Set by whichever of this callback and the wait thread moves on first, under this object's
	 * lock; it stops the other.
	 */
	boolean handled;

	SplashCallback (SplashActivity activity)
		{
		this.activity = activity;
		this.handled = false;
		}

	@Override
	public final synchronized void onLoaded (final Object result, final Integer transactionId)
		{
		if (!this.handled)
			{
			this.handled = true;
			// The message code is handled by the activity's handleMessage.
			activity.getHandler ().sendEmptyMessage (10001);
			}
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
