package com.cyvotia.app381393.activity;

import android.os.Handler;
import android.os.Message;

/**
 * This handler passes its messages on to the activity
 */
final class ActivityHandler extends Handler
    {
    private BaseActivity activity;
    /**
     * The no-argument Handler binds to the creating thread's Looper, so messages are delivered on
     * that thread.
     */
    ActivityHandler(BaseActivity activity)
        {
        super ();
        this.activity = activity;
        }

    @Override
    public final void handleMessage(Message message)
        {
        activity.handleMessage (message);
        }
    }
