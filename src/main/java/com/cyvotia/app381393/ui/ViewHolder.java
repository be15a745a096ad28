package com.cyvotia.app381393.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app381393.feed.components.Entity;

/**
 * Row views looked up once when a list row is inflated, kept as the row's tag.
 */
public final class ViewHolder {
	public ImageView icon;
	public ImageView audioIcon;
	public ImageView geoIcon;
	public ImageView movieIcon;
	public TextView title;
	public TextView description;
	public TextView author;
	public TextView pubDate;
	public ViewGroup rowView;
	public Entity entity;
}
