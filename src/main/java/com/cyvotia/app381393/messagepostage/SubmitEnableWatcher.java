/*
 * Keeps the submit button enabled only while the message text has non-whitespace content, checking
 * after every edit.
 */
package com.cyvotia.app381393.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class SubmitEnableWatcher implements TextWatcher {
    
    private MessagePostageActivity activity;
    
    SubmitEnableWatcher(MessagePostageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void afterTextChanged(Editable s) {
        String message = s.toString();
        
        // For example, "   " trims to empty and disables the button, while " hi " enables it;
        // clearing the editor after a successful post disables it too.
        if (message == null || message.trim().length() == 0) {
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) { }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) { }
}
