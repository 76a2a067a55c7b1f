/*
 * Lets the user pick birth year, gender, region and kidney-stone status from four spinners, and
 * writes each choice straight into the User held by ParathyroidController. onCreate first shows a
 * one-time introduction dialog, then builds the header and the spinners. Each spinner starts at
 * the current User value, and its listener stores the new value and calls update on the
 * controller. When the activity is destroyed, the whole User is sent to the server asynchronously.
 */
package com.dalnoza.parathyroid.phone.activities.mydata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.enums.Gender;
import com.dalnoza.parathyroid.models.enums.KidneyStones;
import com.dalnoza.parathyroid.models.enums.Region;
import com.dalnoza.parathyroid.phone.activities.PhoneHelpActivity;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.server.ServerAdapter;

import java.util.Calendar;

public class GeneralActivity extends Activity
{

	
	/**
	 * Earliest year offered in the birth-year spinner, and also the offset between a year and its
	 * spinner position: position = year − MIN_BIRTH_YEAR.
	 */
	private static final int MIN_BIRTH_YEAR = 1900;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_activity_mydata_general);

		// The introduction dialog is shown only the first time
		if(!this.getSharedPreferences(this.getPackageName() + ".mydata", Context.MODE_PRIVATE).contains("popup_shown"))
		{
			// The flag is stored before the dialog appears, so the dialog will not return even if
			// the user leaves without pressing Okay. Only the key's presence is checked; the
			// boolean itself is never read.
			this.getSharedPreferences(this.getPackageName() + ".mydata", Context.MODE_PRIVATE).edit()
					.putBoolean("popup_shown", true).apply();

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// A plain TextView serves as the dialog body so its size and padding can be set: 14 is
			// in scaled pixels and 5 is in raw pixels.
			TextView messageBox = new TextView(this);
			messageBox.setTextSize(14);
			messageBox.setPadding(5, 5, 5, 5);
			messageBox
					.setText("This app requires you to enter your blood test results and some other information about your calcium/parathyroid problem. You will never be required to enter personal information and you will remain anonymous at all times. We need to know your age and sex so we can customize the graphs and risk assessment specifically for you. The basic graphs will work with just your calcium levels, but most of the graphs and analysis will require you to enter your blood calcium, PTH and vitamin D levels. Remember, the more information you enter, the better your experience will be and the more this app will help you. This is a very powerful program! Enjoy!");

			// A null listener means Okay only dismisses the dialog.
			builder.setPositiveButton("Okay", null);
			builder.setTitle("My Data").setView(messageBox).create().show();
		}
		initHeader();
		initSpinners(this);
	}

	private void initHeader()
	{
		HeaderConfigurator hc = new HeaderConfigurator(this);
		hc.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
		hc.setTitle(this.getResources().getString(R.string.headerLabelAsl));
		hc.hideLeftButton();
		// The "?" button opens the generic help screen, configured entirely through intent extras.
		hc.setRightButton("?", new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent helpMyDataIntent = new Intent(GeneralActivity.this, PhoneHelpActivity.class);
				
				// The headers and contents extras carry string-array resource ids rather than
				// text, and item_back carries a list-item layout id.
				helpMyDataIntent.putExtra("title", "More Information");
				helpMyDataIntent.putExtra("header_back", R.drawable.mobile_mydata_headerbg);
				helpMyDataIntent.putExtra("item_back", R.layout.phone_list_item_help_mydata);
				helpMyDataIntent.putExtra("headers", R.array.helpMyDataGeneralTitles);
				helpMyDataIntent.putExtra("contents", R.array.helpMyDataGeneralItems);
				GeneralActivity.this.startActivity(helpMyDataIntent);
			}
		});
	}

	private void initSpinners(Context c)
	{
		Spinner birthYearSpinner = findViewById(R.id.SpinnerMyDataGeneralBirthYear);
		// The array length is the current year minus MIN_BIRTH_YEAR, so for a current year Y there
		// are Y − 1900 entries, labelled 1900 through Y − 1.
		String[] years = new String[Calendar.getInstance().get(Calendar.YEAR) - MIN_BIRTH_YEAR];
		for (int i = 0; i < years.length; i++)
			years[i] = Integer.toString(MIN_BIRTH_YEAR + i);
		ArrayAdapter<String> birthYearAdapter = new ArrayAdapter<String>(c,
				R.layout.phone_spinner_text_view, years);
		birthYearAdapter.setDropDownViewResource(R.layout.phone_spinner_dropdown_text_view);
		birthYearSpinner.setAdapter(birthYearAdapter);
		// The stored birth year becomes a position by subtracting MIN_BIRTH_YEAR; a year 75 past
		// it selects position 75.
		birthYearSpinner.setSelection(ParathyroidController.getApplicationInstance().getUser()
				.getBirthYear()
				- MIN_BIRTH_YEAR);
		birthYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// The year is parsed back from the chosen label; this matches the position because
				// label i is MIN_BIRTH_YEAR + i.
				ParathyroidController.getApplicationInstance()
						.getUser()
						.setBirthYear(Integer.parseInt((String) parent.getItemAtPosition(position)));
				// Every selection hands the modified User to the controller at once, so this
				// screen has no save step.
				ParathyroidController.getApplicationInstance().update(
						ParathyroidController.getApplicationInstance().getUser());

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		Spinner genderSpinner = findViewById(R.id.SpinnerMyDataGeneralGender);
		// Positions map to Gender ordinals in both directions, so this string array must list its
		// labels in the enum's declaration order.
		ArrayAdapter<CharSequence> genderAdapter = ArrayAdapter.createFromResource(c,
				R.array.pickerStringsGender, R.layout.phone_spinner_text_view);
		genderAdapter.setDropDownViewResource(R.layout.phone_spinner_dropdown_text_view);
		genderSpinner.setAdapter(genderAdapter);
		genderSpinner.setSelection(ParathyroidController.getApplicationInstance().getUser()
				.getGender().ordinal());
		genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				ParathyroidController.getApplicationInstance().getUser()
						.setGender(Gender.values()[position]);
				ParathyroidController.getApplicationInstance().update(
						ParathyroidController.getApplicationInstance().getUser());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		Spinner regionSpinner = findViewById(R.id.SpinnerMyDataGeneralRegion);
		// Region uses the same position-to-ordinal pairing with its own string array.
		ArrayAdapter<CharSequence> regionAdapter = ArrayAdapter.createFromResource(c,
				R.array.pickerStringsRegion, R.layout.phone_spinner_text_view);
		regionAdapter.setDropDownViewResource(R.layout.phone_spinner_dropdown_text_view);
		regionSpinner.setAdapter(regionAdapter);
		regionSpinner.setSelection(ParathyroidController.getApplicationInstance().getUser()
				.getRegion().ordinal());
		regionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				ParathyroidController.getApplicationInstance().getUser()
						.setRegion(Region.values()[position]);
				ParathyroidController.getApplicationInstance().update(
						ParathyroidController.getApplicationInstance().getUser());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		Spinner spinnerKidneyStones = findViewById(R.id.SpinnerMyDataGeneralKidneyStones);
		// Kidney-stone answers follow the same scheme with the KidneyStones enum.
		ArrayAdapter<CharSequence> kidneyStonesAdapter = ArrayAdapter.createFromResource(c,
				R.array.pickerStringsKidneyStones, R.layout.phone_spinner_text_view);
		kidneyStonesAdapter.setDropDownViewResource(R.layout.phone_spinner_dropdown_text_view);
		spinnerKidneyStones.setAdapter(kidneyStonesAdapter);
		spinnerKidneyStones.setSelection(ParathyroidController.getApplicationInstance().getUser()
				.getKidneyStones().ordinal());
		spinnerKidneyStones.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				ParathyroidController.getApplicationInstance().getUser()
						.setKidneyStones(KidneyStones.values()[position]);
				ParathyroidController.getApplicationInstance().update(
						ParathyroidController.getApplicationInstance().getUser());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Sends the whole User, not only the changed fields, once per visit to this screen; the
		// call is asynchronous, so destruction does not wait for it.
		ServerAdapter.sendAsyncUserAll(ParathyroidController.getApplicationInstance().getUser());
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * Nothing extra happens on start or stop; values are saved by each selection and in onDestroy.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
	}
}
