/*
 * Binds a loaded feed to a list view. The message bundle supplies the feed url, the list view id
 * and the section view id. The handler restores that section's refresh button and hides its
 * progress indicator, then takes the feed from the repository by url. If the feed exists, the
 * adapter gets the feed, tag and entries, is reset and notified, and is attached to the list view.
 * Otherwise the error view is shown. contentViewId decides whether either outcome switches the
 * visible view.
 */
package com.cyvotia.app381393.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.activity.BaseActivity;
import com.cyvotia.app381393.feed.BaseFeedAdapter;
import com.cyvotia.app381393.feed.ScrollStateListener;
import com.cyvotia.app381393.feed.components.Feed;
import com.cyvotia.app381393.handler.MessageHandler;
import com.cyvotia.app381393.service.LogService;

import java.util.List;

public final class FeedLoadedHandler implements MessageHandler {
    private BaseFeedAdapter adapter;
    /**
     * When negative, neither a successful nor a failed load changes the shown view.
     */
    private int contentViewId;
    /**
     * Replaced on every handle call, so the list view ends up with only the latest listener.
     */
    private ScrollStateListener scrollListener;


    public FeedLoadedHandler(BaseFeedAdapter adapter, int contentViewId) {
        this.adapter = adapter;
        this.contentViewId = contentViewId;
    }

    @Override
    public void handle(BaseActivity activity, Message message) {
        Bundle data = message.getData();

        String feedUrl = data.getString("url");
        int viewId = data.getInt("view");
        // The section id must name a view present in the activity, since the following lookups are
        // made inside it.
        int sectionId = data.getInt("section_view");

        LogService.getLogger().info("Feed [" + feedUrl + "] loaded");

        // The view id must name an AbsListView, or the cast fails.
        AbsListView feedView = (AbsListView) activity.findViewById(viewId);

        // Restore refresh button (if exists)
        View view = activity.findViewById(sectionId);
        // Both lookups are scoped to the section view, so only that section's controls change, and
        // a section lacking either control is skipped.
        View refreshButton = view.findViewById(R.id.slider_refresh);
        if (refreshButton != null) {
            refreshButton.setVisibility(View.VISIBLE);
        }
        View sliderProgress = view.findViewById(R.id.slider_progress);
        if (sliderProgress != null) {
            sliderProgress.setVisibility(View.GONE);
        }

        // Grab feed
        Feed feed = SystemManager.getInstance().getFeed().getFeedRepository().getFeed(feedUrl);


        // Track list scroll state for the adapter
        scrollListener = new ScrollStateListener(adapter);
        // The listener is attached even when no feed is found.
        feedView.setOnScrollListener(scrollListener);

        if (feed != null) {
            adapter.setFeed(feed);
            adapter.setTag(feedUrl);

            // Populate feed entries for adapter
            List entries = feed.getEntries();
            // An empty or null entry list is only logged; the adapter still receives it.
            if (entries == null || entries.size() == 0) {
                LogService.getLogger().warn("No entries for feed [" + feedUrl + "]");
            }
            
            // reset runs after the new entries are set and before notifyDataSetChanged, so the
            // list redraws from the reloaded items.
            adapter.setEntries(entries);

            // Reload items
            adapter.reset();

            // Refresh adapter state
            adapter.notifyDataSetChanged();

            // Link listview and adapter
            feedView.setAdapter(adapter);

            // A negative contentViewId leaves the visible content view unchanged, whether the load
            // worked or failed.
            if (contentViewId >= 0)
                SystemManager.getInstance().getView().showView(contentViewId);
        }
        else {
            LogService.getLogger().error("No reference for feed [" + feedUrl + "]");
            if (contentViewId >= 0) {
                SystemManager.getInstance().getView().showView(R.id.errorview);
            }
        }

    }
}
