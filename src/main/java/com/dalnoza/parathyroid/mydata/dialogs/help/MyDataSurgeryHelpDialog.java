/*
 * Surgery help dialog, titled "Help: My Surgery", whose expandable list is filled from the MyData
 * surgery title and item arrays.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyDataSurgeryHelpDialog extends HelpDialog
{
	public MyDataSurgeryHelpDialog(Context context)
	{
		super(context, R.array.helpMyDataSurgeryTitles, R.array.helpMyDataSurgeryItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: My Surgery";
	}
}
