/*
 * Edits the user's single surgery record. init fills the text fields and segmented toggles from
 * the stored surgery, then attaches listeners. From then on, any toggle change or a field losing
 * focus calls update. update copies every field back into the surgery, creating and registering
 * one if none exists, and hands it to the controller. onLeave saves once more and then sends the
 * surgery to the server on a background thread. The reset button, after confirmation, removes the
 * surgery, clears the date and reruns init.
 */
package com.dalnoza.parathyroid.mydata;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.tests.Surgery;
import com.dalnoza.parathyroid.models.tests.data.SurgeryData;
import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.mydata.dialogs.CalendarDialog;
import com.dalnoza.parathyroid.server.ServerAdapter;
import com.dalnoza.parathyroid.utilities.DataParser;
import com.dalnoza.parathyroid.utilities.DefaultDateFormat;
import com.makeramen.segmented.SegmentedRadioGroup;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OperationDataEntryView extends RelativeLayout implements View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener, DataEntry, View.OnClickListener{

    private View mRoot;
    private User user;

    /**
     * Date picked in the calendar dialog, shared between the dialog callback, init and update; it
     * reaches the surgery only when update next runs.
     */
    Date date;
    private SimpleDateFormat format;

    private Context context;

    /**
     * Unit toggle IDs indexed by the stored unit flag: <br>
     * DURATION_ID[0] is the hours button, DURATION_ID[1] is the minutes button.
     */
    private static final int[] DURATION_ID = {R.id.durationOfOperationUnitHours, R.id.durationOfOperationUnitMinutes};

    /**
     * Unit toggle IDs indexed by the stored unit flag: <br>
     * SCARLENGTH_ID[0] is the inches button, SCARLENGTH_ID[1] is the centimetres button.
     */
    private static final int[] SCARLENGTH_ID = {R.id.lengthOfScarUnitInches, R.id.lengthOfScarUnitCm};

    /**
     * Indexed by the hospital-stay unit flag: index 0 is hours, index 1 is days, matching update,
     * which stores true only when days is checked.
     */
    private static final int[] HOSPLENGTH_ID = {R.id.howLongInHospitalUnitHours, R.id.howLongInHospitalUnitDays};

    /**
     * Indexed by the loss-of-voice flag: index 0 is No, index 1 is Yes.
     */
    private static final int[] VOICE_ID = {R.id.lossOfVoiceNo, R.id.lossOfVoiceYes};

    public OperationDataEntryView(Context context) {
        super(context);
        // format must be set before init runs, because init formats the stored date.
        format = new DefaultDateFormat();
        this.context = context;
        mRoot = LayoutInflater.from(getContext()).inflate(R.layout.my_data_operation, this);
        this.init();
    }

    private void init() {
        // Cached user, which update and the reset dialog reuse; onLeave fetches the user from the
        // controller again.
        user = ParathyroidController.getApplicationInstance().getUser();

        Button reset = mRoot.findViewById(R.id.my_data_operation_reset);
        reset.setOnClickListener(this);

        final TextView dateField = findViewById(R.id.my_data_editTextCalendar);
        dateField.setOnClickListener(new OnClickListener(){
            public void onClick(final View v) {
                // v is the date field that was clicked, so onSubmit can write the formatted date
                // back into it.
                CalendarDialog calendarDialog= new CalendarDialog(context){

                    public void onSubmit(Date selectedDate) {
                        // Only the field and date change here; no update is called, so the surgery
                        // gets the new date at the next focus loss, toggle change or onLeave.
                        date = selectedDate;
                        ((TextView) v).setText(format.format(date));
                    }
                };
                calendarDialog.show();
            }
        });

        EditText name,   hospital,   scarLength,   inHospital,   tumors,   timeOfOperation;
        SegmentedRadioGroup timeUnit, scarUnit, hospUnit, voiceLoss;

        name            = mRoot.findViewById(R.id.editTextSurgeonName);
        hospital        = mRoot.findViewById(R.id.editTextHospital);
        scarLength      = mRoot.findViewById(R.id.editTextLengthOfScar);
        inHospital      = mRoot.findViewById(R.id.editTextHowLongInHospital);
        tumors          = mRoot.findViewById(R.id.editTextHowManyRemoved);
        timeOfOperation = mRoot.findViewById(R.id.editTextDurationOfOperation);

        timeUnit = mRoot.findViewById(R.id.toggleDurationOfOperationUnits);
        scarUnit = mRoot.findViewById(R.id.toggleLengthOfScarUnits);
        hospUnit = mRoot.findViewById(R.id.toggleHowLongInHospital);
        voiceLoss = mRoot.findViewById(R.id.toggleLossOfVoice);
        // Detached while the surgery loads, so no check below writes toggles not yet loaded.
        timeUnit.setOnCheckedChangeListener(null);
        scarUnit.setOnCheckedChangeListener(null);
        hospUnit.setOnCheckedChangeListener(null);
        voiceLoss.setOnCheckedChangeListener(null);

        //Check if a Surgery Exists
        //If yes, set data
        if(user.getMySurgery() != null){
            date = user.getSurgeryDate();
            if(date != null)
            {
                dateField.setText(format.format(date));
            }
            else{
                dateField.setText("");
            }
            name.setText(user.getMySurgery().getSurgeonsName());
            hospital.setText(user.getMySurgery().getHospital());

            // Only positive amounts are written; an amount of 0 or below leaves the field's
            // current text as it is.
            if(user.getMySurgery().getLengthOfScar().getAmount() > 0){
                scarLength.setText(user.getMySurgery().getLengthOfScar().getAmount() + "");
            }

            if(user.getMySurgery().getDurationOfOperation().getAmount() > 0){
                timeOfOperation.setText(user.getMySurgery().getDurationOfOperation().getAmount() + "");
            }

            if(user.getMySurgery().getTimeInHospital().getAmount() > 0){
                inHospital.setText(user.getMySurgery().getTimeInHospital().getAmount() + "");
            }

            // Unlike the three amounts above, 0 passes this test and shows as "0"; only a negative
            // count leaves the field untouched.
            if(user.getMySurgery().getNumberOfTumersRemoved() >= 0){
                tumors.setText(user.getMySurgery().getNumberOfTumersRemoved() + "");
            }

            // The boolean unit flag picks the index, true giving 1 (minutes). update writes true
            // exactly when the minutes button is checked, so loading and saving round-trip, and
            // likewise for the next three toggles.
            timeUnit.check(DURATION_ID[user.getMySurgery().getDurationOfOperation().getUnits() ? 1 : 0]);
            scarUnit.check(SCARLENGTH_ID[user.getMySurgery().getLengthOfScar().getUnits() ? 1 : 0]);
            hospUnit.check(HOSPLENGTH_ID[user.getMySurgery().getTimeInHospital().getUnits() ? 1 : 0]);
            voiceLoss.check(VOICE_ID[user.getMySurgery().isLossOfVoice() ? 1 : 0]);
        }
        else{
            // With no surgery every text field is emptied, but the toggles are not touched and
            // keep whatever is currently checked.
            dateField.setText("");
            name.setText("");
            hospital.setText("");
            timeOfOperation.setText("");
            scarLength.setText("");
            hospital.setText("");
            inHospital.setText("");
            tumors.setText("");
        }

        // Attached only here, so the checks above fire no update on any run.
        name.setOnFocusChangeListener(this);
        hospital.setOnFocusChangeListener(this);
        scarLength.setOnFocusChangeListener(this);
        inHospital.setOnFocusChangeListener(this);
        tumors.setOnFocusChangeListener(this);
        timeOfOperation.setOnFocusChangeListener(this);

        timeUnit.setOnCheckedChangeListener(this);
        scarUnit.setOnCheckedChangeListener(this);
        hospUnit.setOnCheckedChangeListener(this);
        voiceLoss.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any toggle change saves the whole form, not just that toggle.
        update();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Saving on focus loss rather than per keystroke writes each field once, when the user
        // leaves it.
        if(!hasFocus){
            update();
        }
    }

    /**
     * Rebuilds every surgery field from the current UI state, so an empty box overwrites a stored
     * value with whatever DataParser.parseResult returns for it. The views are looked up again on
     * each call because they are not kept in fields.
     */
    private void update(){
        if(user.getMySurgery() == null){
            user.setMySurgery(new Surgery());
            // A new surgery is registered with the controller before it is filled in; the
            // controller update at the end then carries the filled-in values.
            ParathyroidController.getApplicationInstance().add(user.getMySurgery());
        }


        EditText name,   hospital,   scarLength,   inHospital,   tumors,   timeOfOperation;
        SegmentedRadioGroup timeUnit, scarUnit, hospUnit, voiceLoss;

        name             = mRoot.findViewById(R.id.editTextSurgeonName);
        hospital         = mRoot.findViewById(R.id.editTextHospital);
        scarLength       = mRoot.findViewById(R.id.editTextLengthOfScar);
        inHospital       = mRoot.findViewById(R.id.editTextHowLongInHospital);
        tumors           = mRoot.findViewById(R.id.editTextHowManyRemoved);
        timeOfOperation  = mRoot.findViewById(R.id.editTextDurationOfOperation);

        timeUnit = mRoot.findViewById(R.id.toggleDurationOfOperationUnits);
        scarUnit = mRoot.findViewById(R.id.toggleLengthOfScarUnits);
        hospUnit = mRoot.findViewById(R.id.toggleHowLongInHospital);
        voiceLoss= mRoot.findViewById(R.id.toggleLossOfVoice);

        Surgery surgery = user.getMySurgery();

        surgery.setDate(date);
        surgery.setSurgeonsName(name.getText().toString());
        surgery.setHospital(hospital.getText().toString());
        // true only when Yes is checked; No or no selection both store false.
        surgery.setLossOfVoice(voiceLoss.getCheckedRadioButtonId() == R.id.lossOfVoiceYes ? true : false);
        // The unit flag is true only when minutes is checked, so no selection is stored the same
        // as hours.
        surgery.setDurationOfOperation(new SurgeryData(
                DataParser.parseResult(timeOfOperation.getText().toString())
                , (timeUnit.getCheckedRadioButtonId() == R.id.durationOfOperationUnitMinutes)));

        surgery.setLengthOfScar(new SurgeryData(
                DataParser.parseResult(scarLength.getText().toString()),
                (scarUnit.getCheckedRadioButtonId() == R.id.lengthOfScarUnitCm)));

        surgery.setTimeInHospital(new SurgeryData(
                DataParser.parseResult(inHospital.getText().toString()),
                (hospUnit.getCheckedRadioButtonId() == R.id.howLongInHospitalUnitDays)));

        // Narrowed to int with a cast; for a fractional result such as 2.7 the cast keeps 2.
        surgery.setNumberOfTumersRemoved((int)DataParser.parseResult(tumors.getText().toString()));

        ParathyroidController.getApplicationInstance().update(surgery);

    }

    @Override
    public void invalidate() {
        // Reloads every field from the user before the tabs activity refreshes and the view
        // redraws. init reattaches the same listeners, which replaces rather than stacks them.
        init();
        ParathyroidController.getApplicationInstance().getTabsActivity().update();
        super.invalidate();
    }

    @Override
    public void onLeave() {
        // update runs first so the surgery being sent holds the latest field values, including a
        // date picked but not yet saved.
        update();

        // The send runs off the UI thread; an IOException is only printed, with no retry and no
        // message to the user.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ServerAdapter.sendOperation(ParathyroidController.getApplicationInstance().getUser(), ParathyroidController.getApplicationInstance().getUser().getMySurgery());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Logged as soon as the thread starts, before the send finishes or whether or not it
        // succeeds.
        Log.w("Send Data", "Surgery sent");
    }

    @Override
    public void onClick(View v) {
        // Registered only on the reset button in init, so every click here means a reset request,
        // confirmed through a dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure you want to Reset all Operation information?");
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The surgery is removed from the controller only if one exists; the user's
                // reference and date are then cleared in any case.
                if (user.getMySurgery() != null)
                    ParathyroidController.getApplicationInstance().remove(user.getMySurgery());
                user.setMySurgery(null);
                date = null;
                dialog.dismiss();
                // With the surgery now null, init takes its empty branch and clears all text
                // fields.
                init();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
