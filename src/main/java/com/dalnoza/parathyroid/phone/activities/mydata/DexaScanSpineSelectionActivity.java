/*
 * Lets the user view and edit the T- and Z-scores of a DEXA scan's spine readings: the four single
 * vertebrae L1 to L4, six vertebra ranges and a total. onCreate reads the scan from the static
 * DataPasser.dexaScan field and builds the header title from its date. initSpine then copies each
 * stored score that is not ScoreData.INVALID into its EditText. Tapping the complete button runs
 * setSpine, which parses every field back into the SpineData held in curSpine, and then closes the
 * activity.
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
import com.dalnoza.parathyroid.models.tests.data.SpineData;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.utilities.DataParser;
import com.dalnoza.parathyroid.utilities.DefaultDateFormat;

import java.text.SimpleDateFormat;

public class DexaScanSpineSelectionActivity extends Activity
{
	/**
	 * Formats the scan date for the header title in initHeader; the pattern comes from
	 * DefaultDateFormat.
	 */
	private SimpleDateFormat format = new DefaultDateFormat();
	
	/**
	 * Scan being edited, taken from DataPasser.dexaScan in onCreate; initHeader and initSpine both
	 * read it, so it must be set before either runs.
	 */
	private DexaScan ds;
	/**
	 * Holds what ds.getSpine() returned, for setSpine to write the parsed values into; it is
	 * assigned in onCreate and read only from the button handler, so it is set before any write.
	 */
	private SpineData curSpine;
		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must contain the complete button and all 22 score EditTexts looked up below,
		// or findViewById returns null and the later setText or getText calls throw.
		setContentView(R.layout.phone_activity_mydata_dexa_scan_results_spine);
		
		// Must come before initHeader and initSpine, which both dereference ds; a null
		// DataPasser.dexaScan here makes initHeader throw.
		ds = DataPasser.dexaScan;
		
		this.initHeader();
		
		initSpine();
		curSpine = ds.getSpine();
		
		this.initButton();
	}
	
	/**
	 * setSpine runs before finish, so the field values are stored into curSpine before the
	 * activity closes; leaving by the back key or any other path skips setSpine and leaves the
	 * spine scores unchanged.
	 */
	private void initButton()
	{
		Button complete = findViewById(R.id.complete);
		complete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setSpine();
				finish();
			}});
	}
	
	/**
	 * Fills the 22 score fields from the scan's spine, one T and one Z field per region. A score
	 * equal to ScoreData.INVALID leaves its field as the layout set it; any other value is shown
	 * with Float.toString, so -1.8f appears as "-1.8". setSpine looks the same view ids up
	 * separately, so adding or renaming a region means changing both methods.
	 */
	private void initSpine()
	{
		EditText spineL1TScore = findViewById(R.id.editTextSpineL1TScore);
		EditText spineL1ZScore = findViewById(R.id.editTextSpineL1ZScore);
		EditText spineL2TScore = findViewById(R.id.editTextSpineL2TScore);
		EditText spineL2ZScore = findViewById(R.id.editTextSpineL2ZScore);
		EditText spineL3TScore = findViewById(R.id.editTextSpineL3TScore);
		EditText spineL3ZScore = findViewById(R.id.editTextSpineL3ZScore);
		EditText spineL4TScore = findViewById(R.id.editTextSpineL4TScore);
		EditText spineL4ZScore = findViewById(R.id.editTextSpineL4ZScore);
		EditText spineL1L2TScore = findViewById(R.id.editTextSpineL1L2TScore);
		EditText spineL1L2ZScore = findViewById(R.id.editTextSpineL1L2ZScore);
		EditText spineL1L3TScore = findViewById(R.id.editTextSpineL1L3TScore);
		EditText spineL1L3ZScore = findViewById(R.id.editTextSpineL1L3ZScore);
		EditText spineL1L4TScore = findViewById(R.id.editTextSpineL1L4TScore);
		EditText spineL1L4ZScore = findViewById(R.id.editTextSpineL1L4ZScore);
		EditText spineL2L3TScore = findViewById(R.id.editTextSpineL2L3TScore);
		EditText spineL2L3ZScore = findViewById(R.id.editTextSpineL2L3ZScore);
		EditText spineL2L4TScore = findViewById(R.id.editTextSpineL2L4TScore);
		EditText spineL2L4ZScore = findViewById(R.id.editTextSpineL2L4ZScore);
		EditText spineL3L4TScore = findViewById(R.id.editTextSpineL3L4TScore);
		EditText spineL3L4ZScore = findViewById(R.id.editTextSpineL3L4ZScore);
		EditText spineTotalTScore = findViewById(R.id.editTextSpineTotalTScore);
		EditText spineTotalZScore = findViewById(R.id.editTextSpineTotalZScore);
		
		// Every region follows the same pattern: the T-score, then the Z-score, each shown only
		// when it differs from ScoreData.INVALID.
		if(ds.getSpine().getL1().getTScore() != ScoreData.INVALID)
			spineL1TScore.setText(Float.toString(ds.getSpine().getL1().getTScore()));
		if(ds.getSpine().getL1().getZScore() != ScoreData.INVALID)
			spineL1ZScore.setText(Float.toString(ds.getSpine().getL1().getZScore()));
		if(ds.getSpine().getL2().getTScore() != ScoreData.INVALID)
			spineL2TScore.setText(Float.toString(ds.getSpine().getL2().getTScore()));
		if(ds.getSpine().getL2().getZScore() != ScoreData.INVALID)
			spineL2ZScore.setText(Float.toString(ds.getSpine().getL2().getZScore()));
		if(ds.getSpine().getL3().getTScore() != ScoreData.INVALID)
			spineL3TScore.setText(Float.toString(ds.getSpine().getL3().getTScore()));
		if(ds.getSpine().getL3().getZScore() != ScoreData.INVALID)
			spineL3ZScore.setText(Float.toString(ds.getSpine().getL3().getZScore()));
		if(ds.getSpine().getL4().getTScore() != ScoreData.INVALID)
			spineL4TScore.setText(Float.toString(ds.getSpine().getL4().getTScore()));
		if(ds.getSpine().getL4().getZScore() != ScoreData.INVALID)
			spineL4ZScore.setText(Float.toString(ds.getSpine().getL4().getZScore()));
		if(ds.getSpine().getL1l2().getTScore() != ScoreData.INVALID)
			spineL1L2TScore.setText(Float.toString(ds.getSpine().getL1l2().getTScore()));
		if(ds.getSpine().getL1l2().getZScore() != ScoreData.INVALID)
			spineL1L2ZScore.setText(Float.toString(ds.getSpine().getL1l2().getZScore()));
		if(ds.getSpine().getL1l3().getTScore() != ScoreData.INVALID)
			spineL1L3TScore.setText(Float.toString(ds.getSpine().getL1l3().getTScore()));
		if(ds.getSpine().getL1l3().getZScore() != ScoreData.INVALID)
			spineL1L3ZScore.setText(Float.toString(ds.getSpine().getL1l3().getZScore()));
		if(ds.getSpine().getL1l4().getTScore() != ScoreData.INVALID)
			spineL1L4TScore.setText(Float.toString(ds.getSpine().getL1l4().getTScore()));
		if(ds.getSpine().getL1l4().getZScore() != ScoreData.INVALID)
			spineL1L4ZScore.setText(Float.toString(ds.getSpine().getL1l4().getZScore()));
		if(ds.getSpine().getL2l3().getTScore() != ScoreData.INVALID)
			spineL2L3TScore.setText(Float.toString(ds.getSpine().getL2l3().getTScore()));
		if(ds.getSpine().getL2l3().getZScore() != ScoreData.INVALID)
			spineL2L3ZScore.setText(Float.toString(ds.getSpine().getL2l3().getZScore()));
		if(ds.getSpine().getL2l4().getTScore() != ScoreData.INVALID)
			spineL2L4TScore.setText(Float.toString(ds.getSpine().getL2l4().getTScore()));
		if(ds.getSpine().getL2l4().getZScore() != ScoreData.INVALID)
			spineL2L4ZScore.setText(Float.toString(ds.getSpine().getL2l4().getZScore()));
		if(ds.getSpine().getL3l4().getTScore() != ScoreData.INVALID)
			spineL3L4TScore.setText(Float.toString(ds.getSpine().getL3l4().getTScore()));
		if(ds.getSpine().getL3l4().getZScore() != ScoreData.INVALID)
			spineL3L4ZScore.setText(Float.toString(ds.getSpine().getL3l4().getZScore()));
		if(ds.getSpine().getTotal().getTScore() != ScoreData.INVALID)
			spineTotalTScore.setText(Float.toString(ds.getSpine().getTotal().getTScore()));
		if(ds.getSpine().getTotal().getZScore() != ScoreData.INVALID)
			spineTotalZScore.setText(Float.toString(ds.getSpine().getTotal().getZScore()));
	}
	
	/**
	 * Reads all 22 fields and stores each one, passed through DataParser.parseScore, as the
	 * matching T- or Z-score of curSpine. Every field is written back on each call, whether or not
	 * the user changed it. It runs only from the complete button's handler, after onCreate has
	 * assigned curSpine.
	 */
	private void setSpine()
	{
		EditText spineL1TScore = findViewById(R.id.editTextSpineL1TScore);
		EditText spineL1ZScore = findViewById(R.id.editTextSpineL1ZScore);
		EditText spineL2TScore = findViewById(R.id.editTextSpineL2TScore);
		EditText spineL2ZScore = findViewById(R.id.editTextSpineL2ZScore);
		EditText spineL3TScore = findViewById(R.id.editTextSpineL3TScore);
		EditText spineL3ZScore = findViewById(R.id.editTextSpineL3ZScore);
		EditText spineL4TScore = findViewById(R.id.editTextSpineL4TScore);
		EditText spineL4ZScore = findViewById(R.id.editTextSpineL4ZScore);
		EditText spineL1L2TScore = findViewById(R.id.editTextSpineL1L2TScore);
		EditText spineL1L2ZScore = findViewById(R.id.editTextSpineL1L2ZScore);
		EditText spineL1L3TScore = findViewById(R.id.editTextSpineL1L3TScore);
		EditText spineL1L3ZScore = findViewById(R.id.editTextSpineL1L3ZScore);
		EditText spineL1L4TScore = findViewById(R.id.editTextSpineL1L4TScore);
		EditText spineL1L4ZScore = findViewById(R.id.editTextSpineL1L4ZScore);
		EditText spineL2L3TScore = findViewById(R.id.editTextSpineL2L3TScore);
		EditText spineL2L3ZScore = findViewById(R.id.editTextSpineL2L3ZScore);
		EditText spineL2L4TScore = findViewById(R.id.editTextSpineL2L4TScore);
		EditText spineL2L4ZScore = findViewById(R.id.editTextSpineL2L4ZScore);
		EditText spineL3L4TScore = findViewById(R.id.editTextSpineL3L4TScore);
		EditText spineL3L4ZScore = findViewById(R.id.editTextSpineL3L4ZScore);
		EditText spineTotalTScore = findViewById(R.id.editTextSpineTotalTScore);
		EditText spineTotalZScore = findViewById(R.id.editTextSpineTotalZScore);
		
		// Each line pairs one view id with one region and score type, so a swapped id here would
		// store a value under the wrong vertebra.
		curSpine.getL1().setTScore(DataParser.parseScore(spineL1TScore.getText().toString()));
		curSpine.getL1().setZScore(DataParser.parseScore(spineL1ZScore.getText().toString()));
		curSpine.getL2().setTScore(DataParser.parseScore(spineL2TScore.getText().toString()));
		curSpine.getL2().setZScore(DataParser.parseScore(spineL2ZScore.getText().toString()));
		curSpine.getL3().setTScore(DataParser.parseScore(spineL3TScore.getText().toString()));
		curSpine.getL3().setZScore(DataParser.parseScore(spineL3ZScore.getText().toString()));
		curSpine.getL4().setTScore(DataParser.parseScore(spineL4TScore.getText().toString()));
		curSpine.getL4().setZScore(DataParser.parseScore(spineL4ZScore.getText().toString()));
		curSpine.getL1l2().setTScore(DataParser.parseScore(spineL1L2TScore.getText().toString()));
		curSpine.getL1l2().setZScore(DataParser.parseScore(spineL1L2ZScore.getText().toString()));
		curSpine.getL1l3().setTScore(DataParser.parseScore(spineL1L3TScore.getText().toString()));
		curSpine.getL1l3().setZScore(DataParser.parseScore(spineL1L3ZScore.getText().toString()));
		curSpine.getL1l4().setTScore(DataParser.parseScore(spineL1L4TScore.getText().toString()));
		curSpine.getL1l4().setZScore(DataParser.parseScore(spineL1L4ZScore.getText().toString()));
		curSpine.getL2l3().setTScore(DataParser.parseScore(spineL2L3TScore.getText().toString()));
		curSpine.getL2l3().setZScore(DataParser.parseScore(spineL2L3ZScore.getText().toString()));
		curSpine.getL2l4().setTScore(DataParser.parseScore(spineL2L4TScore.getText().toString()));
		curSpine.getL2l4().setZScore(DataParser.parseScore(spineL2L4ZScore.getText().toString()));
		curSpine.getL3l4().setTScore(DataParser.parseScore(spineL3L4TScore.getText().toString()));
		curSpine.getL3l4().setZScore(DataParser.parseScore(spineL3L4ZScore.getText().toString()));
		curSpine.getTotal().setTScore(DataParser.parseScore(spineTotalTScore.getText().toString()));
		curSpine.getTotal().setZScore(DataParser.parseScore(spineTotalZScore.getText().toString()));
	}
	
	/**
	 * Sets the header title to ds's date in this.format and the background to the
	 * mobile_mydata_headerbg drawable. It hides both side buttons, so the header offers no
	 * navigation of its own.
	 */
	private void initHeader()
	{
		HeaderConfigurator hc = new HeaderConfigurator(this);
		hc.setTitle(this.format.format(this.ds.getDate()));
		hc.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
		hc.hideLeftButton();
		hc.hideRightButton();
	}
	
	/**
	 * onStart and onStop only delegate to Activity and add no behaviour.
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
