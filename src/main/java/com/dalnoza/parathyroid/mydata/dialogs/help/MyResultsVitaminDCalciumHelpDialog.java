/*
 * Vitamin D and calcium help dialog that passes the MyResults vitamin D/calcium title and item
 * arrays to the shared expandable list.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyResultsVitaminDCalciumHelpDialog extends HelpDialog
{
	public MyResultsVitaminDCalciumHelpDialog(Context context)
	{
		super(context, R.array.helpMyResultsVitaminDCalciumTitles, R.array.helpMyResultsVitaminDCalciumItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: Vitamin D/Calcium  ";
	}
}
