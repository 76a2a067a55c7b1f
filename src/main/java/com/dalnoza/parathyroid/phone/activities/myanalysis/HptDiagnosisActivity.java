/*
 * Shows a single likelihood reading for the current user. Diagnoser.diagnose turns the user's data
 * into a percent, the slider is placed at that percent, and a label band is chosen from it.
 * onCreate builds the header and slider first. If the user has no tests after surgery, it then
 * shows an alert, and dismissing the alert finishes the activity.
 */
package com.dalnoza.parathyroid.phone.activities.myanalysis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.phone.activities.PhoneHelpActivity;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.utilities.Diagnoser;
import com.dalnoza.parathyroid.utilities.NotEnoughInformationException;
import com.dalnoza.parathyroid.views.SliderView;

public class HptDiagnosisActivity extends Activity {

	
	/*********** Responding to Activities ***************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_activity_myanalysis_htpdiagnosis);
		initHeader();
		initSlider();
		
		// The slider is already set by this point. The alert has no buttons, so it goes away only
		// by being cancelled, and the dismiss listener then closes this screen.
		if(!ParathyroidController.getApplicationInstance().getUser().hasTestsAfterSurgery()) {
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setMessage(R.string.my_analysis_no_test_splash);
			builder.setTitle("Not Enough Information For General Analysis");
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
			
			builder.create().show();
			
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**************** INITIALIZATION *****************/
	private void initHeader() {
		HeaderConfigurator configurator = new HeaderConfigurator(this);
		configurator.setTitle(getResources().getString(R.string.headerLabelMyAnalysisGeneral));
		configurator.setBackgroundDrawable(R.drawable.mobile_myanalysis_headerbg);
		configurator.hideLeftButton();
		// The extras carry a literal title string plus resource ids, as ints, for the two arrays
		// and the header background.
		configurator.setRightButton("?", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(HptDiagnosisActivity.this, PhoneHelpActivity.class);
				intent.putExtra("title", "More Information");
				intent.putExtra("headers", R.array.helpMyResultsGeneralTitles);
				intent.putExtra("header_back", R.drawable.mobile_myanalysis_headerbg);
				intent.putExtra("contents", R.array.helpMyResultsGeneralItems);
				HptDiagnosisActivity.this.startActivity(intent);
			}
		});
	}
	
	private void initSlider() {
		int percent;
		// When diagnose throws NotEnoughInformationException, percent falls to 0. The slider is
		// then placed at 0 and the label reads VERY UNLIKELY.
		try {
			percent = Diagnoser.diagnose(ParathyroidController.getApplicationInstance().getUser());
		} catch (NotEnoughInformationException e) {
			e.printStackTrace();
			percent = 0;
		}
		
		SliderView slider = findViewById(R.id.htp_slider);
		TextView texts = findViewById(R.id.texts);
				
		slider.setPosition(percent);
		
		texts.setText(Html.fromHtml(
				getResources().getString(R.string.myAnalysisGeneralHeader) + "<br/> <b>" + getTitle(percent) + "</b>"));
	}
	
	private static final CharSequence VERY_UNLIKELY = "VERY UNLIKELY";
	private static final CharSequence UNLIKELY = "UNLIKELY";
	private static final CharSequence POSSIBLE = "POSSIBLE";
	private static final CharSequence LIKELY = "LIKELY";
	private static final CharSequence VERY_LIKELY = "VERY LIKELY";
	/**
	 * Bands are checked in order, so each test needs only an upper bound. For example, 19 gives
	 * VERY UNLIKELY, 40 gives POSSIBLE, 80 gives LIKELY because that bound is inclusive, and 81
	 * gives VERY LIKELY. Anything above 100 gives HARD TO TELL, and negative values fall into VERY
	 * UNLIKELY.
	 */
	private CharSequence getTitle(int percent) {
		if(percent < 20) return VERY_UNLIKELY;
		if(percent < 40) return UNLIKELY;
		if(percent < 60) return POSSIBLE;
		if(percent <= 80) return LIKELY;
		if(percent <= 100) return VERY_LIKELY;
		return "HARD TO TELL";
	}
	

}
