package com.cyvotia.app381393.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.config.FeedEntryData;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.history.HistoryEntry;
import com.cyvotia.app381393.login.LoginActivity;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.util.Strings;

/**
 * The first activity launched. This class shows the splash screen and then moves on
 * to the login or main activity.
 *
 */
public class SplashActivity extends BaseActivity {
	
	/**
	 * The time when the splash screen was shown.
	 */
	long startTime;
	
	/**
	 * Set once the entry has finished loading.
	 */
	boolean entryLoaded = false;
	
	@Override
	protected void onCreate( Bundle bundle ) {
		super.onCreate( bundle );
		// Reset on every create, so a recreated activity does not keep the flag.
		entryLoaded = false;
		try {
			// Start core services
			SystemManager.getInstance().getLog().start( this );
			// The config service must be running before getAppInfo is read below.
			SystemManager.getInstance().getConfig().start( this );
			SystemManager.getInstance().getNavigation().start( this );
			SystemManager.getInstance().getCache().start( this );
			SystemManager.getInstance().getImageCache().start( this );
			SystemManager.getInstance().getDatabase().start( this );
			SystemManager.getInstance().getFeed().start( this );
	
			// Start logging
			LogService.getLogger().info( "Splash Activity Starting" );
			
			// Ensure no transitions occur when switching between activities
			getWindow().setWindowAnimations( 0 );
			
			// When isEmptyOrNullLiteral is true for the splash value, the splash is skipped and
			// goToMain runs at once.
			if( !Strings.isEmptyOrNullLiteral( SystemManager.getInstance().getConfig().getAppInfo().getSplashValue() ) ) {
				setContentView( R.layout.splash_screen );
				
				startTime = System.currentTimeMillis();
				
				// 5000 is the default passed to the settings lookup.
				int maxDelay = SystemManager.getInstance().getConfig().getSettings().getInt( "splash.max.ms", 5000 );
				
				String entryUrl;
				// Preloads the last visited entry, or the default entry when there is none.
				HistoryEntry lastEntry = SystemManager.getInstance().getNavigation().getCurrentTarget();
				if( lastEntry!=null ) {
					entryUrl = lastEntry.key;
				} else {
					FeedEntryData defEntry = SystemManager.getInstance().getConfig().getAppInfo().getDefaultEntry();
					entryUrl = defEntry.getUrl();
				}
				
				SplashCallback cb = new SplashCallback( this );
				SystemManager.getInstance().getFeed().getFeedRepository().fetchFeed( entryUrl, cb );
				
				// Schedule the go to main in maxDelay
				Thread splashThread = new SplashWaitThread( this, maxDelay, cb );
				// A daemon thread does not keep the JVM alive if the app exits first.
				splashThread.setDaemon( true );
				splashThread.start();
			} else {
				goToMain();
			}
		} catch( Exception e ) {
			ErrorReporter.report( e );
			// On any startup failure, the splash is abandoned and the app moves straight on.
			goToMain();
		}
	}
	
	final void goToMain() {
		LogService.getLogger().info( "Splash screen going to main..." );
		// Go to login first when the app requires it.
        if (SystemManager.getInstance().getConfig().getAppInfo().isLoginRequired() )
        {
	        String loginUrl = SystemManager.getInstance().getConfig().getAppInfo().getLoginUrl();
	        Intent gotoLogin = new Intent( this, LoginActivity.class );
	        gotoLogin.putExtra( "com.cyvotia.app381393.UiExtra.URL", loginUrl );
	        gotoLogin.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
	        startActivity( gotoLogin );
	        // overridePendingTransition must directly follow startActivity or finish for the
	        // animation to be suppressed.
	        finish();
	        overridePendingTransition( 0, 0 );
        }
        else
        {
	        Intent i = new Intent(this, MainActivity.class);
	        i.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
			startActivity( i );
			finish();
			overridePendingTransition( 0, 0 );
        }

	}
	
	@Override
	protected final void handleMessage( Message msg ) {
		// Waits out the rest of the minimum time. For example, with a 3000 ms minimum and loading
		// done at 1200 ms, it sleeps 1800 ms. An interrupt only shortens the wait, and finally
		// still calls goToMain if the settings lookup fails.
		if( msg.what==10001 ) {
			try {
				entryLoaded = true;
				int minDelay = SystemManager.getInstance().getConfig().getSettings().getInt( "splash.min.ms", 3000 );
				long elapsedTime = System.currentTimeMillis()-startTime;
				if( elapsedTime<minDelay ) {
					try {
						Thread.sleep( minDelay-elapsedTime );
					} catch( InterruptedException ie ) {
						// ignore
					}
				}
			} catch( Exception e ) {
				ErrorReporter.report( e );
			} finally {
				goToMain();
			}
		}
	}

}
