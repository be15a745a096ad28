/*
 * Fetches with a plain java.net URLConnection and fixed 20-second timeouts; it needs no setup, so
 * init and release do nothing. Any stream that opens counts as success. contentLength stays -1, so
 * BaseDownloader.download shows kilobytes rather than a percentage and enforces the size limit
 * only while copying.
 */
package com.cyvotia.app381393.net;

import android.content.Context;

import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.listener.MessageListener;
import com.cyvotia.app381393.service.LogService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class HttpUrlDownloader extends BaseDownloader {
    /**
     * In milliseconds, and applied to each fetch along with the read timeout.
     */
    private int connectTimeout = 20 * 1000;

    private int readTimeout = 20 * 1000;

    public HttpUrlDownloader(Context context) {
        super(context);
    }

    @Override
    public final void init(Context context) {
    }

    @Override
    public final void release(Context context) {
    }

    @Override
    public final DownloadResult fetch(String uri, MessageListener listener) {
        DownloadResult result = new DownloadResult();
        try {
            LogService.getLogger().debug("Opening URL [" + uri + "]");

            URLConnection connection = new URL(uri).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // For HTTP URLs, a 404 surfaces here as FileNotFoundException. It is mapped below to
            // the same status that HttpClientDownloader gives a 404.
            result.stream = connection.getInputStream();
            result.status = 16777217;
        } catch (MalformedURLException e) {
            ErrorReporter.logWarning("Invalid URL " + uri, e);
            result.status = 268439553;
        } catch (ConnectTimeoutException e) {
            ErrorReporter.logWarning("Connection timeout " + uri, e);
            result.status = 268439552;
        } catch (FileNotFoundException e) {
            ErrorReporter.logWarning("Resource not found " + uri, e);
            result.status = 268435457;
        } catch (IOException e) {
            ErrorReporter.logWarning("Connection failure " + uri, e);
            result.status = 268435473;
        }
        return result;
    }
}
