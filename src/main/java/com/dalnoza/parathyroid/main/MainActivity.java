/*
 * Entry screen of the app. onCreate chooses between the phone and tablet paths from the isTablet
 * resource, records the location and logs a start event to Firebase Analytics. Once attached to a
 * window, it starts Splash for a result. When Splash returns, a tablet moves on to TabsActivity
 * and finishes, while a phone stays here and shows a one-time introduction. On a phone, onResume
 * stores in showButtons whether a valid serum calcium exists and greys out the analysis and risks
 * buttons when it does not; those two buttons' click handlers read the same flag to choose between
 * opening their screen and showing a prompt. The other handlers each open one screen, web page or
 * share sheet.
 */
package com.dalnoza.parathyroid.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.LocationUpdate;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.phone.activities.BlogActivity;
import com.dalnoza.parathyroid.phone.activities.PhoneHelpActivity;
import com.dalnoza.parathyroid.phone.activities.UpgradeInfoActivity;
import com.dalnoza.parathyroid.phone.activities.connect.ConnectActivity;
import com.dalnoza.parathyroid.phone.activities.learn.LearnActivity;
import com.dalnoza.parathyroid.phone.activities.myanalysis.MyAnalysisActivity;
import com.dalnoza.parathyroid.phone.activities.mydata.MyDataActivity;
import com.dalnoza.parathyroid.phone.activities.myrisks.MyRisksActivity;

import java.util.List;

public class MainActivity extends FragmentActivity 
{		
	// Whether enough data has been entered to open the analysis and risks screens
	private boolean showButtons;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle bundle = new Bundle();
		// Only phones get the phone layout and a portrait lock; tablets set no content view here
		// because they leave for TabsActivity once the splash returns.
		if (!getResources().getBoolean(R.bool.isTablet))
		{
			setContentView(R.layout.phone_home_view);
			MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// The Start_App value tells the device type apart in the analytics event named
			// Parathyroid.
			bundle.putString("Start_App", "Android Phone");
		}
		else
		{
			bundle.putString("Start_App", "Android Tablet");
		}

		LocationUpdate.addLocation(getApplicationContext());

		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.logEvent("Parathyroid", bundle);
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The isPhone extra must be present, because Splash calls getBoolean on getExtras() with
		// no null check; Splash itself finishes at once if it was already shown in this process.
		Intent i = new Intent(this, Splash.class)
				.putExtra("isPhone", !getResources().getBoolean(R.bool.isTablet));
		// onActivityResult checks neither the request code nor the result code, so any return from
		// Splash continues the startup path.
		startActivityForResult(i, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		overridePendingTransition(R.anim.do_nothing, R.anim.fade_in);
		if (getResources().getBoolean(R.bool.isTablet))
		{
			Intent i = new Intent(this, TabsActivity.class);
			startActivity(i);
			// Finishing removes this activity, so TabsActivity becomes the tablet's home screen.
			finish();
		}
		else
		{
			// The flag defaults to false, so the introduction shows on the first phone launch; it
			// is set to true right after the dialog is shown, so it shows only once.
			boolean first_load = getSharedPreferences("com.dalnoza.parathyroid.firstload", MODE_PRIVATE).getBoolean("first_load", false);
			if (!first_load)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Introduction");
				builder.setMessage(
						"Hyperparathyroidism is a disease that affects 1 in 800 people during their lifetime. It is more common as we get older and three times more common in women. About 1 in 250 women over age 50 will develop this disease which slowly destroys many organs of the body. People with primary hyperparathyroidism often feel bad, thus we say these tumors \"take away the joy of life\", causing fatigue, memory loss, depression, and many aches and pains. These tumors cause high blood pressure, heart and kidney failure and even increase the risk of several cancers. The good news is primary hyperparathyroidism is easy to cure by a simple out-patient surgical procedure. \n\nThis app will help you and your doctor determine if you have hyperparathyroidism. The world's most experienced parathyroid doctors at the Riverside Endocrine Clinic have analyzed millions of pieces of information from tens of thousands of patients they have treated with this disease. Entering your data into this app allows you access to their experience and their extensive database of patients. Complex software will analyze and graph your information in many different ways so you and your doctor can have a much greater understanding about whether you have this disease, what it is doing to your body, and what to do about it. The more information you enter, the better your experience will be, and the more the world's leading parathyroid doctors will be able to assist you in your quest for better health and a more joyous life.");
				builder.setNegativeButton("Okay", null);
				builder.show();
				getSharedPreferences("com.dalnoza.parathyroid.firstload", MODE_PRIVATE).edit().putBoolean("first_load", true).apply();
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (!getResources().getBoolean(R.bool.isTablet))
		{
			Button analysis_button = findViewById(R.id.mainActivityMyAnalysisButton);
			Button risk_button = findViewById(R.id.mainActivityMyRisksButton);
			// If the layout has no risks button, the method returns and showButtons keeps its
			// previous value, which starts as false.
			if (risk_button == null)
				return;
			// Recomputed on every resume, so data entered in other screens takes effect when the
			// user comes back here.
			showButtons = ParathyroidController.getApplicationInstance().getUser().validBloodSerumCalcium();
			if (!showButtons)
			{
				risk_button.setTextColor(Color.GRAY);
				analysis_button.setTextColor(Color.GRAY);
			}
			else
			{
				risk_button.setTextColor(Color.WHITE);
				analysis_button.setTextColor(Color.WHITE);
			}
		}
	}

	/**
	 * Not cancelable, so the user has to press OK to close it.
	 */
	private void displayDataEntryPrompt()
	{
		new AlertDialog.Builder(this)
						.setTitle(R.string.dialogInsufficientDataTitle)
						.setMessage(R.string.dialogInsufficientDataMessage)
						.setNeutralButton(R.string.buttonLabelOk, null)
						.setCancelable(false)
						.show();
	}
	// My data
	public void onMyDataButtonClicked(View view)
	{
		Intent myDataIntent = new Intent(this, MyDataActivity.class);
		startActivity(myDataIntent);
	}

	// My analysis
	public void onMyAnalysisButtonClicked(View view)
	{
		// Uses the flag from the last onResume rather than checking the data again.
		if (showButtons)
		{
			Intent intent = new Intent(this, MyAnalysisActivity.class);
			startActivity(intent);
		}
		else
		{
			displayDataEntryPrompt();
		}
	}

	// My risks
	public void onMyRisksButtonClicked(View view)
	{
		if (showButtons)
		{
			Intent intent = new Intent(this, MyRisksActivity.class);
			startActivity(intent);
		}
		else
		{
			displayDataEntryPrompt();
		}
	}

	// Learn
	public void onLearnButtonClicked(View view)
	{
		Intent intent = new Intent(this, LearnActivity.class);
		startActivity(intent);
	}

	public void onBlogButtonClicked(View view)
	{
		Intent intent = new Intent(this, BlogActivity.class);
		startActivity(intent);
	}

	// Connect
	public void onConnectButtonClicked(View view)
	{
		Intent intent = new Intent(this, ConnectActivity.class);
		startActivity(intent);
	}

	// Settings
	public void onSettingsButtonClicked(View view)
	{
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
	}

	// About
	public void onAboutButtonClicked(View view)
	{
		// Opens the about page in whatever app handles ACTION_VIEW for that address.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://clinic.example/about.htm"));
		startActivity(intent);
	}
	
	public void onHelpButtonClicked(View v)
	{
		// The extras pass a title string and resource ids for the header background, the header
		// titles array and the contents array.
		Intent intent = new Intent(this, PhoneHelpActivity.class);
		intent.putExtra("title", "Instructions and Help");
		intent.putExtra("header_back", R.drawable.mobile_myanalysis_headerbg);
		intent.putExtra("headers", R.array.helpHelpMainTitle);
		intent.putExtra("contents", R.array.helpHelpMainItems);
		startActivity(intent);
	}
	public void onLearnMoreButtonClicked(View view)
	{
		Intent i = new Intent(this, UpgradeInfoActivity.class);
		startActivity(i);
	}
	
	/**
	 * Counts, for each inner string, every equal string in outer, and returns true when the total
	 * equals inner's size; each element and the count are logged. An empty inner gives true, and
	 * inner [a, b] with outer [a, a] also gives 2 and returns true, because each match in outer
	 * adds one.
	 */
	public boolean isSubsetOf(List<String> inner, List<String> outer)
	{
		int count = 0;
		for (String i : inner)
		{
			Log.w("test", i);
			for (String j : outer)
			{
				Log.w("test", " " + j);
				if (i.equals(j))
				{
					count++;
				}
			}
		}
		Log.w("test", count + ":" + inner.size());
		if (count == inner.size())
			return true;
		else
			return false;
	}

	public void onShareButtonClicked(View view)
	{
		// Sends plain text through ACTION_SEND without a chooser, so the system decides which app
		// handles it.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, "I just checked my blood calcium, vitamin D, and osteoporosis with the CalciumPro app! http://app.example");
		intent.setType("text/plain");
		startActivity(intent);
	}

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
