/*
 * Playback error listener that dismisses the loading progress dialog and shows the video error
 * message in an error dialog.
 */
package com.cyvotia.app381393.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.util.Dialogs;

final class VideoErrorListener implements MediaPlayer.OnErrorListener
    {
    private VideoViewActivityNew videoActivity;
    private ProgressDialog progressDialog;
    VideoErrorListener(VideoViewActivityNew videoActivity, ProgressDialog progressDialog)
        {
        this.videoActivity = videoActivity;
        this.progressDialog = progressDialog;
        }
    @Override
    public final boolean onError(MediaPlayer player, int what, int extra)
        {
        progressDialog.dismiss ();
        Dialogs.showErrorDialog (videoActivity, videoActivity.getText (R.string.video_error_message));
        // Returning true marks the error as handled, so the media player does not go on to call
        // its completion listener.
        return true;
        }
    }
