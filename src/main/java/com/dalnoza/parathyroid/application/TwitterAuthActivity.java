package com.dalnoza.parathyroid.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalnoza.parathyroid.R;

/**
 * This class represents the overlay for the twitter authentication.
 */
public class TwitterAuthActivity extends Activity{
	
	private Intent mIntent;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_webview);
		// The caller must supply a "URL" extra.
		mIntent = getIntent();
		// get the url to authenticate the app with twitter
		String url = (String) mIntent.getExtras().get("URL");
	}
	
	@Override
	public void onBackPressed()
	{
		// Back returns RESULT_CANCELED with the original intent, so the caller can tell that
		// authentication was abandoned.
		setResult(RESULT_CANCELED, mIntent);
		finish();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
