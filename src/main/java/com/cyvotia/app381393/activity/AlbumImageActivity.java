/*
 * Shows one album image full screen with its caption. onCreate passes the flipper, image and
 * caption views to an ImageLoadHandler, then asks the image cache to load the url with an
 * ActivityMessageListener made for this activity. Messages with code 10002 that reach
 * handleMessage go to that handler. onDestroy frees the bitmap through the handler's static
 * recycleBitmap.
 */
package com.cyvotia.app381393.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.imageloader.ImageLoadHandler;
import com.cyvotia.app381393.thumbnail.listener.ActivityMessageListener;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.socialize.SocializeActionBarFactory;

public class AlbumImageActivity extends BaseActivity {
	
	/**
	 * Created in onCreate. handleMessage dereferences it, so it must be set before any message
	 * arrives.
	 */
	private ImageLoadHandler imageDisplay;
	/**
	 * Kept in a field so this activity holds the listener it hands to the image cache.
	 */
	private ActivityMessageListener imageListener;
	
    @Override
    protected void onCreate(Bundle bundle) {
    	super.onCreate(bundle);
    	
    	getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN );
    	
    	// Both values come from the launching intent's extras. An intent without extras makes
    	// getExtras return null, and onCreate fails here.
    	String entryUrl = getIntent().getExtras().getString( "url" );
    	String caption = getIntent().getExtras().getString( "caption" );
    	
        // The factory wraps the album layout with an action bar for the url. This happens before
        // the views below are looked up.
        setContentView( SocializeActionBarFactory.createActionBarView( this, R.layout.album_image_view, entryUrl ) );
    	ViewFlipper flipper = (ViewFlipper)findViewById( R.id.album_content_flipper );
    	ImageView imageView = (ImageView)findViewById( R.id.album_image );
    	TextView captionView = (TextView)findViewById( R.id.album_caption );
    	flipper.setDisplayedChild( 0 );
    	// Dispose of any image still held.
    	if( imageDisplay!=null ) {
    		LogService.getLogger().info( "Disposing image" );
    		ImageLoadHandler.recycleBitmap();
    	}
    	imageDisplay = new ImageLoadHandler( flipper, imageView, captionView, entryUrl, caption );
    	
    	imageListener =	new ActivityMessageListener( this );
    	// Loading starts only after imageDisplay is assigned, so a resulting message finds a
    	// handler to use.
    	SystemManager.getInstance().getImageCache().getImageCache().load( entryUrl, imageListener );
    }
    
	@Override
	protected final void handleMessage(Message msg) {
		// Only code 10002 is handled; any other message is ignored.
		switch( msg.what ) {
			case 10002:
				imageDisplay.handle( this, msg );
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// The bitmap is recycled only if onCreate got as far as creating the handler.
		if( imageDisplay!=null ) {
    		LogService.getLogger().info( "Disposing image" );
    		ImageLoadHandler.recycleBitmap();
    	}
    	super.onDestroy();
	}

}
