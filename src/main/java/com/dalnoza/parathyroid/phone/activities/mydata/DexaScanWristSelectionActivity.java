/*
 * Lets the user view and edit the T- and Z-scores of a DEXA scan's wrist readings for four
 * regions: UD, MID, one-third and total. onCreate reads the scan from the static
 * DataPasser.dexaScan field and builds the header title from its date. initUpdate then fills the
 * eight fields through initWrist, skipping scores equal to ScoreData.INVALID. The complete button
 * runs setWrist, which parses each field into the WristData held in curWrist, then closes the
 * activity; other exits store nothing.
 */
package com.dalnoza.parathyroid.phone.activities.mydata;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.data.ScoreData;
import com.dalnoza.parathyroid.models.tests.data.WristData;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.utilities.DataParser;
import com.dalnoza.parathyroid.utilities.DefaultDateFormat;

import java.text.SimpleDateFormat;

public class DexaScanWristSelectionActivity extends Activity
{
	private SimpleDateFormat format = new DefaultDateFormat();
	
	/**
	 * Scan being edited; it is assigned in onCreate and again in initUpdate from the same static
	 * field, and read by initHeader and initWrist.
	 */
	private DexaScan ds;
	/**
	 * Holds what ds.getWrist() returned, for setWrist to write into; it is assigned in onCreate
	 * and used only from the button handler, so it is set before any write.
	 */
	private WristData curWrist;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must hold the complete button and the eight wrist score EditTexts, or the
		// lookups below return null and the text calls throw.
		setContentView(R.layout.phone_activity_mydata_dexa_scan_results_wrist);
		
		this.ds = DataPasser.dexaScan;
		
		this.initHeader();
		
		this.initUpdate();
		this.curWrist = this.ds.getWrist();
		
		this.initButton();
	}
	
	/**
	 * setWrist runs before finish, so the values are stored into curWrist before the activity
	 * closes.
	 */
	private void initButton()
	{
		Button complete = findViewById(R.id.complete);
		complete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setWrist();
				finish();
			}});
	}
	
	/**
	 * Rereads DataPasser.dexaScan into ds before initWrist, so the fields show the scan currently
	 * held there.
	 */
	private void initUpdate()
	{
		this.ds = DataPasser.dexaScan;
		
		this.initWrist();
	}
	
	private void initHeader()
	{
		HeaderConfigurator hc = new HeaderConfigurator(this);
		hc.setTitle(this.format.format(this.ds.getDate()));
		hc.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
		hc.hideLeftButton();
		hc.hideRightButton();
	}
	
	/**
	 * Writes all eight fields back through DataParser.parseScore, including ones the user did not
	 * touch. initWrist looks the same view ids up separately, so the two methods must stay in
	 * step.
	 */
	private void setWrist()
	{
		EditText wristUDTScore = findViewById(R.id.editTextWristUDTScore);
		EditText wristUDZScore = findViewById(R.id.editTextWristUDZScore);
		EditText wristMIDTScore = findViewById(R.id.editTextWristMIDTScore);
		EditText wristMIDZScore = findViewById(R.id.editTextWristMIDZScore);
		EditText wrist1_3TScore = findViewById(R.id.editTextWrist1_3TScore);
		EditText wrist1_3ZScore = findViewById(R.id.editTextWrist1_3ZScore);
		EditText wristTotalTScore = findViewById(R.id.editTextWristTotalTScore);
		EditText wristTotalZScore = findViewById(R.id.editTextWristTotalZScore);
		
		curWrist.getUd().setTScore(DataParser.parseScore(wristUDTScore.getText().toString()));
		curWrist.getUd().setZScore(DataParser.parseScore(wristUDZScore.getText().toString()));
		curWrist.getMid().setTScore(DataParser.parseScore(wristMIDTScore.getText().toString()));
		curWrist.getMid().setZScore(DataParser.parseScore(wristMIDZScore.getText().toString()));
		curWrist.getOneThird().setTScore(DataParser.parseScore(wrist1_3TScore.getText().toString()));
		curWrist.getOneThird().setZScore(DataParser.parseScore(wrist1_3ZScore.getText().toString()));
		curWrist.getTotal().setTScore(DataParser.parseScore(wristTotalTScore.getText().toString()));
		curWrist.getTotal().setZScore(DataParser.parseScore(wristTotalZScore.getText().toString()));
	}
	
	/**
	 * Shows each stored score with Float.toString, so 0.5f appears as "0.5". A field whose score
	 * equals ScoreData.INVALID is left as the layout set it.
	 */
	private void initWrist()
	{
		EditText wristUDTScore = findViewById(R.id.editTextWristUDTScore);
		EditText wristUDZScore = findViewById(R.id.editTextWristUDZScore);
		EditText wristMIDTScore = findViewById(R.id.editTextWristMIDTScore);
		EditText wristMIDZScore = findViewById(R.id.editTextWristMIDZScore);
		EditText wrist1_3TScore = findViewById(R.id.editTextWrist1_3TScore);
		EditText wrist1_3ZScore = findViewById(R.id.editTextWrist1_3ZScore);
		EditText wristTotalTScore = findViewById(R.id.editTextWristTotalTScore);
		EditText wristTotalZScore = findViewById(R.id.editTextWristTotalZScore);
		
		if(this.ds.getWrist().getUd().getTScore() != ScoreData.INVALID)
			wristUDTScore.setText(Float.toString(this.ds.getWrist().getUd().getTScore()));
		if(this.ds.getWrist().getUd().getZScore() != ScoreData.INVALID)
			wristUDZScore.setText(Float.toString(this.ds.getWrist().getUd().getZScore()));
		if(this.ds.getWrist().getMid().getTScore() != ScoreData.INVALID)
			wristMIDTScore.setText(Float.toString(this.ds.getWrist().getMid().getTScore()));
		if(this.ds.getWrist().getMid().getZScore() != ScoreData.INVALID)
			wristMIDZScore.setText(Float.toString(this.ds.getWrist().getMid().getZScore()));
		if(this.ds.getWrist().getOneThird().getTScore() != ScoreData.INVALID)
			wrist1_3TScore.setText(Float.toString(this.ds.getWrist().getOneThird().getTScore()));
		if(this.ds.getWrist().getOneThird().getZScore() != ScoreData.INVALID)
			wrist1_3ZScore.setText(Float.toString(this.ds.getWrist().getOneThird().getZScore()));
		if(this.ds.getWrist().getTotal().getTScore() != ScoreData.INVALID)
			wristTotalTScore.setText(Float.toString(this.ds.getWrist().getTotal().getTScore()));
		if(this.ds.getWrist().getTotal().getZScore() != ScoreData.INVALID)
			wristTotalZScore.setText(Float.toString(this.ds.getWrist().getTotal().getZScore()));
	}
	
	/**
	 * onStart and onStop only call through to Activity and add no behaviour.
	 */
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
}
