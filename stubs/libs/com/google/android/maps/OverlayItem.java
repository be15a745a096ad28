package com.google.android.maps;

/**
 * Stand-in for the Google Maps v1 OverlayItem (com.google.android.maps, not served by any
 * registry): a point with a title and a snippet.
 */
public class OverlayItem {
	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.mPoint = point;
		this.mTitle = title;
		this.mSnippet = snippet;
	}

	public String getTitle() {
		return mTitle;
	}
}
