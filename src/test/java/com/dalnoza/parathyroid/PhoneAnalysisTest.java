/*
 * Drives the phone analysis screens and the scoring behind them under Robolectric: each test
 * stores readings through the shared controller, then builds activities that read them back.
 * Record helpers date each reading a number of days before now. next takes the intent an activity
 * asked to start and builds it. graph and page pull the HTML a chart WebView last loaded, so
 * assertions can search it for point strings. knownUser seeds one fixed set of readings, and the
 * scores, slider positions and chart fragments expected in several tests are worked out from it.
 */
package com.dalnoza.parathyroid;

import static com.dalnoza.parathyroid.utilities.Diagnoser.diagnose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.fragment.graphview.*;
import com.dalnoza.parathyroid.models.enums.Gender;
import com.dalnoza.parathyroid.models.enums.KidneyStones;
import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.Surgery;
import com.dalnoza.parathyroid.models.tests.UrineCalcium;
import com.dalnoza.parathyroid.models.tests.VitaminD;
import com.dalnoza.parathyroid.models.tests.data.*;
import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.phone.activities.HelpActivity;
import com.dalnoza.parathyroid.phone.activities.PhoneHelpActivity;
import com.dalnoza.parathyroid.phone.activities.myanalysis.*;
import com.dalnoza.parathyroid.phone.activities.myrisks.MyRisksActivity;
import com.dalnoza.parathyroid.utilities.LookUpTable;
import com.dalnoza.parathyroid.utilities.myriskcalc.*;
import com.dalnoza.parathyroid.views.SliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/** Phone My Analysis (diagnosis, comparisons, tracking charts) and My Risks, jobs P8 to P11. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAnalysisTest extends AppTest {

	/**
	 * Readings added through this controller are what activities built afterwards show:
	 * knownUser's records give the diagnosis slider 89 without any other setup.
	 */
	static final ParathyroidController PC = ParathyroidController.getApplicationInstance();

	/**
	 * Keeps the current time of day, so two readings made the same number of days back share a
	 * clock time and differ only by whole days.
	 */
	static Date daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -days);
		return c.getTime();
	}

	/**
	 * Calendar.MONTH counts from 0, as JavaScript's Date.UTC also does, so the text matches the
	 * chart's own x values. For a Calendar month of 2 and day 5 the result holds ",2,5)". Chart
	 * pages are searched for this exact text, so spacing and order must stay as they are.
	 */
	static String utc(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return "Date.UTC(" + c.get(Calendar.YEAR) + "," + c.get(Calendar.MONTH) + "," + c.get(Calendar.DAY_OF_MONTH) + ")";
	}

	/**
	 * Only the serum calcium takes the caller's unit; ionized calcium and PTH are always entered
	 * imperial.
	 */
	static BloodCalciumAndPh blood(int daysAgo, float ca, Unit caUnit, float ionized, float pth) {
		return new BloodCalciumAndPh(daysAgo(daysAgo), new TestData(ca, caUnit),
				new TestData(ionized, Unit.imperial), new TestData(pth, Unit.imperial));
	}

	static VitaminD vitD(int daysAgo, float v) {
		return new VitaminD(daysAgo(daysAgo), new TestData(v, Unit.imperial));
	}

	static UrineCalcium urine(int daysAgo, float v) {
		return new UrineCalcium(daysAgo(daysAgo), new TestData(v, Unit.imperial));
	}

	/**
	 * One ScoreData with T and Z both equal to t fills all 7 hip, 11 spine and 4 wrist parts, so
	 * every part's lowest T score is t.
	 */
	static DexaScan dexa(int daysAgo, float t) {
		ScoreData s = new ScoreData(t, t);
		return new DexaScan(daysAgo(daysAgo), new HipData(s, s, s, s, s, s, s),
				new SpineData(s, s, s, s, s, s, s, s, s, s, s), new WristData(s, s, s, s));
	}

	/**
	 * Only the date is set; the diagnosis and charts tested here read nothing else from a surgery.
	 */
	static Surgery surgery(int daysAgo) {
		Surgery s = new Surgery();
		s.setDate(daysAgo(daysAgo));
		return s;
	}

	/**
	 * Known user (male, born 1955, no stones) in the database: PTH 110 with the top calcium 11.5,
	 * 11.0 and 10.6 (the last stored as 2.6447 mmol/L) gives 65 from the table; ionized min 5.9 +5,
	 * vitamin D 25 +4, urine 350 +10, DEXA -2.7 +5: score 89.
	 */
	static void knownUser() {
		// All six readings fall within the last 300 days, inside the three-year window that
		// diagnoserRatingsAndSurgeryBranch shows older blood tests are dropped from.
		PC.add(blood(300, 11.5f, Unit.imperial, 6.2f, 110));
		PC.add(blood(200, 11.0f, Unit.imperial, 5.9f, 110));
		PC.add(blood(100, 2.6447f, Unit.metric, 6.0f, 110));
		PC.add(urine(150, 350));
		PC.add(vitD(120, 25));
		PC.add(dexa(90, -2.7f));
	}

	/**
	 * Runs tasks queued on the main looper, so started activities, dialog callbacks and posted
	 * layouts finish before the assertions read them.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity the given one asked for, checking its class. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
		// next started screen. Building with that same intent passes extras such as ClassKey and
		// contents on to the new activity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * The chart is the first child of the frame layout; the cast fails if anything else is placed
	 * there first.
	 */
	static WebView graph(Activity a) {
		return (WebView) ((ViewGroup) a.findViewById(R.id.baseChartFrameLayout)).getChildAt(0);
	}

	/**
	 * Charts are loaded as HTML strings, so the string here is what assertions search for points,
	 * colours and the highcharts script tag.
	 */
	static String page(WebView graph) {
		return shadowOf(graph).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Opens one analysis screen directly by its ClassKey, skipping the menus; the keys used in
	 * these tests are 0 calcium, 2 calcium tracking, 4 osteoporosis, 7 urine and 9 vitamin D.
	 */
	static Activity analysis(int key) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAnalysisBaseActivity.class).putExtra("ClassKey", key);
		Activity a = Robolectric.buildActivity(MyAnalysisBaseActivity.class, intent).setup().get();
		idle();
		return a;
	}

	static String page(int key) {
		return page(graph(analysis(key)));
	}

	@Test
	public void diagnosisShowsScoreBandAndHelp() {
		// A score of 89 is above 81, the lowest score shown as VERY LIKELY in diagnosisBandWords.
		// With data present and no surgery, no dialog comes up.
		knownUser();
		MyAnalysisActivity menu = Robolectric.buildActivity(MyAnalysisActivity.class).setup().get();
		menu.launchGeneralDiagnosis(null);
		HptDiagnosisActivity diagnosis = next(menu, HptDiagnosisActivity.class);
		assertEquals(89, ((SliderView) diagnosis.findViewById(R.id.htp_slider)).getPosition());
		assertTrue(((TextView) diagnosis.findViewById(R.id.texts)).getText().toString().endsWith("VERY LIKELY"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		diagnosis.findViewById(R.id.ButtonHeaderRight).performClick();
		PhoneHelpActivity help = next(diagnosis, PhoneHelpActivity.class);
		assertEquals(R.array.helpMyResultsGeneralItems, help.getIntent().getIntExtra("contents", 0));
	}

	/**
	 * Builds the diagnosis screen without going through the menu; the slider position stands for
	 * the score in these tests.
	 */
	static int shownScore() {
		HptDiagnosisActivity diagnosis = Robolectric.buildActivity(HptDiagnosisActivity.class).setup().get();
		return ((SliderView) diagnosis.findViewById(R.id.htp_slider)).getPosition();
	}

	@Test
	public void diagnosisBoneBandsFromMinus3To4() {
		// With only a DEXA scan stored, the score comes from the bone part alone: -3.2 gives 10
		// and -4.0 gives 20.
		DexaScan scan = dexa(30, -3.2f);
		PC.add(scan);
		assertEquals("DEXA -3.2", 10, shownScore());
		PC.remove(scan);
		PC.add(dexa(30, -4.0f));
		assertEquals("DEXA -4.0", 20, shownScore());
	}

	@Test
	public void diagnosisBoneScoreSkipsPartsWithOnlyAZScore() {
		// none holds no scores and z only a Z score. Only the hip total (the last HipData
		// argument) has a T score, -2.7, and the expected 5 is what -2.7 gives in knownUser, so
		// the parts with only a Z score add nothing.
		ScoreData none = new ScoreData(ScoreData.INVALID, ScoreData.INVALID), z = new ScoreData(ScoreData.INVALID, -1.0f);
		HipData hip = new HipData(z, none, none, none, none, none, new ScoreData(-2.7f, -1.0f));
		PC.add(new DexaScan(daysAgo(30), hip, new SpineData(z, none, none, none, none, none, none, none, none, none, none),
				new WristData(z, none, none, none)));
		assertEquals("hip total T -2.7", 5, shownScore());
	}

	@Test
	public void diagnosisWithoutTestAfterSurgeryShowsDialogAndCloses() {
		// The only blood test is 300 days ago and the surgery 200 days ago, so no test is dated
		// after the operation; the screen shows the titled dialog and finishes once it is
		// dismissed.
		PC.add(blood(300, 11.2f, Unit.imperial, 6.2f, 110));
		PC.add(surgery(200));
		HptDiagnosisActivity diagnosis = Robolectric.buildActivity(HptDiagnosisActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Not Enough Information For General Analysis", shadowOf(dialog).getTitle().toString());
		dialog.dismiss();
		idle();
		assertTrue(diagnosis.isFinishing());
	}

	@Test
	public void meterLaidOutWithNoWidthReturns() {
		knownUser();
		HptDiagnosisActivity diagnosis = Robolectric.buildActivity(HptDiagnosisActivity.class).setup().get();
		SliderView slider = diagnosis.findViewById(R.id.htp_slider);
		// Lays the slider out with zero width. The test checks that this layout completes and
		// leaves the width at 0.
		slider.layout(0, 0, 0, slider.getHeight());
		assertEquals(0, slider.getWidth());
	}

	@Test
	public void diagnosisBandWords() throws Exception {
		// getTitle is private, so it is reached by reflection. The activity is built without
		// setup, so getTitle runs on an activity that was never created.
		java.lang.reflect.Method title = HptDiagnosisActivity.class.getDeclaredMethod("getTitle", int.class);
		title.setAccessible(true);
		HptDiagnosisActivity a = Robolectric.buildActivity(HptDiagnosisActivity.class).get();
		// Sampled scores and their words: 19 starts VERY UNLIK, 20 UNLIKELY, 59 POSSIBLE, 60 and
		// 80 LIKELY, 81 VERY LIKELY and 101 HARD TO TELL.
		String[] expected = {"UNLIKELY", "POSSIBLE", "LIKELY", "LIKELY", "VERY LIKELY", "HARD TO TELL"};
		int[] scores = {20, 59, 60, 80, 81, 101};
		for (int i = 0; i < scores.length; i++) {
			assertEquals("score " + scores[i], expected[i], title.invoke(a, scores[i]).toString());
		}
		assertTrue(title.invoke(a, 19).toString().startsWith("VERY UNLIK"));
	}

	@Test
	public void diagnoserRatingsAndSurgeryBranch() throws Exception {
		User u = new User();
		// An empty user scores 0, so each later total is made only of the parts added here.
		assertEquals("no data", 0, diagnose(u));
		u.addTestResults(blood(10, 9.0f, Unit.imperial, 6.2f, 10));    // table 0, ionized +10
		u.addTestResults(blood(1200, 14.5f, Unit.imperial, 6.2f, 250)); // over three years old: ignored
		u.addTestResults(vitD(20, 35));
		u.addTestResults(vitD(30, 15));                                  // lowest vitamin D decides: +8
		u.setKidneyStones(KidneyStones.past3Years);                      // +10
		u.addTestResults(dexa(40, -1.0f));
		u.addTestResults(dexa(50, -3.7f));                               // lowest score decides: +15
		u.addTestResults(urine(60, 450));                                // +10 without surgery
		// 0 (table) + 10 (ionized) + 8 (vitamin D 15) + 10 (stones) + 15 (DEXA -3.7) + 10 (urine
		// 450) = 53.
		assertEquals(53, diagnose(u));

		u.setKidneyStones(KidneyStones.past10years);
		u.setVitD(Arrays.asList(vitD(5, 25)));
		u.setDexaScans(Arrays.asList(dexa(5, -4.2f)));
		assertEquals("vitamin D 25: 4, stones 3, DEXA -4.2: 20", 10 + 4 + 3 + 10 + 20, diagnose(u));

		// With a surgery only urine (over 400: 15) and ionized calcium count, from a week after it.
		u.setMySurgery(surgery(100));
		// This blood test is dated before the surgery, so it is left out. The total is 15 for
		// urine 450, taken 60 days ago, plus 10 for ionized 6.2 from the test 10 days ago. Without
		// a surgery the same urine gives 10.
		u.addTestResults(blood(150, 14.5f, Unit.imperial, 5.0f, 250));
		assertEquals(25, diagnose(u));

		// Without the surgery the 150-day test, with calcium 14.5 and PTH 250, counts again and
		// the sum passes 100, which is the cap.
		u.setMySurgery(null);
		assertEquals("capped", 100, diagnose(u));

		User metric = new User();
		metric.addTestResults(new UrineCalcium(daysAgo(60), new TestData(8.5f, Unit.metric)));
		assertEquals("8.5 mmol/24h is 341 mg/24h: +10", 10, diagnose(metric));
	}

	static User ofAge(int age) {
		User u = new User();
		u.setBirthYear(Calendar.getInstance().get(Calendar.YEAR) - age);
		return u;
	}

	@Test
	public void lookUpTableByAgePthAndCalcium() {
		// At PTH 40 and calcium 10.5, ages 25, 26, 35 and 36 give 25, 30, 30 and 35, so the age
		// columns change between 25 and 26 and between 35 and 36.
		assertEquals(25f, new LookUpTable(ofAge(25)).lookUp(40, 10.5f), 0);
		assertEquals(30f, new LookUpTable(ofAge(26)).lookUp(40, 10.5f), 0);
		assertEquals(30f, new LookUpTable(ofAge(35)).lookUp(40, 10.5f), 0);
		LookUpTable t = new LookUpTable(ofAge(36));
		assertEquals(35f, t.lookUp(40, 10.5f), 0);
		assertEquals("PTH 35 is in 20-35", 25f, t.lookUp(35, 10.5f), 0);
		assertEquals("calcium 10.0 is in the 10.0 row", 10f, t.lookUp(40, 10.0f), 0);
		assertEquals("calcium 10.1 is in the 10.5 row", 35f, t.lookUp(40, 10.1f), 0);
		assertEquals("past the last row and column", 100f, t.lookUp(500, 20f), 0);
		// An unset PTH, a large negative number, is looked up as if it were under 20.
		assertEquals("no PTH reads as under 20", 20f, t.lookUp(-3.3434234E07F, 11.0f), 0);
	}

	@Test
	public void riskCalculatorsUseGenderRates() {
		User woman = new User();
		woman.setGender(Gender.Female);
		// Score 40 comes from the table value plus the ionized calcium points. Each expected value
		// is that calculator's result for a woman with this score and 100 as the second argument.
		woman.addTestResults(blood(10, 11.0f, Unit.imperial, 5.0f, 30)); // score 40
		RiskCalculator[] calcs = {new OsteoCalc(), new KidneyStoneCalc(), new HeartDiseaseCalc(),
				new HeartRythmCalc(), new CancerCalc(), new HighBloodCalc()};
		int[] expected = {39, 28, 22, 30, 16, 26};
		for (int i = 0; i < calcs.length; i++) {
			assertEquals(calcs[i].getClass().getSimpleName(), expected[i], calcs[i].getCalculation(woman, 100));
		}
	}

	@Test
	public void myRisksShowsSixSlidersAndHelp() {
		knownUser();
		MyRisksActivity risks = Robolectric.buildActivity(MyRisksActivity.class).setup().get();
		int[] ids = {R.id.myRisksSliderOsteoporosis, R.id.myRisksSliderKidneyStones, R.id.myRisksSliderHeartDisease,
				R.id.myRisksSliderHeartRhythm, R.id.myRisksSliderCertainCancers, R.id.myRisksSliderHighBloodPressure};
		// Each slider takes its value from the matching calculator for the male user with score
		// 89.
		int[] expected = {76, 85, 62, 76, 40, 80}; // score 89 times the male rates
		for (int i = 0; i < ids.length; i++) {
			assertEquals(expected[i], ((SliderView) risks.findViewById(ids[i])).getPosition());
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		risks.findViewById(R.id.ButtonHeaderRight).performClick();
		HelpActivity help = next(risks, HelpActivity.class);
		assertEquals(R.array.helpMyRisksItems, help.getIntent().getIntExtra("contents", 0));
	}

	@Test
	public void tenAnalysesOpenWithTextAndChartOfUserPoints() {
		knownUser();
		String blood100 = utc(daysAgo(100)), vitD120 = utc(daysAgo(120)), dexa90 = utc(daysAgo(90));
		// Columns: menu button, the ClassKey it must send, header string, main text string, chart
		// class and a fragment the chart page must contain. Point labels keep the unit a value was
		// entered in, such as 2.6447 mmol/L, while the y value is 10.6 in mg/dl.
		Object[][] screens = {
			{R.id.buttonMyAnalysisCalcium, 0, R.string.myAnalysisHeaderLabelCalcium, R.string.myAnalysisMainTextCalcium,
				CalciumGraphView.class, ",y:11.5,name:\"11.5 mg/dl : "},
			{R.id.buttonMyAnalysisPTH, 6, R.string.myAnalysisHeaderLabelPTH, R.string.myAnalysisMainTextPTH,
				PTHGraphView.class, ",y:110.0,name:\"110.0 pg/ml : "},
			{R.id.buttonMyAnalysisCaPTH, 1, R.string.myAnalysisHeaderLabelCaPTH, R.string.myAnalysisMainTextCaPTH,
				CalciumPTHGraphView.class, "{x:11.0,y:110.0,name:\"11.0 mg/dl x 110.0 pg/ml : "},
			{R.id.buttonMyAnalysisUrineCa, 7, R.string.myAnalysisHeaderLabelUrineCa, R.string.myAnalysisMainTextUrineCa,
				UrineCalciumGraphView.class, "{x: 350.0, y:11.5,name:\"350.0 mg/24 x 11.5 mg/dl\"}"},
			{R.id.buttonMyAnalysisVitaminD, 9, R.string.myAnalysisHeaderLabelVitaD, R.string.myAnalysisMainTextVitaD,
				VitaminDGraphView.class, "{x: 10.6, y:25.0,name:\"2.6447 mmol/L x 25.0 ng/ml\"}"},
			{R.id.buttonMyAnalysisCaVitaD, 3, R.string.myAnalysisHeaderLabelCaVitaD, R.string.myAnalysisMainTextCaVitaD,
				CalciumVitaminDGraphView.class, "{x: 10.6, y:25.0,name:\"2.6447 mmol/L x 25.0 ng/ml\"}"},
			{R.id.buttonMyAnalysisOsteoporosis, 4, R.string.myAnalysisHeaderLabelOsteo, R.string.myAnalysisMainTextOsteo,
				OsteoporosisGraphView.class, "{x:2,y:-2.7,name:\"-2.7 : "},
			{R.id.buttonMyAnalysisCaTracking, 2, R.string.myAnalysisHeaderLabelCaTracking, R.string.myAnalysisMainTextCaTracking,
				CalciumTrackingGraphView.class, "{x:" + blood100 + ",y:10.6,name:\"2.6447 mmol/L : "},
			{R.id.buttonMyAnalysisVitaDTracking, 8, R.string.myAnalysisHeaderLabelVitaDTracking, R.string.myAnalysisMainTextVitaDTracking,
				VitaDTrackingGraphView.class, "{x:" + vitD120 + ",y:25.0,name:\"25.0 ng/ml : "},
			{R.id.buttonMyAnalysisOsteoTracking, 5, R.string.myAnalysisHeaderLabelOsteoTracking, R.string.myAnalysisMainTextOsteoTracking,
				OsteoTrackingGraphView.class, "{x:" + dexa90 + ",y:-2.7,name:\"-2.7 : "},
		};
		MyAnalysisActivity menu = Robolectric.buildActivity(MyAnalysisActivity.class).setup().get();
		menu.onAdvComparisonsButtonClicked(null);
		Activity comparisons = next(menu, AdvancedComparisonsActivity.class);
		menu.onAdvTrackingButtonClicked(null);
		Activity tracking = next(menu, AdvancedTrackingActivity.class);
		for (Object[] s : screens) {
			// A button lives on either the comparisons or the tracking menu; the comparisons menu
			// is tried first.
			Activity from = comparisons.findViewById((Integer) s[0]) != null ? comparisons : tracking;
			from.findViewById((Integer) s[0]).performClick();
			// peek leaves the intent queued, so next can still take it and start the screen.
			assertEquals(s[1], shadowOf(from).peekNextStartedActivity().getIntExtra("ClassKey", -1));
			MyAnalysisBaseActivity screen = next(from, MyAnalysisBaseActivity.class);
			String what = "key " + s[1];
			assertEquals(what, screen.getString((Integer) s[2]), ((TextView) screen.findViewById(R.id.TextViewHeader)).getText().toString());
			assertEquals(what, screen.getString((Integer) s[3]),
					((TextView) screen.findViewById(R.id.textViewMyAnalysisChartMainText)).getText().toString());
			WebView chart = graph(screen);
			assertEquals(what, s[4], chart.getClass());
			String html = page(chart);
			assertTrue(what + ": " + html, html.contains((String) s[5]));
			// Every chart page must also load the highcharts script.
			assertTrue(what, html.contains("<script src=\"highcharts.js\">"));
		}
	}

	@Test
	public void chartReloadsOnlyWhenItsSizeChanges() {
		knownUser();
		// The chart has been sized and loaded once. A layout pass at the same size must leave the
		// same load object in place, showing that no second load took place.
		WebView chart = graph(analysis(0));
		Object loaded = shadowOf(chart).getLastLoadDataWithBaseURL();
		chart.requestLayout();
		idle();
		assertSame(loaded, shadowOf(chart).getLastLoadDataWithBaseURL());
	}

	@Test
	public void pointsColouredByOperationDateAndSurgeryLineDrawn() {
		// The surgery is 200 days ago. Calcium read before it is red (300 days), within the week
		// after it is grey (198 days) and later blue (100 days).
		PC.add(blood(300, 11.2f, Unit.imperial, 6.2f, 110));
		PC.add(blood(198, 10.8f, Unit.imperial, 6.2f, 110));
		PC.add(blood(100, 10.6f, Unit.imperial, 6.2f, 110));
		PC.add(vitD(290, 20));
		PC.add(vitD(203, 30));
		PC.add(vitD(90, 40));
		PC.add(surgery(200));
		String calcium = page(0);
		assertTrue(calcium, calcium.matches("(?s).*11.2 mg/dl : [0-9/]*\",\"fillColor\":\"red\".*"));
		assertTrue(calcium, calcium.matches("(?s).*10.8 mg/dl : [0-9/]*\",\"fillColor\":\"grey\".*"));
		assertTrue(calcium, calcium.matches("(?s).*10.6 mg/dl : [0-9/]*\",\"fillColor\":\"blue\".*"));
		// Vitamin D points are paired with calcium and coloured the same way. The 30 ng/ml
		// reading, 203 days ago, is grey because its pair does not fall on one side of the surgery
		// week.
		String vitaminD = page(9);
		assertTrue(vitaminD, vitaminD.contains("x 20.0 ng/ml\",\"fillColor\":\"red\""));
		assertTrue("pair not on one side of the surgery week", vitaminD.contains("x 30.0 ng/ml\",\"fillColor\":\"grey\""));
		assertTrue(vitaminD, vitaminD.contains("x 40.0 ng/ml\",\"fillColor\":\"blue\""));
		// The calcium tracking chart also draws a line whose value is the surgery's Date.UTC text.
		String tracking = page(2);
		assertTrue(tracking, tracking.contains("value: " + utc(daysAgo(200))));
	}

	@Test
	public void calciumTrackingLeavesOutAReadingWithOnlyPTH() {
		PC.add(blood(100, 10.6f, Unit.imperial, 6.2f, 110));
		// This reading has calcium and ionized set to INVALID and only PTH 90, so it gives no
		// calcium point and its date must not appear on the chart.
		PC.add(blood(50, TestData.INVALID, Unit.imperial, TestData.INVALID, 90));
		String tracking = page(2);
		assertTrue(tracking, tracking.contains("{x:" + utc(daysAgo(100)) + ",y:10.6,"));
		assertFalse(tracking, tracking.contains(utc(daysAgo(50))));
	}

	@Test
	public void osteoporosisChartTakesTheTrochanterAsTheHipsLowestT() {
		// neck, the first hip part, has T -1.2. The fifth part has T -2.6, the lowest hip T, and
		// that is the value the chart plots at x:0.
		ScoreData none = new ScoreData(ScoreData.INVALID, ScoreData.INVALID), neck = new ScoreData(-1.2f, -0.5f);
		HipData hip = new HipData(neck, none, none, none, new ScoreData(-2.6f, -1.0f), none, none);
		PC.add(new DexaScan(daysAgo(30), hip, new SpineData(none, none, none, none, none, none, none, none, none, none, none),
				new WristData(none, none, none, none)));
		String chart = page(4);
		assertTrue(chart, chart.contains("{x:0,y:-2.6,"));
	}

	/**
	 * clear() zeroes the time fields, so each date falls exactly at midnight and the gaps between
	 * readings are whole days; months count from 0.
	 */
	static Date midnight(int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, month, day);
		return c.getTime();
	}

	@Test
	public void urineChartKeepsPairsWithTheSameGap() {
		// Blood readings fall on day 1 of months 0, 5 and 6, and urine readings on day 21 of
		// months 0 and 5. The chart must pair 280 with 10.9, and 340 with both 9.4 and 9.9.
		float[] bloods = {10.9f, 9.4f, 9.9f};
		int[][] bloodDays = {{0, 1}, {5, 1}, {6, 1}};
		for (int i = 0; i < bloods.length; i++) {
			PC.add(new BloodCalciumAndPh(midnight(bloodDays[i][0], bloodDays[i][1]), new TestData(bloods[i], Unit.imperial),
					new TestData(6.2f, Unit.imperial), new TestData(60, Unit.imperial)));
		}
		PC.add(new UrineCalcium(midnight(0, 21), new TestData(280, Unit.imperial)));
		PC.add(new UrineCalcium(midnight(5, 21), new TestData(340, Unit.imperial)));
		String chart = page(7);
		for (String point : new String[] {"280.0 mg/24 x 10.9", "340.0 mg/24 x 9.4", "340.0 mg/24 x 9.9"}) {
			assertTrue(chart, chart.contains(point));
		}
	}
}
