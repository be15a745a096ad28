/*
 * Concrete feed row adapter that inflates the feed_entry layout and stores its title, description,
 * author, date and media icon views in the shared ViewHolder. The base adapter calls fillRow on
 * each getView, and fillRow sets text and visibility from an Entity. fillRow checks every holder
 * view for null before using it.
 */
package com.cyvotia.app381393.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.config.AppInfo;
import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.image.listener.ImageMessageListener;
import com.cyvotia.app381393.ui.ViewHolder;
import com.cyvotia.app381393.util.DateFormats;
import com.cyvotia.app381393.util.Strings;

public final class FeedEntryAdapter extends BaseFeedAdapter {


	public FeedEntryAdapter(Context context, ImageMessageListener listener) {
		super(context, listener);
	}

	@Override
	public final View createRowView(LayoutInflater inflater) {
		// The row is inflated with no parent, so it is not attached here; the list adds the
		// returned view itself.
		return inflater.inflate(R.layout.feed_entry, null);
	}

	@Override
	public final void bindRowViews(View row, ViewHolder holder) {
		holder.rowView = (ViewGroup)row.findViewById(R.id.list_row);

		holder.title = (TextView) row.findViewById(R.id.entryTitle);
		holder.description = (TextView) row.findViewById(R.id.entryDescription);
		holder.author = (TextView) row.findViewById(R.id.authorName);
		holder.pubDate = (TextView) row.findViewById(R.id.pubDate);

		holder.audioIcon = (ImageView) row.findViewById(R.id.entryAudioIcon);
		holder.geoIcon = (ImageView) row.findViewById(R.id.entryGeoIcon);
		holder.movieIcon = (ImageView) row.findViewById(R.id.entryMovieIcon);

		// These colors are set once when the row is created; fillRow sets title and description
		// colors again on every bind, but the date color is set only here.
		holder.description.setTextColor(SystemManager.getInstance().getConfig()
				.getAppInfo().getTheme().getTextColor());
		holder.title.setTextColor(SystemManager.getInstance().getConfig().getAppInfo()
				.getTheme().getTitleColor());
		holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
	}

	@Override
	public final void fillRow(ViewHolder holder, Entity entity) {

		// Each media icon is shown only when its value is non-empty; geo presence is judged by the
		// latitude alone.
		String audioUrl = entity.getPlayableAudioUrl();
		String videoUrl = entity.getPlayableVideoUrl();
		String geoSource = entity.getGeoPointLat();

		AppInfo info = SystemManager.getInstance().getConfig().getAppInfo();

		if (holder.movieIcon != null) {
			if (!Strings.isEmptyOrNullLiteral(videoUrl)) {
				holder.movieIcon.setVisibility(View.VISIBLE);
			} else {
				holder.movieIcon.setVisibility(View.GONE);
			}
		}

		if (holder.audioIcon != null) {
			if (!Strings.isEmptyOrNullLiteral(audioUrl)) {
				holder.audioIcon.setVisibility(View.VISIBLE);
			} else {
				holder.audioIcon.setVisibility(View.GONE);
			}
		}

		if (holder.geoIcon != null) {
			if (!Strings.isEmptyOrNullLiteral(geoSource)) {
				holder.geoIcon.setVisibility(View.VISIBLE);
			} else {
				holder.geoIcon.setVisibility(View.GONE);
			}
		}

		// Title and description colors are applied on each bind, so a recycled row takes the theme
		// values current at that moment.
		if (holder.title != null) {
			holder.title.setText(entity.getTitle());
			holder.title.setTextColor(info.getTheme().getTitleColor());
		}

		if (holder.description != null) {
			holder.description.setText(entity.getSummary());
			holder.description.setTextColor(info.getTheme().getTextColor());
		}

		// An empty author hides the view, so a recycled row never shows the author of its previous
		// entry.
		if (holder.author != null) {
			if (!Strings.isEmptyOrNullLiteral(entity.getAuthorName())) {
				holder.author.setVisibility(View.VISIBLE);
				holder.author.setTextColor(info.getTheme().getTitleColor());
				holder.author.setText(entity.getAuthorName());
			} else {
				holder.author.setVisibility(View.GONE);
			}
		}

		// The date view is hidden when the entry has no publish date, for the same recycling
		// reason.
		if (holder.pubDate != null) {
			if (entity.getPubdate() != null) {
				holder.pubDate.setVisibility(View.VISIBLE);
				holder.pubDate.setText(DateFormats.DATE_TIME_FORMAT.format(entity.getPubdate()));
			} else {
				holder.pubDate.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final ImageView findIconView(View row) {
		// The base adapter hides this view when the row is created and shows it only when a usable
		// image is found.
		return (ImageView) row.findViewById(R.id.entryIcon);
	}
}
