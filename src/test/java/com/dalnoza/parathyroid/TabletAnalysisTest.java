/*
 * Robolectric tests that drive the tablet tab screen by clicks and check what the My Analysis, My
 * Risks, Learn, Connect and Blog tabs show. Most tests first put one reading of each kind into the
 * shared controller with addReadings, then build the activity through tabs(), which settles the
 * main looper. The static helpers walk view trees, read the HTML last handed to a chart WebView,
 * finish needle animations and fire page-finished callbacks. They let each test compare what is on
 * screen with values computed directly from Diagnoser, the risk calculators or fixed expected
 * strings. TabletDataTest reuses none of them; it has its own helpers.
 */
package com.dalnoza.parathyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalnoza.parathyroid.application.LocationUpdate;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.application.ReadingOverlay;
import com.dalnoza.parathyroid.main.TabsActivity;
import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.Surgery;
import com.dalnoza.parathyroid.models.tests.UrineCalcium;
import com.dalnoza.parathyroid.models.tests.VitaminD;
import com.dalnoza.parathyroid.models.tests.data.HipData;
import com.dalnoza.parathyroid.models.tests.data.ScoreData;
import com.dalnoza.parathyroid.models.tests.data.SpineData;
import com.dalnoza.parathyroid.models.tests.data.TestData;
import com.dalnoza.parathyroid.models.tests.data.WristData;
import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.utilities.Diagnoser;
import com.dalnoza.parathyroid.utilities.myriskcalc.CancerCalc;
import com.dalnoza.parathyroid.utilities.myriskcalc.HeartDiseaseCalc;
import com.dalnoza.parathyroid.utilities.myriskcalc.HeartRythmCalc;
import com.dalnoza.parathyroid.utilities.myriskcalc.HighBloodCalc;
import com.dalnoza.parathyroid.utilities.myriskcalc.KidneyStoneCalc;
import com.dalnoza.parathyroid.utilities.myriskcalc.OsteoCalc;
import com.dalnoza.parathyroid.views.SliderView;
import com.dalnoza.parathyroid.youtube.LearnFragment;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** Tablet tabs My Analysis, My Risks, Learn, Connect and Blog (jobs T3 to T6), clicked as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp")
public class TabletAnalysisTest extends AppTest {

	/**
	 * Advances the main looper's clock by 100 ms, so both queued tasks and runnables posted with a
	 * short delay run before the next assertion.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static TabsActivity tabs() {
		// setup() takes the activity through create, start and resume, so the first tab's views
		// exist once idle() returns.
		TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
		idle();
		return tabs;
	}

	static void click(TabsActivity tabs, int id) {
		tabs.findViewById(id).performClick();
		idle();
	}

	/**
	 * The month is zero-based, as GregorianCalendar takes it. Every reading shares one year, so
	 * only month and day order the readings against each other.
	 */
	static Date day(int month, int day) {
		return new GregorianCalendar(2024, month, day).getTime();
	}

	/** One reading of each kind, as the My Data dialogs store them. */
	static void addReadings() {
		// These readings go into the controller's user before any activity is built, so the tabs
		// are made from them. They include a blood calcium test, which the tablet gate checked in
		// TabletDataTest needs.
		ParathyroidController pc = ParathyroidController.getApplicationInstance();
		pc.add(new BloodCalciumAndPh(day(2, 1), new TestData(11.2f, Unit.imperial),
				new TestData(6.3f, Unit.imperial), new TestData(85f, Unit.imperial)));
		pc.add(new UrineCalcium(day(2, 2), new TestData(350f, Unit.imperial)));
		pc.add(new VitaminD(day(2, 3), new TestData(25f, Unit.imperial)));
		// A score pair of INVALID values is used for every DEXA site except the last hip entry,
		// which carries -2.75 and -1. CHART_POINTS expects the -2.75 value on the osteoporosis
		// charts.
		ScoreData no = new ScoreData(ScoreData.INVALID, ScoreData.INVALID);
		pc.add(new DexaScan(day(2, 4), new HipData(no, no, no, no, no, no, new ScoreData(-2.75f, -1f)),
				new SpineData(no, no, no, no, no, no, no, no, no, no, no), new WristData(no, no, no, no)));
	}

	/**
	 * Depth-first walk that also tests the root itself. Matches are appended to out in tree order
	 * and the same list is returned, so get(0) is the first match found.
	 */
	static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
		return out;
	}

	static String chart(View analysisView) {
		// Takes the first WebView under the page view. Robolectric renders no HTML, so the test
		// inspects the data string last passed to loadDataWithBaseURL and searches it for the
		// expected point text.
		WebView graph = find(analysisView, WebView.class, new ArrayList<WebView>()).get(0);
		return shadowOf(graph).getLastLoadDataWithBaseURL().data;
	}

	/** Runs the meter's needle animations (swing back, then sweep) to their ends. */
	static void runNeedle(View meter) {
		View needle = meter.findViewById(R.id.slider);
		// There are two passes because the needle runs two animations in turn. Each pass starts
		// the current animation at time 0 and ends it at 10,000 ms. The second pass reaches the
		// animation the needle holds after the first ends, and the later isEnabled assertions on
		// Recalculate depend on both ending.
		for (int i = 0; i < 2; i++) {
			needle.getAnimation().getTransformation(0, new Transformation());
			needle.getAnimation().getTransformation(10_000, new Transformation());
		}
	}

	static void pageFinished(WebView page) {
		// Robolectric's WebView never finishes loading a page, so the test calls the installed
		// client's onPageFinished itself with the last loaded URL. It then idles, so work that
		// callback posts takes effect.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		idle();
	}

	/** Each button of the tab's help strip opens a help dialog. */
	static void clickHelp(TabsActivity tabs) {
		for (Button help : find(tabs.findViewById(R.id.myAnalysisHelpArea), Button.class, new ArrayList<Button>())) {
			// The dialog record is reset before each click, so getLatestAlertDialog returns this
			// button's dialog and not an earlier one. If the strip has no buttons, the loop
			// asserts nothing.
			ShadowAlertDialog.reset();
			help.performClick();
			assertTrue(dialogTitle().startsWith("Help"));
		}
	}

	static String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	// T3: the general meter shows the Diagnoser score and its band; Recalculate sweeps it again.
	@Test
	public void analysisGeneralMeterShowsDiagnosisAndRecalculates() throws Exception {
		addReadings();
		TabsActivity tabs = tabs();
		click(tabs, R.id.mainTabButtonMyAnalysis);
		SliderView meter = tabs.findViewById(R.id.sliderViewGeneralDiagnosis);
		// The expected position comes straight from Diagnoser for the same user, so the test holds
		// for any scoring rule as long as the meter shows that value.
		int score = Diagnoser.diagnose(ParathyroidController.getApplicationInstance().getUser());
		assertEquals(score, meter.getPosition());
		// With the readings from addReadings, the band text must end in " is VERY LIKELY". Other
		// readings could give another band.
		assertTrue(((TextView) tabs.findViewById(R.id.textViewGeneralDiagnosis)).getText().toString().endsWith(" is VERY LIKELY"));
		assertNull("no surgery: no splash", tabs.findViewById(R.id.my_risks_no_tests_splash_title));
		clickHelp(tabs);
		View recalculate = tabs.findViewById(R.id.bRecalculate);
		// Recalculate stays disabled while the needle moves. runNeedle ends both animations, and
		// then the button must be enabled again.
		recalculate.performClick();
		assertFalse(recalculate.isEnabled());
		runNeedle(meter);
		assertTrue(recalculate.isEnabled());
	}

	/**
	 * One row per analysis subtab, in the order of the myAnalysisTitles entries after the first. A
	 * zero in both later columns marks a tab with no Edit data button, which the test loop skips.
	 */
	private static final int[][] ANALYSIS_TABS = { // tab, its Edit data button, the My Data subtab it opens
			{ R.id.myAnalysisSubtab_Calcium, R.id.buttonMyAnalysisCalciumEditData, R.id.myDataSubtab_BloodCaAndParaHormone },
			{ R.id.myAnalysisSubtab_PTH, R.id.buttonMyAnalysisPTHEditData, R.id.myDataSubtab_BloodCaAndParaHormone },
			{ R.id.myAnalysisSubtab_CalciumPTH, R.id.buttonMyAnalysisCalciumPTHEditData, R.id.myDataSubtab_BloodCaAndParaHormone },
			{ R.id.myAnalysisSubtab_UrineCa, 0, 0 },
			{ R.id.myAnalysisSubtab_VitaminD, 0, 0 },
			{ R.id.myAnalysisSubtab_CaVitaminD, 0, 0 },
			{ R.id.myAnalysisSubtab_Osteoporosis, R.id.buttonMyAnalysisOsteoporosisEditData, R.id.myDataSubtab_DexaScan },
			{ R.id.myAnalysisSubtab_CalciumTracking, R.id.buttonMyAnalysisCalciumTrackingEditData, R.id.myDataSubtab_BloodCaAndParaHormone },
			{ R.id.myAnalysisSubtab_VitaminDTracking, R.id.buttonMyAnalysisVitaminDTrackingEditData, R.id.myDataSubtab_VitaminD },
			{ R.id.myAnalysisSubtab_OsteoporosisTracking, R.id.buttonMyAnalysisOsteoporosisTrackingEditData, R.id.myDataSubtab_DexaScan } };

	/**
	 * The rows line up with ANALYSIS_TABS. In the first column, for example, 11.2 is the blood
	 * calcium and 85.0 the third blood value that addReadings stores. The second column is the
	 * same point after the units are toggled; 11.2 becomes 2.7944, a factor of 0.2495. A null
	 * means no second chart is checked for that tab.
	 */
	private static final String[][] CHART_POINTS = { // the user's point in US units, then in the other units
			{ "y:11.2,", "y:2.7944," }, { "y:85.0,", "y:7.4561405," }, { "{x:11.2,y:85.0,", "{x:2.7944,y:7.4561405," },
			{ "{x: 350.0, y:11.19999", "{x: 8.75, y:2.7943999" }, { "{x: 11.2, y:25.0,", "{x: 2.7944, y:62.4," },
			{ "{x: 11.2, y:25.0,", "{x: 2.7944, y:62.4," }, { "{x:0,y:-2.75,", null }, { "y:11.2,", "y:2.7944," },
			{ "y:25.0,", "y:62.4," }, { "y:-2.75,", null } };

	// T3: each comparison and tracking tab charts the user's data, in the units its spinners choose,
	// with its options pane, "Why?" dialogs and Edit data jump.
	@Test
	public void analysisTabsChartDataInChosenUnitsWithOptionsWhyAndEditData() {
		addReadings();
		TabsActivity tabs = tabs();
		click(tabs, R.id.mainTabButtonMyAnalysis);
		// The title index is offset by one, so the array's first entry is not compared against any
		// of these ten tabs.
		String[] titles = tabs.getResources().getStringArray(R.array.myAnalysisTitles);
		for (int i = 0; i < ANALYSIS_TABS.length; i++) {
			click(tabs, ANALYSIS_TABS[i][0]);
			assertEquals(titles[i + 1], ((TextView) tabs.findViewById(R.id.textViewMyAnalysisPageTitle)).getText().toString());
			// The test takes the third child of the analysis container as the page view of the
			// current subtab.
			View view = ((RelativeLayout) tabs.findViewById(R.id.myAnalysisMainViewContainer)).getChildAt(2);
			assertTrue(titles[i + 1], chart(view).contains(CHART_POINTS[i][0]));
			clickHelp(tabs);

			view.findViewById(R.id.showButton).performClick();
			assertEquals(View.VISIBLE, view.findViewById(R.id.optionPane).getVisibility());
			assertEquals("Hide Options", ((TextView) view.findViewById(R.id.showButton)).getText().toString());
			// Only spinners with exactly two entries are flipped; 1 - position turns 0 into 1 and
			// 1 into 0. The idle() after the loop lets the selection listeners redraw the chart
			// before it is read again.
			for (Spinner unit : find(view, Spinner.class, new ArrayList<Spinner>()))
				if (unit.getCount() == 2) unit.setSelection(1 - unit.getSelectedItemPosition());
			idle();
			if (CHART_POINTS[i][1] != null) assertTrue(titles[i + 1], chart(view).contains(CHART_POINTS[i][1]));
			for (int why : new int[] { R.id.iLeft, R.id.iRight }) {
				// Some pages have no left or right "Why?" button, so a missing id is skipped, not
				// clicked.
				if (view.findViewById(why) == null) continue;
				ShadowAlertDialog.reset();
				view.findViewById(why).performClick();
				assertEquals("Why?", dialogTitle());
			}

			if (ANALYSIS_TABS[i][1] == 0) continue;
			// Edit data switches to My Data with the matching subtab checked. The test must click
			// back to My Analysis, because the next row's subtab id exists only in that tab's
			// views.
			view.findViewById(ANALYSIS_TABS[i][1]).performClick();
			idle();
			assertTrue(titles[i + 1], ((RadioButton) tabs.findViewById(ANALYSIS_TABS[i][2])).isChecked());
			click(tabs, R.id.mainTabButtonMyAnalysis);
		}
	}

	// T3: a My Analysis whose view is built again fills the shown help strip.
	@Test
	public void analysisHelpStripFilledWhenTheViewIsBuiltAgain() {
		addReadings();
		TabsActivity tabs = tabs();
		click(tabs, R.id.mainTabButtonMyAnalysis);
		Fragment analysis = tabs.getSupportFragmentManager().findFragmentById(R.id.mainTabFrameTab);
		// Detaching and attaching the fragment destroys and rebuilds its view with the same
		// fragment instance. The help strip must again hold exactly three buttons, and each must
		// still open a Help dialog.
		tabs.getSupportFragmentManager().beginTransaction().detach(analysis).commitNow();
		tabs.getSupportFragmentManager().beginTransaction().attach(analysis).commitNow();
		assertEquals(3, find(tabs.findViewById(R.id.myAnalysisHelpArea), Button.class, new ArrayList<Button>()).size());
		clickHelp(tabs);
	}

	// T3 and T4 rest on this: a surgery with no blood test after it covers the general meter and the
	// risk meters with the "not enough information" splash; other analysis tabs stay uncovered.
	@Test
	public void surgeryWithoutLaterTestCoversGeneralAnalysisAndRisks() {
		addReadings();
		Surgery surgery = new Surgery();
		// The surgery comes a month after every reading, so no blood test follows it, and the
		// general analysis and risk meters must show the splash.
		surgery.setDate(day(3, 1));
		ParathyroidController.getApplicationInstance().add(surgery);
		TabsActivity tabs = tabs();
		click(tabs, R.id.mainTabButtonMyAnalysis);
		assertEquals("Not Enough Information for General Analysis",
				((TextView) tabs.findViewById(R.id.my_risks_no_tests_splash_title)).getText().toString());
		// A comparison subtab is not covered by the splash, even with the same surgery stored.
		click(tabs, R.id.myAnalysisSubtab_Calcium);
		assertNull(tabs.findViewById(R.id.my_risks_no_tests_splash_title));
		click(tabs, R.id.mainTabButtonMyRisks);
		ViewGroup frame = tabs.findViewById(R.id.fragment_my_risks_sliders_frame);
		// The splash is looked for in the frame's last child, the one laid out on top of the risk
		// meters.
		assertNotNull(frame.getChildAt(frame.getChildCount() - 1).findViewById(R.id.my_risks_no_tests_splash_title));
	}

	// T4: six meters from the six calculators, a tap opens that risk's help section, Recalculate.
	@Test
	public void risksShowSixMetersOpenTheirHelpAndRecalculate() {
		addReadings();
		TabsActivity tabs = tabs();
		click(tabs, R.id.mainTabButtonMyRisks);
		assertNull("tests and no surgery: no splash", tabs.findViewById(R.id.my_risks_no_tests_splash_title));
		User user = ParathyroidController.getApplicationInstance().getUser();
		int[] meters = { R.id.myRisksSliderOsteoporosis, R.id.myRisksSliderKidneyStones, R.id.myRisksSliderHeartDisease,
				R.id.myRisksSliderHeartRhythm, R.id.myRisksSliderCertainCancers, R.id.myRisksSliderHighBloodPressure };
		// Each expected position comes from the matching calculator with 100 passed as its second
		// argument, in the same order as the meters array.
		int[] risks = { new OsteoCalc().getCalculation(user, 100), new KidneyStoneCalc().getCalculation(user, 100),
				new HeartDiseaseCalc().getCalculation(user, 100), new HeartRythmCalc().getCalculation(user, 100),
				new CancerCalc().getCalculation(user, 100), new HighBloodCalc().getCalculation(user, 100) };
		for (int i = 0; i < meters.length; i++) {
			SliderView meter = tabs.findViewById(meters[i]);
			assertEquals(risks[i], meter.getPosition());
			meter.performClick();
			AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
			// Meter i must open the help dialog with group i expanded, so the order of the meters
			// array has to match the order of the help sections.
			assertTrue("help section " + i, ((ExpandableListView) help.findViewById(R.id.expandableListView)).isGroupExpanded(i));
			help.dismiss();
		}
		View recalculate = tabs.findViewById(R.id.bRecalculate);
		recalculate.performClick();
		assertFalse(recalculate.isEnabled());
		// One meter's needle is run to its end, and the test then expects Recalculate to be
		// enabled again.
		runNeedle(tabs.findViewById(R.id.myRisksSliderOsteoporosis));
		assertTrue(recalculate.isEnabled());
	}

	// T5: the player cues the first video; reading list -> ReadingOverlay; video list from the
	// YouTube Data API stand-in -> the standalone player for the chosen video.
	@Test
	public void learnCuesFirstVideoOpensReadingAndPlaysChosenVideo() throws Exception {
		TabsActivity tabs = tabs();
		click(tabs, R.id.mainTabButtonLearn);
		TextView player = (TextView) ((ViewGroup) tabs.findViewById(R.id.yt_frame)).getChildAt(0);
		// The player view holds text naming the cued video and its start time, 0 s for the first
		// video.
		assertEquals("YouTube video sD9st1ZPFrQ at 0 s", player.getText().toString());

		// Row 1 of the reading list must start ReadingOverlay with 1 as its "ID" extra.
		shadowOf((ListView) tabs.findViewById(R.id.lvReading)).performItemClick(1);
		Intent reading = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ReadingOverlay.class.getName(), reading.getComponent().getClassName());
		assertEquals(1, reading.getIntExtra("ID", -1));

		ListView videos = tabs.findViewById(R.id.lvVideo);
		// The video list is filled from a background thread. The loop waits up to 300 times 50 ms,
		// 15 s of real time, and idles the main looper each round so the adapter posted from that
		// thread gets set.
		for (int i = 0; i < 300 && videos.getAdapter() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(14, videos.getCount());
		// getView builds row 1 directly from the adapter, so its title, formatted duration and
		// thumbnail bitmap can be checked without a layout pass.
		View row = videos.getAdapter().getView(1, null, videos);
		assertEquals("Mini-Parathyroid Operation (no blood!)", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("4:13", ((TextView) row.findViewById(R.id.duration)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.image)).getDrawable()).getBitmap());
		shadowOf(videos).performItemClick(2);
		assertEquals("YMc8CbahAfE", shadowOf(tabs).getNextStartedActivity().getStringExtra(YouTubeStandalonePlayer.EXTRA_VIDEO_ID));
	}

	// T5 with a video the server rejects, and the app stopped while the video list loads.
	@Test
	public void learnVideoListLoadedWhileStoppedShowsOnReturnAndOpensTappedVideo() throws Exception {
		ActivityController<TabsActivity> controller = Robolectric.buildActivity(TabsActivity.class).setup();
		TabsActivity tabs = controller.get();
		idle();
		tabs.findViewById(R.id.mainTabButtonLearn).performClick();
		// field reads a private field by reflection. firstVideoUnknown makes the first video's
		// lookup fail, so the finished list should hold 13 entries, not 14.
		LearnFragment learn = (LearnFragment) PhoneOtherTest.field(tabs, "learn");
		PhoneOtherTest.firstVideoUnknown(learn);
		idle();
		controller.pause().stop();
		((Thread) PhoneOtherTest.field(learn, "loader")).join();
		controller.restart().resume();
		idle();
		ListView videos = tabs.findViewById(R.id.lvVideo);
		assertEquals(13, videos.getCount());
		shadowOf(videos).performItemClick(0);
		assertEquals("xaTXVSmvEJI", shadowOf(tabs).getNextStartedActivity().getStringExtra(YouTubeStandalonePlayer.EXTRA_VIDEO_ID));
	}

	// T5 on rotation: the restored player stays the only one.
	@Test
	public void learnKeepsItsOnePlayerWhenRecreated() {
		ActivityController<TabsActivity> controller = Robolectric.buildActivity(TabsActivity.class).setup();
		idle();
		click(controller.get(), R.id.mainTabButtonLearn);
		// recreate() rebuilds the activity as a rotation does. Counting player fragments shows the
		// restored one was not joined by a second.
		controller.recreate();
		idle();
		int players = 0;
		for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof YouTubePlayerSupportFragment) players++;
		}
		assertEquals(1, players);
	}

	// T6: the Connect tab loads the map page and posts the stored location to it; the Blog tab
	// loads the blog with the activity's progress bar showing until the page is finished.
	@Test
	public void connectPostsStoredLocationAndBlogShowsProgressUntilLoaded() {
		Application app = RuntimeEnvironment.getApplication();
		// The permission must be granted and a last known GPS location set before addLocation
		// stores it, and before the tabs are built.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.5);
		here.setLongitude(-74.25);
		// A time is set on the location so it carries a timestamp when stored.
		here.setTime(1);
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		LocationUpdate.addLocation(app);
		TabsActivity tabs = tabs();
		click(tabs, R.id.mainTabButtonConnect);
		WebView map = tabs.findViewById(R.id.ConnectWebViewMain);
		assertEquals("https://www.clinic-portal.example/app-map-embed", shadowOf(map).getLastLoadedUrl());
		pageFinished(map);
		// When the map page finishes, the stored latitude and longitude are passed to the page by
		// loading a javascript: URL.
		assertEquals("javascript:postLocation(40.5,-74.25)", shadowOf(map).getLastLoadedUrl());

		click(tabs, R.id.mainTabButtonBlog);
		View progress = tabs.findViewById(R.id.main_progress);
		// The activity's progress bar is shown as soon as the blog starts loading, and
		// onPageFinished must hide it again.
		assertEquals(View.VISIBLE, progress.getVisibility());
		WebView blog = tabs.findViewById(R.id.phone_blog_webview);
		assertEquals("https://www.clinic-portal.example/blog", shadowOf(blog).getLastLoadedUrl());
		pageFinished(blog);
		assertEquals(View.GONE, progress.getVisibility());
	}

	// T5 and T6 rest on these: no stored location posts nothing; blog links stay in the blog with the
	// progress bar, other links open outside; Learn offline warns.
	@Test
	public void webTabsWithoutLocationOrNetworkAndOutsideLinks() {
		TabsActivity tabs = tabs();
		click(tabs, R.id.mainTabButtonConnect);
		WebView map = tabs.findViewById(R.id.ConnectWebViewMain);
		pageFinished(map);
		// With no stored location, page-finished loads nothing more, so the map page is still the
		// last loaded URL.
		assertEquals("https://www.clinic-portal.example/app-map-embed", shadowOf(map).getLastLoadedUrl());

		click(tabs, R.id.mainTabButtonBlog);
		WebView blog = tabs.findViewById(R.id.phone_blog_webview);
		pageFinished(blog);
		// A link on the blog's host returns false, so the WebView loads it itself, and the
		// progress bar shows again.
		assertFalse(shadowOf(blog).getWebViewClient().shouldOverrideUrlLoading(blog, "https://blog.clinic-portal.example/post"));
		idle();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.main_progress).getVisibility());
		// A link to another host returns true, and the URL is handed to a started activity as its
		// data string.
		assertTrue(shadowOf(blog).getWebViewClient().shouldOverrideUrlLoading(blog, "https://example.org/page"));
		assertEquals("https://example.org/page", shadowOf(tabs).getNextStartedActivity().getDataString());

		// The network is cleared after the activity is built, so only the Learn tab's own network
		// check can show the warning dialog.
		shadowOf(tabs.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		click(tabs, R.id.mainTabButtonLearn);
		assertEquals("Network Unavailable", dialogTitle());
	}
}
