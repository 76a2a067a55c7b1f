/*
 * Urine calcium comparison help dialog whose group headers and entries are taken from the
 * MyResults urine calcium string arrays.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyResultsUrineCalciumHelpDialog extends HelpDialog
{
	public MyResultsUrineCalciumHelpDialog(Context context)
	{
		super(context, R.array.helpMyResultsUrineCalciumTitles, R.array.helpMyResultsUrineCalciumItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: Urine Calcium Comparison";
	}
}
