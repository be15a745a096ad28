/*
 * Chooses an ad provider by the network name in the app info and hands ad loading and view
 * creation to it. initialize fills a map of three providers keyed by name and computes whether ads
 * are on. loadAd and createAdView read the network name on each call and look it up in that map,
 * so a name outside the three keys loads nothing and gets a placeholder View.
 */
package com.cyvotia.app381393.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.ads.AdCallback;
import com.cyvotia.app381393.ads.AdProvider;
import com.cyvotia.app381393.ads.web.WebViewAdProvider;
import com.cyvotia.app381393.ads.image.ImageBannerAdProvider;
import com.cyvotia.app381393.ads.millennial.MillennialAdProvider;
import com.cyvotia.app381393.util.AirplaneModeChecker;
import com.cyvotia.app381393.util.Strings;

import java.util.Map;
import java.util.TreeMap;

public final class AdService extends BaseService {
  
  private final Map adProviders = new TreeMap();
  private boolean adsEnabled = true;
  
  
  /**
   * Standard constructor.
   */
  public AdService() {
    
  }

  
  protected final boolean initialize(Context context) {
    
    /* Add provider implementations */
    adProviders.put("debug", new ImageBannerAdProvider());
    adProviders.put("millennial", new MillennialAdProvider());
    adProviders.put("custom", new WebViewAdProvider());
    
    // Ads count as enabled only when the ads.enabled setting is true, an ad network name is set
    // (not empty or a null literal) and the network check passes at start; the value is not
    // recomputed afterwards.
    adsEnabled = SystemManager.getInstance().getConfig().getSettings().getBoolean("ads.enabled")
    && !Strings.isEmptyOrNullLiteral(SystemManager.getInstance().getConfig().getAppInfo().getAdNetwork()) 
    && AirplaneModeChecker.isNetworkAvailable(context);
    return true;
    
  }

  /**
   * @return An instance of {@link AdProvider}, or null if not found
   */
  private final AdProvider getProvider(String key) {
    return (AdProvider) adProviders.get(key);
  }
  
  /**
   * Loads an ad into the specified view
   */
  public final void loadAd(View view, AdCallback callback) {
    String name = SystemManager.getInstance().getConfig().getAppInfo().getAdNetwork();
    AdProvider provider = getProvider(name);
    if(provider != null) {
      provider.loadAd(view, callback);
    }
  }
  
  public final View createAdView(Activity activity, View view) {
    String name = SystemManager.getInstance().getConfig().getAppInfo().getAdNetwork();
    AdProvider provider = getProvider(name);
    if(provider != null) {
      return provider.createView(activity, view);
    }
    // With no matching provider a blank View is returned, so in this case callers get a View
    // rather than null.
    return new View(activity);
  }

  public final boolean isAdsEnabled() {
    return this.adsEnabled;
  }
  
}
