/*
 * DEXA scan help dialog whose headers and entries come from the MyData DEXA scan string arrays,
 * shown beneath a fixed title.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyDataDexaScanHelpDialog extends HelpDialog
{
	public MyDataDexaScanHelpDialog(Context context)
	{
		super(context, R.array.helpMyDataDexaScanTitles, R.array.helpMyDataDexaScanItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: DEXA Scan";
	}
}
