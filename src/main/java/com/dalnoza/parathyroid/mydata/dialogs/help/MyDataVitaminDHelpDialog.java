/*
 * Vitamin D help dialog, drawing its collapsible sections from the MyData vitamin D headers and
 * items string resources.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyDataVitaminDHelpDialog extends HelpDialog
{
	public MyDataVitaminDHelpDialog(Context context)
	{
		super(context, R.array.helpMyDataVitaminDTitles, R.array.helpMyDataVitaminDItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: Vitamin D";
	}
}
