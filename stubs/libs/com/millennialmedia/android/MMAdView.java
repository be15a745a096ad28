package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

/**
 * Stand-in for the Millennial Media SDK's ad view, which is served by no registry. It is an empty
 * view that shows no ad and keeps the values it was created with.
 */
public class MMAdView extends View {
	public final String apid;
	public final String adType;
	public final int refreshInterval;
	public final Hashtable params;
	public boolean calledForAd = false;

	public MMAdView(Activity activity, String apid, String adType, int refreshInterval, Hashtable params) {
		super(activity);
		this.apid = apid;
		this.adType = adType;
		this.refreshInterval = refreshInterval;
		this.params = params;
	}

	/**
	 * Asks for an ad; none ever comes.
	 */
	public void callForAd() {
		calledForAd = true;
	}
}
