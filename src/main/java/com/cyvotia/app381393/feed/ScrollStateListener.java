/*
 * Keeps the adapter's idle flag in step with the list's scroll state and, once scrolling stops,
 * carries out a refresh requested through setRefreshPending.
 */
package com.cyvotia.app381393.feed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

public final class ScrollStateListener implements OnScrollListener {
	private BaseFeedAdapter adapter;

	public ScrollStateListener(BaseFeedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
			adapter.setIdle(false);
		} else {
			adapter.setIdle(true);
			// The flag is cleared before notifying, so one pending request leads to one redraw.
			if (adapter.isRefreshPending()) {
				adapter.clearRefreshPending();
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisible,
			int visibleCount, int totalCount) {
	}
}
