package com.socialize.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.socialize.ui.actionbar.ActionBarOptions;

/**
 * Stand-in for the Socialize SDK's UI entry point, which is served by no registry. It shows no
 * action bar: showActionBar inflates and returns the given layout.
 */
public class SocializeUI {
	private static final SocializeUI instance = new SocializeUI();

	private String key;
	private String secret;
	private String facebookAppId;

	public static SocializeUI getInstance() {
		return instance;
	}

	public void setSocializeCredentials(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}

	public void setFacebookAppId(String facebookAppId) {
		this.facebookAppId = facebookAppId;
	}

	/**
	 * The listener stands for the SDK's action bar listener; it is not used.
	 */
	public View showActionBar(Activity activity, int layoutId, String entityKey, ActionBarOptions options, Object listener) {
		return LayoutInflater.from(activity).inflate(layoutId, null);
	}
}
