/*
 * Uses the billing interface and the video player as a caller would, under Robolectric shadows.
 * The billing tests give a plain host activity's package one of two certificates as its signature,
 * answer the store's bind intent with an UnpaidBillingService, and compare the debug path through
 * VirtualBillingActivity with the release path, where doPurchase fails. The video tests give the
 * shadow media player 60 s of media for any source and check the requested stream URL, playback,
 * surface loss, reloading, errors and release on detach.
 */
package com.dalnoza.parathyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;

import com.android.vending.billing.UnpaidBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.talvonor.R;
import org.talvonor.billing.BillingInterface;
import org.talvonor.billing.VirtualBillingActivity;
import org.talvonor.core.ApplicationUtils;
import org.talvonor.core.youtube.YouTubePlayerView;
import org.talvonor.core.youtube.YouTubeView;
import org.talvonor.core.youtube.networking.YouTubeVideoInfo.Quality;

import java.util.ArrayList;
import java.util.Base64;
import java.util.zip.CRC32;

/** The org.talvonor library as a caller uses it: billing (L1) and the YouTube view (L2). */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends AppTest {

	/** A certificate whose subject is the debug DN, CN=Android Debug,O=Android,C=US (keytool, EC). */
	private static final String DEBUG_CERT = "MIIBhjCCAS2gAwIBAgIIHturlFWviS0wCgYIKoZIzj0EAwIwNzELMAkGA1UEBhMCVVMxEDAOBgNVBAoTB0FuZHJvaWQxFjAUBgNVBAMTDUFuZHJvaWQgRGVidWcwIBcNMjYxMjE3MTMyNTUyWhgPMjA1NDA1MDQxMzI1NTJaMDcxCzAJBgNVBAYTAlVTMRAwDgYDVQQKEwdBbmRyb2lkMRYwFAYDVQQDEw1BbmRyb2lkIERlYnVnMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEc3M2vmc0Fu7HPudrDYD9yYMT70kDEMumDzpsuWU3K6cvHBOfu2QrZNPe8CNPpEd4O6jAj+rCiAqmy4T8Wj5gtKMhMB8wHQYDVR0OBBYEFOp6aRpOxDBA+OQJKNYuhipfXwMXMAoGCCqGSM49BAMCA0cAMEQCIHPOwAQeq5Bg24ANHG0epacWB9iilhN9yZQyVnCnKREYAiBY8pm0m1tJcEAzvLgRDqXUJIBRmadXJ5n28Lk06RroKQ==";
	/** A release certificate, CN=Dalnoza,O=Dalnoza,C=US (keytool, EC). */
	private static final String RELEASE_CERT = "MIIBfTCCASKgAwIBAgIJANNP/Nj0dZxOMAoGCCqGSM49BAMCMDExCzAJBgNVBAYTAlVTMRAwDgYDVQQKEwdEYWxub3phMRAwDgYDVQQDEwdEYWxub3phMCAXDTI2MTIxNzEzMzA0OVoYDzIwNTQwNTA0MTMzMDQ5WjAxMQswCQYDVQQGEwJVUzEQMA4GA1UEChMHRGFsbm96YTEQMA4GA1UEAxMHRGFsbm96YTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABFEfKVk6yblyBz9yuI/qBuv+llqmpwi4Jb1T+pEMLtBkHUM4jqVQu32XDEil2V1iQRGBM3llReD0UR/Rw9xqLSWjITAfMB0GA1UdDgQWBBRASn8XERFCnFrdjf4vRfRhXfAz+TAKBggqhkjOPQQDAgNJADBGAiEA9kgZvSVyy3JuxtMzV7Fa8pP9bUikBxv4Yc8EbmWlaPMCIQCLo5H+rGMZRE/lYt4q/oqmmCSRg1PGOwjGRTHIcarzgw==";

	@Before
	public void forgetSigningCheck() throws Exception {
		// ApplicationUtils caches its signature check for the process; each test signs anew
		java.lang.reflect.Field checked = ApplicationUtils.class.getDeclaredField("hasChecked");
		// Reflection reaches the private static; if the field is renamed, getDeclaredField throws
		// and every test fails in setup.
		checked.setAccessible(true);
		checked.setBoolean(null, false);
	}

	/** A host activity of a package signed with cert; the host's part: the store's billing service (the unpaid stand-in) answers the bind intent. */
	private static Activity hostWithStore(String cert) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The decoded certificate bytes replace the package's signatures, so any check on the
		// host's signing sees this certificate.
		shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).signatures =
				new Signature[] { new Signature(Base64.getDecoder().decode(cert)) };
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// The explicit bind intent now resolves to this component and service object.
		shadowOf(host.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), new UnpaidBillingService());
		return host;
	}

	/**
	 * initBilling, then its connection. A store calls a connection back once; Robolectric would call
	 * back on every bind (onServiceConnected binds again), so binds after the first are declined.
	 */
	private static void initBilling(Activity host) {
		BillingInterface.initBilling(host);
		// Declared only after initBilling, so the first bind still connects and later binds are
		// refused.
		shadowOf(host.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		// Idling delivers the service connection before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void debugBuildBuysThroughVirtualMarketThenConsumes() {
		Activity host = hostWithStore(DEBUG_CERT);
		initBilling(host);
		assertTrue(BillingInterface.billingReady());
		assertFalse(BillingInterface.isPurchased("premium"));

		BillingInterface.doPurchase("premium");
		// doPurchase must have started VirtualBillingActivity for result from the host; its intent
		// carries the extras that activity reads.
		Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(VirtualBillingActivity.class.getName(), asked.getComponent().getClassName());
		VirtualBillingActivity market = Robolectric.buildActivity(VirtualBillingActivity.class, asked).setup().get();
		ArrayList<View> found = new ArrayList<>();
		// The search matches views whose text contains Buy, ignoring case, which can include the
		// label showing Buy: premium, so only Buttons are clicked.
		market.getWindow().getDecorView().findViewsWithText(found, "Buy", View.FIND_VIEWS_WITH_TEXT);
		for (View buy : found) {
			if (buy instanceof Button) buy.performClick();
		}
		// Only the market's own result is checked; it is not handed back to the host.
		assertEquals(Activity.RESULT_OK, shadowOf(market).getResultCode());

		assertTrue(BillingInterface.isPurchased("premium"));
		// Consuming returns true and removes the purchase, so it no longer counts as bought.
		assertTrue(BillingInterface.consumePurchase("premium"));
		assertFalse(BillingInterface.isPurchased("premium"));
		BillingInterface.terminateBilling();
	}

	@Test
	public void releaseBuildAnswersUnpaid() {
		Activity host = hostWithStore(RELEASE_CERT);
		initBilling(host);
		assertTrue(BillingInterface.billingReady());
		assertFalse(BillingInterface.isPurchased("premium"));
		// With the release certificate no purchase screen is started at all.
		assertFalse(BillingInterface.doPurchase("premium"));
		assertNull(shadowOf(host).getNextStartedActivityForResult());
		BillingInterface.terminateBilling();
	}

	@Test
	public void videoViewPlaysTheStreamOfTheAskedQualityWithItsOverlay() throws Exception {
		// Robolectric's player plays what it has media info for: here any source, 60 s long
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
		// A one-slot array lets the listener lambda store the shadow of each player created; it
		// keeps the latest.
		ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created[0] = shadow);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.videoUrl, "http://www.youtube.com/watch?v=sD9st1ZPFrQ")
				.addAttribute(R.attr.videoQuality, "4") // HD720 (the attribute is shifted by one)
				.addAttribute(R.attr.startAutomatically, "true").build();
		// Building the view creates its player, which the create listener records, and starts
		// loading at once because of startAutomatically.
		YouTubePlayerView player = new YouTubePlayerView(host, attrs);
		YouTubeView video = (YouTubeView) player.getChildAt(0);
		View overlay = player.getChildAt(1);
		ShadowMediaPlayer media = created[0];
		// Waits up to about 10 s, without idling the looper, for the player to reach PREPARING.
		for (int i = 0; i < 200 && media.getState() != State.PREPARING; i++) {
			Thread.sleep(50);
		}
		// HD720 is expected as itag 22 in the requested URL.
		assertEquals(stream("sD9st1ZPFrQ", 22), media.getDataSource());

		// Idling lets the prepared callback run, which starts playback.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(video.isPlaying());
		// Under Robolectric this advances the fake clock by 15 s; 15 of the 60 s gives 0.25.
		SystemClock.sleep(15000);
		assertEquals(0.25f, video.getPlaybackPercent(), 0.01f);
		// a tap on the overlay's bar toggles playback
		overlay.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(video.isPlaying());
	}

	/**
	 * Builds the URL the player is expected to request: the test server base, /stream/ and the id,
	 * the itag, and a signature that is the CRC32 of id/itag as eight zero-padded uppercase hex
	 * digits.
	 */
	private static DataSource stream(String id, int itag) throws Exception {
		CRC32 sig = new CRC32();
		sig.update((id + "/" + itag).getBytes("UTF-8"));
		return DataSource.toDataSource(TestServer.get().baseUrl() + "/stream/" + id + "?itag=" + itag
				+ "&signature=" + String.format("%08X", sig.getValue()));
	}

	private static void await(ShadowMediaPlayer media, DataSource source) throws Exception {
		// Loops until both the source matches and the state is PREPARING, up to about 10 s; the
		// assertion after checks only the source.
		for (int i = 0; i < 200 && !(source.equals(media.getDataSource()) && media.getState() == State.PREPARING); i++) {
			Thread.sleep(50);
		}
		assertEquals(source, media.getDataSource());
	}

	@Test
	public void videoViewSurvivesItsSurfaceLoadsAnotherVideoRecoversAndReleasesWhenDetached() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
		ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> created[0] = shadow);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		YouTubePlayerView player = new YouTubePlayerView(host);
		host.setContentView(player);
		YouTubeView video = (YouTubeView) player.getChildAt(0);
		ShadowMediaPlayer media = created[0];
		media.setInvalidStateBehavior(InvalidStateBehavior.EMULATE); // a call in the wrong state fails, as on a device
		player.playVideo("http://www.youtube.com/watch?v=sD9st1ZPFrQ", Quality.HD720);
		await(media, stream("sD9st1ZPFrQ", 22));
		// the surface goes while the video is still preparing
		for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
			// Each registered callback is told the surface is gone, as the system would when the
			// view loses it.
			callback.surfaceDestroyed(video.getHolder());
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Preparation still completes to PREPARED instead of the player being reset or failing in
		// the emulated state checks.
		assertEquals(State.PREPARED, media.getState());

		// The same shadow is awaited again, so the second video must reuse the player created
		// first rather than a new one.
		player.playVideo("http://www.youtube.com/watch?v=xaTXVSmvEJI", Quality.HD720);
		await(media, stream("xaTXVSmvEJI", 22));
		// the media server dies: the same video loads again, at the default quality
		media.invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		// The reload is expected at itag 18.
		await(media, stream("xaTXVSmvEJI", 18));

		// Replacing the content detaches the player view, after which its media player must reach
		// END, the released state.
		host.setContentView(new View(host));
		assertEquals(State.END, media.getState());
	}
}
