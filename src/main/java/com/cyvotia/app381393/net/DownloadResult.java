/*
 * Result of Downloader.fetch: a status code, the opened stream on success, and the length, which
 * is -1 when unknown.
 */
package com.cyvotia.app381393.net;

import java.io.InputStream;

public final class DownloadResult {
    public int status;

    public InputStream stream;

    public long contentLength = -1;
}
