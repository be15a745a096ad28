/*
 * Click listener that toggles video playback: when the controls are shown and the video has
 * started, it pauses a playing video or starts a paused one and swaps the button icon to match.
 */
package com.cyvotia.app381393.activity;

import android.view.View;

import com.cyvotia.app381393.R;

final class PlayPauseClickListener implements View.OnClickListener
    {
    private VideoViewActivityNew activity;
    PlayPauseClickListener(VideoViewActivityNew activity)
        {
        this.activity = activity;
        }
    @Override
    public final void onClick(View v)
        {
        // Only do stuff if the controls are currently visible
        if (activity.controlsVisible && activity.videoStarted)
            {
            // Play/Pause
            if (activity.videoView.isPlaying())
                {
                // The icon shows the action the next click will take: play while paused, pause
                // while playing.
                activity.videoView.pause ();
                activity.playButton.setImageResource (R.drawable.play_icon);
                }
            else
                {
                activity.videoView.start ();
                activity.playButton.setImageResource (R.drawable.pause_icon);
                }
            }
        }
    }
