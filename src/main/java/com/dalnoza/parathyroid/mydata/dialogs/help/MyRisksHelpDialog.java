/*
 * Risks help dialog whose expandable sections come from the MyRisks title and item string arrays
 * under a fixed title.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyRisksHelpDialog extends HelpDialog
{
	public MyRisksHelpDialog(Context context)
	{
		super(context, R.array.helpMyRisksTitles, R.array.helpMyRisksItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: My Risks ";
	}
}
