/*
 * Bone density and osteoporosis comparison help dialog. It reads the MyResults bone density title
 * and item arrays, not arrays named after osteoporosis.
 */
package com.dalnoza.parathyroid.mydata.dialogs.help;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class MyResultsOsteoporosisHelpDialog extends HelpDialog
{
	public MyResultsOsteoporosisHelpDialog(Context context)
	{
		super(context, R.array.helpMyResultsBoneDensityTitles, R.array.helpMyResultsBoneDensityItems);
	}
	
	@Override
	protected CharSequence getTitle()
	{
		return "Help: Bone Density/Osteoporosis Comparison ";
	}
}
