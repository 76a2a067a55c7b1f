/*
 * Builds the calcium versus parathyroid hormone analysis panel: each constructor inflates the
 * layout and then wires its controls. An edit button sends the delegate the blood calcium and
 * parathyroid hormone tab id. A show button toggles the options pane, and two unit spinners, both
 * preset from the current user's region, set the Y-axis and X-axis units of the
 * CalciumPTHGraphView. Two info icons open dialogs, one about parathyroid hormone units and one
 * about blood calcium units.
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
import com.dalnoza.parathyroid.fragment.graphview.CalciumPTHGraphView;
import com.dalnoza.parathyroid.models.enums.Unit;

public class CalciumPTHAnalysisView extends AnalysisView {
    public CalciumPTHAnalysisView(Context context) {
        super(context);
        init(context);
    }

    public CalciumPTHAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalciumPTHAnalysisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.my_analysis_ca_pth, this);

        // The edit button reports this panel's tab id to the delegate through the base class,
        // which needs setDelegate to have been called.
        Button editDataButton = findViewById(R.id.buttonMyAnalysisCalciumPTHEditData);
        editDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CalciumPTHAnalysisView.this.notifyDelegateButtonClicked();
            }
        });

        final Button showButton = this.findViewById(R.id.showButton);
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the options pane between VISIBLE and GONE and relabels the button with the
                // opposite action.
                View scrollView = CalciumPTHAnalysisView.this.findViewById(R.id.optionPane);
                if (scrollView.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.optionPane).setVisibility(View.GONE);
                    showButton.setText(showButton.getContext().getString(R.string.showOptions));
                } else {
                    findViewById(R.id.optionPane).setVisibility(View.VISIBLE);
                    showButton.setText(showButton.getContext().getString(R.string.hideOptions));
                }
            }
        });

        // The Y-axis spinner reads the second blood calcium string array, while the X-axis spinner
        // below reads the first, so each array's order must line up with the Unit constants it is
        // mapped to.
        Spinner spin = findViewById(R.id.spinnerMyAnalysisCalciumPTHUnits);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                R.array.pickerStringsUnitsBloodCa2, R.layout.my_analysis_spinner_text_view);
        adapter.setDropDownViewResource(R.layout.my_analysis_spinner_dropdown_text_view);
        spin.setAdapter(adapter);

        // Preset index from the region: (1 + ordinal) % 2 gives 1 for ordinal 0 and 0 for ordinal
        // 1, and the same index is used for both spinners.
        spin.setSelection((1 + ParathyroidController.getApplicationInstance().getUser().getRegion().ordinal()) % 2);
        spin.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    // The position is an index into Unit.values() and sets the graph's Y-axis
                    // unit; a position past the last Unit constant throws
                    // ArrayIndexOutOfBoundsException.
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        ((CalciumPTHGraphView) findViewById(R.id.calciumPTHGraph)).changeUnitY(Unit.values()[position]);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                }
        );

        // The second spinner handles the X axis with the same region preset and the same
        // position-to-Unit mapping.
        Spinner spin2 = findViewById(R.id.spinnerMyAnalysisCalciumPTHUnits2);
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
                        ((CalciumPTHGraphView) findViewById(R.id.calciumPTHGraph)).changeUnitX(Unit.values()[position]);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                }
        );

        // Info icon for the parathyroid hormone units; the Okay button has no listener and only
        // dismisses the dialog.
        this.findViewById(R.id.iLeft).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                /* first create the alertDialog using a builder */
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Why?");
                builder.setMessage("Blood parathyroid hormone (PTH) levels are reported in different units in different countries. " +
                        "Click to change the units from pg/ml to pmol/L (the normal range in pmol/L is 1.2 to 5.8).");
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
     * Shares its tab id with CalciumAnalysisView, so the delegate cannot tell from the id alone
     * which of the two panels made the request.
     */
    @Override
    int getAssociatedTabId() {
        return R.id.myDataSubtab_BloodCaAndParaHormone;
    }

}
