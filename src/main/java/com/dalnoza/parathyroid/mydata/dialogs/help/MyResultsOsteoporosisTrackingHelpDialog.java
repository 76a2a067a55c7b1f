/*
 * Osteoporosis tracking help dialog that fills its expandable sections from the MyResults
 * osteoporosis tracking title and item string resources.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyResultsOsteoporosisTrackingHelpDialog extends HelpDialog
{
	public MyResultsOsteoporosisTrackingHelpDialog(Context context)
	{
		super(context, R.array.helpMyResultsOsteoporosisTrackingTitles, R.array.helpMyResultsOsteoporosisTrackingItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: Osteoporosis Tracking ";
	}
}
