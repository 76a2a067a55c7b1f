/*
 * Runs an edit dialog for an existing blood record that holds serum calcium, ionized calcium and
 * parathyroid hormone, each a value with a unit, plus a date. The constructor builds the dialog,
 * and init fills the fields from bcp. Save is wired in the show listener and calls updateInfo.
 * updateInfo range-checks a copy of the entries and, only when it raises no warning, writes them
 * into bcp and saves through the controller. The hasErrors and failed fields coordinate this
 * across clicks. Delete removes bcp, and update is a hook called after Cancel, after Delete and
 * after a Save that closes the dialog.
 */
package com.dalnoza.parathyroid.mydata.dialogs;

import android.app.AlertDialog;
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
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.data.TestData;
import com.dalnoza.parathyroid.utilities.DataParser;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UpdateBloodCalciumDialog {
	
  private AlertDialog dialog;
  private boolean failed = false;
  /**
   * Used only for its Context, which builds both the dialog and the range warning.
   */
  private View mRoot;
  /**
   * The record being edited; updateInfo changes its TestData objects and its date in place and
   * then passes it to the controller.
   */
  private BloodCalciumAndPh bcp;
  private boolean create;
  
  /**
   * Builds the dialog and fills it from bcp right away; show() displays it.
   */
  public UpdateBloodCalciumDialog(View v, BloodCalciumAndPh bcp) {
          mRoot=v;
          this.bcp = bcp;
          createDialog(v);
  }
  
  private void createDialog(View v) {
    	View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.my_data_blood_ca_enter_results, null);    		

	dialog = new AlertDialog.Builder(v.getContext())
		.setTitle("Enter Data")
		.setView(dialogView)
		.setCancelable(true)
		.setPositiveButton("Save", null)
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
			// Cancel changes nothing in bcp; it only runs the update hook and logs.
			public void onClick(DialogInterface dialog, int which) {
				update();
				Log.d("BloodCaDataEntryView","NEGATIVE!");
			}
		}).setNeutralButton("Delete", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				delete();
				update();
				Log.d("BloodCaDataEntryView","DELeTE!");
			}
		}).create();
    	
        	dialog.setCanceledOnTouchOutside(false);
		// The Save button exists only once the dialog is shown, so its listener is attached here.
		// Set directly on the button, it keeps the dialog open unless dismiss() is called, which
		// lets the warning appear over the kept entries.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			public void onShow(DialogInterface di) {

				Button saveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

				saveButton.setOnClickListener(new View.OnClickListener(){
				      public void onClick(View v) {
				      // updateInfo writes and saves the record only when it does not set hasErrors.
				      updateInfo(dialog);
					    if(!hasErrors){
					    dialog.dismiss();
					    update();
					    }
					    // Reset after every click so the next Save starts clear. failed, by
					    // contrast, stays true, so on that next Save updateInfo skips the warning
					    // and writes.
					    hasErrors = false;
				    }
				});
			}
		});
        
		Spinner serumUnits = dialogView.findViewById(R.id.spinnerSerumUnits);
	
		// Serum and ionized calcium share one units array, while the hormone uses a second array,
		// so their spinner positions index different lists.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(v.getContext(), R.array.pickerStringsUnitsBloodCa1,R.layout.spinner_text_view);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_text_view);
		serumUnits.setAdapter(adapter);

		Spinner ionizedCaUnits = dialogView.findViewById(R.id.spinnerIonizedCaUnits);
	
		adapter = ArrayAdapter.createFromResource(v.getContext(), R.array.pickerStringsUnitsBloodCa1,R.layout.spinner_text_view);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_text_view);
		ionizedCaUnits.setAdapter(adapter);
	
		Spinner paraHormoneUnits = dialogView.findViewById(R.id.spinnerParaHormoneUnits);
	
		adapter = ArrayAdapter.createFromResource(v.getContext(), R.array.pickerStringsUnitsBloodCa2,R.layout.spinner_text_view);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_text_view);
		paraHormoneUnits.setAdapter(adapter);
        
        // init runs after the adapters are set, so the unit positions it selects exist in the
        // spinners.
        init(dialogView);
		
}

protected void delete() {
	// Removes bcp through the controller; as a builder button, Delete also closes the dialog.
	ParathyroidController.getApplicationInstance().remove(bcp);
}

/**
 * Fills the form from bcp. A unit of imperial selects position 1 and any other unit selects
 * position 0. A value that is not set leaves its field empty. The picker shows bcp's date.
 */
private void init(View v){
        EditText serumText = v.findViewById(R.id.editTextSerumCalcium);
        Spinner serumUnits = v.findViewById(R.id.spinnerSerumUnits);     
        EditText ionizedText = v.findViewById(R.id.editTextIonizedCa);
        Spinner ionizedUnits = v.findViewById(R.id.spinnerIonizedCaUnits);
        
        EditText paraHormoneText = (EditText) v .findViewById(R.id.editTextParaHormone);
        Spinner paraHormoneUnits = v.findViewById(R.id.spinnerParaHormoneUnits);
        
        DatePicker datePicker = v.findViewById(R.id.myDataBloodCalciumDatePicker);
        
        
        // set unit for Serum Calcium
        if(bcp.getSerumBloodCalcium().getUnit()==Unit.imperial){
        	serumUnits.setSelection(1);
        }else{
        	serumUnits.setSelection(0);
        }
        // set unit for Ionized Calcium
        if(bcp.getIonizedCalcium().getUnit()==Unit.imperial){
        	ionizedUnits.setSelection(1);
        }else{
        	ionizedUnits.setSelection(0);
        }
        // set unit for Parathyroid hormone
        if(bcp.getParathyroidHormone().getUnit()==Unit.imperial){
        	paraHormoneUnits.setSelection(1);
        }else{
        	paraHormoneUnits.setSelection(0);
        }
        

        // set the values
        if(bcp.getSerumBloodCalcium().isSet()){
        	// Float.toString shows the stored result in its own unit; for example, 9.5 appears as
        	// "9.5" and 10 as "10.0".
        	serumText.setText(Float.toString(bcp.getSerumBloodCalcium().getResult()));
        }
        if(bcp.getIonizedCalcium().isSet()){
        	ionizedText.setText(Float.toString(bcp.getIonizedCalcium().getResult()));
        }
        if(bcp.getParathyroidHormone().isSet()){
        	paraHormoneText.setText(Float.toString(bcp.getParathyroidHormone().getResult()));
        }
        
        // Calendar months are 0-based like DatePicker's, so MONTH passes straight into updateDate.
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(bcp.getDate());
        datePicker.updateDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));		
}

public void show(){
	this.dialog.show();
}

/**
 * Shared by updateInfo and the Save listener; it is true only from a first warning until the
 * listener resets it after that same click.
 */
boolean hasErrors =false;

/**
 * Copies every field into bcp and saves it, unless the range check shows its warning. Only the
 * first out-of-range pass sets hasErrors; a later Save keeps the values.
 */
protected void updateInfo(AlertDialog d) {
	EditText serumText = d.findViewById(R.id.editTextSerumCalcium);
    	Spinner serumUnits = d.findViewById(R.id.spinnerSerumUnits);     
    	EditText ionizedText = d.findViewById(R.id.editTextIonizedCa);
    	Spinner ionizedUnits = d.findViewById(R.id.spinnerIonizedCaUnits);
    
    	EditText paraHormoneText = (EditText) d .findViewById(R.id.editTextParaHormone);
    	Spinner paraHormoneUnits = d.findViewById(R.id.spinnerParaHormoneUnits);
        
    	DatePicker datePicker = d.findViewById(R.id.myDataBloodCalciumDatePicker);
	// The range check reads the entered values, so bcp is written and saved only once no warning
	// is shown, and Cancel after the warning leaves it as it was.
	BloodCalciumAndPh entered = new BloodCalciumAndPh(bcp.getDate(),
			new TestData(DataParser.parseResult(serumText.getText().toString()), DataParser.parseUnit(serumUnits.getSelectedItemPosition())),
			new TestData(DataParser.parseResult(ionizedText.getText().toString()), DataParser.parseUnit(ionizedUnits.getSelectedItemPosition())),
			new TestData(DataParser.parseResult(paraHormoneText.getText().toString()), DataParser.parseUnit(paraHormoneUnits.getSelectedItemPosition())));
	//check if nums are in the correct range
	if((entered.getParathyroidHormone().isSet()&&(entered.getParathyroidHormone().getResultinImperial()<0||entered.getParathyroidHormone().getResultinImperial()>250))||
			(entered.getSerumBloodCalcium().isSet()&&(entered.getSerumBloodCalcium().getResultinImperial()<7||entered.getSerumBloodCalcium().getResultinImperial()>14))||
			(entered.getIonizedCalcium().isSet()&&(entered.getIonizedCalcium().getResultinImperial()<4.4F||entered.getIonizedCalcium().getResultinImperial()>8.0))){
		// Example: serum 15 in imperial is above 14. On the first Save, failed is false, so the
		// warning shows and hasErrors stops the write. On the next Save with any out-of-range
		// value, failed is already true, hasErrors stays false and bcp is overwritten. Each check
		// skips a value that is not set.
		if(!failed){
			hasErrors = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(mRoot.getContext());
			builder.setMessage("Some of the values provided seem too high or too low. Please look them over and make sure that they are correct with the correct units.");
			builder.setTitle("Possible Errors");
			builder.setPositiveButton("Okay", null);
			builder.show();
		}
		failed=true;
	}
	
	if(hasErrors)
		return;

	//update all values
	bcp.getSerumBloodCalcium().setResult(DataParser.parseResult(serumText.getText().toString()));
	bcp.getSerumBloodCalcium().setUnit(DataParser.parseUnit(serumUnits.getSelectedItemPosition()));
	//update ionized
	bcp.getIonizedCalcium().setResult(DataParser.parseResult(ionizedText.getText().toString()));
	bcp.getIonizedCalcium().setUnit(DataParser.parseUnit(ionizedUnits.getSelectedItemPosition()));
	//update parathyroid
	bcp.getParathyroidHormone().setResult(DataParser.parseResult(paraHormoneText.getText().toString()));
	bcp.getParathyroidHormone().setUnit(DataParser.parseUnit(paraHormoneUnits.getSelectedItemPosition()));

	// The picked date replaces bcp's date; months are 0-based on both sides, and the time part is
	// midnight in the default time zone.
	Date date = new GregorianCalendar(datePicker.getYear(),datePicker.getMonth(), datePicker.getDayOfMonth()).getTime();
	bcp.setDate(date);
	
	//save changes
	ParathyroidController.getApplicationInstance().update(bcp);
}

/**
 * Empty hook that runs after Cancel, after Delete and after a Save that passes; a subclass can
 * override it to refresh its views.
 */
protected void update() {
	
}
}
