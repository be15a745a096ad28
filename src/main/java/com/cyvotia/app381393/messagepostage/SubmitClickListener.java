/*
 * On each click, shows the progress dialog, then runs a MessageSubmitTask built from the editor
 * text, the target URL and the current attachment, with a SubmitResultCallback to receive the
 * result.
 */
package com.cyvotia.app381393.messagepostage;

import android.view.View;

import com.cyvotia.app381393.Callback;
import com.cyvotia.app381393.util.AirplaneModeChecker;

final class SubmitClickListener implements View.OnClickListener {    
    /**
     * Package-private so that SubmitResultCallback can reach the activity through this listener.
     */
    final MessagePostageActivity activity;
    
    SubmitClickListener(MessagePostageActivity activity) {       
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View submitButton) {
        Callback submitCallback = new SubmitResultCallback(this);

        activity.showDialog(MessagePostageActivity.PROGRESS_DIALOG);
        String message = activity.messageEditor.getText().toString();
        MessageSubmitTask submitTask = new MessageSubmitTask(activity.targetUrl, message, activity.attachmentFile, submitCallback);

        // The client has to be swapped before execute, because the background request uses it.
        if (activity.useCustomClient) {
            submitTask.setHttpClient(AirplaneModeChecker.createHttpClient());
        }

        submitTask.execute();
    }
}
