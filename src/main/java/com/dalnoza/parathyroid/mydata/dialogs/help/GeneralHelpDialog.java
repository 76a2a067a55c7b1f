/*
 * General help dialog that fills its list from the MyData general title and item string arrays
 * under a "Help: General" title.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class GeneralHelpDialog extends HelpDialog
{
	public GeneralHelpDialog(Context context)
	{
		super(context, R.array.helpMyDataGeneralTitles, R.array.helpMyDataGeneralItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: General";
	}
}
