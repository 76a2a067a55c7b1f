/*
 * Builds a dialog for entering one new vitamin D result, with its unit and date, and adds it
 * through the application controller. The constructor inflates the layout and preselects the unit
 * spinner from the user's region. The dialog appears only when show() is called, and show() then
 * attaches the Save handler. That handler calls getInfo, which reads the fields and applies the 0
 * to 80 imperial range check, and then calls saveInfo and update. The failed flag carries over
 * between Save clicks, so the range warning appears at most once per dialog.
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
import com.dalnoza.parathyroid.models.enums.Region;
import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.VitaminD;
import com.dalnoza.parathyroid.models.tests.data.TestData;
import com.dalnoza.parathyroid.utilities.DataParser;

import java.util.Date;
import java.util.GregorianCalendar;

public class NewVitaminDDialog
{
	private AlertDialog dialog;
	/**
	 * Set by the first out-of-range entry and never cleared, so every later out-of-range Save on
	 * this dialog is accepted without a second warning.
	 */
	private boolean failed;
	private Context context;
	   
	public NewVitaminDDialog(Context c){
		this.context = c;
		createDialog(c);
	}

	private void createDialog(Context c) {
		View dialogView = LayoutInflater.from(c).inflate(R.layout.my_data_vitamin_d_enter_results, null);		
        	dialog = new AlertDialog.Builder(c)
    		.setTitle("Enter Data")
		.setView(dialogView)
		.setCancelable(true)
		.setPositiveButton("Save", new DialogInterface.OnClickListener() {public void onClick(DialogInterface di, int which)
			{
				saveInfo(getInfo(dialog));
				update();
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create();
        	
        	 // Touching outside the dialog does not close it; Back still cancels it, because
        	 // setCancelable is true.
        	 dialog.setCanceledOnTouchOutside(false);
        
		Spinner vitaminDUnits = dialogView.findViewById(R.id.spinnerVitaminDUnits);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(c, R.array.pickerStringsUnitsVitaminD,R.layout.spinner_text_view);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_text_view);
		vitaminDUnits.setAdapter(adapter);

		
		
		// Region USA preselects position 1, which the comment marks as imperial; any other region,
		// null included, gets position 0.
		if(ParathyroidController.getApplicationInstance().getUser().getRegion()==Region.USA){
			vitaminDUnits.setSelection(1); //imperial
		} else {
			vitaminDUnits.setSelection(0);
		}
 	}
	
	
	public void show(){
		dialog.show();
		// The Save button exists only after show(). A listener set directly on it leaves the
		// dialog open until dismiss() is called, so the range warning can appear while the entries
		// stay in place.
		Button saveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

		saveButton.setOnClickListener(new View.OnClickListener(){
		      public void onClick(View v) {
		      VitaminD vd = getInfo(dialog);
		      // A null result means the range warning was just shown, so the dialog stays open for
		      // the user to correct or confirm the value.
		      if(vd==null){
		    	  return;
		      }

		      // A value that is not set closes the dialog without saving anything.
		      if(!vd.getVitaminD().isSet()){
		    	  dialog.dismiss();
		    	  return;
		      }
		      
			saveInfo(vd);
			update();
			dialog.dismiss();
		    }
		});
	}


	/**
	 * Adds the record as a new entry through the application controller; the shown callers are the
	 * Save handlers.
	 */
	protected void saveInfo(VitaminD vd) {
        	ParathyroidController.getApplicationInstance().add(vd);
	}
	
	/**
	 * Reads the text field, unit position and date picker into a new VitaminD. Example: 95 in
	 * imperial on the first Save is above 80, so the warning shows and null is returned; the same
	 * 95 on the next Save returns the object for saving. A value that is not set skips the check.
	 */
	protected VitaminD getInfo(AlertDialog d){
		EditText vitaminDValue = d.findViewById(R.id.editTextVitaminD);
	        Spinner vitaminDUnits = d.findViewById(R.id.spinnerVitaminDUnits);     
	        DatePicker datePicker = d.findViewById(R.id.myDataVitaminDDatePicker);
	        float vitaminD = DataParser.parseResult(vitaminDValue.getText().toString());
	        Unit vitaminDUnit = DataParser.parseUnit(vitaminDUnits.getSelectedItemPosition());
        	// DatePicker and GregorianCalendar both count months from 0, so the month passes
        	// straight through; the time part is midnight in the default time zone.
        	Date date = new GregorianCalendar(datePicker.getYear(),datePicker.getMonth(), datePicker.getDayOfMonth()).getTime();
	        VitaminD vd = new VitaminD(date,new TestData(vitaminD,vitaminDUnit));
	        if((vd.getVitaminD().isSet()&&(vd.getVitaminD().getResultinImperial()<0||vd.getVitaminD().getResultinImperial()>80))){
		        if(!failed){
			    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
			    	builder.setMessage("Some of the values provided seem too high or too low. Please look them over and make sure that they are correct with the correct units.");
			    	builder.setTitle("Possible Errors");
			    	builder.setPositiveButton("Okay", null);
			    	builder.show();
			    	failed = true;
			    	vd=null;
		        } else {
		        	failed=true;
		        }
		    }
	        return vd;
	}

	
	/**
	 * Empty hook that runs after each save; a subclass can override it to react.
	 */
	public void update(){
		
	}
}
