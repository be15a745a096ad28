package com.cyvotia.app381393.login;

import android.view.View;

import com.cyvotia.app381393.util.AirplaneModeChecker;

/**
 * LoginClickListener is used to start authentication when the login button is pressed
 */
final class LoginClickListener implements View.OnClickListener {

    /**
     * Reference to the LoginActivity which hosts this listener
     */
    final LoginActivity activity;

    /**
     * Constructor
     *
     * @param activity reference to the LoginActivity which hosts this listener
     */
    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        LoginResultHandler loginResultHandler = new LoginResultHandler(this);
        // Shown before the task starts. It is closed by LoginResultHandler on failure, or when the
        // activity finishes on success.
        activity.showDialog(LoginActivity.PROGRESS_DIALOG);
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();
        LoginTask task = new LoginTask(activity.url, username, password, loginResultHandler);
        // Without a secure connection the task keeps its own DefaultHttpClient. The replacement
        // must be set before execute().
        if (activity.secureConnection) {
            task.setHttpClient(AirplaneModeChecker.createHttpClient());
        }
        task.execute();
    }
}
