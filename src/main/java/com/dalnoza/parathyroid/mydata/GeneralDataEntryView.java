/*
 * Edits the current user's birth year, gender, region and kidney-stone status through four
 * spinners inflated into a scroll view. Each spinner starts on the value held by the user from
 * ParathyroidController. Each selection writes the chosen value back to that user and passes the
 * user to the controller's update method. onLeave then uploads the whole user on a background
 * thread. The three enum spinners map a list position directly to an enum ordinal, so their string
 * arrays must list items in enum declaration order.
 */
package com.dalnoza.parathyroid.mydata;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.enums.Gender;
import com.dalnoza.parathyroid.models.enums.KidneyStones;
import com.dalnoza.parathyroid.models.enums.Region;
import com.dalnoza.parathyroid.server.ServerAdapter;

import java.io.IOException;
import java.util.Calendar;

public class GeneralDataEntryView extends ScrollView implements DataEntry {

	/**
	 * This is the earliest year offered. Spinner position p maps to year p + MIN_BIRTH_YEAR, so
	 * position 38 is 1950.
	 */
	private static final int MIN_BIRTH_YEAR = 1912;
	private boolean ready;

	public GeneralDataEntryView(Context context) {
		super(context);
		init(context);
	}

	public GeneralDataEntryView(Context context, AttributeSet attrs) {
		// Passes defStyleAttr 0 to the three-argument constructor, so init runs only once for this
		// path.
		this(context, attrs, 0);
	}

	public GeneralDataEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.my_data_general_data_entry, this);
		initSpinners(context);
	}

	private void initSpinners(Context context) {
		// Setup BirthYear spinner
		Spinner birthYearSpinner = findViewById(R.id.spinnerBirthYear);
		Calendar cal = Calendar.getInstance();
		// For a current year Y there are Y - 1912 entries, running from 1912 through Y - 1. The
		// current year is not listed, because the last index is numberOfYears - 1.
		int numberOfYears = cal.get(Calendar.YEAR) - MIN_BIRTH_YEAR;
		String[] years = new String[numberOfYears];
		for (int i = 0; i < years.length; i++) {
			years[i] = Integer.toString(i + MIN_BIRTH_YEAR);
		}
		ArrayAdapter<String> birthYearAdapter = new ArrayAdapter<>(context, R.layout.spinner_text_view, years);
		birthYearAdapter.setDropDownViewResource(R.layout.spinner_dropdown_text_view);
		birthYearSpinner.setAdapter(birthYearAdapter);
		// This reverses the year mapping: a stored birth year of 1950 selects position 38. The
		// stored year must fall inside the listed range to land on a real row.
		birthYearSpinner.setSelection(ParathyroidController.getApplicationInstance().getUser().getBirthYear() -
				MIN_BIRTH_YEAR);
		birthYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The items are the strings built above with Integer.toString, so parseInt always
				// gets a valid number. The year is set on the user first, then the user goes
				// through the controller's update.
				ParathyroidController.getApplicationInstance().getUser().setBirthYear(Integer.parseInt((String) parent
						.getItemAtPosition(position)));
				ParathyroidController.getApplicationInstance().update(ParathyroidController
						.getApplicationInstance().getUser());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Setup Gender Spinner
		Spinner genderSpinner = findViewById(R.id.spinnerGender);
		ArrayAdapter genderAdapter = ArrayAdapter.createFromResource(context, R.array.pickerStringsGender,
				R.layout.spinner_text_view);
		genderAdapter.setDropDownViewResource(R.layout.spinner_dropdown_text_view);
		genderSpinner.setAdapter(genderAdapter);
		// The selection uses the enum ordinal, and the listener maps the position back with
		// Gender.values(). If the array held more items than the enum, selecting one would index
		// past the end of values().
		genderSpinner.setSelection(ParathyroidController.getApplicationInstance().getUser().getGender().ordinal());
		genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ParathyroidController.getApplicationInstance().getUser().setGender(Gender.values()[position]);
				ParathyroidController.getApplicationInstance().update(ParathyroidController
						.getApplicationInstance().getUser());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Setup Region Spinner
		Spinner regionSpinner = findViewById(R.id.spinnerRegion);
		ArrayAdapter regionAdapter = ArrayAdapter.createFromResource(context, R.array.pickerStringsRegion,
				R.layout.spinner_text_view);
		regionAdapter.setDropDownViewResource(R.layout.spinner_dropdown_text_view);
		regionSpinner.setAdapter(regionAdapter);
		// The region ordinal also sets the starting unit in the analysis views through (ordinal +
		// 1) % 2, so ordinal 0 starts them on position 1. Analysis views set up after a change
		// here start on the new unit.
		regionSpinner.setSelection(ParathyroidController.getApplicationInstance().getUser().getRegion().ordinal());
		regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ParathyroidController.getApplicationInstance().getUser().setRegion(Region.values()[position]);
				ParathyroidController.getApplicationInstance().update(ParathyroidController
						.getApplicationInstance().getUser());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		//Setup Kidney Stones Spinner
		Spinner kidneyStonesSpinner = findViewById(R.id.spinnerKidneyStones);
		ArrayAdapter kidneyStonesAdapter = ArrayAdapter.createFromResource(context, R.array.pickerStringsKidneyStones,
				R.layout.spinner_text_view);
		kidneyStonesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_text_view);
		kidneyStonesSpinner.setAdapter(kidneyStonesAdapter);
		// Follows the same ordinal-to-position rule as gender, using KidneyStones.values() in the
		// listener.
		kidneyStonesSpinner.setSelection(
				ParathyroidController.getApplicationInstance().getUser().getKidneyStones().ordinal());
		kidneyStonesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ParathyroidController.getApplicationInstance().getUser().setKidneyStones(KidneyStones
						.values()[position]);
				ParathyroidController.getApplicationInstance().update(ParathyroidController
						.getApplicationInstance().getUser());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void onLeave() {
		// Sends the whole user, not only the fields edited here, on a new thread. An IOException
		// is printed and dropped, and the log line runs without waiting for the result.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ServerAdapter.sendUser(ParathyroidController.getApplicationInstance().getUser());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		Log.w("Send Data", "User Data Sent");
	}
}
