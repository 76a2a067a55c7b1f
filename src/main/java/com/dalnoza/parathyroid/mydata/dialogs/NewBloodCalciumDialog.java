/*
 * Shows a dialog for entering serum calcium, ionized calcium and parathyroid hormone results, with
 * their units and a test date, and stores them through the application controller. The constructor
 * inflates the view and fills the unit spinners. The show method wires the Save button. When Save
 * is pressed, getInfo reads and range-checks the fields, and saveInfo and update run only when at
 * least one result is set. The failed flag carries over between clicks, so the out-of-range
 * warning appears only once.
 */
package com.dalnoza.parathyroid.mydata.dialogs;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.enums.Region;
import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.data.TestData;
import com.dalnoza.parathyroid.utilities.DataParser;

import java.util.Date;
import java.util.GregorianCalendar;

public class NewBloodCalciumDialog {

    private AlertDialog dialog;
    private View mRoot;
    /**
     * Set on the first out-of-range warning and never cleared, so later Save clicks skip the range
     * check.
     */
    private boolean failed = false;

    /**
     * mRoot also supplies the context for the warning dialog that getInfo builds.
     */
    public NewBloodCalciumDialog(View mRoot){
        this.mRoot = mRoot;
        createDialog(mRoot);
    }

    private void createDialog(View root){
        View dialogView = LayoutInflater.from(root.getContext()).inflate(R.layout.my_data_blood_ca_enter_results, null);
        // Save gets a null listener here, and show replaces it so that a click does not close the
        // dialog by itself.
        dialog = new AlertDialog.Builder(root.getContext()).setTitle("Enter Data")
                .setView(dialogView)
                .setCancelable(true)
                .setPositiveButton("Save", null)
                .setNegativeButton("Cancel", null).create();
        // Touching outside does not dismiss the dialog, but Back still cancels it because
        // setCancelable is true.
        dialog.setCanceledOnTouchOutside(false);

        Spinner serumUnitSpinner = dialogView.findViewById(R.id.spinnerSerumUnits);
        ArrayAdapter<CharSequence> serumUnitAdapter = ArrayAdapter.createFromResource(root.getContext(),
                R.array.pickerStringsUnitsBloodCa1, R.layout.spinner_text_view);
        serumUnitAdapter.setDropDownViewResource(R.layout.spinner_dropdown_text_view);
        serumUnitSpinner.setAdapter(serumUnitAdapter);

        Spinner ionizedCaUnitSpinner = dialogView.findViewById(R.id.spinnerIonizedCaUnits);
        ArrayAdapter<CharSequence> ionizedCaUnitAdapter = ArrayAdapter.createFromResource(root.getContext(),
                R.array.pickerStringsUnitsBloodCa1, R.layout.spinner_text_view);
        ionizedCaUnitAdapter.setDropDownViewResource(R.layout.spinner_dropdown_text_view);
        ionizedCaUnitSpinner.setAdapter(ionizedCaUnitAdapter);

        Spinner paraHormoneUnitSpinner = dialogView.findViewById(R.id.spinnerParaHormoneUnits);
        ArrayAdapter<CharSequence> paraHorUnitAdapter = ArrayAdapter.createFromResource(root.getContext(),
                R.array.pickerStringsUnitsBloodCa2, R.layout.spinner_text_view);
        paraHorUnitAdapter.setDropDownViewResource(R.layout.spinner_dropdown_text_view);
        paraHormoneUnitSpinner.setAdapter(paraHorUnitAdapter);

        // For USA users all three spinners start at position 1; otherwise each keeps position 0.
        if(ParathyroidController.getApplicationInstance().getUser().getRegion() == Region.USA){
            serumUnitSpinner.setSelection(1);
            ionizedCaUnitSpinner.setSelection(1);
            paraHormoneUnitSpinner.setSelection(1);
        }
    }

    public void show(){
        dialog.show();
        // getButton returns null until the dialog is shown, so the listener is attached after
        // show. Setting it on the button directly keeps the dialog open when getInfo returns null.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BloodCalciumAndPh info = getInfo(dialog);
                if (info == null)
                    return;

                // With no result set there is nothing to store, so the dialog is cancelled instead
                // of saved.
                if (info.getParathyroidHormone().isSet() || info.getIonizedCalcium().isSet() || info.getSerumBloodCalcium().isSet()) {
                    saveInfo(info);
                    update();
                    dialog.dismiss();
                } else
                    dialog.cancel();
            }
        });
    }

    protected void saveInfo(BloodCalciumAndPh info) {
        ParathyroidController.getApplicationInstance().add((info));
    }

    protected BloodCalciumAndPh getInfo(AlertDialog dialog) {
        EditText serumCalciumEditText = dialog.findViewById(R.id.editTextSerumCalcium);
        Spinner serumCalciumUnitSpinner = dialog.findViewById(R.id.spinnerSerumUnits);

        EditText ionizedCalciumEditText = dialog.findViewById(R.id.editTextIonizedCa);
        Spinner ionizedCalciumUnitSpinner = dialog.findViewById(R.id.spinnerIonizedCaUnits);

        EditText parathyroidHormoneEditText = dialog.findViewById(R.id.editTextParaHormone);
        Spinner parathyroidHormoneUnitSpinner = dialog.findViewById(R.id.spinnerParaHormoneUnits);

        DatePicker datePicker = dialog.findViewById(R.id.myDataBloodCalciumDatePicker);

        // DataParser turns the selected position, not the label, into a Unit.
        Unit serumUnit = DataParser.parseUnit(serumCalciumUnitSpinner.getSelectedItemPosition());
        Unit ionizedUnit = DataParser.parseUnit(ionizedCalciumUnitSpinner.getSelectedItemPosition());
        Unit pthUnit = DataParser.parseUnit(parathyroidHormoneUnitSpinner.getSelectedItemPosition());

        float serumCalciumResult = DataParser.parseResult(serumCalciumEditText.getText().toString());
        float ionizedCalciumResult = DataParser.parseResult(ionizedCalciumEditText.getText().toString());
        float pthResult = DataParser.parseResult(parathyroidHormoneEditText.getText().toString());

        // Zero-based DatePicker months match GregorianCalendar, which gives local midnight of the
        // picked day.
        Date date = new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth()).getTime();
        BloodCalciumAndPh info = new BloodCalciumAndPh(date, new TestData(serumCalciumResult, serumUnit), new TestData(ionizedCalciumResult, ionizedUnit), new TestData(pthResult, pthUnit));

        //Checks to see if values are reasonable
        if(!failed){
            // Ranges apply to values converted to imperial: PTH 0–250, serum calcium 7–14,
            // ionized calcium 4.4–8. Unset fields are not checked.
            if((info.getParathyroidHormone().isSet() && (info.getParathyroidHormone().getResultinImperial() < 0 || info.getParathyroidHormone().getResultinImperial() > 250))
                    || (info.getSerumBloodCalcium().isSet() && (info.getSerumBloodCalcium().getResultinImperial() < 7 || info.getSerumBloodCalcium().getResultinImperial() > 14))
                    || (info.getIonizedCalcium().isSet() && (info.getIonizedCalcium().getResultinImperial() < 4.4F || info.getIonizedCalcium().getResultinImperial() > 8))) {
                if (!failed) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mRoot.getContext());
                    builder.setMessage("Some of the values provided seem too high or too low. Please look them over and make sure that they are correct with the correct units.");
                    builder.setTitle("Possible Errors");
                    builder.setPositiveButton("Okay", null);
                    builder.show();
                }
                // Returning null leaves the dialog open for correction. Because failed is now
                // true, the next Save skips the check. For example, a serum calcium of 15 after
                // conversion shows the warning on the first click and is saved unchanged on the
                // second.
                failed = true;
                return null;
            }
        }

        return info;
    }

    /**
     * Empty hook, called after a successful save and before dismissal; override it to refresh
     * dependent views.
     */
    public void update(){}


}
