/*
 * Shows a dialog for one urine calcium result with a value, a unit spinner and a date, and saves
 * it as a UrineCalcium through ParathyroidController. The Save handler, attached in show, calls
 * getInfo, which parses the input and checks that a set value lies from 0 to 1000 in imperial
 * units. The first failed check shows a warning and returns null, so the dialog stays open; a
 * later Save goes through. Empty input closes the dialog without saving.
 */
package com.dalnoza.parathyroid.mydata.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.enums.Region;
import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.UrineCalcium;
import com.dalnoza.parathyroid.models.tests.data.TestData;
import com.dalnoza.parathyroid.utilities.DataParser;

import java.util.Date;
import java.util.GregorianCalendar;

public class NewUrineCalciumDialog {
	private AlertDialog dialog;
	/**
	 * Kept so getInfo can build the warning dialog.
	 */
	private Context c;
	private boolean failed = false;//Second failure will simply save forcibly
	public NewUrineCalciumDialog(Context c) {
		this.c = c;
		createDialog(c);
	}
	private void createDialog(Context c) {
		
		LayoutInflater inflater = LayoutInflater.from(c);
		View view = inflater.inflate(R.layout.my_data_urine_ca_enter_results, null);
		dialog = new AlertDialog.Builder(c).setTitle("Enter Data")
				.setView(view)
				.setCancelable(true)
				.setPositiveButton("Save", null)
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {}
				}).create();
		dialog.setCanceledOnTouchOutside(false);
		
		Spinner unitSpinner = view.findViewById(R.id.spinnerUrineUnits);//Get the spinner from the xml.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(c,R.array.pickerStringsUnitsUrineCa,R.layout.spinner_text_view);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_text_view);
		unitSpinner.setAdapter(adapter); // Set the adapter to provide layout of rows and content
		// Users whose region is USA start on unit position 1 and all others on 0. getInfo maps the
		// chosen position to a Unit through DataParser.parseUnit, so these positions must match
		// the order of pickerStringsUnitsUrineCa.
		if(ParathyroidController.getApplicationInstance().getUser().getRegion()==Region.USA)
			unitSpinner.setSelection(1);
		else
			unitSpinner.setSelection(0);
	}
	
	public void show(){
		dialog.show();

		// Attached after show() because getButton returns null before the dialog is shown;
		// replacing the button's listener keeps the dialog open until dismiss is called.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

			 @Override
			 public void onClick(View v) {

			     UrineCalcium info = getInfo(dialog);// Read the input; null means the range check failed.
			     if(info==null){//Check to see if it failed the range test.
			    	 return;
			     }
			     // An unset value means nothing was entered, so the dialog closes without saving.
			     if(!info.getUrineCalcium().isSet()){//Check to see if the information is empty.
			    	 dialog.dismiss();
			    	 return;
			     }
			     saveInfo(info);// save the information to the database
				 update();// update all relevant displays as to new information.
				 dialog.dismiss();
			  }
			 });
	}
	
	protected void saveInfo(UrineCalcium info) {
		// Add the new test to the database
		ParathyroidController.getApplicationInstance().add(info);
	}
	
	/**
	 * Example: entering a value that is 1200 in imperial units makes the first Save show the
	 * warning, set failed and return null; the second Save skips the warning and returns the
	 * object, which is then saved. DatePicker and GregorianCalendar both number months from 0.
	 */
	protected UrineCalcium getInfo(AlertDialog dialog) {
		EditText valueText = dialog.findViewById(R.id.editTextUrineCalcium);
		Spinner unitSpinner = dialog.findViewById(R.id.spinnerUrineUnits);
		//Get date;
		DatePicker datePicker = dialog.findViewById(R.id.myDataUrineCalciumDatePicker);
		
		float result = DataParser.parseResult(valueText.getText().toString());
		Unit units = DataParser.parseUnit(unitSpinner.getSelectedItemPosition());
		int year =  datePicker.getYear();
		int month= datePicker.getMonth();
		int day= datePicker.getDayOfMonth(); 
		Date date= new GregorianCalendar(year, month, day).getTime();
		
		UrineCalcium urineCalcium = new UrineCalcium(date, new TestData(result,units));
		
		// Only set values are checked, and the check uses the imperial result, so the range holds
		// whichever unit was picked.
		if(urineCalcium.getUrineCalcium().isSet()&&(urineCalcium.getUrineCalcium().getResultinImperial()<0||urineCalcium.getUrineCalcium().getResultinImperial()>1000)){
			if(!failed){
				AlertDialog.Builder builder = new AlertDialog.Builder(c);
				builder.setMessage("Some of the values provided seem too high or too low. Please look them over and make sure that they are correct with the correct units.");
				builder.setTitle("Possible Errors");
				builder.setPositiveButton("Okay", null);
				builder.show();
				failed =true;
				return null;			
			}
			failed = true;
		}
		return urineCalcium;
	}
	/**
	 * Runs after a successful save; it is empty here and can be overridden.
	 */
	public void update() {}
}
