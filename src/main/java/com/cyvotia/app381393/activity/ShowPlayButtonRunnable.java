/*
 * Runnable that shows the play button and hides the pause button; unlike the pause-state runnable,
 * it leaves the progress bar's visibility unchanged.
 */
package com.cyvotia.app381393.activity;

import android.view.View;

final class ShowPlayButtonRunnable implements Runnable
    {
    private AudioPlayerCallback host;
    ShowPlayButtonRunnable(AudioPlayerCallback host)
        {
        this.host = host;
        }
    @Override
    public final void run ()
        {
        host.playButton.setVisibility (View.VISIBLE);
        host.pauseButton.setVisibility (View.GONE);
        }
    }
