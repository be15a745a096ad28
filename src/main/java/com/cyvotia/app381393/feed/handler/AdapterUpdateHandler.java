package com.cyvotia.app381393.feed.handler;

import android.os.Message;

import com.cyvotia.app381393.activity.BaseActivity;
import com.cyvotia.app381393.feed.BaseFeedAdapter;
import com.cyvotia.app381393.handler.MessageHandler;

/**
 * While the user is scrolling, refreshes are held back and marked pending so rows don't change
 * mid-scroll.
 */
public final class AdapterUpdateHandler implements MessageHandler {
    private BaseFeedAdapter adapter;

    public AdapterUpdateHandler(BaseFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handle(BaseActivity activity, Message message) {
        // Ensure list view not in manual scroll state
        if (adapter.isIdle()) {
            adapter.notifyDataSetChanged();
        }
        else {
            // Remember to update after list view comes out of scroll state
            adapter.setRefreshPending();
        }
    }
}
