package com.cyvotia.app381393.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.web.UrlHandler;

/**
 * Tapping the audio link reloads unless the same URL is already playing, which leaves it
 * untouched.
 */
final class WebAudioCallback implements UrlHandler
    {
    private WebViewActivity activity;
    WebAudioCallback(WebViewActivity activity)
        {
        this.activity = activity;
        }
    @Override
    public final void handle(String url)
        {
        // Show the audio bar
        WebViewActivity.showAudioBar (activity);
        // Based on the change the clicking has caused, determine what the correct
        // action to take is
        boolean currentlyPlaying = activity.audioPlayer.isPlaying ();
        String currentlyLoadedUrl = activity.audioPlayer.getCurrentUrl ();
        boolean shouldLoad = true;
        // The audio is loaded anew unless the entry's URL is the one already loaded
        if (currentlyLoadedUrl != null && activity.entry.getPlayableAudioUrl ().equals (currentlyLoadedUrl))
            {
            shouldLoad = false;
            }
        // A new URL while playing calls play(); prepare below then releases the old stream.
        if (shouldLoad && currentlyPlaying)
            {
            activity.audioPlayer.play ();
            }
        // Load the player if nothing is playing or if we've just changed to a new url
        if (currentlyPlaying == false || shouldLoad == true)
            {
            View audioBar = activity.findViewById (R.id.audio_player);
            ImageView audioPlay =  (ImageView) audioBar.findViewById (R.id.audiobar_play);
            ImageView audioPause = (ImageView) audioBar.findViewById (R.id.audiobar_pause);
            ProgressBar audioSpinner = (ProgressBar) audioBar.findViewById (R.id.audiobar_spinner);
            // The spinner stays shown and both buttons stay hidden until the load reports back.
            audioSpinner.setVisibility (View.VISIBLE);
            audioPlay.setVisibility (View.GONE);
            audioPause.setVisibility (View.GONE);
            // Reset the progress bars
            activity.audioSeekBar.setProgress (0);
            // Both bars go to 0 so the previous track's position and buffer do not show.
            activity.audioSeekBar.setSecondaryProgress (0);
            activity.audioPlayer.prepare ();
            }
        }
    }
