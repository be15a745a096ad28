/*
 * Starts crash reporting at initialization. When the flurry.enabled setting is true, it opens and
 * closes an analytics session along with onStart and onStop. The sessionStarted flag links these
 * steps: errors are sent, and the session is closed, only after a start has opened one. Settings
 * are read through SystemManager's config, and the analytics id is read once and kept.
 */
package com.cyvotia.app381393.service;

import android.content.Context;

import com.a.a.e;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.config.AppConfig;
import com.cyvotia.app381393.util.Throwables;
import com.crittercism.app.Crittercism;

public final class AnalyticsService extends BaseService {

	private boolean sessionStarted = false;
  private static final AnalyticsService INSTANCE = new AnalyticsService();
	
	private String flurryId = null;
	
	@Override
	protected boolean initialize(Context context) {
		
		getFlurryId();
		
	  AppConfig config = SystemManager.getInstance().getConfig().getSettings();
	  String crittercismId = config.getString("crittercism.id");
	  String crittercismKey = config.getString("crittercism.key");
	  String crittercismSecret = config.getString("crittercism.secret");
	  Crittercism.init(context.getApplicationContext(), crittercismId, crittercismKey, crittercismSecret);
	  
		return true;
	}

	public void reportError(Throwable t) {
	  if(isEnabled() && sessionStarted) {
	    // Stack trace is cut to at most 255 characters
	    String msg = t.getMessage();
	    // A null message, as from a bare new RuntimeException(), is replaced by the simple class
	    // name, e.g. RuntimeException.
	    if(msg == null) {
	      msg = t.getClass().getSimpleName();
	    }
	    String trace = Throwables.stackTraceToString(t);
	    if(trace != null && trace.length() > 255) {
	      trace = trace.substring(0, 255);
	    }
	    e.a(msg, trace, t.getClass().getSimpleName());
	    
	  }
	}
	
	@Override
	public final void onStart(Context context) {
		super.onStart(context);
		
		// Only start Flurry if enabled
		if(isEnabled()) {
			LogService.getLogger().info("Flurry start session");
			e.a(context, getFlurryId());
			sessionStarted = true;
		}
	}
	
  @Override
  public final void onStop(Context context) {
    super.onStop(context);
    
    // Only stop flurry if enabled 
    if(isEnabled() && sessionStarted) {
      LogService.getLogger().info("Flurry end session");
      e.a(context);
      sessionStarted = false;      
    }
  }

	/**
	 * Reads flurry.id on first use and caches it; a null result is read again on the next call,
	 * since null also marks not yet read.
	 */
	private final String getFlurryId() {
		if(flurryId == null) {
			flurryId = SystemManager.getInstance().getConfig().getSettings().getString("flurry.id");
		}
		return flurryId;
	}
	
	/**
	 * Reads the setting again on each call, so a change to flurry.enabled takes effect at the next
	 * start or stop; missing settings count as disabled.
	 */
	private static boolean isEnabled() {
		AppConfig config = SystemManager.getInstance().getConfig().getSettings();
		return config == null ? false : config.getBoolean("flurry.enabled");
	}


}
