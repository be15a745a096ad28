package com.cyvotia.app381393.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app381393.config.FeedEntryData;
import com.cyvotia.app381393.sections.SectionClickListener;

public final class PhoneGapSectionClickListener extends SectionClickListener {
    public PhoneGapSectionClickListener(Activity activity, View adView) {
        super(activity, adView);
    }

    /**
     * Replaces the default navigation: this activity closes and the caller picks the section.
     */
    @Override
    protected final void onSectionSelected(FeedEntryData element,
                                           int itemPosition) {
        // RESULT_FIRST_USER plus the section position becomes the result code, which the caller
        // receives in onActivityResult; Back gives RESULT_CANCELED.
        activity.setResult(Activity.RESULT_FIRST_USER + itemPosition);
        activity.finish();
        // Turn off the transition effect
        activity.overridePendingTransition(0, 0);
    }

}
