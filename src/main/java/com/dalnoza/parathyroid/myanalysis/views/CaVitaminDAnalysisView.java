/*
 * Builds the calcium versus vitamin D analysis panel: each constructor inflates its layout into
 * this view and then wires the controls. A show button toggles an options pane. Two unit spinners
 * start on an item picked from the current user's region and push the chosen Unit to the
 * CalciumVitaminDGraphView, vitamin D on its Y axis and blood calcium on its X axis. Two info
 * icons open dialogs that explain the units, and the tab id points at the vitamin D data tab.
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
import com.dalnoza.parathyroid.fragment.graphview.CalciumVitaminDGraphView;
import com.dalnoza.parathyroid.models.enums.Unit;

public class CaVitaminDAnalysisView extends AnalysisView {
    public CaVitaminDAnalysisView(final Context context) {
        super(context);
        init(context);
    }

    public CaVitaminDAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CaVitaminDAnalysisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs after the superclass constructor in every constructor; each findViewById below depends
     * on the children this inflate call attaches to this view.
     */
    private void init(final Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.my_analysis_ca_vitamin_d, this);

        final Button showButton = this.findViewById(R.id.showButton);
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The options pane flips between VISIBLE and GONE, and GONE also frees its layout
                // space; the button text is swapped to name the next action, show while hidden and
                // hide while visible.
                View scrollView = CaVitaminDAnalysisView.this.findViewById(R.id.optionPane);
                if (scrollView.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.optionPane).setVisibility(View.GONE);
                    showButton.setText(showButton.getContext().getString(R.string.showOptions));
                } else {
                    findViewById(R.id.optionPane).setVisibility(View.VISIBLE);
                    showButton.setText(showButton.getContext().getString(R.string.hideOptions));
                }
            }
        });

        Spinner spin = findViewById(R.id.spinnerMyAnalysisCaVitaminDUnits);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.pickerStringsUnitsVitaminD, R.layout.my_analysis_spinner_text_view);
        adapter.setDropDownViewResource(R.layout.my_analysis_spinner_dropdown_text_view);
        spin.setAdapter(adapter);

        // The first item comes from the region's enum position: (1 + ordinal) % 2 gives 1 for
        // ordinal 0, 0 for ordinal 1 and 1 again for ordinal 2, so only item 0 or 1 is ever
        // preselected.
        spin.setSelection((1 + ParathyroidController.getApplicationInstance().getUser().getRegion().ordinal()) % 2);

        spin.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    // The spinner position is used directly as an index into Unit.values(), so the
                    // order of the vitamin D string array decides which Unit each item means, and
                    // a position past the last Unit constant throws
                    // ArrayIndexOutOfBoundsException.
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        ((CalciumVitaminDGraphView) findViewById(R.id.calciumVitaminDGraph)).changeUnitY(Unit.values()[position]);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                }
        );

        // The second spinner, for blood calcium, uses the same region-based preset and the same
        // position-to-Unit mapping but drives the graph's X axis.
        Spinner spin2 = findViewById(R.id.spinnerMyAnalysisCaVitaminDUnits2);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(context,
                R.array.pickerStringsUnitsBloodCa1, R.layout.my_analysis_spinner_text_view);
        adapter2.setDropDownViewResource(R.layout.my_analysis_spinner_dropdown_text_view);
        spin2.setAdapter(adapter2);

        spin2.setSelection((1 + ParathyroidController.getApplicationInstance().getUser().getRegion().ordinal()) % 2);
        spin2.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        ((CalciumVitaminDGraphView) findViewById(R.id.calciumVitaminDGraph)).changeUnitX(Unit.values()[position]);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                }
        );

        // Info icon beside the vitamin D units; the dialog's Okay button has no listener, so
        // tapping it only closes the dialog.
        this.findViewById(R.id.iLeft).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                /* first create the alertDialog using a builder */
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Why?");
                builder.setMessage("Vitamin D levels are reported in different units in different countries. " +
                        "Click to change the units from ng/ml to nmol/L. (The normal range for Vitamin D-25 " +
                        "is between 30 and 80 ng/ml and 80-200 nmol/L)");
                builder.setPositiveButton("Okay", null);

            /* and show the dialog */
                builder.create().show();
            }
        });

        // Info icon for the blood calcium units, built the same way with its own message.
        this.findViewById(R.id.iRight).setOnClickListener(new OnClickListener() {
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
     * Tab id that notifyDelegateButtonClicked hands to the delegate for this view.
     */
    @Override
    int getAssociatedTabId() {
        return R.id.myDataSubtab_VitaminD;
    }

}
