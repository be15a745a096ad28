/*
 * Opens a url in an installed activity that handles ACTION_VIEW for it, after checking through the
 * package manager that one exists.
 */
package com.cyvotia.app381393.web;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentLauncher {
	/**
	 * @return true if an app was found to handle the given url.
	 */
	public static boolean launchUrl(Context context, String url) {
		boolean launched = false;
		Intent launcher = createViewIntent(context, url);

		if (launcher != null) {
			context.startActivity(launcher);
			launched = true;
		}

		return launched;
	}

	public static Intent createViewIntent(Context context, String url) {
		Uri uriUrl = Uri.parse(url);
		Intent launcher = new Intent();
		launcher.setAction(Intent.ACTION_VIEW);
		launcher.setData(uriUrl);
		// resolveActivity gives null when nothing matches; the intent is then dropped, and
		// launchUrl returns false without calling startActivity.
		ComponentName componentName = launcher.resolveActivity(context
				.getPackageManager());
		if (componentName == null) {
			launcher = null;
		}
		return launcher;
	}
}
