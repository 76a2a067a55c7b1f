/*
 * Builds a date-picking alert dialog from an inflated layout when constructed and shows it on
 * demand. Pressing Done turns the picker's year, month and day into a Date and hands it to
 * onSubmit, which callers override to receive the choice.
 */
package com.dalnoza.parathyroid.mydata.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.dalnoza.parathyroid.R;

import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarDialog {

    private Context context;
    private DatePicker datePicker;
    /**
     * Kept as a builder rather than a built dialog, because show creates the dialog from it.
     */
    private AlertDialog.Builder dialog;

    public CalendarDialog(Context context){
        this.context = context;
        createDialog();
    }

    private void createDialog(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null);
        dialog = new AlertDialog.Builder(context);
        datePicker = view.findViewById(R.id.calendar);
        dialog.setView(view);
        dialog.setTitle("Choose Date");

        dialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // DatePicker months are zero-based like GregorianCalendar's, so they pass straight
                // through, and the Date falls at local midnight of the chosen day.
                Date date = new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth()).getTime();
                onSubmit(date);
            }
        });

        dialog.setNegativeButton("Cancel", null);
    }

    public void show(){
        dialog.show();
    }

    public void onSubmit(Date dateChosen) {}
}
