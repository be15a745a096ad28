package com.cyvotia.app381393.activity;

import android.widget.SeekBar;

final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener
    {
    private VideoViewActivityNew activity;
    VideoSeekListener(VideoViewActivityNew activity)
        {
        this.activity = activity;
        }
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
        }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
        {
        // Keeps the controls from auto-hiding while the thumb is being dragged.
        activity.cancelHide();
        // Pauses only if the controls were visible and the video was playing.
        if (activity.controlsVisible && activity.videoView.isPlaying ())
            {
            activity.progressThread.pause ();
            }
        }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
        {
        if (activity.controlsVisible)
            {
            // Set video to new time, cast to int because that's all seekTo can handle
            int newPosition = (int)((float)seekBar.getProgress() / seekBar.getMax() *
                    activity.videoView.getDuration ());
            activity.videoView.seekTo (newPosition);
            // If the video was 'playing, start playing again
            if (activity.videoView.isPlaying ())
                {
                activity.progressThread.resumePolling ();
                }
            // Restart the timeout for hiding controls
            activity.scheduleHide();
            }
        }
    }
