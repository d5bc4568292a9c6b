package com.google.android.maps;

/**
 * Stand-in for the Google Maps Android API v1 Overlay, which can't be had here: something a
 * MapView keeps in its overlay list. It draws nothing.
 */
public abstract class Overlay {
}
