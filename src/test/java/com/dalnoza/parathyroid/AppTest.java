package com.dalnoza.parathyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Base of the app's test classes: the one stand-in server is up before the app reads its server
 * settings, and each test waits for the app's start-up AsyncTasks before it ends.
 */
public abstract class AppTest {

	@BeforeClass
	public static void startServer() {
		TestServer.get();
	}

	@After
	public void finishBackgroundWork() throws Exception {
		BackgroundWork.finish();
	}

	/** Runs the main looper until the condition holds, for up to 15 s. */
	static void waitFor(String what, BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(what, condition.getAsBoolean());
	}

	/** A last known GPS location, which the app's start (MainActivity) stores for the connect screens. */
	static void lastKnownLocation(double latitude, double longitude) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/**
	 * The connect screen's map page gets the location of lastKnownLocation(45.5, -122.25); a page
	 * of another site, reached by a link, gets none.
	 */
	static void postsLocationOnlyToMapSite(WebView web, String mapPage) {
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageFinished(web, mapPage);
		assertEquals("javascript:postLocation(45.5,-122.25)", shadowOf(web).getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/page"));
		client.onPageFinished(web, "https://other.example/page");
		assertEquals("https://other.example/page", shadowOf(web).getLastLoadedUrl());
	}
}
