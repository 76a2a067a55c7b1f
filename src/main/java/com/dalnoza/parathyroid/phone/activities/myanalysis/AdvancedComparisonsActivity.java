/*
 * Shows a menu of comparison analyses, where each of seven buttons starts MyAnalysisBaseActivity
 * with its own integer under the "ClassKey" extra. MyAnalysisBaseActivity reads that integer to
 * choose its header, text and fragment. onCreate sets the layout before initHeader and
 * initButtons, because both look up views in it. The header gets a title and a background, and
 * both of its buttons are hidden.
 */
package com.dalnoza.parathyroid.phone.activities.myanalysis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

public class AdvancedComparisonsActivity extends Activity {
	

	
	/******** Activity overrides *********/
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_advanced_comparisons);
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
		configurator.setTitle(getResources().getString(R.string.headerLabelMyAnalysisAdvComparisons));
		configurator.hideRightButton();
		configurator.setBackgroundDrawable(R.drawable.mobile_myanalysis_headerbg);
		findViewById(R.id.ButtonHeaderLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdvancedComparisonsActivity.this.finish();
			}
		});
		// The left button gets a finish listener but is then set GONE. It therefore takes no
		// header space and receives no taps unless something makes it visible again.
		findViewById(R.id.ButtonHeaderLeft).setVisibility(View.GONE);
	}
	
	/**
	 * The key is stored as an int so the receiver's getIntExtra("ClassKey", -1) finds it. A value
	 * put in as another type would read back as -1.
	 */
	private void gotoAnalysisActivity(int analysis) {
		Intent intent = new Intent(this, MyAnalysisBaseActivity.class);
		intent.putExtra("ClassKey", analysis);
		startActivity(intent);
	}
	
	/**
	 * Button ids come from activity_advanced_comparisons, so this must run after setContentView.
	 * Before that, findViewById would return null and setOnClickListener would throw.
	 */
	private void initButtons() {
		findViewById(R.id.buttonMyAnalysisCalcium).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAnalysisActivity(0);
			}
		});
		
		findViewById(R.id.buttonMyAnalysisPTH).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAnalysisActivity(6);
			}
		});
		
		findViewById(R.id.buttonMyAnalysisCaPTH).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAnalysisActivity(1);
			}
		});
		
		findViewById(R.id.buttonMyAnalysisUrineCa).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAnalysisActivity(7);
			}
		});
		
		findViewById(R.id.buttonMyAnalysisVitaminD).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAnalysisActivity(9);
			}
		});
		
		findViewById(R.id.buttonMyAnalysisCaVitaD).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAnalysisActivity(3);
			}
		});
		
		findViewById(R.id.buttonMyAnalysisOsteoporosis).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAnalysisActivity(4);
			}
		});

	}
}
