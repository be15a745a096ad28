/*
 * Network downloader contract: call init before use and release after. fetch opens a stream;
 * download copies it to an output stream and returns a status.
 */
package com.cyvotia.app381393.net;

import android.content.Context;

import com.cyvotia.app381393.listener.MessageListener;

import java.io.OutputStream;

public interface Downloader {
    void init(Context context);

    void release(Context context);

    int download(String uri, OutputStream outputStream, MessageListener listener);

    DownloadResult fetch(String uri, MessageListener listener);
}
