/*
 * Shows a single marker on a full-screen map. onCreate reads the lat, long and caption extras as
 * strings, converts them to a microdegree GeoPoint, centres and zooms the map there, and adds a
 * MarkerOverlay holding one item. The stored coordinates are reused by the find-address menu item,
 * which reverse-geocodes them and opens a geo: search for the first address found. A result for
 * request code 9000 finishes the activity.
 */
package com.cyvotia.app381393.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.map.MarkerOverlay;
import com.cyvotia.app381393.util.Addresses;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * This activity is launched with the following extras:
 * <table>
 * <th><td>Key</td><td>Description</td></th>
 * <tr><td>lat</td><td>lattitude</td></tr>
 * <tr><td>long</td><td>longitude</td></tr>
 * <tr><td>caption</td><td>marker text</td></tr>
 * </table> 
 *
 */
public class MapViewActivity extends MapActivity {
	
	/**
	 * Set from the extras in onCreate and read again by onOptionsItemSelected for reverse
	 * geocoding.
	 */
	private double latitude;
	private double longitude;
	
	@Override
	protected void onCreate( Bundle bundle ) {

		super.onCreate( bundle );
		
		// Don't want a title
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN ); 
        setContentView( R.layout.feed_map_view );
	        
        MapView mv = (MapView)findViewById( R.id.feed_map_view );
        mv.setBuiltInZoomControls( true );
        
        // Double.parseDouble throws NumberFormatException on non-numeric text and
        // NullPointerException when a key is missing. Nothing in onCreate catches either.
        String longitude = getIntent().getExtras().getString( "long" );
        String latitude = getIntent().getExtras().getString( "lat" );
        String caption = getIntent().getExtras().getString( "caption" );
        
        // Convert and store data
        this.longitude = Double.parseDouble( longitude );
        this.latitude = Double.parseDouble( latitude );
        
        // GeoPoint takes integer microdegrees, and intValue truncates toward zero. For example,
        // 51.5074 becomes 51507400 and 12.3456789 becomes 12345678.
        Double longE6 = this.longitude * 1E6;
    	Double latE6 = this.latitude * 1E6;
        
        // Latitude is the first constructor argument, even though longitude is converted first
        // above.
        GeoPoint p = new GeoPoint( latE6.intValue(), longE6.intValue() );
        
        // Show the marker
        List<Overlay> mapOverlays = mv.getOverlays();
        Drawable image = getResources().getDrawable( R.drawable.maps_icon );
      
	    MarkerOverlay itemizedOverlay = new MarkerOverlay( image );
	    OverlayItem overlayItem = new OverlayItem(p, caption, caption );
	    
	    MapController mc = mv.getController();
		mc.animateTo( p );
		// Spans are in microdegrees, so 10000 asks for about 0.01 degrees of latitude and
		// longitude.
		mc.zoomToSpan( 10000, 10000 );
	    
	    itemizedOverlay.addItem( overlayItem );
	    mapOverlays.add( itemizedOverlay );

	}

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this answer; this map never draws a route.
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		super.onCreateOptionsMenu( menu );
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.map_context_menu, menu );
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		boolean processed = false;
	    switch( item.getItemId() ) {
		    case R.id.mnu_find_address:
		    	Geocoder gc = new Geocoder( this, Locale.getDefault() );
		    	try {
			    	// Asks for at most one address. An empty or null result does nothing, and the
			    	// item still counts as processed.
			    	List<Address> addressList = gc.getFromLocation( latitude, longitude, 1 );
			    	if( addressList!=null && addressList.size()>0 ) {
			    		// A geo:0,0?q= URI asks a map app to search for the formatted address text
			    		// rather than show fixed coordinates.
			    		Uri uri = Uri.parse( "geo:0,0?q=" + Addresses.formatAddress( addressList.get( 0 ) ) );
						Intent intent = new Intent( Intent.ACTION_VIEW, uri );
						startActivity( intent );
			    	} 
		    	} catch( IOException ie ) {
		    		// Geocoder throws IOException when its lookup fails. The error is reported,
		    		// and the item still counts as processed.
		    		ErrorReporter.report( ie );
		    	}
		    	processed = true;
		        break;
	    }
	    return processed;
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		// Only request code 9000 finishes this activity; any other result is ignored.
		if( requestCode==9000 ) {
			finish();
		}
	}
	
}
