/*
 * Posts one message as a multipart HTTP POST off the UI thread and reports the outcome to a
 * Callback on the UI thread. The constructor checks the URL and message, and setHttpClient may
 * swap the client before execute. doInBackground runs sendMessage, which sets failureCode whenever
 * it returns false so that onPostExecute can pass the code on. The client's connection manager is
 * shut down after the single attempt, so a task and its client serve one request.
 */
package com.cyvotia.app381393.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app381393.Callback;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.config.AppInfo;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.util.AirplaneModeChecker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MessageSubmitTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * These codes go to Callback.onFailure, where MessagePostageActivity maps each one to a
     * message. The value 0 is never assigned here.
     */
    final static int SELFSIGNED_SERVER_CERTIFICATE_ERROR_CODE = 2;
    final static int SERVER_INTERRUPT_ERROR_CODE = 1;
    final static int ABSENT_ATTACHMENT_PICTURE_ERROR_CODE = 4;
    final static int NETWORK_UNAVAILABLE_ERROR_CODE = 3; 

    /**
     * Fixed at construction; attachment may be null, and then no photo part is sent.
     */
    private final String url;
    private final String message;
    private final File attachment;
    private final Callback callback;

    /**
     * Default client; SubmitClickListener replaces it before execute when the app config asks for
     * a custom one.
     */
    private HttpClient httpClient = new DefaultHttpClient();  
    private int failureCode;

    // Submit message asynchronously, off the UI thread.
    @Override
    protected final Boolean doInBackground(Void... voids) {
        return sendMessage();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // With a null callback the outcome is dropped. True calls onSuccess, false calls onFailure with
        // failureCode.
        if (callback != null) {
            if (result) {
                callback.onSuccess();                
            } else {
                callback.onFailure(failureCode);                
            }
        }
    }

    /**
     * A blank URL or message, such as " ", throws before any task runs; attachment and callback
     * are not checked.
     */
    public MessageSubmitTask(String url, String message, File attachment, Callback callback) {
        if (url == null || url.trim().length() == 0 || message == null || message.trim().length() == 0)
            throw new InvalidParameterException();

        this.url = url;
        this.message = message;
        this.attachment = attachment;
        this.callback = callback; 
    }

    @SuppressWarnings("deprecation")
    private Boolean sendMessage() {
        try {
            AppInfo appInfo = SystemManager.getInstance().getConfig().getAppInfo();

            String deviceUniqueId = appInfo.getDeviceId();
            String applicationId = Integer.toString(appInfo.getAppId());
            String applicationName = appInfo.getAppName();
            HttpPost httpPost = new HttpPost(url);

            // The parts are device_id, application_id (the numeric app id as text),
            // application_name and message, plus photo when there is an attachment.
            MultipartEntity packedParams = new MultipartEntity();
            packedParams.addPart("device_id", new StringBody(deviceUniqueId));
            packedParams.addPart("application_id", new StringBody(applicationId));
            packedParams.addPart("application_name", new StringBody(applicationName));
            packedParams.addPart("message", new StringBody(message));

            if (attachment != null) {
                FileBody pictureAttachment = new FileBody(attachment);
                packedParams.addPart("photo", pictureAttachment);
            }

            httpPost.setEntity(packedParams);

            LogService.getLogger().info(String.format("started submitting a message through HTTP POST (URL=%s)", url));
            HttpResponse httpResponse = httpClient.execute(httpPost);

            int responseStatusCode = httpResponse.getStatusLine().getStatusCode();
            // AirplaneModeChecker.isSuccessStatusCode decides success; any status it rejects is
            // reported as a server failure.
            if (AirplaneModeChecker.isSuccessStatusCode(responseStatusCode)) {
                LogService.getLogger().info(String.format("a message was successfully delivered (StatusCode=%s)", responseStatusCode));

                return true;
            }

            failureCode = SERVER_INTERRUPT_ERROR_CODE;
            LogService.getLogger().info(String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", responseStatusCode));
            return false;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (ClientProtocolException e) {
            failureCode = NETWORK_UNAVAILABLE_ERROR_CODE;
            LogService.getLogger().info(String.format("a ClientProtocolException occurred while sending a message: %s", e.getMessage()));

            return false;
        } catch (IOException e) {
            // Any SSL problem is reported as the certificate error, whatever its exact cause.
            if (e instanceof SSLException) {
                failureCode = SELFSIGNED_SERVER_CERTIFICATE_ERROR_CODE;
                LogService.getLogger().info(String.format("an SSLException occurred while sending a message: %s", e.getMessage()));
                return false;
            }

            // The log ties this case to reading the attachment file while the request is sent.
            if (e instanceof FileNotFoundException) {
                failureCode = ABSENT_ATTACHMENT_PICTURE_ERROR_CODE;
                LogService.getLogger().info(String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", e.getMessage()));
                return false;
            }

            failureCode = NETWORK_UNAVAILABLE_ERROR_CODE;            
            LogService.getLogger().info(String.format("an IOException occurred while sending a message: %s", e.getMessage()));

            return false;
        } finally {
            // The client is this task's own; shutting it down closes its connection.
            httpClient.getConnectionManager().shutdown();
        }
    }
    
    /**
     * Must be called before execute; the client passed in is shut down when the request ends.
     */
    public final void setHttpClient(HttpClient client) {
        httpClient = client;
    }
}
