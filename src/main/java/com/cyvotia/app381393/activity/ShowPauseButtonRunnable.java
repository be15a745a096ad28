/*
 * Runnable that puts the audio controls in the playing state, with the spinner and play button
 * hidden and the pause button shown. It does not touch the player itself.
 */
package com.cyvotia.app381393.activity;

import android.view.View;

final class ShowPauseButtonRunnable implements Runnable
    {
    private AudioPlayerCallback host;
    ShowPauseButtonRunnable(AudioPlayerCallback host)
        {
        this.host = host;
        }
    @Override
    public final void run ()
        {
        host.progressBar.setVisibility (View.GONE);
        host.playButton.setVisibility (View.GONE);
        host.pauseButton.setVisibility (View.VISIBLE);
        }
    }
