/*
 * Shows a form for one urine calcium result. The form is blank for a new entry, or filled from
 * DataPasser.urineCalcium when the launching intent carries UPDATE=true. onCreate wires up the
 * header, unit spinner, date field and buttons. The Add/Update button reads the form through
 * getInfo, checks it with isInRange, and then adds, updates or removes the record through the
 * ParathyroidController singleton. The date field and the failed flag are shared between the date
 * picker and the button handler, and the save, delete, cancel and back paths all reopen
 * UrineCalciumActivity and finish this screen.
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
import com.dalnoza.parathyroid.models.tests.UrineCalcium;
import com.dalnoza.parathyroid.models.tests.data.TestData;
import com.dalnoza.parathyroid.mydata.dialogs.CalendarDialog;
import com.dalnoza.parathyroid.mydata.dialogs.ConfirmationDialogBuilder;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.utilities.DataParser;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity that handles a single row of information for the UrineCalcium table
 */
public class UrineCalciumRowActivity extends Activity 
{
	/**
	 * Record being edited: in update mode it is the instance taken from DataPasser, and in add
	 * mode each button press replaces it with the form contents.
	 */
	private UrineCalcium uc;
	
	/**
	 * Test date the form will save; it starts as the moment onCreate ran and is replaced by
	 * initUpdate or by the date picker.
	 */
	private Date date;
	
	/**
	 * Shared by initUpdate and the date picker so both show dates as full month name, two-digit
	 * day and four-digit year.
	 */
	private SimpleDateFormat format;
	
	private boolean update;
	
	/**
	 * Set after the first out-of-range warning; once true, the next press saves without the range
	 * check, so the warning appears only once per visit.
	 */
	private boolean failed;
	
	public UrineCalciumRowActivity()
	{
		format = new SimpleDateFormat("MMMM dd yyyy");
	}

	/**
	 * @see android.app.Activity#onCreate(Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.phone_activity_mydata_urinecalcrow);
		// Read before initUpdate, which dereferences it; in add mode the button handler overwrites
		// it before it is used.
		uc = DataPasser.urineCalcium;
		
		initHeader();
		// Spinners are set up before initUpdate so the stored unit overrides the region default
		// chosen here.
		initSpinners();
		
		date = new Date();
		
		findViewById(R.id.textViewTestDateContent).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onDateFieldClicked(v);
			}
		});
		
		// The extra defaults to false, so an intent without it opens a blank new entry.
		update = getIntent().getBooleanExtra("UPDATE", false);
		
		if(update)
		{
			initUpdate();
		}
		
		initButtons();
	}
	
	/**
	 * Handles initialization when data is being updated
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
		
		text = findViewById(R.id.editTextUrineCalcium);
		spinner = findViewById(R.id.MyDataUrineCalSpinner);
		
		// Only a set result is copied into the field; an unset one leaves it empty, and pressing
		// Update with it empty removes the record.
		if(uc.getUrineCalcium().isSet())
		{
			text.setText(Float.toString(uc.getUrineCalcium().getResult()));
		}
		
		// Position 1 stands for imperial and 0 for any other unit, matching the region default in
		// initSpinners.
		if(uc.getUrineCalcium().getUnit() == Unit.imperial)
		{
			spinner.setSelection(1);
		}
		else
		{
			spinner.setSelection(0);
		}
		
		TextView view = findViewById(R.id.textViewTestDateContent);
		// Replaces the current-date default so that saving without opening the picker keeps the
		// stored date.
		date = uc.getDate();
		view.setText(format.format(date));
	}
	
	/**
	 * Initializes the unit spinner on the activity.
	 */
	private void initSpinners()
	{
		Spinner spinner;
		ArrayAdapter <CharSequence> adapter;
		
		spinner = findViewById(R.id.MyDataUrineCalSpinner);
		adapter = ArrayAdapter.createFromResource(this, R.array.pickerStringsUnitsUrineCa, R.layout.spinner_text_view);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_text_view);
		spinner.setAdapter(adapter);
		
		// Users in the USA region start on position 1, the position initUpdate uses for imperial.
		if(ParathyroidController.getApplicationInstance().getUser().getRegion() == Region.USA)
			spinner.setSelection(1);
	}
	
	private void initButtons()
	{
		Button button;
		
		button = findViewById(R.id.add);
		
		button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The checks read the form as a new object. In update mode updateInfo writes it into
				// uc only on the success path, so a warning leaves the stored record as it was.
				UrineCalcium entered = getInfo();
				if(!update)
					uc = entered;
				
				// An empty result field means the entry is dropped: in update mode the stored
				// record is removed, and in add mode nothing is saved.
				if(!entered.getUrineCalcium().isSet())
				{
					if(update)
					{
						ParathyroidController.getApplicationInstance().remove(uc);
					}
					done();					
				}
				else if(failed || isInRange(entered))
				{
					// Reached when the value is in range or the warning was already shown once.
					if(!update)
					{
						saveInfo(uc);
						Toast.makeText(UrineCalciumRowActivity.this, "Results Added", Toast.LENGTH_LONG).show();
					}
					else
					{
						updateInfo();
					}
					done();
				}
				else
				{
					// The warning is posted to the button's queue and the activity stays open so
					// the value can be corrected.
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
	 * Compares the result converted to imperial units against 0 to 1000, so the limits hold
	 * whichever unit is chosen; for example 1200 imperial returns false. A null record or an unset
	 * result counts as in range.
	 */
	public boolean isInRange(UrineCalcium uc)
	{
		if(uc == null)
			return true;
		
		if(uc.getUrineCalcium().isSet())
		{		
			if(uc.getUrineCalcium().getResultinImperial() < 0	||  
					uc.getUrineCalcium().getResultinImperial() > 1000 )
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Writes unit, result and date from the form into the existing record in place, then asks the
	 * controller to persist it; it always returns true.
	 */
	protected boolean updateInfo()
	{
		EditText text;
		Spinner spinner;
		
		text = findViewById(R.id.editTextUrineCalcium);
		spinner = findViewById(R.id.MyDataUrineCalSpinner);
		uc.getUrineCalcium().setUnit(DataParser.parseUnit(spinner.getSelectedItemPosition()));
		uc.getUrineCalcium().setResult(DataParser.parseResult(text.getText().toString()));
		uc.setDate(date);
		
		ParathyroidController.getApplicationInstance().update(uc);
		
		return true;
	}
	
	protected void done()
	{
		// Every save, delete and cancel path ends here, opening the table screen and closing this
		// one.
		startActivity(new Intent(this, UrineCalciumActivity.class));
		finish();
	}
	
	private void initHeader() {
		HeaderConfigurator header = new HeaderConfigurator(this);
		// Title is the first entry of the urine calcium string array.
		header.setTitle(getResources().getStringArray(R.array.myData_UrineCa)[0]);
		header.setBackgroundColor(0xFF699E4B);
		header.hideRightButton();
		header.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
		// Cancel leaves without writing form values into uc, so unsaved edits are discarded.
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
	protected void saveInfo(UrineCalcium row)
	{
		ParathyroidController controller = ParathyroidController.getApplicationInstance();
		controller.add(row);
	}
	
	/**
	 * Fetches a row of information from the text fields on the activity.
	 */
	protected UrineCalcium getInfo()
	{
		EditText text;
		Spinner spinner;
		
		text = findViewById(R.id.editTextUrineCalcium);
		spinner = findViewById(R.id.MyDataUrineCalSpinner);
		// The date comes from the field rather than a widget, so it holds the picker's last
		// choice, the stored date or the creation time.
		float result = DataParser.parseResult(text.getText().toString());
		Unit unit = DataParser.parseUnit(spinner.getSelectedItemPosition());
		
		TestData calcium = new TestData(result, unit);
		
		return new UrineCalcium(date, calcium);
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
		// Mirrors done, so the back key behaves like Cancel.
		startActivity(new Intent(this, UrineCalciumActivity.class));
		finish();
	}
	/**
	 * Builds and displays a ConfirmationDialog from ConfirmationDialogBuilder
	 */
	private void displayConfirmationDialog() {
		ConfirmationDialogBuilder builder = new ConfirmationDialogBuilder(this);
		builder.setDeleteOnClickListener(new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				// Removes the record loaded for update; only the delete button that initUpdate
				// reveals opens this dialog.
				ParathyroidController.getApplicationInstance().remove(uc);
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
				UrineCalciumRowActivity.this.date = date;
				((TextView)v).setText(format.format(date));
			}
			
		}.show();
	}
	
}
