/*
 * Holds the values MillennialAdProvider passes to the MMAdView constructor: the app id, the ad
 * type, the refresh interval and a Hashtable of extra request parameters. The app id, type and
 * params start null until set, and the setters store what they are given without checks.
 */
package com.cyvotia.app381393.ads.millennial;

import java.util.Hashtable;

public final class AdRequestConfig {
	private String apid;
	private String type;
	private int refreshInterval;
	private Hashtable params;
	private boolean requested;

	public AdRequestConfig() {
		// No setter exists, so refreshInterval is always -1.
		refreshInterval = -1;
		requested = false;
	}

	public final String getApid() {
		return apid;
	}

	public final void setApid(String apid) {
		this.apid = apid;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final int getRefreshInterval() {
		return refreshInterval;
	}

	public final Hashtable getParams() {
		return params;
	}

	public final void setParams(Hashtable params) {
		this.params = params;
	}

	public final void markRequested() {
		requested = true;
	}
}
