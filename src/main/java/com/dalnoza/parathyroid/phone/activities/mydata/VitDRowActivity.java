/*
 * Shows a form for one vitamin D result, either blank or filled from DataPasser.vitaminD when the
 * intent's UPDATE extra is true. onCreate builds the header and unit spinner, then loads the
 * record in update mode and wires the Add/Update button last. A press reads the form into a new
 * VitaminD through getInfo and checks it with isInRange before the controller adds, updates or
 * removes it. The date and failed fields carry state between the date picker, the warning dialog
 * and later presses, and each exit goes back to VitaminDActivity and finishes.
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
import com.dalnoza.parathyroid.models.tests.VitaminD;
import com.dalnoza.parathyroid.models.tests.data.TestData;
import com.dalnoza.parathyroid.mydata.dialogs.CalendarDialog;
import com.dalnoza.parathyroid.mydata.dialogs.ConfirmationDialogBuilder;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.utilities.DataParser;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity that handles a single row of information for the Vitamin D table
 */
public class VitDRowActivity extends Activity 
{
	/**
	 * Record loaded from DataPasser in update mode; in add mode each press of the button replaces
	 * it with the form contents before it is saved.
	 */
	private VitaminD vd;
	
	/**
	 * True only when the intent carried UPDATE=true; it decides between add and update on each
	 * press.
	 */
	private boolean update;
	
	/**
	 * Date that will be stored; initialized to now, then replaced by the stored date in update
	 * mode or by the picker.
	 */
	private Date date;
	
	private SimpleDateFormat format;
	
	/**
	 * After one warning, the next press skips the range check and saves whatever was entered.
	 */
	private boolean failed;
	
	public VitDRowActivity()
	{
		format = new SimpleDateFormat("MMMM dd yyyy");
		failed = false;
	}

	/**
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.phone_activity_mydata_vitdrow);
		// Must be read before initUpdate, which dereferences it.
		vd = DataPasser.vitaminD;
		
		initHeader();
		// Runs before initUpdate so a stored unit can override the region default.
		initSpinners();
		
		date = new Date();
		
		findViewById(R.id.textViewTestDateContent).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onDateFieldClicked(v);
			}
		});
		
		
		update = getIntent().getBooleanExtra("UPDATE", false);
		
		if(update)
		{
			initUpdate();
		}
		
		initButtons();
	}
	
	private void initButtons()
	{
		Button button;
		
		button = findViewById(R.id.add);
		
		button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The checks read the form as a new object. In update mode updateInfo writes it into
				// vd only on the success path, so a warning leaves the stored record as it was.
				VitaminD entered = getInfo();
				if(!update)
					vd = entered;
				
				// An unset result removes the stored record in update mode and saves nothing in
				// add mode; both cases return to the table.
				if(!entered.getVitaminD().isSet())
				{
					if(update)
						ParathyroidController.getApplicationInstance().remove(vd);
				
					done();
				}
				else if(failed || isInRange(entered))
				{
					// Reached for values in range or when the user presses again after the
					// warning.
					if(!update)
					{
						saveInfo(vd);
						Toast.makeText(VitDRowActivity.this, "Results Added", Toast.LENGTH_LONG).show();
					}
					else
					{
						updateInfo();
					}
					done();
				}
				else
				{
					// Shows the warning without leaving the screen, so the value can still be
					// edited.
					v.post(new Runnable(){

						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
							builder.setMessage("Some of the values provided seem too high or too low. Please look them over" +
									" and make sure that they are correct with the correct units." );
							builder.setTitle("Possible Errors");
							builder.setPositiveButton("Okay", null);
							builder.show();
						}
					});
					failed = true;
				}
			}
			
		});
	}
	
	/**
	 * Checks the value converted to imperial units against 0 to 80; for example 95 imperial fails
	 * and triggers the warning, while 30 passes. Null records and unset results are treated as in
	 * range.
	 */
	public boolean isInRange(VitaminD vd)
	{
		if(vd == null)
			return true;
		
		if(vd.getVitaminD().isSet())
		{	
			if(vd.getVitaminD().getResultinImperial() < 0	||  
					vd.getVitaminD().getResultinImperial() > 80 )
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Mutates the loaded record with the form's unit, result and date, then asks the controller to
	 * persist it; it always returns true.
	 */
	protected boolean updateInfo()
	{
		EditText text;
		Spinner spinner;
		
		text = findViewById(R.id.editTextVitaminD);
		spinner = findViewById(R.id.MyDataVitaminDSpinner);
		vd.getVitaminD().setUnit(DataParser.parseUnit(spinner.getSelectedItemPosition()));
		vd.getVitaminD().setResult(DataParser.parseResult(text.getText().toString()));
		vd.setDate(date);
		
		ParathyroidController.getApplicationInstance().update(vd);
		
		return true;
	}
	
	/**
	 * Shows the delete button, relabels Add as Update, and copies the loaded record's result, unit
	 * and date into the form.
	 */
	private void initUpdate()
	{
		findViewById(R.id.delete).setVisibility(View.VISIBLE);
		((Button)findViewById(R.id.add)).setText("Update");
		findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				displayConfirmationDialog();	
			}
		});
		
		EditText text;
		Spinner spinner;
		
		text = findViewById(R.id.editTextVitaminD);
		spinner = findViewById(R.id.MyDataVitaminDSpinner);
		
		// An unset result leaves the field blank, which a later press treats as a request to
		// remove the record.
		if(vd.getVitaminD().isSet())
		{
			text.setText(Float.toString(vd.getVitaminD().getResult()));
		}
		
		// Position 1 is selected for imperial and 0 for every other unit.
		if(vd.getVitaminD().getUnit() == Unit.imperial)
		{
			spinner.setSelection(1);
		}
		else
		{
			spinner.setSelection(0);
		}
		
		TextView view = findViewById(R.id.textViewTestDateContent);
		// Overwrites the current-date default so an untouched date keeps its stored value.
		date = vd.getDate();
		view.setText(format.format(date));
	}
	
	/**
	 * Initializes the unit spinner on the activity.
	 */
	private void initSpinners()
	{
		Spinner spinner;
		ArrayAdapter <CharSequence> adapter;
		
		spinner = findViewById(R.id.MyDataVitaminDSpinner);
		adapter = ArrayAdapter.createFromResource(this, R.array.pickerStringsUnitsVitaminD, R.layout.spinner_text_view);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_text_view);
		spinner.setAdapter(adapter);
		
		// USA users start on position 1, the position initUpdate uses for imperial.
		if(ParathyroidController.getApplicationInstance().getUser().getRegion() == Region.USA)
			spinner.setSelection(1);
	}
	
	private void initHeader() {
		HeaderConfigurator header = new HeaderConfigurator(this);
		header.setTitle(getResources().getStringArray(R.array.myData_VitaminD)[0]);
		header.setBackgroundColor(0xFF699E4B);
		header.hideRightButton();
		header.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
		// Cancel leaves without calling updateInfo, so the loaded record is not changed.
		header.setLeftButton("Cancel", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				done();
			}
		});
		header.hideRightButton();
	}

	/**
	 * Saves a row of info
	 */
	protected void saveInfo(VitaminD row)
	{
		ParathyroidController controller = ParathyroidController.getApplicationInstance();
		controller.add(row);
	}
	
	/**
	 * Fetches a row of information from the text fields on the activity.
	 */
	protected VitaminD getInfo()
	{
		EditText text;
		Spinner spinner;
		
		text = findViewById(R.id.editTextVitaminD);
		spinner = findViewById(R.id.MyDataVitaminDSpinner);
		// The form is turned into a new VitaminD rather than written into vd; only updateInfo
		// changes the loaded record.
		float result = DataParser.parseResult(text.getText().toString());
		Unit unit = DataParser.parseUnit(spinner.getSelectedItemPosition());
		
		
		TestData vitaminD = new TestData(result, unit);
		
		// Uses the date field, so the picker's last choice or the loaded or creation date is
		// saved.
		return new VitaminD(date, vitaminD);
	}
	
	protected void done()
	{
		// Shared exit for save, delete and cancel: opens the vitamin D table and finishes this
		// screen.
		startActivity(new Intent(this, VitaminDActivity.class));
		finish();
	}


	@Override
	public void onStart() 
	{
		super.onStart();
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
	}
	
	/**
	 * Hardware back button functionality
	 */
	@Override
	public void onBackPressed()
	{
		// Same navigation as done, so the back key acts like Cancel.
		startActivity(new Intent(this, VitaminDActivity.class));
		finish();
	}
	/**
	 * Builds and displays a ConfirmationDialog from ConfirmationDialogBuilder
	 */
	private void displayConfirmationDialog() {
		ConfirmationDialogBuilder builder = new ConfirmationDialogBuilder(this);
		builder.setDeleteOnClickListener(new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				// Deletes the record loaded for update; the button that opens this dialog is
				// visible only in update mode.
				ParathyroidController.getApplicationInstance().remove(vd);
				done();
			}
		}).show();
		
	}
	
	/**
	 * Handles date field onClick
	 * @param v View. Tapped TextView
	 */
	public void onDateFieldClicked(View v) {
		new CalendarDialog(this) 
		{
			@Override
			public void onSubmit(Date date) 
			{
				// Qualified because the callback parameter shadows the field.
				VitDRowActivity.this.date = date;
				((TextView)v).setText(format.format(date));
			}
			
		}.show();
	}
}
