package com.cyvotia.app381393.net;

import android.content.Context;

import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.listener.MessageListener;
import com.cyvotia.app381393.service.LogService;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Uses the fallback only when the primary reports a failure that is not the size or memory error
 * and has written nothing.
 * Both downloaders are initialised and released together.
 */
public final class ChainedDownloader implements Downloader {
    private Downloader primary;

    private Downloader fallback;

    public ChainedDownloader(Downloader primary, Downloader fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public final void init(Context context) {
        primary.init(context);
        fallback.init(context);
    }

    @Override
    public final void release(Context context) {
        primary.release(context);
        fallback.release(context);
    }

    @Override
    public final int download(String uri, OutputStream outputStream, MessageListener listener) {
        int result;
        // Counts what the primary writes.
        final long[] written = new long[1];

        try {
            result = primary.download(uri, new FilterOutputStream(outputStream) {
                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                    written[0] += len;
                }
            }, listener);
        } catch (Exception e) {
            ErrorReporter.report(e);
            // 268435712 & 0x11000000 is 268435456, so a thrown exception counts as a failure and
            // reaches the fallback.
            result = 268435712;
        }

        // fall back on errors other than size (268439568) and memory (268435472) errors, and only
        // when the primary wrote nothing, so no partial copy is left before the fallback's
        if (((result & 0x11000000) == 268435456)
                && result != 268439568 && result != 268435472 && written[0] == 0) {
            LogService.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, " +
                    "falling back to [" + fallback.getClass().getSimpleName() + "]");

            // The fallback writes to the same output stream. Its exceptions are not caught here.
            result = fallback.download(uri, outputStream, listener);
        }

        return result;
    }

    @Override
    public final DownloadResult fetch(String uri, MessageListener listener) {
        DownloadResult result = new DownloadResult();
        // This status stays in place if the primary fetch throws, which sends the call on to the
        // fallback.
        result.status = 268435712;
        try {
            result = primary.fetch(uri, listener);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        if (((result.status & 0x11000000) == 268435456)
                && result.status != 268439568
                && result.status != 268435472) {
            LogService.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, " +
                    "falling back to [" + fallback.getClass().getSimpleName() + "]");

            result = fallback.fetch(uri, listener);
        }

        return result;
    }
}
