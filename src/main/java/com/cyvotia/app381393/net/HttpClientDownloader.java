/*
 * Fetches over Apache HttpClient with a GET that asks for RSS, RDF or Atom, going through the
 * system proxy when one is set. init builds the shared connection manager and parameters and must
 * run before fetch; release shuts the manager down. fetch turns the HTTP response, or the
 * exception, into a status code. On success it hands the body stream on to
 * BaseDownloader.download.
 */
package com.cyvotia.app381393.net;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.listener.MessageListener;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.util.Strings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpClientDownloader extends BaseDownloader {
    /**
     * Static, so all instances share one pool; each init replaces it, and release shuts down
     * whichever manager was built last.
     */
    private static ThreadSafeClientConnManager connectionManager;

    private HttpParams params;

    public HttpClientDownloader(Context context) {
        super(context);
    }

    @Override
    public final void init(Context context) {
        params = new BasicHttpParams();
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        // Timeouts are in milliseconds and come from the app settings, with 10000 when unset.
        int connectTimeout = SystemManager.getInstance().getConfig().getSettings().
                getInt("net.connection.timeout", 10000);
        int readTimeout = SystemManager.getInstance().getConfig().getSettings().
                getInt("net.data.timeout", 10000);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // Requests with the feed scheme get a plain socket on port 80, like http.
        schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);
        // The timeouts are set after the manager is built, but on the same params object that each
        // DefaultHttpClient in fetch receives.
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		HttpConnectionParams.setSoTimeout(params, readTimeout);
	}

    @Override
    public final void release(Context context) {
        if (connectionManager != null)
            connectionManager.shutdown();
    }

    @Override
    public final DownloadResult fetch(String uri, MessageListener listener) {
        DownloadResult result = new DownloadResult();
        try {
			// A new client is made on each call, and all of them draw connections from the shared
			// manager.
			HttpClient httpClient = new DefaultHttpClient(connectionManager, params);

            // Proxy.getDefaultHost gives the system-wide proxy; a blank host means a direct
            // connection.
            if (!Strings.isBlank(Proxy.getDefaultHost())) {
                HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
                LogService.getLogger().debug("Using http proxy [" + proxy.getHostName() +
                        ":" + proxy.getPort() + "]");
                httpClient.getParams().setParameter(
                    ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            HttpGet httpGet = new HttpGet(uri);
            if (listener != null)
                listener.onMessage(context.getString(R.string.net_connecting));
            LogService.getLogger().debug(this.getClass().getSimpleName() +
                " Executing http get [" + uri + "]");

            httpGet.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
            HttpResponse response = httpClient.execute(httpGet);
            int responseCode = response.getStatusLine().getStatusCode();
            LogService.getLogger().debug("Got http response [" + responseCode + "]");

            if (responseCode == HttpStatus.SC_OK) {
                long size = response.getEntity().getContentLength();
                // getContentLength is negative when the server sends no length, and that never
                // exceeds a positive limit, so such bodies are accepted here and checked only
                // while copying.
                if (size > getMaxBytes()) {
                    result.status = 268439568;
                } else {
                    // The stream stays open for BaseDownloader.download, which closes it when
                    // done.
                    result.status = 16777217;
                    result.contentLength = size;
                    result.stream = response.getEntity().getContent();
                }
            } else if (responseCode == HttpStatus.SC_NOT_FOUND)
                result.status = 268435457;
            else
                result.status = 268435712;
            // Without a stream to close, aborting gives the pooled connection back.
            if (result.stream == null)
                httpGet.abort();
        } catch (OutOfMemoryError e) {
            // ChainedDownloader does not fall back to its second downloader on this status or on
            // the oversize one.
            result.status = 268435472;
            ErrorReporter.logWarning("Out of memory loading image from " + uri, e);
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
