/*
 * Shows the same date-entry layout as DexaScanDateActivity but sets up only the header. Its Cancel
 * button closes the screen, and no field listeners are attached here.
 */
package com.dalnoza.parathyroid.phone.activities.mydata;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

public class DexaScanDateSelectionActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.phone_activity_mydata_dexaentry_date);
		initHeader();
	}
	
	private void initHeader(){
		HeaderConfigurator configurator = new HeaderConfigurator(this);
		// The title is the first string in the myData_DexaScan array, the same one
		// DexaScanDateActivity uses.
		configurator.setTitle(getResources().getStringArray(R.array.myData_DexaScan)[0]);
		configurator.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
		// Cancel just finishes the activity and saves nothing.
		configurator.setLeftButton("Cancel", new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		configurator.hideRightButton();
	}
	
	public void onStart() {
		super.onStart();
		
	}

	public void onStop() {
		super.onStop();
	}
}
