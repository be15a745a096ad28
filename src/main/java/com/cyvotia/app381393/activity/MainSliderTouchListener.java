/*
 * Treats a finger-down inside the refresh bounds as a request to reload the feed. When debug
 * logging is on, it logs the raw touch position. A hit calls the activity's refreshFeed and
 * consumes the event. Any other event returns false so the view handles it as usual.
 */
package com.cyvotia.app381393.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app381393.service.LogService;

final class MainSliderTouchListener implements View.OnTouchListener {
	
	private MainActivity mainActivity;
	private Rect refreshBounds;

	MainSliderTouchListener(MainActivity mainActivity, Rect refreshBounds) {
		this.mainActivity = mainActivity;
		this.refreshBounds = refreshBounds;
	}

	@Override public final boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN ) {
            if(LogService.getLogger().isDebugEnabled()) {
                LogService.getLogger().debug("Slider touch at [" + (int)event.getRawX() + "," + (int)event.getRawY() + "]");
            }
        	// getRawX and getRawY are screen coordinates, so refreshBounds must hold screen
        	// coordinates, not view-local ones.
        	if(refreshBounds.contains((int)event.getRawX(), (int)event.getRawY())) {
                if(LogService.getLogger().isDebugEnabled()) {
                    LogService.getLogger().debug("Refresh touched");
                }
        		mainActivity.refreshFeed();
        		return true;
        	}
        }
		return false;
	}

}
