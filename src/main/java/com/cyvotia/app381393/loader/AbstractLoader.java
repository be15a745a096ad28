package com.cyvotia.app381393.loader;

import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.listener.ResultListener;
import com.cyvotia.app381393.net.Downloader;
import com.cyvotia.app381393.service.LogService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Abstract base class for loaders.
 */
public abstract class AbstractLoader {
    /**
     * The data source.
     */
    private Downloader source;

    /**
     * @param source data source
     */
    public AbstractLoader(final Downloader source) {
        this.source = source;
    }

    /**
     * Loads the data for the supplied cacheKey using the supplied resultListener.
     *
     * @param cacheKey the cache key
     * @param resultListener the result listener
     * @return StatusHolder with result code and payload object
     */
    public final StatusHolder load(final CacheKey cacheKey, final ResultListener resultListener) {
        // Bytes are buffered in full in memory before any decode starts.
        StatusHolder result = createResult();
        String url = cacheKey.getUrl();

        byte[] data;
        OutputStream outstr = new ByteArrayOutputStream();

        try {
            LogService.getLogger().debug("Writing data to memory buffer");

            // Exceptions thrown by download escape this method; only the buffer is closed.
            int statusCode = source.download(url, outstr, resultListener);
            result.setStatus(statusCode);
            data = ((ByteArrayOutputStream) outstr).toByteArray();

            LogService.getLogger().debug("Data written to memory buffer");
        } finally {
            try {
                outstr.close();
            } catch (IOException e) {
                ErrorReporter.report(e);
            }
        }
        // decode only when the download reported success
        boolean successful = ((result.getStatus() & 0x11000000) == 16777216);
        if (successful) {
            InputStream instr = new ByteArrayInputStream(data);
            try {
                // A decode failure overwrites the download status. Errors such as OutOfMemoryError
                // are not caught here, so decoders have to catch them themselves.
                decode(result, cacheKey, instr);
            } catch (SAXException e) {
                result.setStatus(268435729);
                ErrorReporter.report(e);
            } catch (DOMException e) {
                result.setStatus(268435729);
                ErrorReporter.report(e);
            } catch (ParserConfigurationException e) {
                result.setStatus(268439569);
                ErrorReporter.report(e);
            } catch (Exception e) {
                ErrorReporter.logError("Connection failure " + cacheKey.getUrl(), e);
                result.setStatus(268435473);
            } finally {
                try {
                    instr.close();
                } catch (IOException e) {
                    ErrorReporter.report(e);
                }
            }
        }
        return result;
    }

    /**
     * Creates and returns a result.
     *
     * @return result
     */
    public abstract StatusHolder createResult();

    /**
     * Decodes the stream using the supplied holder, key and data stream.
     *
     * @param result the result
     * @param cacheKey the cache key
     * @param instr the data stream
     * @throws Exception if decoding fails
     */
    public abstract void decode(StatusHolder result, CacheKey cacheKey, InputStream instr) throws Exception;
}
