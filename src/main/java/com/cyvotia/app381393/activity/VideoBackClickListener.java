/*
 * Click listener for the video screen's back control that acts like the back key, but only while
 * the controls are visible, so a tap on hidden controls does nothing.
 */
package com.cyvotia.app381393.activity;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener
    {
    private VideoViewActivityNew activity;
    VideoBackClickListener(VideoViewActivityNew activity)
        {
        this.activity = activity;
        }
    @Override
    public final void onClick(View v)
        {
        // Only process if controls are visible
        if (activity.controlsVisible)
            {
            activity.onBackPressed ();
            }
        }
    }
