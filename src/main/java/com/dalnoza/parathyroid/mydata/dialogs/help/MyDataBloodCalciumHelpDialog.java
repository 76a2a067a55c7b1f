/*
 * Help dialog on blood calcium and parathyroid hormone, loading its expandable list from the
 * MyData blood calcium title and item arrays.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyDataBloodCalciumHelpDialog extends HelpDialog
{
	public MyDataBloodCalciumHelpDialog(Context context)
	{
		super(context, R.array.helpMyDataBloodCalciumTitles, R.array.helpMyDataBloodCalciumItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: Blood Calcium and Parathyroid Hormone";
	}
}
