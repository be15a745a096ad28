package com.cyvotia.app381393.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener
    {
    private VideoViewActivityNew activity;
    VideoTouchListener(VideoViewActivityNew activity)
        {
        this.activity = activity;
        }
    @Override
    public final boolean onTouch(View view, MotionEvent event)
        {
        // Only the initial press counts, so a drag or release does not show the controls again.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
            activity.showControls();
            // Touching the screen restarts the timeout for hiding the controls
            activity.scheduleHide();
            }
        // Return false so the event is still passed on
        return false;
        }
    }
