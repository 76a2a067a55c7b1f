/*
 * Edits the details of the user's parathyroid operation: amounts with their units, the number of
 * glands removed, and loss of voice. initFields makes sure the user has a Surgery, creating and
 * adding an empty one when there is none, and fills the form from it. In onStop, update writes the
 * form back into that same Surgery object and asks the controller to update it, so edits are saved
 * whenever the screen stops.
 */
package com.dalnoza.parathyroid.phone.activities.mydata;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.tests.Surgery;
import com.dalnoza.parathyroid.models.tests.data.SurgeryData;
import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.utilities.DataParser;
import com.makeramen.segmented.SegmentedRadioGroup;

public class MyParathyroidOperationDetailsActivity extends Activity {

	
	/**
	 * For example, a true duration flag picks index 1, the minutes button, and update stores true
	 * only when minutes is checked; the other pairs work the same way.
	 */
	private static final int[] DURATION_ID = {R.id.durationOfOperationUnitHours,R.id.durationOfOperationUnitMinutes};
	private static final int[] SCARLENGTH_ID = {R.id.lengthOfScarUnitInches,R.id.lengthOfScarUnitCm};
	private static final int[] HOSPLENGTH_ID = {R.id.howLongInHospitalUnitHours,R.id.howLongInHospitalUnitDays};
	private static final int[] VOICE_ID = {R.id.lossOfVoiceNo,R.id.lossOfVoiceYes};
	
	//radio button ids, indexed by the stored boolean flag (false = 0, true = 1)
	
	
	
	private User user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_activity_mydata_myop_details);
		initHeader();
		initFields();
		
		
	}

	
	private void initFields() {
		// user is set here and read by update in onStop, so onCreate must have run before the
		// screen stops.
		user = ParathyroidController.getApplicationInstance().getUser();
		
		if(user.getMySurgery() == null)
		{
			// A new, empty Surgery is added right away, so update later has a stored object to
			// update instead of adding one.
			user.setMySurgery(new Surgery());
			ParathyroidController.getApplicationInstance().add(user.getMySurgery());
		}
		
		EditText scar = findViewById(R.id.editTextLengthOfScar);
        EditText hospital = findViewById(R.id.editTextHowLongInHospital);
        EditText removed = findViewById(R.id.editTextHowManyRemoved);
        EditText duration = findViewById(R.id.editTextDurationOfOperation);
        
        SegmentedRadioGroup durationUnits = findViewById(R.id.toggleDurationOfOperationUnits);
        
        SegmentedRadioGroup scarLengthUnits = findViewById(R.id.toggleLengthOfScarUnits);
        SegmentedRadioGroup hospitalLengthUnits = findViewById(R.id.toggleHowLongInHospital);
        
        SegmentedRadioGroup voice = findViewById(R.id.toggleLossOfVoice);
        
        if(user.getMySurgery()!= null)
        {
			// Amounts of 0 or less leave their field empty, while the count below shows 0.
			if(user.getMySurgery().getLengthOfScar().getAmount() > 0)
			{
				scar.setText("" + user.getMySurgery().getLengthOfScar().getAmount());
			}
			
			if(user.getMySurgery().getDurationOfOperation().getAmount() > 0)
			{
				duration.setText("" + user.getMySurgery().getDurationOfOperation().getAmount());
			}
			

			if(user.getMySurgery().getTimeInHospital().getAmount() > 0)
			{
				hospital.setText("" + user.getMySurgery().getTimeInHospital().getAmount());
			}
			
			// Only a negative count leaves the field empty; 0 is shown.
			if(user.getMySurgery().getNumberOfTumersRemoved() >= 0)
			{
				removed.setText("" + user.getMySurgery().getNumberOfTumersRemoved());
			}
			
			// Each boolean flag indexes its id array, so exactly one button of each toggle is
			// checked.
			durationUnits.check(DURATION_ID[(user.getMySurgery().getDurationOfOperation().getUnits()?1:0)]);
			scarLengthUnits.check(SCARLENGTH_ID[(user.getMySurgery().getLengthOfScar().getUnits()?1:0)]);
			hospitalLengthUnits.check(HOSPLENGTH_ID[(user.getMySurgery().getTimeInHospital().getUnits()?1:0)]);
	        voice.check(VOICE_ID[(user.getMySurgery().isLossOfVoice()?1:0)]);
	        
        }
	}

	
	
	private void initHeader() {
		HeaderConfigurator config = new HeaderConfigurator(this);
		config.setBackgroundColor(0xFF699E4B);
		config.hideLeftButton();
		config.hideRightButton();
		config.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
	}

	
	/**
	 * Changes the user's surgery object in place rather than replacing it, so its id and any
	 * fields not on this form stay as they were.
	 */
	private void update() {
		EditText scar = findViewById(R.id.editTextLengthOfScar);
        EditText hospital = findViewById(R.id.editTextHowLongInHospital);
        EditText removed = findViewById(R.id.editTextHowManyRemoved);
        EditText duration = findViewById(R.id.editTextDurationOfOperation);
        
        SegmentedRadioGroup durationUnits = findViewById(R.id.toggleDurationOfOperationUnits);
        
        SegmentedRadioGroup scarLengthUnits = findViewById(R.id.toggleLengthOfScarUnits);
        SegmentedRadioGroup hospitalLengthUnits = findViewById(R.id.toggleHowLongInHospital);
        
        SegmentedRadioGroup voice = findViewById(R.id.toggleLossOfVoice);
        
        Surgery surgery = user.getMySurgery();
        surgery.setLossOfVoice(voice.getCheckedRadioButtonId() == R.id.lossOfVoiceYes);
        surgery.setDurationOfOperation(new SurgeryData(DataParser.parseResult(duration.getText().toString()),durationUnits.getCheckedRadioButtonId() == R.id.durationOfOperationUnitMinutes));
        surgery.setLengthOfScar(new SurgeryData(DataParser.parseResult(scar.getText().toString()),scarLengthUnits.getCheckedRadioButtonId() == R.id.lengthOfScarUnitCm));
        surgery.setTimeInHospital(new SurgeryData(DataParser.parseResult(hospital.getText().toString()),hospitalLengthUnits.getCheckedRadioButtonId() == R.id.howLongInHospitalUnitDays));
        // The parsed value is cast to int, which drops the fraction: typing 2.7 stores 2.
        surgery.setNumberOfTumersRemoved((int)DataParser.parseResult(removed.getText().toString())); 
        
        // The result of update is not checked; a surgery created in initFields was already added
        // there.
        ParathyroidController.getApplicationInstance().update(surgery);
		
	}
	
	@Override
	public void onStart() {
			
		super.onStart();	
	}

	
	@Override
	public void onStop() {
			
		// Leaving the screen stores what was edited on it.
		update();
		super.onStop();	
	}
}
