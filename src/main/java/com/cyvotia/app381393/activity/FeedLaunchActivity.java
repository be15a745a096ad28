package com.cyvotia.app381393.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.media.audio.AudioPlayer;

/**
 * This activity is launched with the extras id, entry_url and url.
 */
public class FeedLaunchActivity extends BaseActivity {
	
	@Override
	protected void onCreate( Bundle bundle ) {
		super.onCreate( bundle );
		try {
			setContentView( R.layout.loading_screen );
			
			// Ensure no transitions occur when switching between activities
			getWindow().setWindowAnimations( 0 );
			
			// Start the system
			SystemManager.getInstance().start( this );

			// Ensure the database is started.
			SystemManager.getInstance().getDatabase().start( this );
			
			Intent i;
			i = new Intent( this, WebViewActivity.class );
			// Copies every incoming extra, so id, entry_url and url reach WebViewActivity
			// unchanged.
			i.putExtras( getIntent().getExtras() );
			i.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
			// Fall back to the id when no entry_url is given.
			String startEntryId = getIntent().getExtras().getString( "id" );
			if( getIntent().getExtras().getString( "entry_url" )==null && startEntryId!=null ) {
				i.putExtra( "entry_url", startEntryId );
			}
			
			String url = getIntent().getExtras().getString( "url" );
			// The prepared intent is not started here; it is handed to the fetch callback.
			SystemManager.getInstance().getFeed().getFeedRepository().fetchFeed( url, new FeedLaunchCallback( this, i ) );
					
		} catch( Exception e ) {
			// Each failure, here and in the AudioPlayer sequence, is only reported; none is
			// rethrown.
			ErrorReporter.report( e );
			try {
				AudioPlayer ap = new AudioPlayer();
				ap.bind();
				ap.release();
				ap.unbind();
			} catch( Exception e2 ) {
				ErrorReporter.report( e2 );
			}
		}
	}
	
}
