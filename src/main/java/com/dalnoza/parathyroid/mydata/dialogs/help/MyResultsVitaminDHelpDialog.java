/*
 * Vitamin D comparison help dialog that loads its collapsible help sections from the MyResults
 * vitamin D titles and items.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyResultsVitaminDHelpDialog extends HelpDialog
{
	public MyResultsVitaminDHelpDialog(Context context)
	{
		super(context, R.array.helpMyResultsVitaminDTitles, R.array.helpMyResultsVitaminDItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: Vitamin D Comparison  ";
	}
}
