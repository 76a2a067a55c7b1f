/*
 * Calcium and parathyroid hormone comparison help dialog, reading its group headers and entries
 * from the MyResults calcium/PH string arrays.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyResultsCalciumPHHelpDialog extends HelpDialog
{
	public MyResultsCalciumPHHelpDialog(Context context)
	{
		super(context, R.array.helpMyResultsCalciumPHTitles, R.array.helpMyResultsCalciumPHItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: Calcium and Parathyroid Hormone Comparison";
	}
}
