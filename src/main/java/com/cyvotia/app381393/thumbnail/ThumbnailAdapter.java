/*
 * Fills the album grid with center-cropped thumbnails. Each row is a bare ImageView sized from the
 * configured thumbnail width and height (default 64), scaled by screen density. That same view is
 * returned as the icon view the base adapter loads images into, while the per-row binding and fill
 * hooks stay empty.
 */
package com.cyvotia.app381393.thumbnail;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.feed.BaseFeedAdapter;
import com.cyvotia.app381393.feed.components.Entity;
import com.cyvotia.app381393.thumbnail.listener.ContextMessageListener;
import com.cyvotia.app381393.ui.ViewHolder;

/**
 * ThumbnailAdapter extends BaseFeedAdapter, displaying gallery content as image thumbnails
 */
public final class ThumbnailAdapter extends BaseFeedAdapter {
    /**
     * Read from settings before density scaling; field initializers run after super() and before
     * the constructor body multiplies them.
     */
    private  int thumbWidth = SystemManager.getInstance().getConfig().getSettings().getInt("image.thumbnail.width", 64);
    private  int thumbHeight = SystemManager.getInstance().getConfig().getSettings().getInt("image.thumbnail.height", 64);

    /**
     * Constructor
     *
     * @param context context where the ListView illustrating the Feed content is displayed
     */
    public ThumbnailAdapter(Context context, ContextMessageListener cml) {
        super(context, cml);
        DisplayMetrics metrics = SystemManager.getInstance().getDisplay().getMetrics();
        // The compound assignment truncates back to int: 64 at density 1.5 gives 96, and 75 at 1.5
        // gives 112.
        thumbWidth *= metrics.density;
        thumbHeight *= metrics.density;
    }

    @Override
    public final View createRowView(LayoutInflater inflater) {
        ImageView icon = new ImageView(context);
        icon.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbHeight));
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setPadding(5, 5, 5, 5);
        return icon;
    }

    @Override
    public final void bindRowViews(View row, ViewHolder holder) {
        // Not used
    }

    @Override
    public final ImageView findIconView(View row) {
        // The row is the ImageView itself, as built in createRowView.
        return (ImageView) row;
    }

    @Override
    public final void fillRow(ViewHolder holder, Entity item) {
        // Not used
    }
}
