/*
 * Shows the upgrade information layout under a header with a fixed title from resources, a fixed
 * background and both header buttons hidden.
 */
package com.dalnoza.parathyroid.phone.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

public class UpgradeInfoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_activity_upgrade_info);
		initHeader();
	}
	
	/**
	 * These lifecycle overrides only call through to the superclass.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Unlike the help screens, the title here comes from a string resource rather than an intent
	 * extra.
	 */
	private void initHeader() {
		final HeaderConfigurator headerConfigurator = new HeaderConfigurator(this);
		headerConfigurator.setTitle(getResources().getString(R.string.headerLabelUpgradeInfo));
		headerConfigurator.hideLeftButton();
		headerConfigurator.hideRightButton();
        headerConfigurator.setBackgroundDrawable(R.drawable.mobile_myanalysis_headerbg);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Has the public void method(View) signature that a layout onClick attribute calls; the body
	 * is empty.
	 */
	public void onUpgradeButtonClicked(View v) {
	}
}
