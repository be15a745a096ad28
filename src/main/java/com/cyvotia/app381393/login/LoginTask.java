package com.cyvotia.app381393.login;

import android.os.AsyncTask;

import com.cyvotia.app381393.Callback;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.util.AirplaneModeChecker;
import com.cyvotia.app381393.util.Json;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * LoginTask handles authentication of the local user within a separate thread
 * and relies on an {@link com.cyvotia.app381393.Callback} for handling success or failure
 * of the login attempt as well as error codes for a specific failure cause
 * <p/>
 * User credentials are sent through HTTP POST and the response from the server
 * is expected to be in the format specified below:
 * {
 * authenticated: true
 * }
 * The username and password of the local user are sent through HTTP POST within the body
 * of the request itself.
 */
public final class LoginTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Form parameter names
     */
    public static final String USERNAME_KEY = "username";
    /**
     * Form field names the server reads from the POST body.
     */
    public static final String PASSWORD_KEY = "password";

    /**
     * Error codes which can be set whenever the task finishes with a failure
     */
    public static final int ERROR_CODE_AUTHENTICATION_FAILED = 1;
    /**
     * Each code from 1 to 4 has its own message in LoginActivity.onCreateDialog. 0 means no
     * failure has been recorded.
     */
    public static final int ERROR_CODE_FAILED = 2;
    public static final int ERROR_CODE_SECURE_CONNECTION = 3;
    public static final int ERROR_CODE_NETWORK = 4;

    /**
     * REST API resource
     */
    private final String url;

    /**
     * Username of the local user
     */
    private final String username;

    /**
     * Password of the local user
     */
    private final String password;

    /**
     * HttpClient
     *
     * @see org.apache.http.client.HttpClient
     */
    private HttpClient httpClient = new DefaultHttpClient();
    
    /**
     * A callback which is capable of handling successful and unsuccessful
     * login attempts
     */
    private final Callback callback;

    /**
     * Error code which can be used to provide additional information regarding the cause of a failure
     *
     * @see com.cyvotia.app381393.login.LoginTask#ERROR_CODE_AUTHENTICATION_FAILED
     * @see com.cyvotia.app381393.login.LoginTask#ERROR_CODE_FAILED
     * @see com.cyvotia.app381393.login.LoginTask#ERROR_CODE_SECURE_CONNECTION
     * @see com.cyvotia.app381393.login.LoginTask#ERROR_CODE_NETWORK
     */
    private int errorCode;

    /**
     * Runs off the UI thread, while onPostExecute runs on it, so the callback may touch views.
     */
    @Override
    protected final Boolean doInBackground(Void... voids) {
        return submitCredentials();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // A null callback is allowed, in which case the outcome is dropped.
        if (callback != null) {
            // Unboxing is fine because submitCredentials never returns null.
            if (result) {
                callback.onSuccess();
            } else {
                // Every false path in submitCredentials sets errorCode first.
                callback.onFailure(errorCode);
            }
        }
    }

    /**
     * Constructor
     *
     * @param url      LoginTask API resource
     * @param username Username of the local user
     * @param password Password of the local user
     * @param callback callback used for processing result of the login attempt
     */
    public LoginTask(String url, String username, String password, Callback callback) {
        // Blank means null or whitespace-only. The throw happens on the caller's thread before any
        // request is made.
        if (url == null || url.trim().length() == 0 || username == null || username.trim().length() == 0
                || password == null || password.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        this.url = url;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    /**
     * Sends the HTTP POST request with user credentials to the server
     *
     * @return whether the login attempt succeeded
     */
    private Boolean submitCredentials() {
        // Stays true only when the server answers with a success status and "authenticated" is
        // true. Every other path sets false together with an errorCode.
        Boolean result = true;
        try {

            // Prepare request parameters
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);
            parameters.add(new BasicNameValuePair(USERNAME_KEY, username));
            parameters.add(new BasicNameValuePair(PASSWORD_KEY, password));
            HttpPost request = new HttpPost(url);
            // Credentials travel form-encoded in the body, for example username=a&password=b, not
            // in the URL. An encoding failure here is an IOException and is handled below as a
            // network error.
            request.setEntity(new UrlEncodedFormEntity(parameters));

            // Try to send the request and get a response
            LogService.getLogger().info(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));
            HttpResponse response = httpClient.execute(request);

            // Check if the request was successful
            int statusCode = response.getStatusLine().getStatusCode();
            if (AirplaneModeChecker.isSuccessStatusCode(statusCode)) {
                LogService.getLogger().info(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));
                // Request was successful, try to get the data from the response
                try {
                    // A missing or non-boolean "authenticated" makes getBoolean throw, which the
                    // generic catch reports as ERROR_CODE_FAILED.
                    JSONObject data = Json.readJson(response.getEntity().getContent());
                    // Check if successfully authenticated
                    if (data.getBoolean("authenticated")) {
                        LogService.getLogger().info("login succeeded");
                    } else {
                        errorCode = ERROR_CODE_AUTHENTICATION_FAILED;
                        result = false;
                        LogService.getLogger().info("login failed due to invalid credentials");
                    }
                } catch (IOException ioe) {
                    // Failed to get data from response
                    errorCode = ERROR_CODE_FAILED;
                    result = false;
                    LogService.getLogger().info("login failed because the server response content could not be" +
                            " represented as a stream of data");
                } catch (Exception e) {
                    // Failed to parse the response
                    errorCode = ERROR_CODE_FAILED;
                    result = false;
                    LogService.getLogger().info("login failed because the server response is not in the correct JSON format");
                }
            } else {
                // No success HTTP code received from server
                errorCode = ERROR_CODE_FAILED;
                result = false;
                LogService.getLogger().info(String.format("login failed because of a non-success HTTP status code" +
                        " received from the server (StatusCode=%s)", statusCode));
            }
        } catch (ClientProtocolException cpe) {
            // Problems with request
            errorCode = ERROR_CODE_NETWORK;
            result = false;
            LogService.getLogger().info(String.format("a ClientProtocolException occurred while sending login credentials: %s", cpe.getMessage()));
        } catch (IOException ioe) {
            result = false;
            // Problems with connection
            if (ioe instanceof SSLException) {
                errorCode = ERROR_CODE_SECURE_CONNECTION;
                LogService.getLogger().info(String.format("an SSLException occurred while sending login credentials: %s", ioe.getMessage()));
            } else {
                errorCode = ERROR_CODE_NETWORK;
                LogService.getLogger().info(String.format("an IOException occurred while sending login credentials: %s", ioe.getMessage()));
            }
        } finally {
            // The client is this task's own; shutting it down closes its connection.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Sets the HttpClient used for creating the HTTP request
     *
     * @param httpClient HttpClient used for creating the HTTP request
     */
    public final void setHttpClient(HttpClient httpClient) {
        // Must be called before execute(), because doInBackground reads this field.
        this.httpClient = httpClient;
    }
}
