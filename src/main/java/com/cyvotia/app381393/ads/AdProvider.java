package com.cyvotia.app381393.ads;

import android.app.Activity;
import android.view.View;

/**
 * Callers must pass loadAd the view this same provider created, because implementations cast it to
 * their own type.
 */
public interface AdProvider {
	/**
	 * Create the view used to display the ad.
	 * 
	 * @param activity Activity
	 * @param parent parent view
	 * @return Implementation-specific view that can display ads
	 */
	public View createView(Activity activity, View parent);
	
	/**
	 * Load an ad using the specified view.
	 * 
	 * @param v view created by createView(Activity, View)
	 * @param callback callback to notify once the ad is loaded, may be null.
	 */
	public void loadAd(View v, AdCallback callback);
}
