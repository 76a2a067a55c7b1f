/*
 * Shows the help text full-screen: one HTML page is built from two string arrays read by index,
 * with a title heading above each item, and loaded into a WebView that fills the window.
 */
package com.dalnoza.parathyroid.application;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.dalnoza.parathyroid.R;

/**
 * Full-screen instructions and help: the titles and items of the main help arrays.
 */
public class HelpOverlay extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView base = new WebView(this);
		setContentView(base);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		setTitle("Instructions and Help");
		String[] titles = getResources().getStringArray(R.array.helpHelpMainTitle);
		String[] items = getResources().getStringArray(R.array.helpHelpMainItems);
		StringBuilder html = new StringBuilder("<html><body>");
		// Titles and items pair by index, so the items array must be at least as long as the
		// titles array; extra items are not shown.
		for (int i = 0; i < titles.length; i++)
			html.append("<h3>").append(titles[i]).append("</h3>").append(items[i]);
		base.loadDataWithBaseURL(null, html.append("</body></html>").toString(), "text/html", "UTF-8", null);
	}
}
