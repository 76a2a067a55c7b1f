/*
 * Builds the urine calcium analysis panel around one UrineCalciumGraphView. Two unit spinners
 * drive the graph's two axes, the first through changeUnitY and the second through changeUnitX,
 * and both are preselected from the current user's region; a third spinner passes a stones choice
 * to changeStones. A show button toggles the option pane, and two info icons open dialogs
 * explaining the blood and urine unit choices.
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
import com.dalnoza.parathyroid.fragment.graphview.UrineCalciumGraphView;
import com.dalnoza.parathyroid.models.enums.Unit;

public class UrineCaAnalysisView extends AnalysisView {

    public UrineCaAnalysisView(Context context) {
        super(context);
        init(context);
    }

    public UrineCaAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UrineCaAnalysisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.my_analysis_urine_ca, this);

		final Button showButton = findViewById(R.id.showButton);
		showButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Visibility alone holds the toggle state; an INVISIBLE pane is treated as hidden
				// and gets shown.
				if (UrineCaAnalysisView.this.findViewById(R.id.optionPane).getVisibility() == View.VISIBLE) {
					UrineCaAnalysisView.this.findViewById(R.id.optionPane).setVisibility(View.GONE);
					showButton.setText(showButton.getContext().getString(R.string.showOptions));
				} else {
					UrineCaAnalysisView.this.findViewById(R.id.optionPane).setVisibility(View.VISIBLE);
					showButton.setText(showButton.getContext().getString(R.string.hideOptions));
				}
			}
		});

		Spinner unitSpinner = findViewById(R.id.spinnerMyAnalysisUrineCaUnits);
		// Reuses pickerStringsUnitsBloodCa1, the same list the calcium tracking panel shows, for
		// the Y axis.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.pickerStringsUnitsBloodCa1, R.layout.my_analysis_spinner_text_view);
		adapter.setDropDownViewResource(R.layout.my_analysis_spinner_dropdown_text_view);
		unitSpinner.setAdapter(adapter);

		// Preselect the unit that matches the user's region
		unitSpinner.setSelection((ParathyroidController.getApplicationInstance().getUser().getRegion().ordinal() + 1) % 2);
		// Preselection above maps region ordinal 0 to position 1 and ordinal 1 to position 0, e.g.
		// (1 + 1) % 2 = 0. Position indexes Unit.values() directly, so an entry past the last Unit
		// constant would throw ArrayIndexOutOfBoundsException.
		unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((UrineCalciumGraphView) findViewById(R.id.myAnalysisUrineCalcium)).changeUnitY(Unit.values()[position]);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// The X-axis spinner takes its labels from pickerStringsUrineCa but still maps position
		// through Unit.values(), so this array must also follow the Unit constant order.
		Spinner unitSpinner2 = findViewById(R.id.spinnerMyAnalysisUrineCaUnits2);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(context, R.array.pickerStringsUrineCa, R.layout.my_analysis_spinner_text_view);
		adapter2.setDropDownViewResource(R.layout.my_analysis_spinner_dropdown_text_view);
		unitSpinner2.setAdapter(adapter2);

		// Same region rule as the first spinner, so both axes start on the same position.
		unitSpinner2.setSelection((ParathyroidController.getApplicationInstance().getUser().getRegion().ordinal() + 1) % 2);
		unitSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((UrineCalciumGraphView) findViewById(R.id.myAnalysisUrineCalcium)).changeUnitX(Unit.values()[position]);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		

		// No preselection here, so this spinner starts at position 0.
		Spinner stonesSpinner = findViewById(R.id.spinnerMyAnalysisUrineCalStones);
		ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(context, R.array.pickerStringsUrineCalciumStones, R.layout.my_analysis_spinner_text_view);
		adapter3.setDropDownViewResource(R.layout.my_analysis_spinner_dropdown_text_view);
		stonesSpinner.setAdapter(adapter3);

		// ArrayAdapter reports an item's position as its id, so (int) id equals the selected
		// position and the graph gets the stones choice as that index.
		stonesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((UrineCalciumGraphView) findViewById(R.id.myAnalysisUrineCalcium)).changeStones((int) id);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// The left icon's dialog covers blood calcium units; a new dialog is built per tap and
		// Okay only dismisses it.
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
		// The right icon's dialog does the same for the urine unit spinner.
		findViewById(R.id.iRight).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Why?");
                builder.setMessage("Urine calcium levels are reported in different units in different countries. Click to change the units from mg/24 hours to mmol/24 hours.");
                builder.setPositiveButton("Okay", null);
                builder.create().show();
			}
		});
    }

	/**
	 * Reports myDataSubtab_UrineCa as the subtab tied to this panel.
	 */
	@Override
	int getAssociatedTabId() {
		return R.id.myDataSubtab_UrineCa;
	}
}
