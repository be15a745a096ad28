/*
 * Copies a download into an output stream. Subclasses open the source in fetch; download checks
 * the status, reads through a buffer, writes each chunk out and reports progress through the
 * listener. The byte limit is checked as data arrives, and a fetched stream is closed in the
 * finally block.
 */
package com.cyvotia.app381393.net;

import android.content.Context;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.listener.MessageListener;
import com.cyvotia.app381393.service.LogService;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {
    /**
     * 5 MiB (5,242,880 bytes); zero or less turns the limit off in download.
     */
    private long maxBytes = 1024 * 1024 * 5;

    private int bufferSize = 4096;

    private final NumberFormat percentFormat = new DecimalFormat("##0");

    /**
     * Example: 3072 bytes read with an unknown length are shown as 3KB.
     */
    private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");

    protected Context context;

    public BaseDownloader(Context context) {
        this.context = context;
    }

    @Override
    public abstract DownloadResult fetch(String uri, MessageListener listener);

    @Override
    public final int download(String uri, OutputStream outputStream, MessageListener listener) {
        int bytesRead;
        InputStream is = null;
        try {
            DownloadResult result = fetch(uri, listener);
            // the bits 0x11000000 hold the kind of status, 16777216 (0x01000000) is success
            if ((result.status & 0x11000000) == 16777216) {
                is = result.stream;
                if (listener != null)
                    listener.onMessage(context.getString(R.string.net_downloading));
            } else {
                if (listener != null)
                    listener.onMessage(context.getString(R.string.net_error));
                // A failed fetch returns its own status unchanged and writes nothing to the output
                // stream.
                return result.status;
            }
            int status = 16777217;
            InputStream bis = new BufferedInputStream(is, bufferSize);
            byte[] buffer = new byte[bufferSize];
            long bytesTotal = 0;
            long bytesAvailable = result.contentLength;
            while ((bytesRead = bis.read(buffer, 0, buffer.length)) >= 0) {
                if (bytesRead == 0)
                    continue;
                LogService.getLogger().debug("Read [" + bytesRead + "] bytes");
                bytesTotal += bytesRead;
                if (listener != null) {
                    // Example: with contentLength 8192, a first read of 4096 bytes shows 50%; a
                    // length of -1 or 0 switches to kilobytes.
                    if (bytesAvailable > 0)
                        listener.onMessage(context.getString(R.string.net_downloading)
                                + percentFormat.format(((float) bytesTotal / bytesAvailable) * 100)
                                + "%");
                    else
                        listener.onMessage(context.getString(R.string.net_downloading)
                                + sizeFormat.format((float) bytesTotal / 1024));
                }
                // The chunk that crosses the limit is not written, but earlier chunks stay in the
                // output stream.
                if (maxBytes > 0 && bytesTotal > maxBytes) {
                    // download is larger than allowed
                    status = 268439568;
                    break;
                }
                LogService.getLogger().debug("Writing [" + bytesRead + "] bytes");
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
            return status;
        } catch (IOException e) {
            ErrorReporter.report(e);
            // Read and write failures both give this status; data already written is not removed.
            return 268435473;
        } finally {
            try {
                // Only the fetched stream is closed; the output stream stays open for the caller.
                if (is != null)
                    is.close();
            } catch (IOException e) {
                ErrorReporter.report(e);
            }
        }
    }

    public final long getMaxBytes() {
        return maxBytes;
    }

    public final void setMaxBytes(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
