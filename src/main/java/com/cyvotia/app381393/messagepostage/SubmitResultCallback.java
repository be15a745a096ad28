/*
 * Applies a submission's outcome to the activity, on the UI thread where MessageSubmitTask
 * delivers it, reaching the activity through the SubmitClickListener that started the task.
 */
package com.cyvotia.app381393.messagepostage;

import android.view.View;

import com.cyvotia.app381393.Callback;

final class SubmitResultCallback implements Callback {

    private SubmitClickListener submitClickListener;

    SubmitResultCallback(SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    @Override
    public final void onSuccess() {
        submitClickListener.activity.removeDialog(MessagePostageActivity.PROGRESS_DIALOG);
        submitClickListener.activity.showDialog(MessagePostageActivity.SUCCESS_DIALOG);

        // Resets the form for a new message; clearing the text also makes SubmitEnableWatcher
        // disable the submit button.
        submitClickListener.activity.messageEditor.setText("");
        submitClickListener.activity.attachmentFile = null;

        submitClickListener.activity.attachmentIndicator.setVisibility(View.GONE);
    }

    @Override
    public final void onFailure(int state) {
        // errorCode must be stored before showDialog, because onCreateDialog reads it to pick the
        // failure message.
        submitClickListener.activity.errorCode = state;
        submitClickListener.activity.removeDialog(MessagePostageActivity.PROGRESS_DIALOG);
        submitClickListener.activity.showDialog(MessagePostageActivity.FAILURE_DIALOG);
    }
}
