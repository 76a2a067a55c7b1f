/*
 * Hosts one analysis, chosen by the "ClassKey" int from the launching intent. In onCreate, the key
 * selects the header title and main text through TextContents. Each time the activity resumes, the
 * key is also handed to a new MyAnalysisBaseFragment.
 */
package com.dalnoza.parathyroid.phone.activities.myanalysis;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.fragment.MyAnalysisBaseFragment;
import com.dalnoza.parathyroid.models.TextContents;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

public class MyAnalysisBaseActivity extends FragmentActivity {

	private int key;
	private Fragment fragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_my_analysis_base_view);

		// This must run before initHeader and the main-text lookup, because both use key. A
		// missing extra leaves key at -1.
		key = getIntent().getIntExtra("ClassKey", -1);
		Log.e("KEY", "" + key);
		initHeader();
		
		((TextView)findViewById(R.id.textViewMyAnalysisChartMainText)).setText(TextContents.getMainText(this,key));

	}
	@Override
	public void onResume(){
		super.onResume();
			

		// Add initializing Args to the fragment.
	    Bundle args = new Bundle();
	    // A fresh fragment is created on every resume, and replace swaps it in for whatever
	    // fragment_box already held. Returning to this screen therefore rebuilds the analysis with
	    // the same key.
	    fragment = new MyAnalysisBaseFragment();
	    args.putInt("ClassKey", key);
	    fragment.setArguments(args);

	    // Add the fragment.
	    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_box, fragment).commit();
		
	}
	
	private void initHeader(){

		HeaderConfigurator configurator = new HeaderConfigurator(this);
		configurator.setBackgroundDrawable(R.drawable.mobile_myanalysis_headerbg);
		configurator.setTitle(TextContents.getHeaderLabel(this, key));
		
		configurator.hideRightButton();
		findViewById(R.id.ButtonHeaderLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAnalysisBaseActivity.this.finish();
			}
		});
		findViewById(R.id.ButtonHeaderLeft).setVisibility(View.GONE);
		
		
	}
	
}
