/*
 * Saves the newest last-known fix among enabled providers into private preferences as integer
 * micro-degrees; without either location permission, or with no fix at all, nothing is written.
 */
package com.dalnoza.parathyroid.application;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.Manifest;

/**
 * Stores the last known location in the preferences "<package>.location" as micro-degrees
 * ("lat", "lon"), which the connect screens read.
 */
public class LocationUpdate {

	public static void addLocation(Context context) {
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			return;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			// Providers are compared only by fix time, not accuracy, so the most recent fix wins;
			// a provider with no cached fix is skipped.
			if (location != null && (best == null || location.getTime() > best.getTime()))
				best = location;
		}
		if (best == null)
			return;
		// Example: 45.5 becomes 45500000; the cast truncates toward zero.
		context.getSharedPreferences(context.getPackageName() + ".location", Context.MODE_PRIVATE).edit()
				.putInt("lat", (int) (best.getLatitude() * 1E6))
				.putInt("lon", (int) (best.getLongitude() * 1E6))
				.apply();
	}
}
