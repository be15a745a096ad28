package com.cyvotia.app381393.messagepostage;

import android.content.DialogInterface;

/**
 * Closes the success or failure dialog. The screen itself stays open.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
    
    private MessagePostageActivity activity;
    
    DismissClickListener(MessagePostageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A failure dialog is rebuilt next time, so it shows the next failure's message.
        activity.removeDialog(MessagePostageActivity.FAILURE_DIALOG);
    }
}
