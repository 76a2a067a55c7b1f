/*
 * Blood calcium comparison help dialog that populates its expandable list from the MyResults blood
 * calcium title and item arrays.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyResultsBloodCalciumHelpDialog extends HelpDialog
{
	public MyResultsBloodCalciumHelpDialog(Context context)
	{
		super(context, R.array.helpMyResultsBloodCalciumTitles, R.array.helpMyResultsBloodCalciumItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: Blood Calcium Comparison";
	}
}
