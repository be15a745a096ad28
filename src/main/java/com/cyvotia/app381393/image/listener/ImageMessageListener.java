/*
 * Relays image load outcomes. Errors go to ErrorReporter, plain messages and loading progress are
 * ignored, and a finished load posts an empty message to the owning activity's handler.
 */
package com.cyvotia.app381393.image.listener;

import android.content.Context;

import com.cyvotia.app381393.activity.BaseActivity;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.listener.ResultListener;

/**
 * Image MessageListener.
 */
public final class ImageMessageListener implements ResultListener {
    /**
     * The context.
     */
    private Context context;

    /**
     * @param context the context
     */
    public ImageMessageListener(final Context context) {
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onMessage(final String message) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onError(final Exception e, final Integer statusCode) {
        // The status code is dropped; only the exception is reported.
        ErrorReporter.report(e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onLoading(final Object source, final Integer statusCode) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onLoaded(final Object source, final Integer statusCode) {
        // Only a BaseActivity context is used here; any other context, such as an application
        // context, makes onLoaded do nothing.
        if (context instanceof BaseActivity) {
            final BaseActivity activity = (BaseActivity) context;
            activity.getHandler().sendEmptyMessage(10004);
        }
    }
}
