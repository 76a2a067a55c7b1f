/*
 * Shows one article full screen in a WebView. An int "ID" extra from the launching Intent picks
 * which address in the wordpress_content string array to load, so the ID must be a valid index
 * into that array.
 */
package com.dalnoza.parathyroid.application;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.dalnoza.parathyroid.R;

public class ReadingOverlay extends Activity{

	WebView base;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		base = new WebView(this);
		setContentView(base);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		setTitle("Please wait...");
		Bundle extras = getIntent().getExtras();
		// The extras bundle must exist and carry "ID"; a missing key reads as 0, the first entry.
		int ID = extras.getInt("ID");
		String[] wordpress_content = getResources().getStringArray(R.array.wordpress_content);
		base.loadUrl(wordpress_content[ID]);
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
