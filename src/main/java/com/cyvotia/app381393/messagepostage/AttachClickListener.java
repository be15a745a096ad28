/*
 * Opens the attachment picker: a click on the attach button asks the activity to show its managed
 * ATTACHMENT_DIALOG, which onCreateDialog builds.
 */
package com.cyvotia.app381393.messagepostage;

import android.view.View;

final class AttachClickListener implements View.OnClickListener {
    
    private MessagePostageActivity activity;
    
    AttachClickListener(MessagePostageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View attachButton) {
        activity.showDialog(MessagePostageActivity.ATTACHMENT_DIALOG);
    }
}
