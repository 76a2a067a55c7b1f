/*
 * Calcium tracking help dialog that loads the MyResults calcium tracking titles and items into its
 * collapsible list of sections.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyResultsCalciumTrackingHelpDialog extends HelpDialog
{
	public MyResultsCalciumTrackingHelpDialog(Context context)
	{
		super(context, R.array.helpMyResultsCalciumTrackingTitles, R.array.helpMyResultsCalciumTrackingItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: Calcium Tracking ";
	}
}
