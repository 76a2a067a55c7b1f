/*
 * Runs an edit dialog for one existing urine calcium record. init fills the value, unit and date
 * from uc. The Save handler, attached once the dialog shows, chooses between deleting, warning and
 * saving. A cleared value deletes uc, and a value outside 0 to 1000 imperial gets one warning per
 * dialog through the failed flag. Any other value makes updateInfo write the form into uc and pass
 * it to the controller. update is an empty hook that runs after Delete and after each Save that
 * closes the dialog.
 */
package com.dalnoza.parathyroid.mydata.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.UrineCalcium;
import com.dalnoza.parathyroid.models.tests.data.TestData;
import com.dalnoza.parathyroid.utilities.DataParser;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UpdateUrineCalciumDialog {
	
  private AlertDialog dialog;
  /**
   * Becomes true with the first warning and stays true, so the next out-of-range Save goes through
   * without another warning.
   */
  private boolean failed = false;
  private UrineCalcium uc;
  private Context c;

  public UpdateUrineCalciumDialog(Context c, UrineCalcium uc) {
    this.c = c;
    this.uc = uc;
    createDialog(c);
  }
  
  private void createDialog(Context c) {
    	View dialogView = LayoutInflater.from(c).inflate(R.layout.my_data_urine_ca_enter_results, null);    		

	dialog = new AlertDialog.Builder(c)
		.setTitle("Enter Data")
		.setView(dialogView)
		.setCancelable(true)
		.setPositiveButton("Save", null)
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
			// Cancel only logs; uc is not touched.
			public void onClick(DialogInterface dialog, int which) {
				Log.d("BloodCaDataEntryView","NEGATIVE!");
			}
		}).setNeutralButton("Delete", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				delete();
				update();
				Log.d("BloodCaDataEntryView","DELeTE!");
			}
		}).create();

    	// Save's listener is put on the button itself after show, when the button exists, so the
    	// dialog closes only through the explicit dismiss() calls below.
    	dialog.setOnShowListener(new DialogInterface.OnShowListener() {
		
		public void onShow(DialogInterface di) {

			Button saveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

			saveButton.setOnClickListener(new View.OnClickListener(){
			      public void onClick(View v) {
				      // The range check reads the entered value as a new object, so updateInfo writes and
				      // saves uc only once no warning is shown, and Cancel after the warning keeps it.
				      UrineCalcium entered = new UrineCalcium(uc.getDate(), new TestData(DataParser.parseResult(((EditText) dialog.findViewById(R.id.editTextUrineCalcium)).getText().toString()),
						      DataParser.parseUnit(((Spinner) dialog.findViewById(R.id.spinnerUrineUnits)).getSelectedItemPosition())));
				      // An unset value means none was entered. The record is removed instead of saved.
				      if(!entered.getUrineCalcium().isSet()){
				    	  delete();
				    	  update();
				    	  dialog.dismiss();
				    	  return;
				      }

				// The value is not saved yet. The imperial bounds are 0 to 1000.
				if((entered.getUrineCalcium().getResultinImperial()<0||entered.getUrineCalcium().getResultinImperial()>1000)){
					if(!failed){
						AlertDialog.Builder builder = new AlertDialog.Builder(c);
						builder.setMessage("Some of the values provided seem too high or too low. Please look them over and make sure that they are correct with the correct units.");
						builder.setTitle("Possible Errors");
						builder.setPositiveButton("Okay", null);
						builder.show();
						failed = true;
					} else {
						// This branch runs on an out-of-range Save after the warning was already
						// shown, so the value is stored as entered. Example: 1200 in imperial
						// warns once and then saves on the next press.
						updateInfo(dialog);
						update();
						dialog.dismiss();
					}
					
				} else {
					updateInfo(dialog);
					update();
					dialog.dismiss();
				}
			    }
			});
		}
	});
        
	// Outside taps do not close the dialog; Back still can, since it is cancelable.
	dialog.setCanceledOnTouchOutside(false);
	
	Spinner urineUnits = dialogView.findViewById(R.id.spinnerUrineUnits);

	ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(c, R.array.pickerStringsUnitsUrineCa,R.layout.spinner_text_view);
	adapter.setDropDownViewResource(R.layout.spinner_dropdown_text_view);
	urineUnits.setAdapter(adapter);
        
	init(dialogView);
		
}

/**
 * Removes uc through the controller; the Delete click also closes the dialog, as builder buttons
 * do.
 */
protected void delete() {
	ParathyroidController.getApplicationInstance().remove(uc);
}


/**
 * Fills the form from uc. A set value is shown through Float.toString, imperial selects unit
 * position 1 and any other unit selects position 0, and the picker takes uc's date, whose month is
 * 0-based.
 */
private void init(View v){
        EditText urineText = v.findViewById(R.id.editTextUrineCalcium);
        Spinner urineUnits = v.findViewById(R.id.spinnerUrineUnits);           
        DatePicker datePicker = v.findViewById(R.id.myDataUrineCalciumDatePicker);
	//set text in general
	if(uc.getUrineCalcium().isSet()){
		urineText.setText(Float.toString(uc.getUrineCalcium().getResult()));
	}
	
	//set units
	if(uc.getUrineCalcium().getUnit()==Unit.imperial){
		urineUnits.setSelection(1);
	}else{
		urineUnits.setSelection(0);
	}
	
	Calendar calendar = GregorianCalendar.getInstance();
	calendar.setTime(uc.getDate());
	datePicker.updateDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));		
}

public void show(){
    this.dialog.show();
}

/**
 * Writes the unit and then the value into uc's existing TestData, the picked date into uc, then
 * hands uc to the controller and returns true. If the value is not set, it returns false before
 * touching the date or saving, although the unit and value are already written.
 */
protected boolean updateInfo(AlertDialog d) {
    	EditText urineText = d.findViewById(R.id.editTextUrineCalcium);
    	Spinner urineUnits = d.findViewById(R.id.spinnerUrineUnits);             
    	DatePicker datePicker = d.findViewById(R.id.myDataUrineCalciumDatePicker);
    	//update unit 
    	uc.getUrineCalcium().setUnit(DataParser.parseUnit(urineUnits.getSelectedItemPosition()));
    	//update result
    	uc.getUrineCalcium().setResult(DataParser.parseResult(urineText.getText().toString()));
    	if(!uc.getUrineCalcium().isSet()){
    		return false;
    	}
    	//update date
	Date date = new GregorianCalendar(datePicker.getYear(),datePicker.getMonth(), datePicker.getDayOfMonth()).getTime();
	// GregorianCalendar takes the picker's 0-based month unchanged; the time part is midnight in
	// the default time zone.
	uc.setDate(date);
	
	//save changes
	ParathyroidController.getApplicationInstance().update(uc);
	return true;
}

/**
 * Empty hook that runs after Delete and after each Save that closes the dialog; a subclass can
 * override it.
 */
public void update(){
	
}
}
