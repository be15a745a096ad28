/*
 * Plays the video at the "url" extra full screen in landscape, with overlay controls that fade out
 * after hideDelayMs. onCreate starts an AudioPlayer and creates a loading dialog, then attaches
 * listeners, each given this activity, to the play and back buttons, the video surface and the
 * seek bar before setting the URI. Visibility is tracked in controlsVisible. scheduleHide keeps at
 * most one HideControlsTask pending on a daemon Timer, and showControls or hideControls change
 * state only when it differs. onDestroy stops polling, playback, audio and the timer.
 */
package com.cyvotia.app381393.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.media.audio.AudioPlayer;
import com.cyvotia.app381393.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {
	
	/**
	 * onDestroy stops its polling when it is non-null.
	 */
	VideoProgressThread progressThread;
	VideoView videoView;
	AudioPlayer audioPlayer;
	/**
	 * Formats whole-number percentages; for example, 42.6 becomes "43".
	 */
	final NumberFormat percentFormat = new DecimalFormat( "#0" );
	private HideControlsTask hideTask;
	/**
	 * Starts true because the layout shows the controls. The fades run only on a real change, so
	 * repeated calls don't restart an animation.
	 */
	boolean controlsVisible = true;
	/**
	 * A daemon Timer runs its tasks on its own thread. Once onDestroy cancels it, any further
	 * schedule call throws IllegalStateException.
	 */
	private final Timer hideTimer = new Timer( true );
	private final int hideDelayMs = 5000;
	boolean videoStarted = false;
	/**
	 * Loaded from the video.buffer.percent setting in onCreate.
	 */
	float bufferPercent = 0;
	ImageButton playButton = null;
	
	/**
	 * Always returns true after setting the flag.
	 */
	static boolean markVideoStarted( VideoViewActivityNew activity ) {
		activity.videoStarted = true;
		return true;
	}
	
	/**
	 * Does nothing when the controls are already hidden. Otherwise it fades out both the control
	 * bar and the navigation.
	 */
	static void hideControls( VideoViewActivityNew activity ) {
		if( activity.controlsVisible ) {
			View videoControls = activity.findViewById( R.id.video_controls );
			View navigation = activity.findViewById( R.id.video_navigation );
			activity.fadeOut( videoControls );
			activity.fadeOut( navigation );
			activity.controlsVisible = false;
		}
	}
	
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        
        // Ensure the media volume controls are used
        setVolumeControlStream( AudioManager.STREAM_MUSIC );
        
    	setContentView( R.layout.videoview );
    	
    	audioPlayer = new AudioPlayer();
    	// Started with only a playback listener; onDestroy unbinds it.
    	audioPlayer.start( this, null, null, null, null, new AudioPlaybackListener( this ) );
    	
    	bufferPercent = SystemManager.getInstance().getConfig().getSettings().getFloat( "video.buffer.percent" );
    	
    	setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
    	getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN );
    	getWindow().setFormat( PixelFormat.TRANSLUCENT );
        
    	SeekBar seekBar = (SeekBar)findViewById( R.id.video_progress );
    	// playButton keeps a reference to the button so onPause can reset its icon.
    	ImageButton imgPlay = playButton = (ImageButton)findViewById( R.id.btn_video_play );
    	Button imgBack = (Button)findViewById( R.id.btn_video_back );
    	
        Uri uri = Uri.parse( getIntent().getExtras().getString( "url" ) );
        
        // The dialog is indeterminate and cancelable. The cancel, error and prepared listeners all
        // receive it.
        final ProgressDialog progress = ProgressDialog.show( this, "", "Loading...", true, true);
        progress.setOnCancelListener( new VideoCancelListener( this ));

        videoView = (VideoView)findViewById( R.id.video_surface );
        videoView.setKeepScreenOn( true );
        videoView.setOnErrorListener( new VideoErrorListener( this, progress ));

        imgPlay.setOnClickListener( new PlayPauseClickListener( this ));
        imgBack.setOnClickListener( new VideoBackClickListener( this ));
        
    	// Let the preparation finish before exposing anything.
        videoView.setOnPreparedListener( new VideoPreparedListener( this, seekBar, progress ));
    	videoView.setOnCompletionListener( new VideoCompletionListener( this ));
    	videoView.setOnTouchListener( new VideoTouchListener( this ));
        
	    // The URI is set only after every listener is attached, so no prepare or error callback
	    // can be missed.
	    videoView.setVideoURI( uri );
	    
	    // Listen to the seek bar
	    seekBar.setOnSeekBarChangeListener( new VideoSeekListener( this ));
    }

	@Override
	protected void onDestroy() {
		if( progressThread!=null ) {
			progressThread.stopPolling();
		}
		if( videoView!=null ) {
			videoView.stopPlayback();
		}
		if( audioPlayer!=null ) {
			audioPlayer.unbind();
		}
		// The order is polling, then playback, then audio, then the hide timer; videoStarted is
		// reset along the way.
		videoStarted = false;
		hideTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if( videoView!=null ) {
			videoView.pause();
			// playButton is assigned in onCreate before videoView, so it is set whenever this
			// branch runs.
			playButton.setImageResource( R.drawable.play_icon );
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Each resume shows the controls and restarts the countdown to hide them.
		showControls();
		scheduleHide();
		super.onResume();
	}

	// Hide/Show functionality
	
	final void cancelHide() {
		if( hideTask!=null ) {
			hideTask.cancel();
		}
	}
	
	/**
	 * Cancelling the previous task first leaves at most one pending hide. The controls fade 5000
	 * ms after the latest call.
	 */
	final void scheduleHide() {
		cancelHide();
		hideTask = new HideControlsTask( this );
		hideTimer.schedule( hideTask, hideDelayMs );
	}
	
	final void showControls() {
		if( !controlsVisible ) {
			View videoControls = findViewById( R.id.video_controls );
			View navigation = findViewById( R.id.video_navigation );
			fadeIn( videoControls );
			fadeIn( navigation );
			controlsVisible = true;
		}
	}
	
	private final void fadeIn( View v ) {
		// Raising the view to the top of its parent lets the returning controls draw over the
		// video surface.
		v.getParent().bringChildToFront( v );
		
		Animation animation = AnimationUtils.loadAnimation( this, android.R.anim.fade_in );
		animation.reset();
		animation.setAnimationListener( new AnimationStartListener( this, v ));
		animation.setFillAfter( true );
		v.startAnimation( animation );
	}
	
	final void fadeOut( View v ) {
		Animation animation = AnimationUtils.loadAnimation( this, android.R.anim.fade_out );
		animation.reset();
		animation.setAnimationListener( new AnimationEndListener( this, v ));
		// setFillAfter keeps the final frame, so faded-out controls stay invisible after the
		// animation ends.
		animation.setFillAfter( true );
		v.startAnimation( animation );
	}

}
