/*
 * Ad load callback. Once loading finishes, it adds the activity's current adView to the marker
 * layout and then makes the marker visible.
 */
package com.cyvotia.app381393.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app381393.ads.AdCallback;

final class AdViewAttacher implements AdCallback {
    private PhoneGapTabActivity activity;
    private LinearLayout marker;

    AdViewAttacher(PhoneGapTabActivity activity, LinearLayout marker) {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public final void onLoaded() {
        marker.addView(activity.adView);
        marker.setVisibility(View.VISIBLE);
    }

}
