/*
 * Prepared listener that, once the video is ready, creates and starts a progress reporter that
 * polls the activity's video view. The reporter reads the activity and the seek bar through this
 * listener's fields.
 */
package com.cyvotia.app381393.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
    {
    /**
     * These fields are package-visible so that VideoProgressReporter can read them through its
     * owner reference.
     */
    final VideoViewActivityNew videoActivity;
    final SeekBar seekBar;
    final ProgressDialog progressDialog;
    VideoPreparedListener(VideoViewActivityNew videoActivity, SeekBar seekBar,
            ProgressDialog progressDialog)
        {
        this.videoActivity = videoActivity;
        this.seekBar = seekBar;
        this.progressDialog = progressDialog;
        }
    @Override
    public final void onPrepared(MediaPlayer player)
        {
        // A new reporter replaces activity.progressThread on every prepare; it reads the seek bar
        // through this listener.
        videoActivity.progressThread = new VideoProgressReporter (this, videoActivity.videoView);
        videoActivity.progressThread.start ();
        }
    }
