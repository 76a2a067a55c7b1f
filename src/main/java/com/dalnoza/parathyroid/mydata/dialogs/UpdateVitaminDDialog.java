/*
 * Runs an edit dialog for one existing vitamin D record, built in the constructor and filled from
 * vd by init. Once the dialog shows, the Save handler parses the form into a separate VitaminD. A
 * cleared value deletes vd, and a value outside 0 to 80 imperial gets one warning per dialog
 * through failed. Any other value makes updateInfo copy the form into vd and send it to the
 * controller. Delete removes vd directly, and update is an empty hook called after each change.
 */
package com.dalnoza.parathyroid.mydata.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.dalnoza.parathyroid.models.tests.VitaminD;
import com.dalnoza.parathyroid.models.tests.data.TestData;
import com.dalnoza.parathyroid.utilities.DataParser;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UpdateVitaminDDialog
{
	private AlertDialog dialog;
	/**
	 * Set by the first warning and never reset, so the second out-of-range Save is stored.
	 */
	private boolean failed = false;
	private VitaminD vd;
	private Context c;
	   
	public UpdateVitaminDDialog(Context c, VitaminD vd){
		this.c = c;
		this.vd = vd;
		createDialog(c);
		
	}

	private void createDialog(Context c) {
		View dialogView = LayoutInflater.from(c).inflate(R.layout.my_data_vitamin_d_enter_results, null);		
        	dialog = new AlertDialog.Builder(c)
    		.setTitle("Enter Data")
		.setView(dialogView)
		.setCancelable(true)
		.setPositiveButton("Save", null).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which)
			{
				
			}
		}).setNeutralButton("Delete", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which)
			{
				// Removes vd and then runs the hook; as a builder button, Delete also closes the
				// dialog.
				delete();
				update();
			}
		}).create();
        	
		// The Save listener is attached to the button once it exists, which keeps the dialog open
		// unless dismiss() runs, so the warning leaves the entries in place.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			public void onShow(DialogInterface di) {

				Button saveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

				saveButton.setOnClickListener(new View.OnClickListener(){
				      public void onClick(View v) {
					      // The range check reads the entered value as a new object, so updateInfo
					      // writes and saves vd only once no warning is shown, and Cancel after the
					      // warning keeps it.
					      VitaminD entered = new VitaminD(vd.getDate(), new TestData(DataParser.parseResult(((EditText) dialog.findViewById(R.id.editTextVitaminD)).getText().toString()),
							      DataParser.parseUnit(((Spinner) dialog.findViewById(R.id.spinnerVitaminDUnits)).getSelectedItemPosition())));
					      // An unset value means it was cleared. The record is deleted instead of
					      // saved.
					      if(!entered.getVitaminD().isSet()){
					    	  delete();
					    	  update();
					    	  dialog.dismiss();
						    return;
					      }

					      // The value is not saved yet. It is compared in imperial units against 0
					      // to 80.
					      if((entered.getVitaminD().getResultinImperial()<0||entered.getVitaminD().getResultinImperial()>80)){
						    	  // Example: 120 in imperial on the first Save shows the warning
						    	  // and keeps the dialog open; pressing Save again with any
						    	  // out-of-range value takes the else branch and saves.
						    	  if(!failed){
								AlertDialog.Builder builder = new AlertDialog.Builder(c);
								builder.setMessage("Some of the values provided seem too high or too low. Please look them over and make sure that they are correct with the correct units.");
								builder.setTitle("Possible Errors");
								builder.setPositiveButton("Okay", null);
								builder.show();
								failed = true;
							} else {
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

		// Outside taps cannot close the dialog; Back can, because the dialog is cancelable.
		dialog.setCanceledOnTouchOutside(false);
        
		Spinner vitaminDUnits = dialogView.findViewById(R.id.spinnerVitaminDUnits);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(c, R.array.pickerStringsUnitsVitaminD,R.layout.spinner_text_view);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_text_view);
		vitaminDUnits.setAdapter(adapter);


		init(dialogView);
		
 	}
	
	
	protected void delete() {
		ParathyroidController.getApplicationInstance().remove(vd);
	}


	/**
	 * Fills the form from vd: the value through Float.toString when it is set, unit position 1 for
	 * imperial and 0 for any other unit, and vd's date in the picker.
	 */
	private void init(View v){
		EditText vitaminDValue = v.findViewById(R.id.editTextVitaminD);
			Spinner vitaminDUnits = v.findViewById(R.id.spinnerVitaminDUnits);     
			DatePicker datePicker = v.findViewById(R.id.myDataVitaminDDatePicker);
			
			//set accurate text
			if(vd.getVitaminD().isSet()){
			vitaminDValue.setText(Float.toString(vd.getVitaminD().getResult()));
			}

			//select units
			if(vd.getVitaminD().getUnit()==Unit.imperial){
			vitaminDUnits.setSelection(1);
			}else{
			vitaminDUnits.setSelection(0);
			}
			
			Calendar calendar = GregorianCalendar.getInstance();
			calendar.setTime(vd.getDate());
			datePicker.updateDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
			
	}
	
	
	public void show(){
		this.dialog.show();
	}

	/**
	 * Writes the unit and then the value into vd's own TestData, so even a false return leaves
	 * them changed. Only a set value also updates the date and saves through the controller, which
	 * returns true.
	 */
	protected boolean updateInfo(AlertDialog d) {
		EditText vitaminDValue = d.findViewById(R.id.editTextVitaminD);
			Spinner vitaminDUnits = d.findViewById(R.id.spinnerVitaminDUnits);     
			DatePicker datePicker = d.findViewById(R.id.myDataVitaminDDatePicker);
			
			vd.getVitaminD().setUnit(DataParser.parseUnit(vitaminDUnits.getSelectedItemPosition()));
			vd.getVitaminD().setResult(DataParser.parseResult(vitaminDValue.getText().toString()));
			
			//no value entered
			if(!vd.getVitaminD().isSet()){
				return false;
			}
			
			// The picker's 0-based month passes unchanged into GregorianCalendar; the time part is
			// midnight in the default time zone.
			Date date = new GregorianCalendar(datePicker.getYear(),datePicker.getMonth(), datePicker.getDayOfMonth()).getTime();
			vd.setDate(date);
			
			//save changes
			ParathyroidController.getApplicationInstance().update(vd);
			return true;
	}


	/**
	 * Empty hook that runs after Delete, after a cleared value's delete and after every Save that
	 * stores; a subclass can override it.
	 */
	public void update(){
		
	}
}
