package com.google.android.maps;

/**
 * Stand-in for the Google Maps v1 Overlay (com.google.android.maps, not served by any registry):
 * something laid over a MapView. It draws nothing.
 */
public abstract class Overlay {
}
