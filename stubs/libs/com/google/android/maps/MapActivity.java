package com.google.android.maps;

import android.app.Activity;

/**
 * Stand-in for the Google Maps v1 MapActivity (com.google.android.maps, not served by any
 * registry): a plain Activity that hosts a MapView.
 */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
