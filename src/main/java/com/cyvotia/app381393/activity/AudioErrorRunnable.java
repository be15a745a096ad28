/*
 * Runnable that reports an audio failure: it hides the host's progress bar, then shows an error
 * dialog over the host's activity with the audio error message text.
 */
package com.cyvotia.app381393.activity;

import android.view.View;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.util.Dialogs;

final class AudioErrorRunnable implements Runnable
    {
    private AudioPlayerCallback host;
    AudioErrorRunnable(AudioPlayerCallback host)
        {
        this.host = host;
        }
    @Override
    public final void run ()
        {
        // update UI & display error message
        host.progressBar.setVisibility (View.GONE);
        Dialogs.showErrorDialog (host.activity, host.activity.getText (R.string.audio_error_message));
        }
    }
