/*
 * Runnable that syncs the audio controls with a player that is already playing: it shows the audio
 * bar, hides the play button and spinner, and shows pause. If nothing is playing, it changes
 * nothing.
 */
package com.cyvotia.app381393.activity;

import android.view.View;

final class PlaybackCheckRunnable implements Runnable
    {
    private AudioPlayerCallback host;
    PlaybackCheckRunnable(AudioPlayerCallback host)
        {
        this.host = host;
        }
    @Override
    public final void run ()
        {
        if (host.activity.audioPlayer.isPlaying ())
            {
            WebViewActivity.showAudioBar (host.activity);
            host.playButton.setVisibility (View.GONE);
            host.progressBar.setVisibility (View.GONE);
            host.pauseButton.setVisibility (View.VISIBLE);
            }
        }
    }
