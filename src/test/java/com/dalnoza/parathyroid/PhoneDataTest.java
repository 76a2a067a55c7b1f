/*
 * Drives the phone's My Data screens the way a user would, under Robolectric. Tests go from the
 * home screen to a section, then to a list and row screen, type into fields, pick spinner
 * positions, and press buttons and dialog buttons. They check what the lists show and, after
 * restart reloads the controller from the database, what the stored User holds. Helpers chain:
 * open reaches a section from a fresh home screen, addScreen also presses Add, tap opens a list
 * row, and next idles before taking the started intent. table and row find the list by its place
 * in the view tree, so they depend on that layout.
 */
package com.dalnoza.parathyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.main.MainActivity;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.Surgery;
import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.phone.activities.HelpInfoActivity;
import com.dalnoza.parathyroid.phone.activities.PhoneHelpActivity;
import com.dalnoza.parathyroid.phone.activities.mydata.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/** The phone's My Data screens (jobs P1 to P7), reached from the home screen's My Data button. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class PhoneDataTest extends AppTest {

	/**
	 * Runs tasks queued on the main looper, so a click's posted work, a started activity or a
	 * dialog callback completes before the next step.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen started last, created and shown. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Idles first: a click may post the startActivity call, and without this the intent would
		// not be queued yet.
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static MyDataActivity myData() {
		// Each call builds a new home screen, so the My Data screen it opens reads the data stored
		// at that moment.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onMyDataButtonClicked(null);
		return next(main, MyDataActivity.class);
	}

	static <T extends Activity> T open(int button, Class<T> screen) {
		MyDataActivity menu = myData();
		click(menu, button);
		return next(menu, screen);
	}

	static <T extends Activity> T addScreen(int button, Class<? extends Activity> list, Class<T> row) {
		Activity screen = open(button, list);
		click(screen, R.id.ButtonMyDataAdd);
		return next(screen, row);
	}

	/** A new load of the same database, as at app start. */
	static User restart() {
		// Tests that hold the user from before this call expect the reload to return a user that
		// reflects only what was saved.
		ParathyroidController.getApplicationInstance().intitilize(RuntimeEnvironment.getApplication());
		return ParathyroidController.getApplicationInstance().getUser();
	}

	/**
	 * A section counts as filled when its My Data button shows phone_mydata_checkbox as its left
	 * drawable; a fresh My Data screen is built for each check.
	 */
	static boolean checked(int button) {
		TextView view = myData().findViewById(button);
		return shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.phone_mydata_checkbox;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Spinner spinner(Activity a, int id) {
		return a.findViewById(id);
	}

	/**
	 * Acts on the most recent AlertDialog, so each call presses the dialog opened by the step just
	 * before it.
	 */
	static void pressDialog(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	static void confirmDelete(Activity row) {
		click(row, R.id.delete);
		pressDialog(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * DatePicker months count from 0, so a month of 4 is May.
	 */
	static void pickDate(int year, int month, int day) {
		((DatePicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.calendar)).updateDate(year, month, day);
		pressDialog(DialogInterface.BUTTON_POSITIVE);
	}

	/** The list screen's table (the ResultsTable added below the header block). */
	static ListView table(Activity list) {
		// The content root's last child is the results table block, whose second child is the
		// ListView.
		ViewGroup root = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		return (ListView) ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(1);
	}

	static boolean empty(Activity list) {
		// An empty table's adapter gives null for position 0, so a null first item means there are
		// no rows.
		return table(list).getAdapter().getItem(0) == null;
	}

	/** The cells of a table row, each followed by '|'. */
	static String row(Activity list, int position) {
		// Passing a null convertView builds the row fresh. An empty cell still adds its '|', so a
		// row with no ionized calcium reads "|10.5 mg/dl||7.0 pmol/L|".
		ViewGroup row = (ViewGroup) table(list).getAdapter().getView(position, null, table(list));
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++)
			text.append(((TextView) row.getChildAt(i)).getText()).append('|');
		return text.toString();
	}

	static <T extends Activity> T tap(Activity list, int position, Class<T> screen) {
		ListView lv = table(list);
		// The position also serves as the row id, as the list's item click listener receives it.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		return next(list, screen);
	}

	/**
	 * Walks the view tree depth first in child order, so fields come back in layout order;
	 * dexaEveryScoreOfEverySiteReadsBackAfterRestart relies on that order being the same both
	 * times.
	 */
	static List<EditText> fields(View v, List<EditText> out) {
		if (v instanceof EditText)
			out.add((EditText) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				fields(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	@Test
	public void p1GeneralIsSavedAndShownAfterRestart() {
		int[] ids = {R.id.SpinnerMyDataGeneralBirthYear, R.id.SpinnerMyDataGeneralGender,
				R.id.SpinnerMyDataGeneralRegion, R.id.SpinnerMyDataGeneralKidneyStones};
		// The birth-year spinner starts at 1900, so position 70 is 1970; the other positions
		// select Female, Other and "In the past 5 years".
		int[] positions = {1970 - 1900, 1, 1, 2};
		String[] shown = {"1970", "Female", "Other", "In the past 5 years"};
		GeneralActivity general = open(R.id.ButtonMyDataGeneral, GeneralActivity.class);
		for (int i = 0; i < 4; i++)
			spinner(general, ids[i]).setSelection(positions[i]);
		// Lets the selection listeners run and save before restart reloads the data.
		idle();
		restart();
		general = open(R.id.ButtonMyDataGeneral, GeneralActivity.class);
		for (int i = 0; i < 4; i++)
			assertEquals(shown[i], spinner(general, ids[i]).getSelectedItem());
		assertTrue(checked(R.id.ButtonMyDataGeneral));
	}

	@Test
	public void p2BloodCalciumAddUpdateDeleteSurviveRestart() {
		BloodCalciumRowActivity row = addScreen(R.id.ButtonMyDataBloodCalcium, BloodCalciumActivity.class, BloodCalciumRowActivity.class);
		set(row, R.id.editTextSerumCalcium, "10.5");
		// Position 0 of the PTH unit spinner is pmol/L, as the row then shows 7.0 pmol/L.
		spinner(row, R.id.MyDataPTHCalSpinner).setSelection(0);
		set(row, R.id.editTextParaHormone, "7");
		click(row, R.id.add);
		BloodCalciumActivity list = next(row, BloodCalciumActivity.class);
		assertTrue(row(list, 0), row(list, 0).contains("|10.5 mg/dl||7.0 pmol/L|"));
		// PTH entered in pmol/L is kept with its imperial value. The stored value is recorded here
		// to check, within 0.001, that a save and reload leave it the same.
		float pth = ParathyroidController.getApplicationInstance().getUser().getBloodCalPh().get(0).getParathyroidHormone().getResultinImperial();
		row = tap(list, 0, BloodCalciumRowActivity.class);
		set(row, R.id.editTextIonizedCa, "1.2");
		spinner(row, R.id.MyDataIonSpinner).setSelection(0);
		click(row, R.id.add);
		list = next(row, BloodCalciumActivity.class);
		assertTrue(row(list, 0), row(list, 0).contains("|10.5 mg/dl|1.2 mmol/L|7.0 pmol/L|"));

		assertEquals("metric PTH the same after a restart", pth,
				restart().getBloodCalPh().get(0).getParathyroidHormone().getResultinImperial(), 0.001f);
		assertTrue(checked(R.id.ButtonMyDataBloodCalcium));
		list = open(R.id.ButtonMyDataBloodCalcium, BloodCalciumActivity.class);
		assertTrue(row(list, 0), row(list, 0).contains("|10.5 mg/dl|1.2 mmol/L|7.0 pmol/L|"));
		row = tap(list, 0, BloodCalciumRowActivity.class);
		confirmDelete(row);
		assertTrue(empty(next(row, BloodCalciumActivity.class)));
		assertTrue(restart().getBloodCalPh().isEmpty());
	}

	/** P3 and P4: the one-value row screens. */
	static void oneValueJob(int button, Class<? extends Activity> listClass, Class<? extends Activity> rowClass,
			int field, int unit, String metric) {
		// A value of 20 is added in the default unit, then edited to 5 with unit spinner position
		// 0, which is the metric unit the list row must end with. After the delete the section's
		// checkbox is cleared following a restart.
		Activity row = addScreen(button, listClass, rowClass);
		set(row, field, "20");
		click(row, R.id.add);
		row = tap(next(row, listClass), 0, rowClass);
		assertEquals("20.0", text(row, field));
		set(row, field, "5");
		spinner(row, unit).setSelection(0);
		click(row, R.id.add);
		Activity list = next(row, listClass);
		assertTrue(row(list, 0), row(list, 0).endsWith("|5.0 " + metric + "|"));
		restart();
		assertTrue(checked(button));
		list = open(button, listClass);
		assertTrue(row(list, 0), row(list, 0).endsWith("|5.0 " + metric + "|"));
		row = tap(list, 0, rowClass);
		confirmDelete(row);
		assertTrue(empty(next(row, listClass)));
		restart();
		assertFalse(checked(button));
	}

	@Test
	public void p3UrineCalciumAddUpdateDeleteSurviveRestart() {
		oneValueJob(R.id.ButtonMyDataUrineCalcium, UrineCalciumActivity.class, UrineCalciumRowActivity.class,
				R.id.editTextUrineCalcium, R.id.MyDataUrineCalSpinner, "mmol/24");
	}

	@Test
	public void p4VitaminDAddUpdateDeleteSurviveRestart() {
		oneValueJob(R.id.ButtonMyDataVitaminD, VitaminDActivity.class, VitDRowActivity.class,
				R.id.editTextVitaminD, R.id.MyDataVitaminDSpinner, "nmol/L");
	}

	/** From the DEXA list: Add, the date, then the results screen of the new scan. */
	static DexaScanResultsActivity newScan(int year, int month, int day) {
		DexaScanActivity list = open(R.id.ButtonMyDataDexaScan, DexaScanActivity.class);
		click(list, R.id.ButtonMyDataAdd);
		pickDate(year, month, day);
		return next(list, DexaScanResultsActivity.class);
	}

	/** Opens a site screen of the results screen, enters one score and completes it. */
	static void score(Activity results, int site, Class<? extends Activity> screen, int field, String value) {
		click(results, site);
		Activity scores = next(results, screen);
		set(scores, field, value);
		click(scores, R.id.complete);
	}

	static DexaScanResultsActivity firstScan() {
		return tap(open(R.id.ButtonMyDataDexaScan, DexaScanActivity.class), 0, DexaScanResultsActivity.class);
	}

	@Test
	public void p5DexaScanAddUpdateDeleteSurviveRestart() {
		DexaScanResultsActivity results = newScan(2020, 4, 17);
		score(results, R.id.MyDataDexaScanHipStart, DexaScanHipsSelectionActivity.class, R.id.editTextHipNeckTScore, "-2.5");
		click(results, R.id.add);
		results = tap(next(results, DexaScanActivity.class), 0, DexaScanResultsActivity.class);
		score(results, R.id.MyDataDexaScanWristStart, DexaScanWristSelectionActivity.class, R.id.editTextWristTotalZScore, "-1.0");
		click(results, R.id.add);
		next(results, DexaScanActivity.class);

		DexaScan scan = restart().getDexaScans().get(0);
		// The saved date must equal the GregorianCalendar date at midnight, with month 4 being
		// May.
		assertEquals(new GregorianCalendar(2020, 4, 17).getTime(), scan.getDate());
		assertEquals(-2.5f, scan.getHip().getNeck().getTScore(), 0);
		assertEquals(-1.0f, scan.getWrist().getTotal().getZScore(), 0);
		assertTrue(checked(R.id.ButtonMyDataDexaScan));

		results = firstScan();
		confirmDelete(results);
		assertTrue(empty(next(results, DexaScanActivity.class)));
		assertTrue(restart().getDexaScans().isEmpty());
	}

	@Test
	public void dexaEveryScoreOfEverySiteReadsBackAfterRestart() {
		int[] sites = {R.id.MyDataDexaScanHipStart, R.id.MyDataDexaScanSpineStart, R.id.MyDataDexaScanWristStart};
		Class<?>[] screens = {DexaScanHipsSelectionActivity.class, DexaScanSpineSelectionActivity.class,
				DexaScanWristSelectionActivity.class};
		DexaScanResultsActivity results = newScan(2021, 0, 5);
		// Pass 0 writes values and saves. Pass 1, after a restart, reads the fields back in the
		// same order. The loop update resets n, so both passes number the fields from 1.
		for (int pass = 0, n = 0; pass < 2; pass++, n = 0) {
			for (int s = 0; s < 3; s++) {
				click(results, sites[s]);
				Activity screen = next(results, (Class<Activity>) screens[s]);
				for (EditText field : fields(screen.getWindow().getDecorView(), new ArrayList<EditText>())) {
					// n is raised before use: the first field gets -1/10f = -0.1, the 44th -4.4.
					// Float.toString must give back the same text the field shows after the
					// reload.
					String value = Float.toString(-++n / 10f);  // -0.1 .. -4.4, one per T and Z field
					if (pass == 0)
						field.setText(value);
					else
						assertEquals(screens[s].getSimpleName(), value, field.getText().toString());
				}
				click(screen, R.id.complete);
			}
			if (pass == 0) {
				// 14 hip, 22 spine and 8 wrist fields, one T and one Z for each of the 7, 11 and 4
				// parts.
				assertEquals(14 + 22 + 8, n);
				click(results, R.id.add);
				next(results, DexaScanActivity.class);
				restart();
				results = firstScan();
			}
		}
	}

	/** Presses Add: true when the range warning came up and the screen stayed. */
	static boolean addWarns(Activity row) {
		// Clears earlier dialogs, so a warning is only seen if this Add raised it.
		ShadowAlertDialog.reset();
		click(row, R.id.add);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && "Possible Errors".equals(shadowOf(dialog).getTitle().toString()) && !row.isFinishing();
	}

	@Test
	public void rangeWarningsHoldTheEntryOnceThenSaveIt() {
		User user = ParathyroidController.getApplicationInstance().getUser();
		BloodCalciumRowActivity blood = addScreen(R.id.ButtonMyDataBloodCalcium, BloodCalciumActivity.class, BloodCalciumRowActivity.class);
		set(blood, R.id.editTextSerumCalcium, "14.5");
		// Calcium 14.5 warns on the first Add and nothing is stored. The second Add stores it, so
		// the warning only holds the entry once.
		assertTrue(addWarns(blood));
		assertTrue(user.getBloodCalPh().isEmpty());
		assertFalse(addWarns(blood));
		assertEquals(1, user.getBloodCalPh().size());
		// 2.5 mmol/L is 10 mg/dL: in range once converted
		blood = addScreen(R.id.ButtonMyDataBloodCalcium, BloodCalciumActivity.class, BloodCalciumRowActivity.class);
		set(blood, R.id.editTextSerumCalcium, "2.5");
		spinner(blood, R.id.MyDataBloodCalSpinner).setSelection(0);
		assertFalse(addWarns(blood));

		Activity urine = addScreen(R.id.ButtonMyDataUrineCalcium, UrineCalciumActivity.class, UrineCalciumRowActivity.class);
		set(urine, R.id.editTextUrineCalcium, "1001");
		// Urine 1001 and vitamin D 81 each warn, and neither is stored until Add is pressed again.
		assertTrue(addWarns(urine));
		Activity vitD = addScreen(R.id.ButtonMyDataVitaminD, VitaminDActivity.class, VitDRowActivity.class);
		set(vitD, R.id.editTextVitaminD, "81");
		assertTrue(addWarns(vitD));
		assertTrue(user.getUrineCal().isEmpty() && user.getVitD().isEmpty());

		DexaScanResultsActivity results = newScan(2022, 1, 1);
		score(results, R.id.MyDataDexaScanSpineStart, DexaScanSpineSelectionActivity.class, R.id.editTextSpineL2ZScore, "-5.1");
		// A Z score of -5.1 warns once and is then saved, as the reload shows.
		assertTrue(addWarns(results));
		assertFalse(addWarns(results));
		assertEquals(-5.1f, restart().getDexaScans().get(0).getSpine().getL2().getZScore(), 0);
	}

	@Test
	public void editsBackedOutAfterTheWarningKeepTheStoredValue() {
		Object[][] screens = {
				{R.id.ButtonMyDataBloodCalcium, BloodCalciumActivity.class, BloodCalciumRowActivity.class, R.id.editTextSerumCalcium, "14.5"},
				{R.id.ButtonMyDataVitaminD, VitaminDActivity.class, VitDRowActivity.class, R.id.editTextVitaminD, "81"}};
		for (Object[] s : screens) {
			Class<Activity> listClass = (Class<Activity>) s[1], rowClass = (Class<Activity>) s[2];
			Activity row = addScreen((Integer) s[0], listClass, rowClass);
			set(row, (Integer) s[3], "10");
			click(row, R.id.add);
			row = tap(next(row, listClass), 0, rowClass);
			set(row, (Integer) s[3], (String) s[4]);
			assertTrue(addWarns(row));
			// Backing out after the warning leaves the edited value unsaved, so the list and the
			// reloaded user still hold 10.
			row.onBackPressed();
			Activity list = next(row, listClass);
			assertTrue(row(list, 0), row(list, 0).contains("|10.0 "));
		}
		User user = restart();
		assertEquals(10f, user.getBloodCalPh().get(0).getSerumBloodCalcium().getResult(), 0);
		assertEquals(10f, user.getVitD().get(0).getVitaminD().getResult(), 0);
	}

	@Test
	public void emptyValuesAddNothingAndRemoveTheEntry() {
		Object[][] screens = {
				{R.id.ButtonMyDataBloodCalcium, BloodCalciumActivity.class, BloodCalciumRowActivity.class, R.id.editTextSerumCalcium},
				{R.id.ButtonMyDataUrineCalcium, UrineCalciumActivity.class, UrineCalciumRowActivity.class, R.id.editTextUrineCalcium},
				{R.id.ButtonMyDataVitaminD, VitaminDActivity.class, VitDRowActivity.class, R.id.editTextVitaminD}};
		for (Object[] s : screens) {
			Class<Activity> listClass = (Class<Activity>) s[1], rowClass = (Class<Activity>) s[2];
			int field = (Integer) s[3];
			Activity row = addScreen((Integer) s[0], listClass, rowClass);
			// Add with an empty field stores no row. Clearing the value of an existing row and
			// pressing Add removes that row.
			click(row, R.id.add);
			Activity list = next(row, listClass);
			assertTrue(empty(list));
			click(list, R.id.ButtonMyDataAdd);
			row = next(list, rowClass);
			set(row, field, "10");
			click(row, R.id.add);
			row = tap(next(row, listClass), 0, rowClass);
			set(row, field, "");
			click(row, R.id.add);
			assertTrue(empty(next(row, listClass)));
		}
		DexaScanResultsActivity results = newScan(2022, 1, 1);
		score(results, R.id.MyDataDexaScanWristStart, DexaScanWristSelectionActivity.class, R.id.editTextWristUDTScore, "-1");
		click(results, R.id.add);
		results = tap(next(results, DexaScanActivity.class), 0, DexaScanResultsActivity.class);
		// Clearing the scan's only score removes the whole scan from the list and, after the
		// restart, from the stored scans.
		score(results, R.id.MyDataDexaScanWristStart, DexaScanWristSelectionActivity.class, R.id.editTextWristUDTScore, "");
		click(results, R.id.add);
		assertTrue(empty(next(results, DexaScanActivity.class)));

		User user = restart();
		assertTrue(user.getBloodCalPh().isEmpty() && user.getUrineCal().isEmpty() && user.getVitD().isEmpty());
		assertTrue(user.getDexaScans().isEmpty());
	}

	@Test
	public void p6OperationDoneSavesResetClears() {
		MyParathyroidOperationActivity op = open(R.id.ButtonMyDataSurgery, MyParathyroidOperationActivity.class);
		op.onDateFieldClicked(op.findViewById(R.id.editTextCalendar));
		pickDate(2019, 2, 9);
		set(op, R.id.editTextSurgeonName, "Dr Who");
		set(op, R.id.editTextHospital, "General");
		set(op, R.id.editTextProcedure, "25");
		set(op, R.id.editTextLengthOfScar, "2.5");
		set(op, R.id.editTextHospitalStay, "3");
		// Stay spinner position 1 is stored with getUnits false. Position 2 of the glands spinner
		// is stored as 2 tumours removed.
		spinner(op, R.id.spinnerHospitalStay).setSelection(1);
		spinner(op, R.id.spinnerNumGlands).setSelection(2);
		op.findViewById(R.id.lossOfVoiceYes).performClick();
		op.onDoneClicked(null);

		Surgery surgery = restart().getMySurgery();
		assertEquals(new GregorianCalendar(2019, 2, 9).getTime(), surgery.getDate());
		assertEquals("Dr Who", surgery.getSurgeonsName());
		assertFalse(surgery.getTimeInHospital().getUnits());
		assertEquals(2, surgery.getNumberOfTumersRemoved());
		assertTrue(surgery.isLossOfVoice());
		assertTrue(checked(R.id.ButtonMyDataSurgery));

		op = open(R.id.ButtonMyDataSurgery, MyParathyroidOperationActivity.class);
		assertEquals("General", text(op, R.id.editTextHospital));
		// Reset asks first; pressing the positive button clears the fields, unchecks the section
		// and leaves no stored surgery.
		click(op, R.id.phone_my_data_operation_reset);
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", text(op, R.id.editTextHospital));
		assertEquals("", text(op, R.id.editTextCalendar));
		assertFalse(checked(R.id.ButtonMyDataSurgery));
		assertNull(restart().getMySurgery());
	}

	@Test
	public void p6OperationWithEmptyAmountsIsSavedAndTheStayReadsInDays() {
		MyParathyroidOperationActivity op = open(R.id.ButtonMyDataSurgery, MyParathyroidOperationActivity.class);
		set(op, R.id.editTextSurgeonName, "Dr No");
		set(op, R.id.editTextHospitalStay, "2");
		// Position 0 of the stay spinner is Days, stored with getUnits true. An empty procedure
		// field is saved and shows as empty again.
		spinner(op, R.id.spinnerHospitalStay).setSelection(0);
		op.onDoneClicked(null);
		Surgery surgery = restart().getMySurgery();
		assertEquals("Dr No", surgery.getSurgeonsName());
		assertTrue("stay in days", surgery.getTimeInHospital().getUnits());
		op = open(R.id.ButtonMyDataSurgery, MyParathyroidOperationActivity.class);
		assertEquals("", text(op, R.id.editTextProcedure));
		assertEquals("Days", spinner(op, R.id.spinnerHospitalStay).getSelectedItem());
	}

	@Test
	public void operationDetailsAreSavedOnLeaving() {
		ActivityController<MyParathyroidOperationDetailsActivity> details =
				Robolectric.buildActivity(MyParathyroidOperationDetailsActivity.class).setup();
		set(details.get(), R.id.editTextLengthOfScar, "4");
		details.get().findViewById(R.id.lossOfVoiceYes).performClick();
		// Pausing and stopping the details screen saves its values without any Done press.
		details.pause().stop();
		Surgery surgery = restart().getMySurgery();
		assertEquals(4f, surgery.getLengthOfScar().getAmount(), 0);
		assertTrue(surgery.isLossOfVoice());
	}

	@Test
	public void p7OtherScansHelpListOpensItsPage() {
		PhoneHelpActivity help = open(R.id.ButtonMyDataOther, PhoneHelpActivity.class);
		ListView lv = help.findViewById(R.id.LearnListViewArticles);
		// Item 1 of the help list opens a page whose text is item 1 of otherScansItems.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		HelpInfoActivity page = next(help, HelpInfoActivity.class);
		assertEquals(help.getResources().getStringArray(R.array.otherScansItems)[1],
				text(page, R.id.TextViewHelpSettingsInfoText));
	}
}
