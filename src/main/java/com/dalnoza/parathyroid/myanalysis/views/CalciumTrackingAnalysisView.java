/*
 * Builds the calcium-tracking analysis panel by inflating its layout into this view and wiring its
 * controls in one pass from each constructor. An edit button hands clicks to the inherited
 * notifyDelegateButtonClicked, a show button toggles an option pane, a unit spinner pushes the
 * chosen unit into the calcium graph, and an info icon opens a dialog about units. The spinner's
 * starting position comes from the current user's region, read through the application controller.
 */
package com.dalnoza.parathyroid.myanalysis.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.fragment.graphview.CalciumTrackingGraphView;
import com.dalnoza.parathyroid.models.enums.Unit;

public class CalciumTrackingAnalysisView extends AnalysisView {

    public CalciumTrackingAnalysisView(Context context) {
        super(context);
        init(context);
    }

    public CalciumTrackingAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalciumTrackingAnalysisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called by every constructor after the superclass is set up; the inflate must come first
     * because each findViewById below searches the inflated children and would return null before
     * it.
     */
    private void init(final Context context) {
		LayoutInflater.from(getContext()).inflate(R.layout.my_analysis_calcium_tracking, this);
		findViewById(R.id.buttonMyAnalysisCalciumTrackingEditData).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyDelegateButtonClicked();
			}
		});

		final Button showButton = findViewById(R.id.showButton);
		showButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pane's own visibility is the only toggle state, so a pane that is INVISIBLE
				// counts as hidden and the next click shows it; GONE hides it without keeping its
				// layout space.
				if (CalciumTrackingAnalysisView.this.findViewById(R.id.optionPane).getVisibility() == View.VISIBLE) {
					CalciumTrackingAnalysisView.this.findViewById(R.id.optionPane).setVisibility(View.GONE);
					showButton.setText(showButton.getContext().getString(R.string.showOptions));
				} else {
					CalciumTrackingAnalysisView.this.findViewById(R.id.optionPane).setVisibility(View.VISIBLE);
					showButton.setText(showButton.getContext().getString(R.string.hideOptions));
				}
			}
		});

		Spinner unitSpinner = findViewById(R.id.spinnerMyAnalysisCalciumTrackingUnits);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.pickerStringsUnitsBloodCa1, R.layout.my_analysis_spinner_text_view);
		adapter.setDropDownViewResource(R.layout.my_analysis_spinner_dropdown_text_view);
		unitSpinner.setAdapter(adapter);

		// Preselect the unit that matches the user's region
		unitSpinner.setSelection((ParathyroidController.getApplicationInstance().getUser().getRegion().ordinal() + 1) % 2);
		// The preselection above maps region ordinal 0 to position 1 and ordinal 1 to position 0,
		// e.g. (0 + 1) % 2 = 1. The listener indexes Unit.values() by spinner position, so the
		// unit string array must follow the Unit constant order, and a position past the last
		// constant throws ArrayIndexOutOfBoundsException.
		unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((CalciumTrackingGraphView) findViewById(R.id.myAnalysisAdvancedCalciumView)).changeUnit(Unit.values()[position]);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Each tap builds and shows a new dialog; the Okay button has no listener, so it only
		// dismisses.
		findViewById(R.id.iLeft).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Why?");
                builder.setMessage("Blood calcium levels are reported in different units in different countries. Click to change the units from mg/dl to mmol/L (the normal range in mmol/L is 2.12 to 2.57).");
                builder.setPositiveButton("Okay", null);
                builder.create().show();
			}
		});
    }

	/**
	 * Names the data subtab tied to this panel; PTHAnalysisView returns the same id.
	 */
	@Override
	int getAssociatedTabId() {
		return R.id.myDataSubtab_BloodCaAndParaHormone;
	}

}
