/*
 * Edits the hip T and Z scores of a DEXA scan handed over through the static DataPasser.dexaScan
 * field. On create, fourteen text fields (a T and a Z score for each of seven hip regions) are
 * filled from the scan, and any score equal to ScoreData.INVALID is left blank. Pressing Complete
 * parses every field with DataParser.parseScore and writes the results back into the same HipData
 * object, then finishes. Nothing is returned through an intent, so callers see the changes only
 * through the shared scan object they placed in DataPasser.
 */
package com.dalnoza.parathyroid.phone.activities.mydata;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.data.HipData;
import com.dalnoza.parathyroid.models.tests.data.ScoreData;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.utilities.DataParser;
import com.dalnoza.parathyroid.utilities.DefaultDateFormat;

import java.text.SimpleDateFormat;

public class DexaScanHipsSelectionActivity extends Activity {

	/**
	 * The scan taken from DataPasser.dexaScan. It is not copied, so changes here show up wherever
	 * that object is referenced.
	 */
	private DexaScan ds;
	private SimpleDateFormat format;
	/**
	 * The hip record of ds. setHips writes every parsed score into it.
	 */
	private HipData curHip;
	
	public DexaScanHipsSelectionActivity(){
		// Formats the scan date shown as the header title.
		format = new DefaultDateFormat();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.phone_activity_mydata_dexaentry_hip_results);
		// DataPasser.dexaScan must be set before this activity starts, because initHeader and
		// initHips read it at once.
		ds = DataPasser.dexaScan;
		initHeader();
		initHips();
		// curHip is assigned before initButton, so it is already set by the time the Complete
		// listener can call setHips.
		curHip = ds.getHip();
		initButton();
	}
	
	/**
	 * Complete saves before it finishes, so leaving by any other route drops the edits.
	 */
	private void initButton(){
		Button button = findViewById(R.id.complete);
		button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				setHips();
				finish();
			}
		});
	}
	
	private void initHeader(){
		HeaderConfigurator configurator = new HeaderConfigurator(this);
		// The header title is the scan's date, not a fixed label.
		configurator.setTitle(format.format(ds.getDate()));
		configurator.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
		configurator.hideLeftButton();
		configurator.hideRightButton();
	}
	
	/**
	 * Every one of the fourteen fields is written back, including ones the user left unchanged, so
	 * each score becomes whatever parseScore returns for the field's current text.
	 */
	private void setHips(){
		
		EditText neckTScoreField = findViewById(R.id.editTextHipNeckTScore);
		EditText neckZScoreField = findViewById(R.id.editTextHipNeckZScore);
		
		
		EditText upperNeckTScoreField = findViewById(R.id.editTextHipUpperNeckTScore);
		EditText upperNeckZScoreField = findViewById(R.id.editTextHipUpperNeckZScore);
		
		EditText lowerNeckTScoreField = findViewById(R.id.editTextHipLowerNeckTScore);
		EditText lowerNeckZScoreField = findViewById(R.id.editTextHipLowerNeckZScore);
		
		
		
		EditText wardsTScoreField = findViewById(R.id.editTextHipWardsTScore);
		EditText wardsZScoreField = findViewById(R.id.editTextHipWardsZScore);
		
		
		EditText trochantorTScoreField = findViewById(R.id.editTextHipTrochantorTScore);
		EditText trochantorZScoreField = findViewById(R.id.editTextHipTrochantorZScore);
		
		
		EditText shaftTScoreField = findViewById(R.id.editTextHipShaftTScore);
		EditText shaftZScoreField = findViewById(R.id.editTextHipShaftZScore);		
		
		EditText totalTScoreField = findViewById(R.id.editTextHipTotalTScore);
		EditText totalZScoreField = findViewById(R.id.editTextHipTotalZScore);
		
		// Each region gets its T score and then its Z score. The field ids must line up with the
		// getter used, or values land in the wrong region.
		curHip.getNeck().setTScore(DataParser.parseScore(neckTScoreField.getText().toString()));
		curHip.getNeck().setZScore(DataParser.parseScore(neckZScoreField.getText().toString()));
		
		curHip.getUpperNeck().setTScore(DataParser.parseScore(upperNeckTScoreField.getText().toString()));
		curHip.getUpperNeck().setZScore(DataParser.parseScore(upperNeckZScoreField.getText().toString()));
		
		curHip.getLowerNeck().setTScore(DataParser.parseScore(lowerNeckTScoreField.getText().toString()));
		curHip.getLowerNeck().setZScore(DataParser.parseScore(lowerNeckZScoreField.getText().toString()));

		curHip.getWards().setTScore(DataParser.parseScore(wardsTScoreField.getText().toString()));
		curHip.getWards().setZScore(DataParser.parseScore(wardsZScoreField.getText().toString()));
		
		curHip.getTrochantor().setTScore(DataParser.parseScore(trochantorTScoreField.getText().toString()));
		curHip.getTrochantor().setZScore(DataParser.parseScore(trochantorZScoreField.getText().toString()));		
		
		curHip.getShaft().setTScore(DataParser.parseScore(shaftTScoreField.getText().toString()));
		curHip.getShaft().setZScore(DataParser.parseScore(shaftZScoreField.getText().toString()));
		
		curHip.getTotal().setTScore(DataParser.parseScore(totalTScoreField.getText().toString()));
		curHip.getTotal().setZScore(DataParser.parseScore(totalZScoreField.getText().toString()));
	}
	
	/**
	 * Fills the fields in the same region order that setHips reads them, so a value shown here
	 * goes back to the same region on save.
	 */
	private void initHips(){
		
		EditText neckTScoreField = findViewById(R.id.editTextHipNeckTScore);
		EditText neckZScoreField = findViewById(R.id.editTextHipNeckZScore);
		
		
		EditText upperNeckTScoreField = findViewById(R.id.editTextHipUpperNeckTScore);
		EditText upperNeckZScoreField = findViewById(R.id.editTextHipUpperNeckZScore);
		
		EditText lowerNeckTScoreField = findViewById(R.id.editTextHipLowerNeckTScore);
		EditText lowerNeckZScoreField = findViewById(R.id.editTextHipLowerNeckZScore);
		
		
		
		EditText wardsTScoreField = findViewById(R.id.editTextHipWardsTScore);
		EditText wardsZScoreField = findViewById(R.id.editTextHipWardsZScore);
		
		
		EditText trochantorTScoreField = findViewById(R.id.editTextHipTrochantorTScore);
		EditText trochantorZScoreField = findViewById(R.id.editTextHipTrochantorZScore);
		
		
		EditText shaftTScoreField = findViewById(R.id.editTextHipShaftTScore);
		EditText shaftZScoreField = findViewById(R.id.editTextHipShaftZScore);		
		
		EditText totalTScoreField = findViewById(R.id.editTextHipTotalTScore);
		EditText totalZScoreField = findViewById(R.id.editTextHipTotalZScore);
		
		// A score equal to ScoreData.INVALID leaves its field empty rather than showing the
		// sentinel. Valid values are shown with Float.toString, so -1.5f appears as "-1.5".
		if(ds.getHip().getNeck().getTScore() != ScoreData.INVALID)
			neckTScoreField.setText(Float.toString(ds.getHip().getNeck().getTScore()));
		
		if(ds.getHip().getNeck().getZScore() != ScoreData.INVALID)
			neckZScoreField.setText(Float.toString(ds.getHip().getNeck().getZScore()));
		
		if(ds.getHip().getUpperNeck().getTScore() != ScoreData.INVALID)
			upperNeckTScoreField.setText(Float.toString(ds.getHip().getUpperNeck().getTScore()));
		
		if(ds.getHip().getUpperNeck().getZScore() != ScoreData.INVALID)
			upperNeckZScoreField.setText(Float.toString(ds.getHip().getUpperNeck().getZScore()));
		
		if(ds.getHip().getLowerNeck().getTScore() != ScoreData.INVALID)
			lowerNeckTScoreField.setText(Float.toString(ds.getHip().getLowerNeck().getTScore()));
		
		if(ds.getHip().getLowerNeck().getZScore() != ScoreData.INVALID)
			lowerNeckZScoreField.setText(Float.toString(ds.getHip().getLowerNeck().getZScore()));
		
		
		// The Wards, trochanter, shaft and total checks below follow the same rule: show only
		// scores that differ from ScoreData.INVALID.
		if(ds.getHip().getWards().getTScore() != ScoreData.INVALID)
			wardsTScoreField.setText(Float.toString(ds.getHip().getWards().getTScore()));
		
		if(ds.getHip().getWards().getZScore() != ScoreData.INVALID)
			wardsZScoreField.setText(Float.toString(ds.getHip().getWards().getZScore()));
		
		
		if(ds.getHip().getTrochantor().getTScore() != ScoreData.INVALID)
			trochantorTScoreField.setText(Float.toString(ds.getHip().getTrochantor().getTScore()));
		
		if(ds.getHip().getTrochantor().getZScore() != ScoreData.INVALID)
			trochantorZScoreField.setText(Float.toString(ds.getHip().getTrochantor().getZScore()));
		
		
		if(ds.getHip().getShaft().getTScore() != ScoreData.INVALID)
			shaftTScoreField.setText(Float.toString(ds.getHip().getShaft().getTScore()));
		
		if(ds.getHip().getShaft().getZScore() != ScoreData.INVALID)
			shaftZScoreField.setText(Float.toString(ds.getHip().getShaft().getZScore()));
		
		
		// The total region is handled like the others, as a separate stored T and Z pair, and is
		// not derived from the regions above.
		if(ds.getHip().getTotal().getTScore() != ScoreData.INVALID)
			totalTScoreField.setText(Float.toString(ds.getHip().getTotal().getTScore()));

		
		if(ds.getHip().getTotal().getZScore() != ScoreData.INVALID)
			totalZScoreField.setText(Float.toString(ds.getHip().getTotal().getZScore()));
	
	}
	
	/**
	 * onStart and onStop only call through to Activity and add no behaviour.
	 */
	public void onStart() {
		super.onStart();
		
	}

	public void onStop() {
		super.onStop();
	}
}
