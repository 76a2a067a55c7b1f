/*
 * Hub screen for the user's data: each button opens one data-entry screen, or, for other scans,
 * the generic help screen with fixed text. onCreate caches the User from ParathyroidController and
 * wires up the buttons. onResume runs each time the hub comes back to the foreground and sets a
 * checked or unchecked box beside each button from that User's contents, so the marks follow what
 * was entered on the sub-screens.
 */
package com.dalnoza.parathyroid.phone.activities.mydata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.phone.activities.PhoneHelpActivity;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

public class MyDataActivity extends Activity
{
	/**
	 * Fetched once in onCreate and read by onResume to decide every check mark.
	 */
	private User user;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_activity_my_data);
		user = ParathyroidController.getApplicationInstance().getUser();
		initHeader();
		initButtons();
		
	}
	
	

	private void initHeader()
	{
		HeaderConfigurator hc = new HeaderConfigurator(this);
		hc.setTitle("My Data");
		// 0xFF699E4B is an opaque ARGB colour; the same value is passed as header_color to the
		// other-scans help screen.
		hc.setBackgroundColor(0xFF699E4B);

		hc.hideLeftButton();
		hc.hideRightButton();
		hc.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
		
	}

	private void initButtons()
	{
		// Each button except "other" starts its own activity with no extras.
		findViewById(R.id.ButtonMyDataGeneral).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MyDataActivity.this, GeneralActivity.class);
				MyDataActivity.this.startActivity(intent);
			}
		});

		findViewById(R.id.ButtonMyDataBloodCalcium).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MyDataActivity.this, BloodCalciumActivity.class);
				MyDataActivity.this.startActivity(intent);
			}
		});

		findViewById(R.id.ButtonMyDataUrineCalcium).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MyDataActivity.this, UrineCalciumActivity.class);
				MyDataActivity.this.startActivity(intent);
			}
		});

		findViewById(R.id.ButtonMyDataVitaminD).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MyDataActivity.this, VitaminDActivity.class);
				MyDataActivity.this.startActivity(intent);
			}
		});

		findViewById(R.id.ButtonMyDataDexaScan).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MyDataActivity.this, DexaScanActivity.class);
				MyDataActivity.this.startActivity(intent);
			}
		});

		

	    findViewById(R.id.ButtonMyDataOther).setOnClickListener( new View.OnClickListener()
	    {
	    	@Override
	        public void onClick(View v)
	        {
	            // Reuses the generic help screen with the same extras the general screen's "?"
	            // help sends, plus header_color; otherScansTitles and otherScansItems supply the
	            // entries.
	            Intent otherScansInformationIntent = new Intent(MyDataActivity.this, PhoneHelpActivity.class);
	            otherScansInformationIntent.putExtra("title", "Other Scans");
	            otherScansInformationIntent.putExtra("header_color", 0xFF699E4B);
	            otherScansInformationIntent.putExtra("headers", R.array.otherScansTitles);
	            otherScansInformationIntent.putExtra("contents", R.array.otherScansItems);
	            otherScansInformationIntent.putExtra("item_back", R.layout.phone_list_item_help_mydata);
	            otherScansInformationIntent.putExtra("header_back",
						R.drawable.mobile_mydata_headerbg);
	            MyDataActivity.this.startActivity(otherScansInformationIntent);
	        }
	    } );

	    findViewById(R.id.ButtonMyDataSurgery).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(MyDataActivity.this, MyParathyroidOperationActivity.class);
				MyDataActivity.this.startActivity(i);
			}
		});
	}

	@Override
	public void onResume()
	{
		
		super.onResume();
		// General counts as done when User.isValid() holds. Only the left compound drawable
		// changes, and 0 leaves the other sides empty. The cast requires each button view to be a
		// TextView or a subclass of it.
		if (user.isValid())
			((TextView) findViewById(R.id.ButtonMyDataGeneral))
					.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_mydata_checkbox, 0, 0,
							0);
		else
			((TextView) findViewById(R.id.ButtonMyDataGeneral))
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.phone_mydata_checkbox_unchecked, 0, 0, 0);

		// Blood calcium uses its own validity check rather than a list size.
		if (user.validBloodSerumCalcium())
			((TextView) findViewById(R.id.ButtonMyDataBloodCalcium))
					.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_mydata_checkbox, 0, 0,
							0);
		else
			((TextView) findViewById(R.id.ButtonMyDataBloodCalcium))
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.phone_mydata_checkbox_unchecked, 0, 0, 0);

		// Urine calcium, vitamin D and DEXA scans count as done once their list holds at least one
		// entry; an empty list shows the unchecked box.
		if (user.getUrineCal().size() > 0)
			((TextView) findViewById(R.id.ButtonMyDataUrineCalcium))
					.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_mydata_checkbox, 0, 0,
							0);
		else
			((TextView) findViewById(R.id.ButtonMyDataUrineCalcium))
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.phone_mydata_checkbox_unchecked, 0, 0, 0);

		if (user.getVitD().size() > 0)
			((TextView) findViewById(R.id.ButtonMyDataVitaminD))
					.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_mydata_checkbox, 0, 0,
							0);
		else
			((TextView) findViewById(R.id.ButtonMyDataVitaminD))
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.phone_mydata_checkbox_unchecked, 0, 0, 0);

		if (user.getDexaScans().size() > 0)
			((TextView) findViewById(R.id.ButtonMyDataDexaScan))
					.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_mydata_checkbox, 0, 0,
							0);
		else
			((TextView) findViewById(R.id.ButtonMyDataDexaScan))
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.phone_mydata_checkbox_unchecked, 0, 0, 0);

		// Surgery relies on the User's own completeness check.
		if (user.hasCompletedSurgeryInfo())
			((TextView) findViewById(R.id.ButtonMyDataSurgery))
					.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_mydata_checkbox, 0, 0,
							0);
		else
			((TextView) findViewById(R.id.ButtonMyDataSurgery))
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.phone_mydata_checkbox_unchecked, 0, 0, 0);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * Start and stop add nothing; all the refresh work happens in onResume.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
	}
}
