/*
 * Shows a modal error alert titled Error with an error icon and one OK button that only dismisses
 * it.
 */
package com.cyvotia.app381393.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.error.ErrorReporter;

public final class Dialogs
{
    public final static void showErrorDialog(Context context, CharSequence msg)
    {
        // Any Exception from building or showing the dialog is reported rather than thrown.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so the back key and outside taps do not close it; only OK does.
            builder
                .setMessage(msg)
                .setTitle("Error")
                .setIcon(R.drawable.error)
                .setCancelable(false)
                .setPositiveButton("OK", new DismissListener());
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception dise) { ErrorReporter.report(dise); }
    }
}
