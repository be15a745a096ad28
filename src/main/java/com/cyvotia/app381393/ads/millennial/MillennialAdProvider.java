/*
 * Builds a Millennial Media MMAdView from the app's settings and app info, then asks it for an ad.
 * createView gathers the ad type, apid and pixel size into an AdRequestConfig, and that config's
 * getters feed the MMAdView constructor. loadAd must receive the view that createView returned,
 * because it casts it to MMAdView.
 */
package com.cyvotia.app381393.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.ads.AdCallback;
import com.cyvotia.app381393.ads.AdProvider;
import com.cyvotia.app381393.config.AppConfig;
import com.cyvotia.app381393.util.Dimens;
import com.cyvotia.app381393.util.ViewIds;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdProvider implements AdProvider {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final View createView(final Activity activity, final View parent) {
		final AdRequestConfig adRequestConfig = new AdRequestConfig();
		
		final AppConfig config = SystemManager.getInstance().getConfig().getSettings();
		// The ads.millennial.type setting picks the ad zone and falls back to the bottom banner
		// type when it is absent.
		final String zone = config.getString("ads.millennial.type", "MMBannerAdBottom");
		
		// height of the ad, 53 unless configured otherwise
		final int height = config.getInt("ads.raw.height", 53);
		
		adRequestConfig.setApid(SystemManager.getInstance().getConfig().getAppInfo().getAds().getApid());
		adRequestConfig.setType(zone);
		adRequestConfig.markRequested();
		final Hashtable params = new Hashtable();
		// Width and height go into the request as strings, in pixels: the width is the display's,
		// the height passes through Dimens.toPixels first.
		params.put("width", String.valueOf(SystemManager.getInstance().getDisplay().getMetrics().widthPixels)); //$NON-NLS-1$
		params.put("height", String.valueOf(Dimens.toPixels(height))); //$NON-NLS-1$
		adRequestConfig.setParams(params);

		final MMAdView mmAd = new MMAdView(activity,
				adRequestConfig.getApid(),
				adRequestConfig.getType(),
				adRequestConfig.getRefreshInterval(),
				adRequestConfig.getParams());
		// The id comes from ViewIds.nextChildId(parent), so it is derived from the parent passed
		// to createView.
		mmAd.setId(ViewIds.nextChildId(parent));

		return mmAd;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void loadAd(final View v, final AdCallback callback) {
		final MMAdView mmAd = (MMAdView) v;
		mmAd.callForAd();

		// The callback runs as soon as callForAd returns, not when MMAdView reports that an ad has
		// arrived.
		if (null != callback) {
			callback.onLoaded();
		}
	}
}
