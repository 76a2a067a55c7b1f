/*
 * Preconfigures an alert builder with the confirmation title, message and two buttons whose clicks
 * only close the dialog.
 */
package com.dalnoza.parathyroid.mydata.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalnoza.parathyroid.R;

public class ConfirmationDialogBuilder extends AlertDialog.Builder {

    public ConfirmationDialogBuilder(Context context){
        super(context);
        setTitle(R.string.dialogConfirmationTitle);
        setMessage(R.string.dialogConfirmationMessage);
        setPositiveButton(R.string.dialogConfirmationPositive, null);
        setNegativeButton(R.string.dialogConfirmationNegative, null);
    }

    /**
     * Replaces the positive button's null listener while keeping its label, and returns the
     * builder so calls can chain.
     */
    public AlertDialog.Builder setDeleteOnClickListener(DialogInterface.OnClickListener listener){
        return setPositiveButton(R.string.dialogConfirmationPositive, listener);
    }
}
