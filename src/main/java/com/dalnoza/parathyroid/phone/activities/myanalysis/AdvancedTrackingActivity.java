/*
 * Follows the same pattern as the comparisons menu, but for tracking analyses. Three buttons each
 * start MyAnalysisBaseActivity with a distinct "ClassKey" int: 2, 8 and 5. The header is titled
 * and styled, and its right button is hidden. The left button is given a finish listener and then
 * set GONE.
 */
package com.dalnoza.parathyroid.phone.activities.myanalysis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

public class AdvancedTrackingActivity extends Activity {
	
	/******** Activity overrides *********/
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_advanced_tracking);
	    initHeader();
	    
	    initButtons();
	}
	
	@Override
    public void onStart() {
    	super.onStart();
    }
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/********** Initialization ************/	
	private void initHeader() {
		HeaderConfigurator configurator = new HeaderConfigurator(this);
		configurator.setTitle(getResources().getString(R.string.headerLabelMyAnalysisAdvTracking));
		configurator.hideRightButton();
		configurator.setBackgroundDrawable(R.drawable.mobile_myanalysis_headerbg);
		findViewById(R.id.ButtonHeaderLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdvancedTrackingActivity.this.finish();
			}
		});
		findViewById(R.id.ButtonHeaderLeft).setVisibility(View.GONE);
	}
	
	/**
	 * Together with the comparisons menu, the keys in use are 0 through 9, each exactly once. A
	 * new button therefore needs a value outside that set unless it should reuse an existing
	 * analysis.
	 */
	private void gotoAnalysisActivity(int analysis) {
		Intent intent = new Intent(this, MyAnalysisBaseActivity.class);
		intent.putExtra("ClassKey", analysis);
		startActivity(intent);
	}
	
	/**
	 * These button ids belong to activity_advanced_tracking, so this must run after setContentView
	 * in onCreate.
	 */
	private void initButtons() {
		findViewById(R.id.buttonMyAnalysisCaTracking).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAnalysisActivity(2);
			}
		});
		
		findViewById(R.id.buttonMyAnalysisVitaDTracking).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAnalysisActivity(8);
			}
		});
		
		findViewById(R.id.buttonMyAnalysisOsteoTracking).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAnalysisActivity(5);
			}
		});

	}
}
