/*
 * Map overlay that draws the given marker drawable, anchored by its bottom centre, for each added
 * OverlayItem. addItem calls populate, which makes ItemizedOverlay read size and createItem again
 * to rebuild its items.
 */
package com.cyvotia.app381393.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MarkerOverlay extends ItemizedOverlay {
	private final ArrayList items = new ArrayList();

	public MarkerOverlay(Drawable markerDrawable) {
		super(boundCenterBottom(markerDrawable));
	}

	public void addItem(OverlayItem item) {
		items.add(item);
		populate();
	}

	protected final OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	public final int size() {
		return items.size();
	}
}
