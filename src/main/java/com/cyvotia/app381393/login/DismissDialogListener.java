package com.cyvotia.app381393.login;

import android.content.DialogInterface;

/**
 * DismissDialogListener is used to handle OK button presses from the Outcome Dialog
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * Reference to the LoginActivity which contains the outcome dialog
     */
    private LoginActivity activity;

    DismissDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog, leaving the login screen in place for another attempt. Removing
        // it makes the next failure build its own message.
        activity.removeDialog(LoginActivity.OUTCOME_DIALOG);
    }
}
