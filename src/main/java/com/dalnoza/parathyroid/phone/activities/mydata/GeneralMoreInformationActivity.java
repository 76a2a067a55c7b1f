/*
 * Shows fixed question-and-answer entries that explain why the app asks for sex, birth year,
 * region and kidney-stone history, under a header with no buttons. onCreate sets the layout, calls
 * initSpinnerList, then adds the entries in display order through the inherited addItem, and
 * builds the header last.
 */
package com.dalnoza.parathyroid.phone.activities.mydata;

import android.os.Bundle;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.phone.activities.InfoSpinnerActivity;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

public class GeneralMoreInformationActivity extends InfoSpinnerActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_activity_mydata_otherscans);

		initSpinnerList();
		this.addItem("Why do you need this information?",
				"Although the normal range for blood calcium is the same for men and women, "
						+ "certain complications of hyperparathyroidism "
						+ "such as kidney stones, osteoporosis, and heart disease occur with different frequency "
						+ "in men and women with high blood calcium.  Certain cancers that are seen with "
						+ "increased frequency in hyperparathyroidism are also gender-specific (prostate vs. breat for example).");
		// Answers are read by index from helpMyDataGeneralItems, the array also shown by the
		// general screen's "?" help. Indices 0, 1, 2 and 4 are used and 3 is not, so reordering
		// that array changes these answers.
		this.addItem("Why do you need my birth year?", this.getResources().getStringArray(
				R.array.helpMyDataGeneralItems)[0]);
		this.addItem("Why do you need to know my sex?", this.getResources().getStringArray(
				R.array.helpMyDataGeneralItems)[1]);
		this.addItem("Why do you need to know my region?", this.getResources().getStringArray(
				R.array.helpMyDataGeneralItems)[2]);
		this.addItem("Why do you need to know about kidney stones?", this.getResources()
				.getStringArray(R.array.helpMyDataGeneralItems)[4]);
		initHeader();
	}

	private void initHeader()
	{
		HeaderConfigurator hc = new HeaderConfigurator(this);
		hc.setTitle("More Information");


		hc.hideLeftButton();
		hc.hideRightButton();
		hc.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
	}
}
