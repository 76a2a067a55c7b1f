/*
 * Edits one blood test entry made of a date, serum calcium, ionized calcium and PTH, each with a
 * value and a unit. In add mode, Add builds a new BloodCalciumAndPh from the form and stores it
 * through the controller. In update mode (intent extra UPDATE is true), the form is filled from
 * DataPasser.bloodCalciumPh, and Update writes the changes into that same object. If all three
 * values are blank, the entry is dropped. Out-of-range values show one warning, and a second press
 * saves them anyway. Every exit, including Cancel, Back, delete and save, starts
 * BloodCalciumActivity and finishes this one.
 */
package com.dalnoza.parathyroid.phone.activities.mydata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.enums.Region;
import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.data.TestData;
import com.dalnoza.parathyroid.mydata.dialogs.CalendarDialog;
import com.dalnoza.parathyroid.mydata.dialogs.ConfirmationDialogBuilder;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.utilities.DataParser;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BloodCalciumRowActivity extends Activity{

	/**
	 * Set to the current time in onCreate, replaced by the stored date in update mode, and changed
	 * by the calendar dialog.
	 */
	private Date date;
	/**
	 * Full month name, two-digit day and four-digit year, using the default locale.
	 */
	private SimpleDateFormat format;
	/**
	 * Read from the intent, and false when the extra is absent.
	 */
	private boolean update;	
	/**
	 * In update mode this is the instance handed over through DataPasser, and it is changed in
	 * place. In add mode it is replaced by the form's object when Add is pressed.
	 */
	private BloodCalciumAndPh bcp;
	/**
	 * Once true it stays true for the rest of the activity, so any later press skips the range
	 * check.
	 */
	private boolean failed = false;
	
	public BloodCalciumRowActivity(){
		super();
		format = new SimpleDateFormat("MMMM dd yyyy");
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_activity_mydata_bloodcalcrow);
		// Must be read before initUpdate, which uses bcp to fill the form.
		bcp = DataPasser.bloodCalciumPh;
		initHeader();
		// Spinners are set up before initUpdate, so a stored entry's units override the region
		// default selection.
		initSpinners();
		date = new Date();
		TextView dateField = findViewById(R.id.textViewTestDateContent);
		dateField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDateFieldClicked(v);
			}
		});
		update = this.getIntent().getBooleanExtra("UPDATE", false);
		if(update)
			initUpdate();
		initButtons();
	}
	
	private void initButtons(){
		Button add = findViewById(R.id.add);
		add.setOnClickListener(new android.view.View.OnClickListener(){
			@Override
			public void onClick(final View v) {
				// The checks read the form as a new object. In update mode updateInfo writes it into
				// bcp only on the success path, so a warning leaves the stored entry as it was.
				BloodCalciumAndPh entered = getInfo();
				// In add mode the object built from the form is the one that gets saved.
				if(!update)
					bcp = entered;
				if(!entered.getParathyroidHormone().isSet() && !entered.getIonizedCalcium().isSet() && !entered.getSerumBloodCalcium().isSet()) {
					// Unusual Clause - if all entered values are null then no data
					if(update)
						ParathyroidController.getApplicationInstance().remove(bcp); // remove current object
					startActivity(new Intent(BloodCalciumRowActivity.this, BloodCalciumActivity.class));
					finish();
				}
				else if (failed || isInRange(entered)){
					// Failed is to prevent repeat alerts due to repetitive clicking
					if(!update) {
						saveInfo(bcp);
						Toast.makeText(BloodCalciumRowActivity.this, "Results Added", Toast.LENGTH_LONG).show();
					}
					else
						updateInfo();
					startActivity(new Intent(BloodCalciumRowActivity.this,BloodCalciumActivity.class));
					finish();
				}
				else {
					// The alert is built on the view's message queue after this click handler
					// returns.
					v.post(new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder errorAlert = new AlertDialog.Builder(v.getContext());
							errorAlert.setMessage("Some of the values provided seem too high or too low. Please look " +
									"them over and make sure that they are correct with the correct units.");
							errorAlert.setTitle("Possible Errors");
							errorAlert.setPositiveButton("Okay", null);
							errorAlert.show();
						}
					});
					// Set after posting the alert, so the next press takes the save branch even if
					// nothing was changed.
					failed = true;
				}
			}
		});
	}
	
	private void initSpinners(){
		Spinner spinner = findViewById(R.id.MyDataBloodCalSpinner);
		// The item position maps to a Unit through DataParser.parseUnit, and initUpdate treats
		// Unit.imperial as position 1 and every other unit as position 0. In the USA region,
		// position 1 is preselected.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.pickerStringsUnitsBloodCa1, R.layout.phone_spinner_text_view);
		adapter.setDropDownViewResource(R.layout.phone_spinner_dropdown_text_view);
		spinner.setAdapter(adapter);
		if (ParathyroidController.getApplicationInstance().getUser().getRegion() == Region.USA)
			spinner.setSelection(1);
		spinner = findViewById(R.id.MyDataIonSpinner);
		// Ionized calcium uses the same unit list as serum calcium, and PTH uses a second list.
		adapter = ArrayAdapter.createFromResource(this, R.array.pickerStringsUnitsBloodCa1, R.layout.phone_spinner_text_view);
		adapter.setDropDownViewResource(R.layout.phone_spinner_dropdown_text_view);
		spinner.setAdapter(adapter);
		if (ParathyroidController.getApplicationInstance().getUser().getRegion() == Region.USA)
			spinner.setSelection(1);
		spinner = findViewById(R.id.MyDataPTHCalSpinner);
		adapter = ArrayAdapter.createFromResource(this, R.array.pickerStringsUnitsBloodCa2, R.layout.phone_spinner_text_view);
		adapter.setDropDownViewResource(R.layout.phone_spinner_dropdown_text_view);
		spinner.setAdapter(adapter);
		if (ParathyroidController.getApplicationInstance().getUser().getRegion() == Region.USA)
			spinner.setSelection(1);
	}
	
	private void initHeader() {
		HeaderConfigurator header = new HeaderConfigurator(this);
		String title = "Blood Calcium & PTH";
		header.setTitle(title);
		header.hideRightButton();
		header.hideLeftButton();
		header.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
		// Cancel leaves without saving anything the user has typed.
		header.setLeftButton("Cancel", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BloodCalciumRowActivity.this,
						BloodCalciumActivity.class));
				finish();
			}

		});
	}
	
	/**
	 * Used only in add mode, and called with the object getInfo built.
	 */
	protected void saveInfo(BloodCalciumAndPh info){
		ParathyroidController.getApplicationInstance().add(info);
	}
	
	/**
	 * Builds a new object from the current field text, spinner positions and the date field, and
	 * leaves bcp untouched.
	 */
	protected BloodCalciumAndPh getInfo(){
		EditText serumText = findViewById(R.id.editTextSerumCalcium);
		Spinner serumUnits = findViewById(R.id.MyDataBloodCalSpinner);
		EditText ionizedText = findViewById(R.id.editTextIonizedCa);
		Spinner ionizedUnits = findViewById(R.id.MyDataIonSpinner);
		EditText pthText = findViewById(R.id.editTextParaHormone);
		Spinner pthUnits = findViewById(R.id.MyDataPTHCalSpinner);
		float serumResult;
		Unit serumUnit,ionizedUnit,pthUnit;
		serumUnit =DataParser.parseUnit(serumUnits.getSelectedItemPosition());
		serumResult = DataParser.parseResult(serumText.getText().toString());
		float ionizedResult = DataParser.parseResult(ionizedText.getText().toString());
		ionizedUnit =DataParser.parseUnit(ionizedUnits.getSelectedItemPosition());
		float pthResult = DataParser.parseResult(pthText.getText().toString());
		pthUnit =DataParser.parseUnit(pthUnits.getSelectedItemPosition());
		// Argument order is date, serum calcium, ionized calcium, then PTH.
		return new BloodCalciumAndPh(date,new TestData(serumResult, serumUnit),new TestData(ionizedResult, ionizedUnit),new TestData(pthResult, pthUnit));
	}

	private void initUpdate(){
		View view = findViewById(R.id.delete);
		// The delete button is shown only when editing an existing entry.
		view.setVisibility(View.VISIBLE);				
		Button addButton = findViewById(R.id.add);
		addButton.setText("Update");
		Button delete= findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				displayConfirmationDialog();
			}	
		});
		EditText serumText = findViewById(R.id.editTextSerumCalcium);
		Spinner serumUnits = findViewById(R.id.MyDataBloodCalSpinner);
		EditText ionizedText = findViewById(R.id.editTextIonizedCa);
		Spinner ionizedUnits = findViewById(R.id.MyDataIonSpinner);
		EditText pthText = findViewById(R.id.editTextParaHormone);
		Spinner pthUnits = findViewById(R.id.MyDataPTHCalSpinner);
		TextView dateText = findViewById(R.id.textViewTestDateContent);
		// Any unit other than imperial selects position 0.
		if(bcp.getSerumBloodCalcium().getUnit() == Unit.imperial)
			serumUnits.setSelection(1);
		else
			serumUnits.setSelection(0);
		if(bcp.getIonizedCalcium().getUnit() == Unit.imperial)
			ionizedUnits.setSelection(1);
		else
			ionizedUnits.setSelection(0);
		if(bcp.getParathyroidHormone().getUnit() == Unit.imperial)
			pthUnits.setSelection(1);
		else
			pthUnits.setSelection(0);
		// Fields are filled only for values that are set, so unset results leave their text fields
		// as the layout provides them.
		if(bcp.getSerumBloodCalcium().isSet())
			serumText.setText(Float.toString(bcp.getSerumBloodCalcium().getResult()));
		if(bcp.getIonizedCalcium().isSet())
			ionizedText.setText(Float.toString(bcp.getIonizedCalcium().getResult()));
		if(bcp.getParathyroidHormone().isSet())
			pthText.setText(Float.toString(bcp.getParathyroidHormone().getResult()));
		// Keeps the stored date unless the user picks another one from the calendar.
		date = bcp.getDate();
		dateText.setText(format.format(date));
	}
	
	/**
	 * Reads the form again and changes bcp's test data objects in place, then passes bcp to the
	 * controller's update. It returns true in every case.
	 */
	protected boolean updateInfo(){
		EditText serumText = findViewById(R.id.editTextSerumCalcium);
		Spinner serumUnits = findViewById(R.id.MyDataBloodCalSpinner);
		EditText ionizedText = findViewById(R.id.editTextIonizedCa);
		Spinner ionizedUnits = findViewById(R.id.MyDataIonSpinner);
		EditText pthText = findViewById(R.id.editTextParaHormone);
		Spinner pthUnits = findViewById(R.id.MyDataPTHCalSpinner);
		Unit serumUnit,ionizedUnit,pthUnit;
		serumUnit =DataParser.parseUnit(serumUnits.getSelectedItemPosition());
		ionizedUnit =DataParser.parseUnit(ionizedUnits.getSelectedItemPosition());
		pthUnit =DataParser.parseUnit(pthUnits.getSelectedItemPosition());
		// Units are set before results on each test data object, and the date is set last, before
		// update is called.
		bcp.getSerumBloodCalcium().setUnit(serumUnit);
		bcp.getIonizedCalcium().setUnit(ionizedUnit);
		bcp.getParathyroidHormone().setUnit(pthUnit);
		bcp.getParathyroidHormone().setResult(DataParser.parseResult(pthText.getText().toString()));
		bcp.getSerumBloodCalcium().setResult(DataParser.parseResult(serumText.getText().toString()));
		bcp.getIonizedCalcium().setResult(DataParser.parseResult(ionizedText.getText().toString()));
		bcp.setDate(date);
		ParathyroidController.getApplicationInstance().update(bcp);
		return true;
	}
	
	public boolean isInRange(BloodCalciumAndPh bcp) {
		// A null entry counts as in range.
		if(bcp == null) return true;
		// All bounds apply to imperial values and are inclusive. PTH must be
		// 0–250, serum 7–14 and ionized 4.4–8. For example, serum 14.5 fails. Unset values are
		// skipped, and a null bcp passes.
		return !((bcp.getParathyroidHormone().isSet() && (bcp.getParathyroidHormone().getResultinImperial() < 0 || bcp.getParathyroidHormone().getResultinImperial() > 250))
				|| (bcp.getSerumBloodCalcium().isSet() && (bcp.getSerumBloodCalcium().getResultinImperial() < 7 || bcp.getSerumBloodCalcium().getResultinImperial() > 14)) 
				|| (bcp.getIonizedCalcium().isSet() && (bcp.getIonizedCalcium().getResultinImperial() < 4.4F || bcp.getIonizedCalcium().getResultinImperial() > 8)));
	}
	
	@Override
	public void onBackPressed(){
		// Back behaves like Cancel: it returns to the list without saving.
		startActivity(new Intent(BloodCalciumRowActivity.this,BloodCalciumActivity.class));
		finish();
	}
	
	private void displayConfirmationDialog(){
		// Runs only when the delete option of the confirmation dialog is chosen.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ParathyroidController.getApplicationInstance().remove(bcp); // remove current object
				startActivity(new Intent(BloodCalciumRowActivity.this, BloodCalciumActivity.class));
				BloodCalciumRowActivity.this.finish();
			}
		};
		ConfirmationDialogBuilder dialog = new ConfirmationDialogBuilder(this);
		dialog.setDeleteOnClickListener(listener);
		dialog.show();
	}
	
	public void onDateFieldClicked(final View v) {
		CalendarDialog dialog = new CalendarDialog(this) {
			@Override
			public void onSubmit(Date selected) {
				// The stored date is read by getInfo or updateInfo when the form is saved. v is
				// the date TextView that was clicked.
				BloodCalciumRowActivity.this.date = selected;
				((TextView)v).setText(BloodCalciumRowActivity.this.format.format(selected));
			}
		};
		dialog.show();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
    @Override
    public void onStop() {
    	super.onStop();
    }
}
