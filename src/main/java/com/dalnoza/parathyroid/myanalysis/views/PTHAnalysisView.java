/*
 * Builds the parathyroid hormone analysis panel: its layout is inflated into this view, then a
 * show button toggles the option pane, an edit button hands clicks to the inherited
 * notifyDelegateButtonClicked, a unit spinner sets the unit on the PTH graph, and an info icon
 * explains the unit choice in a dialog. The spinner is preselected from the current user's region
 * before its listener is attached.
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
import com.dalnoza.parathyroid.fragment.graphview.PTHGraphView;
import com.dalnoza.parathyroid.models.enums.Unit;

public class PTHAnalysisView extends AnalysisView {

    public PTHAnalysisView(Context context) {
        super(context);
        init(context);
    }

    public PTHAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PTHAnalysisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Must inflate before any lookup, because each findViewById searches this view's inflated
     * children.
     */
    private void init(final Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.my_analysis_pth, this);

		final Button showButton = findViewById(R.id.showButton);
		showButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pane's current visibility decides the branch; INVISIBLE counts as hidden, so
				// the click makes it VISIBLE.
				if (PTHAnalysisView.this.findViewById(R.id.optionPane).getVisibility() == View.VISIBLE) {
					PTHAnalysisView.this.findViewById(R.id.optionPane).setVisibility(View.GONE);
					showButton.setText(showButton.getContext().getString(R.string.showOptions));
				} else {
					PTHAnalysisView.this.findViewById(R.id.optionPane).setVisibility(View.VISIBLE);
					showButton.setText(showButton.getContext().getString(R.string.hideOptions));
				}
			}
		});

		findViewById(R.id.buttonMyAnalysisPTHEditData).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyDelegateButtonClicked();
			}
		});

		Spinner unitSpinner = findViewById(R.id.spinnerMyAnalysisPTHUnits);
		// Labels come from pickerStringsUnitsBloodCa2, not the Ca1 array the calcium panels use;
		// positions still index Unit.values() below, so this array must follow the Unit constant
		// order.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.pickerStringsUnitsBloodCa2, R.layout.my_analysis_spinner_text_view);
		adapter.setDropDownViewResource(R.layout.my_analysis_spinner_dropdown_text_view);
		unitSpinner.setAdapter(adapter);

		// Preselect the unit that matches the user's region
		unitSpinner.setSelection((ParathyroidController.getApplicationInstance().getUser().getRegion().ordinal() + 1) % 2);
		// Preselection above is (ordinal + 1) % 2: ordinal 0 selects position 1 and ordinal 1
		// selects position 0. A position beyond the Unit constants would throw
		// ArrayIndexOutOfBoundsException here.
		unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((PTHGraphView) findViewById(R.id.myAnalysisPTHGraph)).changeUnit(Unit.values()[position]);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Builds a fresh dialog on every tap; Okay has no listener and only dismisses.
		findViewById(R.id.iLeft).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Why?");
                builder.setMessage("Blood parathyroid hormone (PTH) levels are reported in different units in different countries. Click to change the units from pg/ml to pmol/L (the normal range in pmol/L is 1.2 to 5.8).");
                builder.setPositiveButton("Okay", null);
                builder.create().show();
			}
		});
    }

	@Override
	int getAssociatedTabId() {
		return R.id.myDataSubtab_BloodCaAndParaHormone;
	}
}
