/*
 * Builds the blood calcium analysis panel: each constructor inflates the layout and then wires its
 * controls. An edit button asks the delegate to open the blood calcium and parathyroid hormone
 * data tab, and a show button toggles the options pane. One unit spinner, preset from the current
 * user's region, sets the unit of the CalciumGraphView, and an info icon explains the calcium
 * units.
 */
package com.dalnoza.parathyroid.myanalysis.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.fragment.graphview.CalciumGraphView;
import com.dalnoza.parathyroid.models.enums.Unit;

public class CalciumAnalysisView extends AnalysisView {
    private boolean isEditClicked = false;

    public CalciumAnalysisView(Context context) {
        super(context);
        init(context);
    }

    public CalciumAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalciumAnalysisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.my_analysis_calcium, this);

        final Button editDataButton = this.findViewById(R.id.buttonMyAnalysisCalciumEditData);

        // Tapping edit forwards this view's tab id through notifyDelegateButtonClicked, so a
        // delegate must be set before the user can tap it.
        editDataButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                isEditClicked = true;
                CalciumAnalysisView.this.notifyDelegateButtonClicked();
            }
        });

        final Button showButton = this.findViewById(R.id.showButton);
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the options pane between VISIBLE and GONE and swaps the button text to
                // the opposite action.
                View scrollView = CalciumAnalysisView.this.findViewById(R.id.optionPane);
                if (scrollView.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.optionPane).setVisibility(View.GONE);
                    showButton.setText(showButton.getContext().getString(R.string.showOptions));
                } else {
                    findViewById(R.id.optionPane).setVisibility(View.VISIBLE);
                    showButton.setText(showButton.getContext().getString(R.string.hideOptions));
                }
            }
        });

        Spinner spin = findViewById(R.id.spinnerMyAnalysisCalciumUnits);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.pickerStringsUnitsBloodCa1, R.layout.my_analysis_spinner_text_view);
        adapter.setDropDownViewResource(R.layout.my_analysis_spinner_dropdown_text_view);
        spin.setAdapter(adapter);
        // Logs the same preset index that setSelection uses on the next line; for example, a
        // region with ordinal 0 logs 1.
        Log.d("ORDINAL", "" + (1 + ParathyroidController.getApplicationInstance().getUser().getRegion().ordinal()) % 2);
        spin.setSelection((1 + ParathyroidController.getApplicationInstance().getUser().getRegion().ordinal()) % 2);

        spin.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    // The position indexes Unit.values() directly, so the order of the first blood
                    // calcium string array decides the Unit chosen; the graph is looked up by id
                    // on each selection.
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        ((CalciumGraphView) findViewById(R.id.myAnalysisCalciumGraph)).changeUnit(Unit.values()[position]);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                }
        );

        // Only one info icon here; its Okay button has no listener and just closes the dialog.
        this.findViewById(R.id.iLeft).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                /* first create the alertDialog using a builder */
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Why?");
                builder.setMessage("Blood calcium levels are reported in different units in different countries. " +
                        "Click to change the units from mg/dl to mmol/L (the normal range in mmol/L is 2.12 to 2.57).");
                builder.setPositiveButton("Okay", null);

            /* and show the dialog */
                builder.create().show();
            }
        });
    }

    /**
     * Same tab id as the calcium and PTH panel, so the edit buttons of both panels lead the
     * delegate to one data tab.
     */
    @Override
    int getAssociatedTabId() {
        return R.id.myDataSubtab_BloodCaAndParaHormone;
    }

}
