/*
 * Parathyroid hormone comparison help dialog, populated from the MyResults parathyroid hormone
 * title and item arrays despite its shorter class name.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyResultsPHHelpDialog extends HelpDialog
{
	public MyResultsPHHelpDialog(Context context)
	{
		super(context, R.array.helpMyResultsParathyroidHormoneTitles, R.array.helpMyResultsParathyroidHormoneItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: Parathyroid Hormone Comparison";
	}
}
