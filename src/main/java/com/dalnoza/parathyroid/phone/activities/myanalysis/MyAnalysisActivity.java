/*
 * The entry menu for the analysis section, offering a general diagnosis launcher plus two advanced
 * menus. onCreate styles a header with both buttons hidden. It then always shows the advanced
 * comparison and tracking buttons and hides the upgrade area. Each click handler starts its target
 * activity with a plain intent that carries no extras.
 */
package com.dalnoza.parathyroid.phone.activities.myanalysis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

public class MyAnalysisActivity extends Activity {
	
	/************ Static Info ***************/
	private static final String TAG = "MyAnalysisActivity";
	
	/********* Activity Implementation ********/
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.phone_activity_myanalysis);
	    initHeader();
	    
	    enableAdvancedButtons();
	}
		
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/******************** Initialization *******************/
	private void initHeader() {
		HeaderConfigurator configurator = new HeaderConfigurator(this);
		configurator.setTitle("My Analysis");
		configurator.setBackgroundDrawable(R.drawable.mobile_myanalysis_headerbg);
		configurator.hideLeftButton();
		configurator.hideRightButton();
	}
	
	/**
	 * This method is public and takes a single View parameter. That is the form Android needs for
	 * a handler named in a layout's android:onClick attribute, and the two click handlers below
	 * share it.
	 */
	public void launchGeneralDiagnosis(View v) {
		Intent intent = new Intent(this, HptDiagnosisActivity.class);
		startActivity(intent);
	}
	
	/**
	 * No condition is checked here, so every user sees the advanced buttons and never sees the
	 * upgrade area.
	 */
	private void enableAdvancedButtons() {
		findViewById(R.id.ButtonMyAnalysisAdvComp).setVisibility(View.VISIBLE);
		findViewById(R.id.ButtonMyAnalysisAdvTools).setVisibility(View.VISIBLE);
		findViewById(R.id.upgradeArea).setVisibility(View.GONE);
	}
	
	/***************** On Click Listeners *******************/
	public void onAdvComparisonsButtonClicked(View v) {
		Intent intent = new Intent(this, AdvancedComparisonsActivity.class);
		startActivity(intent);
	}
	
	public void onAdvTrackingButtonClicked(View v) {
		Intent intent = new Intent(this, AdvancedTrackingActivity.class);
		startActivity(intent);
	}
	
	/**************** Lifecycle *****************/
	@Override
    public void onStart() {
    	super.onStart();
    }
	
	@Override
	public void onStop() {
		super.onStop();
	}
}
