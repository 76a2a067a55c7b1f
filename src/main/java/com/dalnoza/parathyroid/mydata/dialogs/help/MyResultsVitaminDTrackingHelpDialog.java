/*
 * Vitamin D tracking help dialog, building its expandable list from the MyResults vitamin D
 * tracking header and entry string resources.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyResultsVitaminDTrackingHelpDialog extends HelpDialog
{
	public MyResultsVitaminDTrackingHelpDialog(Context context)
	{
		super(context, R.array.helpMyResultsVitaminDTrackingTitles, R.array.helpMyResultsVitaminDTrackingItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: Vitamin D Tracking ";
	}
}
