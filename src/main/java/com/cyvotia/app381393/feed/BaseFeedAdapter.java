/*
 * Supplies list rows for feed entries held in a plain List. Row layout and text binding are left
 * to subclasses through four abstract hooks, while the adapter handles each row's icon image
 * itself. getView builds a row once through createRowView, bindRowViews and findIconView. On every
 * call it then runs fillRow and picks the icon from the image cache, asking the cache to load
 * missing images and recording those urls in pendingImages. The idle and refresh-pending flags are
 * set by ScrollStateListener, so a data refresh can wait until scrolling stops.
 */
package com.cyvotia.app381393.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.cache.ResultMessages;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.feed.components.Feed;
import com.cyvotia.app381393.image.cache.ImageCacheRef;
import com.cyvotia.app381393.listener.ResultListener;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.ui.ViewHolder;
import com.cyvotia.app381393.util.IntPair;
import com.cyvotia.app381393.util.Strings;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class BaseFeedAdapter extends BaseAdapter {
	protected Context context;
	private Feed feed;
	private List entries;
	private LayoutInflater inflater;
	/**
	 * idle and refreshPending are written under the adapter's lock by ScrollStateListener and its
	 * callers; idle starts true because a new list is not scrolling.
	 */
	private boolean idle = true;
	private boolean refreshPending = false;
	private ResultListener imageListener;
	/**
	 * Holds urls already handed to the image cache for loading, so a row redrawn while a load is
	 * outstanding does not start another one.
	 */
	private Set pendingImages = null;

	private String tag;

	public BaseFeedAdapter(Context context, ResultListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.imageListener = listener;
		this.pendingImages = new TreeSet<Object>();

		this.context = context;
	}

	public final List getEntries() {
		return entries;
	}

	public final void setEntries(List entries) {
		this.entries = entries;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the list shows no rows before setEntries is called.
		return (entries == null) ? 0 : entries.size();
	}

	@Override
	public Object getItem(int position) {
		return (entries == null) ? null : entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Clears only the pending set, so every url may be requested again on the next getView;
	 * entries, feed and flags are kept.
	 */
	public final void reset() {
		LogService.getLogger().info("Adapter reset");
		if (pendingImages != null)
			pendingImages.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Entity entry = (Entity) entries.get(position);

		// A new row gets its ViewHolder and a hidden icon once; recycled rows reuse the holder
		// stored in the view's tag.
		if (convertView == null) {
			convertView = createRowView(inflater);

			ViewHolder holder = new ViewHolder();
			bindRowViews(convertView, holder);

			holder.icon = findIconView(convertView);
			holder.icon.setVisibility(View.GONE);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.entity = entry;
		// A failure while filling text is reported, and the row still gets its image handling and
		// is returned.
		try {
			fillRow(holder, entry);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		// An entry without a thumbnail url falls back to its full image url.
		String imageUrl = entry.getThumbnailUrl();
		if (Strings.isEmptyOrNullLiteral(imageUrl)) {
			imageUrl = entry.getImageUrl();
		}

		boolean showImage = false;
		if (!Strings.isEmptyOrNullLiteral(imageUrl)) {
			LogService.getLogger().debug("Feed entry has image [" + imageUrl + "]");

			ImageCacheRef ref = null;
			ref = (ImageCacheRef) SystemManager.getInstance().getImageCache()
					.getImageCache().get(imageUrl);
			// An invalidated bitmap counts as missing and is dropped from the pending set so it is
			// loaded again below.
			if (ref != null && ref.getDrawable() != null) {
				showImage = !ref.getDrawable().isBitmapInvalid();
				// a stale image may be requested again
				if (!showImage) {
					pendingImages.remove(imageUrl);
				}
			}

			if (showImage) {
				IntPair imageSize = ref.getSize();
				int combinedSize = imageSize.first + imageSize.second;
				// Images whose two size values add to under 100 are hidden; for example sizes 40
				// and 50 give 90, so no icon is shown.
				if (combinedSize < 100) {
					showImage = false;
					LogService.getLogger().debug(
							"image is too small [" + combinedSize + "], ");
				}

			}

			// Clears any drawable left from the row's previous entry before deciding what this
			// entry shows.
			holder.icon.setImageBitmap(null);

			if (showImage) {
				holder.icon.setImageDrawable(ref.getDrawable());
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				holder.icon.setVisibility(View.GONE);
				// A load is asked for only when the cache has a record and the url is not already
				// pending; a missing record is only logged.
				if (ref != null && !pendingImages.contains(imageUrl)) {

					LogService.getLogger().debug(
							"No image for [" + imageUrl
									+ "], last result was ["
									+ ResultMessages.getMessage(ref.getState())
									+ "]. Requesting...");
					pendingImages.add(imageUrl);
					SystemManager.getInstance().getImageCache().getImageCache()
							.load(imageUrl, imageListener);
				} else if (ref == null) {
					LogService.getLogger().warn(
							"No cache record for [" + imageUrl
									+ "].  This should not happen. "
									+ "Check the cache factory for this type.");
				}
			}
		} else {
			LogService.getLogger().debug("Feed entry has NO image");
			holder.icon.setImageBitmap(null);
			holder.icon.setVisibility(View.GONE);
		}

		return convertView;
	}

	public abstract View createRowView(LayoutInflater inflater);

	public abstract void bindRowViews(View convertView, ViewHolder holder);

	public abstract ImageView findIconView(View convertView);

	public abstract void fillRow(ViewHolder holder, Entity entry);

	public final synchronized boolean isIdle() {
		return idle;
	}

	protected final synchronized void setIdle(boolean newIdle) {
		idle = newIdle;
	}

	public final synchronized void setRefreshPending() {
		refreshPending = true;
	}

	public final synchronized void clearRefreshPending() {
		refreshPending = false;
	}

	public final boolean isRefreshPending() {
		return refreshPending;
	}

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final String getTag() {
		return tag;
	}

	public final void setTag(String t) {
		this.tag = t;
	}
}
