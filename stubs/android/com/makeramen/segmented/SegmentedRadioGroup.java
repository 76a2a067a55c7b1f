// Stand-in for com.makeramen.segmented.SegmentedRadioGroup (a RadioGroup drawn as segments), with
// enable() and disable() turning its buttons on and off.
package com.makeramen.segmented;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void enable() {
		setButtonsEnabled(true);
	}

	public void disable() {
		setButtonsEnabled(false);
	}

	private void setButtonsEnabled(boolean enabled) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(enabled);
		}
	}
}
