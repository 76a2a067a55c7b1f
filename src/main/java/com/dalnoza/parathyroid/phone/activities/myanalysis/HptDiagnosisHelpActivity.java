/*
 * A help screen built on InfoSpinnerActivity. After setting its layout and header, it calls
 * initSpinnerList and then passes three title/body pairs to addItem. The header shows a Back
 * button that finishes the activity, and the right button is hidden.
 */
package com.dalnoza.parathyroid.phone.activities.myanalysis;

import android.os.Bundle;
import android.view.View;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.phone.activities.InfoSpinnerActivity;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

public class HptDiagnosisHelpActivity extends InfoSpinnerActivity {

	
	/*********** Responding to Activities ***************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_activity_myanalysis_htpdiagnosis_help);
		initHeader();
		initSpinnerList();
		
		addItem("How is this determined?", "The informatino you entered has been compared to thousands of people who have had documented hyperthyroidism.  " +
				"Read More.  The accuracy of thsi software is expected to be within 5 percent at the lower end of the scale (Very Unlikely), and within " +
				"0.5% accuracy at the upper end of the scale (Almost Certain).  The more information you provide, the more accurate this result will be.");
		addItem("Next Steps", "content");
		addItem("Additional Analysis and Paid Upgrade", "content");
	}
	
	private void initHeader() {
		HeaderConfigurator configurator = new HeaderConfigurator(this);
		configurator.setTitle("HPT Diagnosis");
		configurator.setBackgroundDrawable(R.drawable.mobile_myanalysis_headerbg);
		// Unlike the other screens in this package, this left button is not hidden afterwards, so
		// Back stays visible as a way to close the screen.
		configurator.setLeftButton("Back", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HptDiagnosisHelpActivity.this.finish();
			}
		});
		configurator.hideRightButton();
	}
	
}
