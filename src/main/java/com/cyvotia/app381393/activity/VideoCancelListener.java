/*
 * Dialog cancel listener that finishes the video activity, so cancelling the dialog, for example
 * with the back key, closes the whole video screen.
 */
package com.cyvotia.app381393.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener
    {
    private VideoViewActivityNew activity;
    VideoCancelListener(VideoViewActivityNew activity)
        {
        this.activity = activity;
        }
    @Override
    public final void onCancel(DialogInterface dialog)
        {
        activity.finish ();
        }
    }
