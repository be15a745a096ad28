/*
 * Hosts the login screen. It needs a non-empty submission URL from its launch intent or saved
 * state, then builds the credential form and wires two listeners: a text watcher that enables
 * submit only when both fields are filled, and a click listener that starts the login. The URL is
 * saved across recreation. The progress and outcome dialogs are built on demand by id. The outcome
 * message is chosen from errorCode, so errorCode must be set before the outcome dialog is shown.
 */
package com.cyvotia.app381393.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.activity.BaseActivity;

import java.security.InvalidParameterException;

/**
 * LoginActivity displays a Login Screen which allows users to authenticate
 */
public class LoginActivity extends BaseActivity {

    /**
     * Dialog IDs
     */
    static final int PROGRESS_DIALOG = 0;
    /**
     * The outcome dialog's text depends on errorCode at the moment it is created, so it has to be
     * removed after use for a later showDialog to rebuild it.
     */
    static final int OUTCOME_DIALOG = 1;

    /**
     * Bundle Keys
     */
    private static final String URL_KEY = "com.cyvotia.app381393.UiExtra.URL";

    /**
     * URL to which the login credentials are submitted
     */
    String url;

    /**
     * Does this activity require a secure connection for credentials submission
     */
    boolean secureConnection;
    
    /**
     * Username EditText from the Login Screen
     */
    EditText usernameField;
    
    /**
     * Password EditText from the Login Screen
     */
    EditText passwordField;
    
    /**
     * Submit Button from the Login Screen
     */
    Button submitButton;

    /**
     * Error code displayed through the outcome dialog
     */
    int errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A recreated activity takes the URL from its own saved bundle rather than from the
        // intent; both paths read the same URL_KEY.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString(URL_KEY);
        } else {
            // Get URL from Intent
            Intent intent = getIntent();
            if (intent.hasExtra(URL_KEY)) {
                url = intent.getStringExtra(URL_KEY);
            } else {
                // Without the extra there is no address to submit credentials to, so creation
                // aborts with an exception.
                throw new InvalidParameterException();
            }
        }
        // Check if URL has valid value
        if (url == null || url.trim().length() == 0) {
            // Also rejects a URL that is present but null or blank; for example, "  " trims to
            // length 0.
            throw new InvalidParameterException();
        }
        // Get information required to properly initialize layout
        secureConnection = SystemManager.getInstance().getConfig().getAppInfo().getLoginConfig().isSecureConnectionRequired();
        // Sets content view
        setContentView(R.layout.login_activity);
        // Get references to interactive components
        usernameField = (EditText) findViewById(R.id.login_activity_username_field);
        passwordField = (EditText) findViewById(R.id.login_activity_password_field);
        submitButton = (Button) findViewById(R.id.login_activity_submission_button);
        // Add listeners to interactive components
        CredentialsTextWatcher watcher = new CredentialsTextWatcher(this);
        // One watcher instance serves both fields, since it re-reads both texts on every change.
        usernameField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);
        submitButton.setOnClickListener(new LoginClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the URL so that onCreate can recover it when the activity is recreated from this
        // state.
        outState.putString(URL_KEY, url);
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        AlertDialog dialog = null;

        switch (id) {
            case PROGRESS_DIALOG:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
                // Not cancelable, so the screen stays blocked until a failed result removes it or
                // the activity finishes on success.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                dialog = progressDialog;
                break;
            case OUTCOME_DIALOG:
                String message = null;
                // Maps LoginTask error codes to messages; any other value, including the field's
                // initial 0, falls through to the general message.
                switch (errorCode) {
                    case LoginTask.ERROR_CODE_AUTHENTICATION_FAILED:
                        message = getString(R.string.login_activity_invalid_credentials_error_notification);
                        break;
                    case LoginTask.ERROR_CODE_FAILED:
                        message = getString(R.string.login_activity_server_error_notification);
                        break;
                    case LoginTask.ERROR_CODE_SECURE_CONNECTION:
                        message = getString(R.string.login_activity_secure_connection_error_notification);
                        break;
                    case LoginTask.ERROR_CODE_NETWORK:
                        message = getString(R.string.login_activity_network_error_notification);
                        break;
                    default:
                        message = getString(R.string.login_activity_general_error_notification);
                        break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so the only way out is the neutral button, which is handled by
                // DismissDialogListener.
                builder.setCancelable(false).setMessage(message).setNeutralButton(
                        getString(R.string.outcome_dialog_single_button_caption), new DismissDialogListener(this));
                dialog = builder.create();
                break;
        }
        // Null for any id other than the two dialog constants.
        return dialog;
    }
}
