/*
 * Settings screen with a header whose Back button finishes the activity, plus click handlers for
 * resetting the app's data and for showing the privacy policy and the disclaimer. A reset asks for
 * confirmation, calls the controller's clearData and then shows a success dialog. The privacy and
 * disclaimer handlers each inflate the reader layout into a dialog, hide its header buttons, set a
 * title and load a local asset page into its WebView.
 */
package com.dalnoza.parathyroid.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

public class SettingsActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestWindowFeature has to run before any content is added, so it comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.activity_settings);
		
		initHeader();

	}
	
	

	private void initHeader()
	{
		HeaderConfigurator config = new HeaderConfigurator(this);
		config.setTitle(getResources().getString(R.string.headerLabelSettings));
		config.hideRightButton();
		config.setLeftButton("Back", new View.OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{					
				finish();				
			}
		});
		config.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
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
	
	/**
	 * Nothing is cleared unless the positive button is pressed; cancel just closes the dialog.
	 */
	public void onClearDataClicked(View view)
	{
		new AlertDialog.Builder(this).setTitle(R.string.dialogResetTitle)
		.setMessage(R.string.dialogResetMessage)
		.setPositiveButton(R.string.dialogResetPositiveButton, new DialogInterface.OnClickListener()
		{			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Data is cleared before the success dialog is shown, and the confirmation dialog
				// is dismissed after that.
				ParathyroidController.getApplicationInstance().clearData();
				showClearedDialog();	
				dialog.dismiss();
			}
		})
		.setNegativeButton(R.string.buttonLabelCancel, null).show();
	}

	public void onPrivacy(View v)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.reader, null);
		builder.setView(view);
		WebView webView = view.findViewById(R.id.webview);
		Button left = view.findViewById(R.id.ButtonHeaderLeft);
		Button right = view.findViewById(R.id.ButtonHeaderRight);
		TextView header = view.findViewById(R.id.TextViewHeader);
		// The reader's own header buttons are hidden because the dialog's Done button closes it.
		right.setVisibility(View.GONE);
		left.setVisibility(View.GONE);
		header.setText("Privacy Policy");
		webView.loadUrl("file:///android_asset/privacy.html");
		builder.setNegativeButton("Done", null);
		AlertDialog dialog = builder.create();
		// The title bar is removed before show, which is when the dialog's window content is set
		// up.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		// The header background is set only when the reader layout has a header_container; here
		// that happens after show.
		View container = view.findViewById(R.id.header_container);
		if (container != null)
		{
			container.setBackgroundResource(R.drawable.mobile_mydata_headerbg);
		}
	}

	/**
	 * Same steps as onPrivacy with a different title and page, except that the header background
	 * is set before the dialog is shown.
	 */
	public void onDisclaimer(View v)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.reader, null);
		builder.setView(view);
		WebView webView = view.findViewById(R.id.webview);
		Button left = view.findViewById(R.id.ButtonHeaderLeft);
		Button right = view.findViewById(R.id.ButtonHeaderRight);
		TextView header = view.findViewById(R.id.TextViewHeader);
		right.setVisibility(View.GONE);
		left.setVisibility(View.GONE);
		builder.setNegativeButton("Done", null);
		header.setText("Disclaimer");
		webView.loadUrl("file:///android_asset/disclaimer.html");
		AlertDialog dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View container = view.findViewById(R.id.header_container);
		if (container != null)
		{
			container.setBackgroundResource(R.drawable.mobile_mydata_headerbg);
		}
		dialog.show();
	}
	
	private void showClearedDialog()
	{
		new AlertDialog.Builder(this).setTitle(R.string.dialogResetSuccessTitle)
		.setMessage(R.string.dialogResetSuccessMessage)
		.setNeutralButton(R.string.dialogResetSuccessNeutralButton, null).show();
	}
	
}
