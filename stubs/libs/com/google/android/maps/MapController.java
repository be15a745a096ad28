package com.google.android.maps;

/**
 * Stand-in for the Google Maps v1 MapController (com.google.android.maps, not served by any
 * registry). It only remembers the point the map was moved to.
 */
public final class MapController {
	GeoPoint center;

	MapController() {
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}
}
