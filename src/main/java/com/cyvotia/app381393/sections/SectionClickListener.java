/*
 * Handles taps on the section list. It closes the sliding drawer if the activity has one, reloads
 * the ad when an ad view exists, looks up the tapped section by position and passes it to
 * onSectionSelected. By default the selection navigates to the section's URL, using the view id
 * mapped from the section's type, and subclasses can replace that step.
 */
package com.cyvotia.app381393.sections;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.activity.BaseActivity;
import com.cyvotia.app381393.config.FeedEntryData;
import com.cyvotia.app381393.service.ViewService;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {
    protected Activity activity;
    private List items;
    private View adView;

    public SectionClickListener(Activity activity, View adView) {
        this.activity = activity;
        this.items = new ArrayList(SystemManager
                .getInstance().getConfig().getAppInfo().getSections().values());
        this.adView = adView;
    }

    @Override
    public void onItemClick(AdapterView parent, View v,
                            int position, long id) {
        SlidingDrawer drawer = (SlidingDrawer) activity
                .findViewById(R.id.slider);
        if (drawer != null) {
            drawer.close();
        }

        // A click refreshes the ad view, with no load callback.
        if (adView != null) {
            SystemManager.getInstance().getAd().loadAd(adView, null);
        }

        // Position indexes this copy of the section values, so it must follow the same order as
        // SectionAdapter's list.
        FeedEntryData element = (FeedEntryData) items.get(position);

        onSectionSelected(element, position);
    }

    protected void onSectionSelected(FeedEntryData element, int position) {
        SystemManager.getInstance().getView();
        int viewId = ViewService.idForName(element.getType());

        // The cast requires the hosting activity to be a BaseActivity; any other activity throws
        // ClassCastException here.
        SystemManager
                .getInstance()
                .getNavigation()
                .navigateTo((BaseActivity) activity,
                        element.getUrl(), element.getTitle(), viewId);
    }
}
