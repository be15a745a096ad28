package com.cyvotia.app381393.login;

import android.content.Intent;

import com.cyvotia.app381393.Callback;
import com.cyvotia.app381393.activity.MainActivity;

/**
 * LoginResultHandler handles result information from the LoginTask
 */
final class LoginResultHandler implements Callback {

    /**
     * Reference to the LoginClickListener which hosts this LoginResultHandler
     */
    private LoginClickListener clickListener;

    /**
     * Constructor
     *
     * @param clickListener reference to the LoginClickListener which hosts this LoginResultHandler
     */
    LoginResultHandler(LoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Called on success. It opens MainActivity and finishes this activity, so Back does not return
     * to the login screen.
     */
    @Override
    public final void onSuccess() {
        Intent intent = new Intent(clickListener.activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        clickListener.activity.startActivity(intent);
        clickListener.activity.finish();
        // Called after finish() so that the closing transition is suppressed as well.
        clickListener.activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onFailure(int state) {
        // Check error code which was generated
        switch (state) {
            // Only invalid credentials clear the password. Other failures keep both fields for a
            // retry. The emptied field also disables the submit button through
            // CredentialsTextWatcher.
            case LoginTask.ERROR_CODE_AUTHENTICATION_FAILED:
                clickListener.activity.passwordField.setText("");
                break;
        }
        // Display outcome dialog
        clickListener.activity.errorCode = state;
        clickListener.activity.removeDialog(LoginActivity.PROGRESS_DIALOG);
        clickListener.activity.showDialog(LoginActivity.OUTCOME_DIALOG);
    }
}
