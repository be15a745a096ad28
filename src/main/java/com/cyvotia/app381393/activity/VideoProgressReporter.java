package com.cyvotia.app381393.activity;

import android.widget.VideoView;

import com.cyvotia.app381393.media.video.VideoProgressThread;
import com.cyvotia.app381393.service.LogService;

final class VideoProgressReporter extends VideoProgressThread
    {
    final VideoPreparedListener owner;
    VideoProgressReporter(VideoPreparedListener owner, VideoView videoView)
        {
        super (videoView);
        this.owner = owner;
        }

    @Override
    public final void onProgress(float percentComplete)
        {
        // percentComplete is a 0..1 fraction: 0.25 on max 1000 gives progress 250.
        owner.seekBar.setProgress ((int)(percentComplete * owner.seekBar.getMax()));
        }

    @Override
    public final void onBufferUpdate(float percentBuffered)
        {
        LogService.getLogger ().debug ("Video buffer at " + percentBuffered);
        // If the percentBuffered hasn't been set (indicating that the video hasn't started) OR
        // if the video is currently buffering and just passed the threshold, start the video
        if (!owner.videoActivity.videoStarted && (owner.videoActivity.bufferPercent <= 0 || percentBuffered > owner.videoActivity.bufferPercent))
            {
            // Mark the video as started, so it is started only once
            VideoViewActivityNew.markVideoStarted(owner.videoActivity);
            // Start the video
            owner.videoActivity.runOnUiThread (new PlaybackStartRunnable (this));
            } else {
            // Scales progress toward the threshold: with 10, 5 percent buffered reads as 50
            // percent done.
            float percentDone = (percentBuffered / owner.videoActivity.bufferPercent) * 100;
            owner.videoActivity.runOnUiThread (new BufferingMessageRunnable (this, percentDone));
            }
        // percentBuffered is 0..100 here: 40 on max 1000 gives secondary progress 400.
        owner.seekBar.setSecondaryProgress ((int)((percentBuffered / 100) * owner.seekBar.getMax()));
        }
    }
