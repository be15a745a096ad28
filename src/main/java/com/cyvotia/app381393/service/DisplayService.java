/*
 * Captures the default display's metrics and the context's resources at start and returns the same
 * objects afterwards. Both are null before start, and nothing here refreshes them later, e.g.
 * after a rotation.
 */
package com.cyvotia.app381393.service;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Service containing display information.
 *
 */
public final class DisplayService extends BaseService {

	private DisplayMetrics metrics;
	private Resources resources;
	
	@Override
	protected final boolean initialize(Context context) {
		// Read the display metrics
		metrics = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
		.getDefaultDisplay().getMetrics(metrics);
		
		resources = context.getResources();
		
		return true;
	}

	public final DisplayMetrics getMetrics() {
		return metrics;
	}

	public final Resources getResources() {
		return resources;
	}
}
