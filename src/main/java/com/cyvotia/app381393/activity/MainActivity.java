/*
 * Runs the main screen. onCreate starts the system and database services and begins a session. It
 * wires a sliding drawer whose listeners share one Rect of refresh-image bounds, adds an optional
 * ad, attaches click listeners to the album grid and the feed list, then opens either the
 * remembered navigation target or the default entry. handleMessage shows status text for one code
 * and passes the rest to the message service. Lifecycle callbacks forward to the system and the
 * database. The options menu opens the drawer or calls refreshFeed, which picks a grid or list
 * loader by entry type.
 */
package com.cyvotia.app381393.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.album.AlbumItemClickListener;
import com.cyvotia.app381393.config.AppInfo;
import com.cyvotia.app381393.config.FeedEntryData;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.feed.FeedManager;
import com.cyvotia.app381393.feed.click.FeedItemClickListener;
import com.cyvotia.app381393.feed.loader.FeedLoader;
import com.cyvotia.app381393.sections.SectionClickListener;
import com.cyvotia.app381393.sections.SectionListBinder;
import com.cyvotia.app381393.service.ViewService;
import com.cyvotia.app381393.ui.CustomImageView;
import com.cyvotia.app381393.util.AirplaneModeChecker;
import com.cyvotia.app381393.util.Dialogs;
import com.cyvotia.app381393.util.Strings;

public class MainActivity extends BaseActivity {
	/**
	 * Null unless ads are enabled. It is shared with SectionClickListener, reloaded by
	 * refreshFeed, and detached and cleared in onDestroy.
	 */
	View adView;
	
	private TextView statusText;
	
	// Global bounds of the refresh image, grown by 4 pixels on each side.
	static void updateVisibleRect( CustomImageView view, Rect rect ) {
		// A negative inset grows the rect on every side. For example, (10,20,50,60) becomes
		// (6,16,54,64).
		view.getGlobalVisibleRect( rect );
		rect.inset( -4, -4 );
	}
	
	@Override
    public void onCreate( Bundle bundle ) {
        super.onCreate( bundle );
        try {
        	setContentView( R.layout.main );
        
        	// The system and the database start before the config, ad and navigation services are
        	// read below.
        	SystemManager.getInstance().start( this );
        	SystemManager.getInstance().getDatabase().start( this );
            
            AppInfo appinfo = SystemManager.getInstance().getConfig().getAppInfo();
            appinfo.getSessionStarter().start( this, appinfo.getSessionKey() );
            
            LinearLayout adMarker = (LinearLayout)findViewById( R.id.ad_marker );
            
            View statusBar = findViewById( R.id.slider_text );
            CustomImageView refreshImage = (CustomImageView)findViewById( R.id.slider_refresh );
            SlidingDrawer drawer = (SlidingDrawer)findViewById( R.id.slider );
            
            // One Rect object goes to the image layout listener and to all three drawer listeners,
            // so bounds written by one are seen by the others.
            Rect refreshBounds = new Rect();
            refreshImage.setLayoutListener( new ImageLayoutListener( this, refreshImage, refreshBounds ) );

            // This fires when the slider changes
            drawer.setOnTouchListener( new MainSliderTouchListener( this, refreshBounds ) );
            
            // Listeners to adjust the width of the text field
            drawer.setOnDrawerOpenListener( new DrawerOpenListener( this, refreshImage, refreshBounds ) );
            drawer.setOnDrawerCloseListener( new DrawerCloseListener( this, refreshImage, refreshBounds ) );
            
            // The slider_text view must be a TextView in the layout, or this cast fails.
            this.statusText = (TextView)statusBar;
            
            // Enable AD if configured.
            if( SystemManager.getInstance().getAd().isAdsEnabled() ) {
            	this.adView = SystemManager.getInstance().getAd().createAdView( this, adMarker );
            	SystemManager.getInstance().getAd().loadAd( this.adView, new MainAdListener( this, adMarker ) );
            }
            
            ((GridView)findViewById( R.id.albumview )).setOnItemClickListener( new AlbumItemClickListener( this ));
            ((ListView)findViewById( R.id.feedview )).setOnItemClickListener( new FeedItemClickListener( this ));
            
            // The section click listener receives adView, which is still null when ads are
            // disabled.
            SectionListBinder.setupSectionList( this, new SectionClickListener( this, this.adView ) );
            
            // The refresh image is swapped for the progress indicator before navigation starts.
            showProgress();
            // A remembered target wins. Otherwise the default entry opens, and
            // ViewService.idForName maps its type to a section id.
            if( SystemManager.getInstance().getNavigation().getCurrentTarget()!=null ) {
            	SystemManager.getInstance().getNavigation().navigateTo( this, SystemManager.getInstance().getNavigation().getCurrentTarget() );
            } else {
            	FeedEntryData entry = SystemManager.getInstance().getConfig().getAppInfo().getDefaultEntry();
            	SystemManager.getInstance().getView();
            	int defSectionId = ViewService.idForName( entry.getType() );
	        	SystemManager.getInstance().getNavigation().navigateTo( this, entry.getUrl(), entry.getTitle(), defSectionId );
            }
        } catch( Exception e ) {
        	// A failure anywhere above is reported, and the activity stays open with whatever was
        	// wired before the failure.
        	ErrorReporter.report( e );
        }
    }
	
	@Override
	protected final void handleMessage(Message msg) {
		// Code 10099 carries status text under the key "text", and blank text leaves the status
		// unchanged. Every other code is dispatched to the message service.
		if( msg.what==10099 ) {
			final Bundle data = msg.getData();
			final String text = data.getString( "text" );
			if( !Strings.isBlank( text ) ) {
				this.statusText.setText( text );
			}
		} else {
			SystemManager.getInstance().getMessage().dispatch( this, msg );
		}
	}
	
	@Override
	protected void onDestroy() {
		try {
			// Both calls share one try block, so a failure in the database stop skips the system
			// stop.
			SystemManager.getInstance().getDatabase().stop( this );
			SystemManager.getInstance().stop( this );
		} catch( Exception e ) {
			ErrorReporter.report( e );
		}
		if( adView!=null ) {
			// An ad that never loaded was never attached; a WebView ad is also destroyed after it
			// is removed.
			ViewGroup parent = (ViewGroup)adView.getParent();
			if( parent!=null ) {
				parent.removeView( adView );
			}
			if( adView instanceof WebView ) {
				final WebView wv = (WebView)adView;
				wv.destroy();
			}
			adView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Each lifecycle callback forwards to the system and then the database inside one try. A
		// failure is reported instead of thrown, and super is still called afterwards.
		try {
			SystemManager.getInstance().onPause( this );
			SystemManager.getInstance().getDatabase().onPause( this );
		} catch( Exception e ) {
			ErrorReporter.report( e );
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			SystemManager.getInstance().onResume( this );
			SystemManager.getInstance().getDatabase().onResume( this );
		} catch( Exception e ) {
			ErrorReporter.report( e );
		}
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		try {
			SystemManager.getInstance().onStart( this );
			SystemManager.getInstance().getDatabase().onStart( this );
		} catch( Exception e ) {
			ErrorReporter.report( e );
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			SystemManager.getInstance().onStop( this );
			SystemManager.getInstance().getDatabase().onStop( this );
		} catch( Exception e ) {
			ErrorReporter.report( e );
		}
		super.onStop();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		// The html screen's drawer returns RESULT_FIRST_USER plus the chosen row, which is shown
		// as a tap in this screen's drawer would; Back returns RESULT_CANCELED and changes nothing.
		if( resultCode>=RESULT_FIRST_USER ) {
			// For example, resultCode 3 selects row 2, because RESULT_FIRST_USER is 1. The view
			// arguments are null and the id is 0.
			new SectionClickListener( this, this.adView ).onItemClick( null, null, resultCode-RESULT_FIRST_USER, 0 );
		}
	}

	@Override
	public void onBackPressed() {
		
		SlidingDrawer drawer = (SlidingDrawer)findViewById( R.id.slider );
		// Closing an open drawer does not consume the press; navigatePending below still runs.
		if( drawer!=null && drawer.isOpened() ) {
			drawer.animateClose();
		}
		
		// Only when navigatePending returns false does the default behaviour run, which finishes the
		// activity.
		if( !SystemManager.getInstance().getNavigation().navigatePending( this ) )
		{
			super.onBackPressed();
		}

	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		super.onCreateOptionsMenu( menu );
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.context_menu, menu);
		// Returning true shows the menu inflated from context_menu.
		return true;
	}
	
	@Override
	public void overridePendingTransition( int enterAnim, int exitAnim ) {
		// Always suppress transition animations.
		super.overridePendingTransition( 0, 0 );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		// Any item other than sections or refresh returns false.
		boolean processed = false;
	    switch( item.getItemId() ) {
		    case R.id.mnu_sections:
		    	SlidingDrawer drawer = (SlidingDrawer)findViewById( R.id.slider );
		    	if( drawer!=null ) {
		    		drawer.animateOpen();
		    	}
		    	processed = true;
		        break;
		    case R.id.mnu_refresh:
		    	refreshFeed();
		    	processed = true;
	    }
	    return processed;
	}
	
	/**
	 * Works only when online. It takes the feed key and title from the current target or the
	 * default entry, then looks the key up in the configured entries to choose a loader. It
	 * refreshes the feed and reloads any ad. When offline it shows an error dialog instead.
	 */
	final void refreshFeed() {
		if( AirplaneModeChecker.isOnline( this ) ) {
			showProgress();
			String feedId;
			String title;
			if( SystemManager.getInstance().getNavigation().getCurrentTarget()!=null ) {
				feedId = SystemManager.getInstance().getNavigation().getCurrentTarget().key;
				title = SystemManager.getInstance().getNavigation().getCurrentTarget().label;
			} else {
				FeedEntryData entry = SystemManager.getInstance().getConfig().getAppInfo().getDefaultEntry();
				feedId = entry.getUrl();
				title = entry.getTitle();
			}
			// The key must exist in the entries map, because the result is dereferenced at once.
			// Type "album" selects the grid view with code 10003, and any other type selects the
			// list view with 10001; both loaders get 10007.
			FeedEntryData entry = (FeedEntryData)SystemManager.getInstance().getConfig().getAppInfo().getEntries().get( feedId );
			FeedLoader feedLoader;
			if( entry.getType().equals( "album" ) )  {
				feedLoader = new FeedLoader( this, feedId, title, R.id.albumview, 10003, 10007, false );
			} else {
				feedLoader = new FeedLoader( this, feedId, title, R.id.feedview, 10001, 10007, false );
			}
			FeedManager.getInstance().refreshFeed( this, feedId, feedLoader );
			if( adView!=null ) {
				// The existing ad view is reloaded with no listener.
				SystemManager.getInstance().getAd().loadAd( adView, null );
			}
		} else {
			Dialogs.showErrorDialog( this, "No Internet Connection" );
		}
	}
	
	/**
	 * Only hides the refresh image and shows the progress indicator; this method never reverses
	 * that swap.
	 */
	private final void showProgress() {
		View refreshImage = findViewById( R.id.slider_refresh );
		refreshImage.setVisibility( View.GONE );
		View progress = findViewById(R.id.slider_progress);
		progress.setVisibility( View.VISIBLE );
	}

}
