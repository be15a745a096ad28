/*
 * Builds an activity's content view. It wraps the given layout in a Socialize action bar when
 * Socialize is enabled and both a key and a secret are configured, and otherwise inflates the
 * layout alone. Any exception on the Socialize path also leads to the plain layout.
 */
package com.cyvotia.app381393.socialize;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.config.AppInfo;
import com.cyvotia.app381393.util.Strings;
import com.socialize.ui.SocializeUI;
import com.socialize.ui.actionbar.ActionBarOptions;

final public class SocializeActionBarFactory {
	public static View createActionBarView(Activity activity, int componentLayout, String navigationUrl) {
		try {
			AppInfo appInfo = SystemManager.getInstance().getConfig().getAppInfo();
			
			if (appInfo.isSocializeEnabled()) {
				String entityUrl = navigationUrl;
				if (!entityUrl.startsWith("http://") && !entityUrl.startsWith("https://")) {
					entityUrl = "http://" + entityUrl;
				}
				String key = appInfo.getSocializeKey();
				String secret = appInfo.getSocializeSecret();
				String facebookAppId = appInfo.getFacebookAppId();
				if (!Strings.isBlank(key) && !Strings.isBlank(secret)) {
					SocializeUI.getInstance().setSocializeCredentials(key, secret);
					// The Facebook app id is optional and is set only when it is not blank.
					if (!Strings.isBlank(facebookAppId)) {
						SocializeUI.getInstance().setFacebookAppId(facebookAppId);
					}
					ActionBarOptions options = new ActionBarOptions();
					options.setAddScrollView(false);
					return SocializeUI.getInstance().showActionBar(activity, componentLayout, entityUrl, options, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Fall back to the plain layout without an action bar
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(componentLayout, null);
	}
}
