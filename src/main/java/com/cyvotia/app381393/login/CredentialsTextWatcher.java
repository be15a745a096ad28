package com.cyvotia.app381393.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * CredentialsTextWatcher provides text change notification for the EditTexts
 * which are used to input credentials
 */
final class CredentialsTextWatcher implements TextWatcher {

    /**
     * Reference to the Activity which hosts this listener
     */
    private LoginActivity activity;

    /**
     * Constructor
     *
     * @param activity reference to the LoginActivity
     */
    CredentialsTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Both fields are read whichever one changed, so one instance can be attached to both.
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();
        // Whitespace-only input counts as empty. This matches LoginTask's constructor, which
        // throws on a blank username or password.
        if (username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
