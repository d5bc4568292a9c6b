package com.google.android.maps;

import android.app.Activity;

/**
 * Stand-in for the Google Maps Android API v1 MapActivity, which can't be had here: a plain
 * Activity whose screens say whether they show a route.
 */
public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
