package com.cyvotia.app381393.activity;

import android.view.View;

final class AudioStartRunnable implements Runnable
    {
    private AudioPlayerCallback host;
    AudioStartRunnable(AudioPlayerCallback host)
        {
        this.host = host;
        }
    @Override
    public final void run ()
        {
        host.progressBar.setVisibility (View.GONE);
        host.playButton.setVisibility (View.GONE);
        host.pauseButton.setVisibility (View.VISIBLE);
        // The views are switched before play(), which starts the prepared player.
        host.activity.audioPlayer.play ();
        }
    }
