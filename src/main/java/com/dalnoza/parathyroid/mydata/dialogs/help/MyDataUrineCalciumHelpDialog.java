/*
 * Urine calcium help dialog that feeds the MyData urine calcium title and item string arrays into
 * the shared expandable list.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyDataUrineCalciumHelpDialog extends HelpDialog
{
	public MyDataUrineCalciumHelpDialog(Context context)
	{
		super(context, R.array.helpMyDataUrineCalciumTitles, R.array.helpMyDataUrineCalciumItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: Urine Calcium";
	}
}
