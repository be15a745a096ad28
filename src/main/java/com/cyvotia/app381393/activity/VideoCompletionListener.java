/*
 * Completion listener that rewinds the finished video to its start and sets the button to the play
 * icon, so the next press replays from the beginning.
 */
package com.cyvotia.app381393.activity;

import android.media.MediaPlayer;

import com.cyvotia.app381393.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener
    {
    private VideoViewActivityNew activity;
    VideoCompletionListener(VideoViewActivityNew activity)
        {
        this.activity = activity;
        }
    @Override
    public final void onCompletion(MediaPlayer player)
        {
        activity.videoView.seekTo (0);
        activity.playButton.setImageResource (R.drawable.play_icon);
        }
    }
