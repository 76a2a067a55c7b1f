/*
 * General help for the results screens. It shares the "Help: General" title with GeneralHelpDialog
 * but reads the MyResults general arrays instead.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyResultsGeneralHelpDialog extends HelpDialog
{
	public MyResultsGeneralHelpDialog(Context context)
	{
		super(context, R.array.helpMyResultsGeneralTitles, R.array.helpMyResultsGeneralItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: General";
	}
}
