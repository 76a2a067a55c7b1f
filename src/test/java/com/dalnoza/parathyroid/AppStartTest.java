/*
 * launch() drives a start the way the device would: it builds MainActivity from the launcher
 * intent, expects it to ask for Splash, runs that Splash until it finishes, and hands its OK back
 * to MainActivity. The phone test then checks the home screen, the introduction dialog and how My
 * Analysis depends on stored blood calcium; the tablet test uses a large-screen qualifier and
 * expects TabsActivity instead. A further test opens screens straight from an intent and checks
 * only that each sets content.
 */
package com.dalnoza.parathyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.application.TwitterAuthActivity;
import com.dalnoza.parathyroid.main.MainActivity;
import com.dalnoza.parathyroid.main.Splash;
import com.dalnoza.parathyroid.main.TabsActivity;
import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.data.TestData;
import com.dalnoza.parathyroid.phone.activities.connect.FacebookActivity;
import com.dalnoza.parathyroid.phone.activities.connect.TwitterActivity;
import com.dalnoza.parathyroid.phone.activities.myanalysis.HptDiagnosisHelpActivity;
import com.dalnoza.parathyroid.phone.activities.mydata.DexaScanDateActivity;
import com.dalnoza.parathyroid.phone.activities.mydata.DexaScanDateSelectionActivity;
import com.dalnoza.parathyroid.phone.activities.mydata.GeneralMoreInformationActivity;
import com.dalnoza.parathyroid.phone.activities.mydata.MyParathyroidOperationDetailsActivity;
import com.dalnoza.parathyroid.phone.activities.myrisks.MyRisksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * Starts the app from its launcher activity, steps through the splash, and saves a screenshot of
 * the first screen to target/screenshots (or -Dscreenshots.dir).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

	/** MainActivity from the launcher intent, its Splash run to the end, and its result handed back. */
	static ActivityController<MainActivity> launch() throws InterruptedException {
		// The flag is static and lives on between tests in the sandbox, so it is cleared to make
		// MainActivity start the Splash again.
		Splash.splashShown = false;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.dalnoza.parathyroid", MainActivity.class.getName());
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		// The Splash must be the activity MainActivity started for result during setup; if nothing
		// was started, this line fails with a NullPointerException.
		Intent splashIntent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
		assertEquals(Splash.class.getName(), splashIntent.getComponent().getClassName());
		Splash splash = Robolectric.buildActivity(Splash.class, splashIntent).setup().get();
		// Polls up to 200 times at 50 ms, about 10 s, idling the main looper so work the splash
		// posts can run.
		for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("splash closes after the update run", splash.isFinishing());
		// Robolectric does not pass results between these activities by itself, so the OK is
		// delivered by hand and the looper is idled for what follows it.
		shadowOf(main.get()).receiveResult(splashIntent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// Measured and laid out at the full display size so the drawing fills the bitmap; PNG
		// ignores the quality of 100.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("screenshots.dir", "target/screenshots"));
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void phoneStartReachesHomeScreenWithIntroduction() throws Exception {
		MainActivity main = launch().get();
		assertNotNull(ParathyroidController.getApplicationInstance().getUser().getID());
		Button analysis = main.findViewById(R.id.mainActivityMyAnalysisButton);
		assertNotNull("phone home screen shown", analysis);
		// Gray marks the analysis button before any blood calcium exists; after a reading is added
		// and onResume runs, it turns white.
		assertEquals(Color.GRAY, analysis.getCurrentTextColor());
		AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Introduction", shadowOf(intro).getTitle().toString());
		screenshot(main, "phone.png");

		// without a blood calcium, My Analysis prompts for data; with one, it opens
		shadowOf(main).clearNextStartedActivities();
		main.onMyAnalysisButtonClicked(analysis);
		assertEquals(main.getString(R.string.dialogInsufficientDataTitle),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
		// Only serum calcium is set here, at 10.8 in imperial units; the other two tests are
		// TestData.INVALID.
		ParathyroidController.getApplicationInstance().add(new BloodCalciumAndPh(new Date(),
				new TestData(10.8f, Unit.imperial), new TestData(TestData.INVALID, Unit.imperial), new TestData(TestData.INVALID, Unit.imperial)));
		// onResume is called directly so the button colour is evaluated again.
		main.onResume();
		assertEquals(Color.WHITE, analysis.getCurrentTextColor());
		main.onMyRisksButtonClicked(analysis);
		assertEquals(MyRisksActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w1024dp-h768dp")
	public void tabletStartOpensTabs() throws Exception {
		// The 1024x768 dp qualifier makes launch() end with MainActivity starting TabsActivity and
		// finishing itself.
		MainActivity main = launch().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TabsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
		TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, next).setup().get();
		screenshot(tabs, "tablet.png");
	}

	@Test
	public void screensThatNoOtherScreenStartsOpenFromAnIntent() {
		// Each is started directly with the same URL extra; the check is only that the content
		// frame received at least one child.
		Class<?>[] screens = {HptDiagnosisHelpActivity.class, GeneralMoreInformationActivity.class,
				DexaScanDateActivity.class, DexaScanDateSelectionActivity.class,
				MyParathyroidOperationDetailsActivity.class, FacebookActivity.class, TwitterActivity.class,
				TwitterAuthActivity.class};
		for (Class<?> screen : screens) {
			Intent intent = new Intent().setClassName("com.dalnoza.parathyroid", screen.getName())
					.putExtra("URL", "https://www.clinic-site.example/");
			@SuppressWarnings("unchecked")
			Activity shown = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
			ViewGroup content = shown.findViewById(android.R.id.content);
			// The simple class name is the failure message, naming the screen that set no content.
			assertTrue(screen.getSimpleName(), content.getChildCount() > 0);
		}
	}
}
