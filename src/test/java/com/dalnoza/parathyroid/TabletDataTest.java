/*
 * Robolectric tests of the tablet tab screen: tab switching and the gate on My Analysis and My
 * Risks, the header buttons, the reaction to network changes, and the entry dialogs and tables of
 * My Data. start() builds a fresh TabsActivity and keeps it in the tabs field. click, entryView,
 * rows and openRow all read that field, so start() must run before them. Dialog helpers always act
 * on the latest dialog shown. restart() reloads the user from the database, so assertions made
 * after it check what was stored, not only what is held in memory.
 */
package com.dalnoza.parathyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalnoza.parathyroid.application.HelpOverlay;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.blog.BlogFragment;
import com.dalnoza.parathyroid.connect.ConnectActivity;
import com.dalnoza.parathyroid.main.MainActivity;
import com.dalnoza.parathyroid.main.SettingsActivity;
import com.dalnoza.parathyroid.main.TabsActivity;
import com.dalnoza.parathyroid.models.enums.Gender;
import com.dalnoza.parathyroid.models.enums.KidneyStones;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.Surgery;
import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.myanalysis.MyAnalysisFragment;
import com.dalnoza.parathyroid.mydata.MyDataFragment;
import com.dalnoza.parathyroid.mydata.OtherScansView;
import com.dalnoza.parathyroid.myrisks.MyRisksFragment;
import com.dalnoza.parathyroid.youtube.LearnFragment;
import com.google.android.youtube.player.YouTubePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

/** Tablet (TabsActivity): the six tabs and their gate (T1), and the My Data tab (T2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp")
public class TabletDataTest extends AppTest {

	/**
	 * The activity from the last start() call. A test that calls start() again replaces it, and
	 * later helpers then work on the new screen.
	 */
	private TabsActivity tabs;

	private TabsActivity start() {
		tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
		idle();
		return tabs;
	}

	private static void idle() {
		// Runs only the tasks already due on the main looper; unlike the helper in
		// TabletAnalysisTest, it does not move the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		tabs.findViewById(id).performClick();
		idle();
	}

	private static AlertDialog dialog() {
		// Returns the latest dialog cast to AlertDialog. After a warning opens over an entry
		// dialog, this is the warning, so tests keep their own reference to the entry dialog.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void press(int which) {
		// Clicks a button of the latest dialog and idles, so the handler's saves and redraws are
		// done before the next step.
		dialog().getButton(which).performClick();
		idle();
	}

	private static void type(int id, String text) {
		((EditText) dialog().findViewById(id)).setText(text);
	}

	/** The app's start-up load from the database, as after a restart. */
	private static User restart() {
		// Calls the controller's intitilize method so the user is loaded again, as at app start.
		ParathyroidController.getApplicationInstance().intitilize(RuntimeEnvironment.getApplication());
		return ParathyroidController.getApplicationInstance().getUser();
	}

	private void showsTab(Class<?> fragment, int background) {
		Fragment shown = tabs.getSupportFragmentManager().findFragmentById(R.id.mainTabFrameTab);
		assertEquals(fragment, shown.getClass());
		// Checks the resource the tab-strip background drawable was created from, so each tab must
		// switch the strip to its own drawable.
		assertEquals(background, shadowOf(tabs.findViewById(R.id.mainTabButtonbackground).getBackground())
				.getCreatedFromResId());
	}

	private View entryView() {
		return ((ViewGroup) tabs.findViewById(R.id.mainViewContainer)).getChildAt(2);
	}

	/** The current subtab's results table rows (in the entry view's last child). */
	private ListView rows() {
		ViewGroup entry = (ViewGroup) entryView();
		// The test takes the ListView as the second child of the entry view's last child, the
		// results table.
		return (ListView) ((ViewGroup) entry.getChildAt(entry.getChildCount() - 1)).getChildAt(1);
	}

	/** Clicks the first row of the current subtab's results table. */
	private void openRow() {
		ListView rows = rows();
		// Clicks through the ListView's own performItemClick with row 0 and id 0, which opens the
		// edit dialog for the first reading.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		idle();
	}

	private static String title(AlertDialog d) {
		return shadowOf(d).getTitle().toString();
	}

	@Test
	public void tabsSwitchFragmentsAndBackgroundsAnalysisAndRisksGatedUntilBloodCalcium() {
		start();
		// My Data is the tab shown at start.
		showsTab(MyDataFragment.class, R.drawable.tablet_my_data);
		for (int gated : new int[] {R.id.mainTabButtonMyAnalysis, R.id.mainTabButtonMyRisks}) {
			click(gated);
			// With no blood calcium stored, My Analysis and My Risks each show an "Action
			// Required" dialog and leave My Data in place.
			assertEquals("Action Required", title(dialog()));
			showsTab(MyDataFragment.class, R.drawable.tablet_my_data);
		}
		click(R.id.mainTabButtonLearn);
		showsTab(LearnFragment.class, R.drawable.tablet_learn);
		click(R.id.mainTabButtonConnect);
		showsTab(ConnectActivity.class, R.drawable.tablet_connect);
		click(R.id.mainTabButtonBlog);
		showsTab(BlogFragment.class, R.drawable.tablet_blog);

		// A valid blood calcium entered on My Data opens the gate.
		click(R.id.mainTabButtonMyData);
		click(R.id.myDataSubtab_BloodCaAndParaHormone);
		click(R.id.buttonAddResults);
		type(R.id.editTextSerumCalcium, "10.5");
		press(AlertDialog.BUTTON_POSITIVE);
		// Saving a valid blood calcium turns the My Analysis tab text opaque white (ARGB
		// 0xffffffff), and both gated tabs then open.
		assertEquals(0xffffffff, ((TextView) tabs.findViewById(R.id.mainTabButtonMyAnalysis)).getCurrentTextColor());
		click(R.id.mainTabButtonMyAnalysis);
		showsTab(MyAnalysisFragment.class, R.drawable.tablet_my_analysis);
		click(R.id.mainTabButtonMyRisks);
		showsTab(MyRisksFragment.class, R.drawable.tablet_my_risks);
	}

	@Test
	public void helpShareAboutAndSettingsOpenTheirScreens() {
		start();
		click(R.id.mainHelpButton);
		Intent help = shadowOf(tabs).getNextStartedActivity();
		assertEquals(HelpOverlay.class.getName(), help.getComponent().getClassName());
		// Building each started activity from its intent checks that it can be created and set up
		// without throwing.
		Robolectric.buildActivity(HelpOverlay.class, help).setup();
		click(R.id.mainShareButton);
		Intent share = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I just checked"));
		// The About and Settings handlers are called directly with a null view, not through a
		// button.
		tabs.onAboutButtonClicked(null);
		assertEquals(Intent.ACTION_VIEW, shadowOf(tabs).getNextStartedActivity().getAction());
		tabs.onSettingsButtonClicked(null);
		Intent settings = shadowOf(tabs).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		Robolectric.buildActivity(SettingsActivity.class, settings).setup();
	}

	@Test
	public void offlineGreysShareAndConnect() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is removed before start(), so the screen must show Share and Connect
		// disabled from its first layout.
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		assertFalse(tabs.findViewById(R.id.mainShareButton).isEnabled());
		assertFalse(tabs.findViewById(R.id.mainTabButtonConnect).isEnabled());
	}

	@Test
	public void shareAndConnectFollowTheNetworkAfterReturning() {
		ActivityController<TabsActivity> screen = Robolectric.buildActivity(TabsActivity.class).setup();
		tabs = screen.get();
		// Going through a full stop and restart first means the connectivity broadcast reaches the
		// screen as it stands after returning, not only as first created.
		screen.pause().stop().restart().start().resume();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		tabs.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertFalse(tabs.findViewById(R.id.mainShareButton).isEnabled());
		assertFalse(tabs.findViewById(R.id.mainTabButtonConnect).isEnabled());
	}

	@Test
	public void connectPostsStoredLocationOnlyToItsMapSite() {
		lastKnownLocation(45.5, -122.25);
		// MainActivity is started before the tab screen, as when the app launches.
		Robolectric.buildActivity(MainActivity.class).setup();
		start();
		click(R.id.mainTabButtonConnect);
		postsLocationOnlyToMapSite(tabs.findViewById(R.id.ConnectWebViewMain), "https://www.clinic-portal.example/app-map-embed");
	}

	@Test
	public void backClosesFullscreenVideoAfterLearnTappedAgain() throws Exception {
		start();
		click(R.id.mainTabButtonLearn);
		// Learn is clicked a second time while already shown; the test checks that back still
		// works after this.
		click(R.id.mainTabButtonLearn);
		// the user turns the player to fullscreen
		Fragment frame = tabs.getSupportFragmentManager().findFragmentById(R.id.yt_frame);
		// The player is reached through its private "player" field, and fullscreen is set on it
		// directly.
		Field player = frame.getClass().getDeclaredField("player");
		player.setAccessible(true);
		((YouTubePlayer) player.get(frame)).setFullscreen(true);
		tabs.onBackPressed();
		// Back must leave fullscreen and not close the activity; the player view then shows the
		// first video at 0 s.
		assertFalse(tabs.isFinishing());
		assertEquals("YouTube video sD9st1ZPFrQ at 0 s", ((TextView) frame.getView()).getText().toString());
	}

	@Test
	public void generalIsSavedAtOnce() {
		start();
		((Spinner) tabs.findViewById(R.id.spinnerBirthYear)).setSelection(1950 - 1912);
		((Spinner) tabs.findViewById(R.id.spinnerGender)).setSelection(1);
		((Spinner) tabs.findViewById(R.id.spinnerKidneyStones)).setSelection(2);
		idle();
		// The spinners are saved with no button press; restart() reads them back from storage.
		User user = restart();
		assertEquals(1950, user.getBirthYear());
		assertEquals(Gender.values()[1], user.getGender());
		assertEquals(KidneyStones.values()[2], user.getKidneyStones());
	}

	@Test
	public void bloodCalciumAddEditDeleteSurviveRestart() {
		start();
		click(R.id.myDataSubtab_BloodCaAndParaHormone);
		click(R.id.buttonAddResults);
		type(R.id.editTextSerumCalcium, "10.5");
		type(R.id.editTextParaHormone, "80");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(10.5f, restart().getBloodCalPh().get(0).getSerumBloodCalcium().getResult(), 0.001f);

		openRow();
		type(R.id.editTextSerumCalcium, "11");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(11f, restart().getBloodCalPh().get(0).getSerumBloodCalcium().getResult(), 0.001f);

		openRow();
		// The edit dialog's neutral button deletes the reading, and the table then reloads empty.
		press(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(restart().getBloodCalPh().isEmpty());
	}

	/** On the subtab: Add with the value, then the first row edited to the other. */
	private void addThenEdit(int subtab, int field, String value, String edited) {
		click(subtab);
		click(R.id.buttonAddResults);
		type(field, value);
		press(AlertDialog.BUTTON_POSITIVE);
		openRow();
		type(field, edited);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void tablesShowAReadingAddedAfterAnEdit() {
		start();
		int[][] kinds = {
				{R.id.myDataSubtab_BloodCaAndParaHormone, R.id.editTextSerumCalcium},
				{R.id.myDataSubtab_UrineCa, R.id.editTextUrineCalcium}};
		for (int[] kind : kinds) {
			addThenEdit(kind[0], kind[1], "10", "11");
			click(R.id.buttonAddResults);
			type(kind[1], "12");
			press(AlertDialog.BUTTON_POSITIVE);
			// After an add, an edit and a second add, the table adapter must hold a second row.
			assertNotNull(rows().getAdapter().getItem(1));
		}
	}

	@Test
	public void urineCalciumAndVitaminDAddEditAndClearingDeletes() {
		start();
		int[][] kinds = {
				{R.id.myDataSubtab_UrineCa, R.id.editTextUrineCalcium},
				{R.id.myDataSubtab_VitaminD, R.id.editTextVitaminD}};
		for (int[] kind : kinds)
			addThenEdit(kind[0], kind[1], "30", "40");
		User user = restart();
		assertEquals(40f, user.getUrineCal().get(0).getUrineCalcium().getResult(), 0.001f);
		assertEquals(40f, user.getVitD().get(0).getVitaminD().getResult(), 0.001f);
		for (int[] kind : kinds) {
			click(kind[0]);
			openRow();
			// Saving an existing reading with an empty value deletes it instead of storing a
			// blank.
			type(kind[1], "");
			press(AlertDialog.BUTTON_POSITIVE);
		}
		user = restart();
		assertTrue(user.getUrineCal().isEmpty());
		assertTrue(user.getVitD().isEmpty());
	}

	@Test
	public void editsCancelledAfterTheWarningKeepTheStoredValue() {
		start();
		int[][] kinds = {
				{R.id.myDataSubtab_BloodCaAndParaHormone, R.id.editTextSerumCalcium},
				{R.id.myDataSubtab_VitaminD, R.id.editTextVitaminD}};
		for (int[] kind : kinds) {
			addThenEdit(kind[0], kind[1], "10", "11");
			openRow();
			AlertDialog entry = dialog();
			// A value of 5000 is out of range. OK on the entry dialog opens a "Possible Errors"
			// warning, and the entry dialog's own Cancel then discards the edit.
			type(kind[1], "5000");
			press(AlertDialog.BUTTON_POSITIVE);
			assertEquals("Possible Errors", title(dialog()));
			entry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			idle();
		}
		// Both the user held in memory and the one reloaded from storage must still have 11 for
		// each kind.
		for (User user : new User[] {ParathyroidController.getApplicationInstance().getUser(), restart()}) {
			assertEquals(11f, user.getBloodCalPh().get(0).getSerumBloodCalcium().getResult(), 0.001f);
			assertEquals(11f, user.getVitD().get(0).getVitaminD().getResult(), 0.001f);
		}
	}

	@Test
	public void dexaScanAddEditKeepsDateAndClearingDeletes() {
		start();
		click(R.id.myDataSubtab_DexaScan);
		click(R.id.buttonAddResults);
		((DatePicker) dialog().findViewById(R.id.myDataDexaScanDatePicker)).updateDate(2015, 3, 20);
		type(R.id.editTextHipNeckTScore, "-1.5");
		press(AlertDialog.BUTTON_POSITIVE);

		openRow();
		type(R.id.editTextHipNeckTScore, "-2.5");
		press(AlertDialog.BUTTON_POSITIVE);
		DexaScan scan = restart().getDexaScans().get(0);
		assertEquals(-2.5f, scan.getHip().getNeck().getTScore(), 0.001f);
		openRow();
		type(R.id.editTextHipNeckTScore, "-4");
		// The negative button discards the typed -4, so the stored T-score stays -2.5.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(-2.5f, scan.getHip().getNeck().getTScore(), 0.001f);
		Calendar date = GregorianCalendar.getInstance();
		date.setTime(scan.getDate());
		assertEquals(2015, date.get(Calendar.YEAR));
		assertEquals(20, date.get(Calendar.DAY_OF_MONTH));

		openRow();
		type(R.id.editTextHipNeckTScore, "");
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(restart().getDexaScans().isEmpty());
	}

	@Test
	public void rangeWarningsShowOnceThenSave() {
		start();
		click(R.id.myDataSubtab_BloodCaAndParaHormone);
		click(R.id.buttonAddResults);
		AlertDialog entry = dialog();
		type(R.id.editTextSerumCalcium, "30");
		press(AlertDialog.BUTTON_POSITIVE);
		// The first OK on an out-of-range value only warns: the entry dialog stays open and
		// nothing is saved.
		assertEquals("Possible Errors", title(dialog()));
		assertTrue(entry.isShowing());
		assertTrue(restart().getBloodCalPh().isEmpty());
		// A second OK on the same entry dialog saves despite the range, so the warning appears
		// once per entry.
		entry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(1, restart().getBloodCalPh().size());

		click(R.id.myDataSubtab_DexaScan);
		click(R.id.buttonAddResults);
		entry = dialog();
		// A hip T-score of 2.5 is out of range for DEXA entry, so it goes through the same
		// two-step save.
		type(R.id.editTextHipNeckTScore, "2.5");
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Possible Errors", title(dialog()));
		assertTrue(restart().getDexaScans().isEmpty());
		entry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(1, restart().getDexaScans().size());
	}

	@Test
	public void operationAutosavesUploadsOnLeaveAndResetSurviveRestart() throws Exception {
		start();
		click(R.id.myDataSubtab_Operation);
		click(R.id.my_data_editTextCalendar);
		((DatePicker) dialog().findViewById(R.id.calendar)).updateDate(2014, 5, 9);
		press(AlertDialog.BUTTON_POSITIVE);
		((EditText) tabs.findViewById(R.id.editTextSurgeonName)).setText("Dr Kay");
		click(R.id.lossOfVoiceYes);
		click(R.id.myDataSubtab_General);
		// Switching to the General subtab uploads the operation to the test server. posted polls
		// for that upload, which may arrive off the main thread.
		assertTrue("leaving the screen uploads the operation", posted("operation", "Dr Kay"));
		User user = restart();
		assertEquals("Dr Kay", user.getMySurgery().getSurgeonsName());
		assertTrue(user.getMySurgery().isLossOfVoice());
		Calendar date = GregorianCalendar.getInstance();
		date.setTime(user.getMySurgery().getDate());
		assertEquals(2014, date.get(Calendar.YEAR));

		// A second start() builds a new screen, which must fill the operation form from storage.
		start();
		click(R.id.myDataSubtab_Operation);
		EditText surgeon = tabs.findViewById(R.id.editTextSurgeonName);
		assertEquals("Dr Kay", surgeon.getText().toString());
		click(R.id.my_data_operation_reset);
		// Reset asks for confirmation; the positive button clears the form, and leaving the subtab
		// saves the empty name.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("", surgeon.getText().toString());
		click(R.id.myDataSubtab_General);
		assertEquals("", restart().getMySurgery().getSurgeonsName());
	}

	@Test
	public void operationReloadKeepsUnitsChangedElsewhere() {
		start();
		click(R.id.myDataSubtab_Operation);
		Surgery changed = new Surgery();  // minutes, cm and days
		changed.setLossOfVoice(true);
		// The surgery is replaced through the controller while the Operation form is on screen.
		// Invalidating the form must not write its older state over the replacement's units or
		// loss-of-voice flag.
		ParathyroidController.getApplicationInstance().add(changed);
		entryView().invalidate();
		Surgery surgery = restart().getMySurgery();
		assertTrue(surgery.getLengthOfScar().getUnits());
		assertTrue(surgery.getTimeInHospital().getUnits());
		assertTrue(surgery.isLossOfVoice());
	}

	private static boolean posted(String key, String text) throws InterruptedException {
		// Checks the test server's recorded posts up to 100 times, 50 ms apart, about 5 s in all.
		// A post counts if the value under key contains the text; a post without the key counts as
		// an empty string.
		for (int i = 0; i < 100; i++) {
			for (Map<String, String> post : TestServer.get().posts())
				if (post.getOrDefault(key, "").contains(text)) return true;
			Thread.sleep(50);
		}
		return false;
	}

	@Test
	public void helpButtonsOpenTheirSections() {
		start();
		int[][] buttons = {
				{R.id.myDataSubtab_General, R.id.myDataGeneralHelpButton_WhyImportant, 0},
				{R.id.myDataSubtab_BloodCaAndParaHormone, R.id.myDataBloodCaHelpButton_SerumVsIonized, 3},
				{R.id.myDataSubtab_UrineCa, R.id.myDataUrineCaHelpButton_KidneyStones, 3},
				{R.id.myDataSubtab_VitaminD, R.id.myDataVitaminDHelpButton_TakingVitaD, 3},
				{R.id.myDataSubtab_DexaScan, R.id.myDataDexaHelpButton_FindingResults, 2},
				{R.id.myDataSubtab_Operation, R.id.myDataOperationHelpButton_Voice, 4}};
		// Each row is a subtab, a help button on it, and the help group that button must leave
		// expanded in the dialog.
		for (int[] b : buttons) {
			click(b[0]);
			click(b[1]);
			ExpandableListView list = dialog().findViewById(R.id.expandableListView);
			assertTrue(list.isGroupExpanded(b[2]));
		}
		click(R.id.myDataSubtab_OtherScans);
		assertTrue(entryView() instanceof OtherScansView);
		// Other Scans replaces the entry view with OtherScansView and leaves the help strip empty.
		assertNull(((ViewGroup) tabs.findViewById(R.id.myDataHelpArea)).getChildAt(0));
	}

	@Test
	public void helpButtonsWorkOnTheViewMadeAgain() {
		start();
		Fragment myData = tabs.getSupportFragmentManager().findFragmentById(R.id.mainTabFrameTab);
		// Detaching and attaching the fragment rebuilds its views. The help button of the rebuilt
		// view must still open a dialog.
		tabs.getSupportFragmentManager().beginTransaction().detach(myData).commitNow();
		tabs.getSupportFragmentManager().beginTransaction().attach(myData).commitNow();
		// The dialog record is cleared, so dialog() can only return a dialog opened by the click
		// that follows.
		ShadowAlertDialog.reset();
		click(R.id.myDataGeneralHelpButton_WhyImportant);
		assertNotNull(dialog());
	}
}
