/*
 * Splash screen shown at most once per process, because the static splashShown flag makes any
 * later launch finish at once. On its first launch it shows the splash layout, locks portrait on
 * phones and runs LookUpTable.updateLookupTables on a background thread, posting each progress
 * message to a text view with a fade-in. When the notifier reports done it waits two seconds and
 * finishes, and an exception finishes it too; finishing hands control back to the activity that
 * started it for a result.
 */
package com.dalnoza.parathyroid.main;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.utilities.LookUpTable;

public class Splash extends Activity 
{
	/**
	 * Static, so it stays true for the life of the process and every Splash launched after the
	 * first finishes immediately.
	 */
	public static boolean splashShown = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (splashShown)
		{
			finish();
		}
		else 
		{
			splashShown = true;
						
			setContentView(R.layout.splash);
			// getExtras() is assumed non-null, so the starting intent must carry isPhone.
			if (getIntent().getExtras().getBoolean("isPhone"))
			{
				Splash.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			final TextView text = findViewById(R.id.updateText);
			// Updates the lookup tables in the background, showing progress messages
			new Thread()
			{
				public void run()
				{
					try
					{
						LookUpTable.updateLookupTables(Splash.this, new LookUpTable.UpdateNotifier()
						{
							@Override
							public void updateMessage(final String message, boolean done)
							{
								// The text view is only changed through post, which runs the
								// update on the UI thread rather than the thread calling
								// updateMessage.
								text.post(new Runnable()
								{
									@Override
									public void run()
									{
										AlphaAnimation animation = new AlphaAnimation(0, 1);
										animation.setDuration(200);
										text.setText(message);
										text.setAnimation(animation);
									}
								});
								if (done)
								{
									try
									{
										// The 2000 ms wait keeps the last message visible before
										// the splash closes.
										Thread.sleep(2000);
										finish();
									}
									catch (InterruptedException ie)
									{
										ie.printStackTrace();
										finish();
									}
								}
							}
						});
					}
					catch (Exception ioe)
					{
						Log.e("Splash", "Lookup table update failed", ioe);
						finish();
					}
				}
			}.start();
		}		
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
