/*
 * Static helpers that read device and HTTP state, with no fields and no shared state: each call
 * asks the system again. The airplane-mode pair reads a system setting, isOnline and
 * isNetworkAvailable both go through one lookup of the active network, isSuccessStatusCode checks
 * a status range, and createHttpClient builds an HTTP/1.1 client that serves plain http on port 80
 * and https on port 443.
 */
package com.cyvotia.app381393.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

public final class AirplaneModeChecker
{
    public final static boolean isAirplaneModeOn(final Context context)
    {
        // A missing setting falls back to 0 and reads as off; any nonzero value counts as on.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    public final static boolean isAirplaneModeOff(final Context context)
    {
        // Defined as the negation of isAirplaneModeOn, so the two methods can never both be true.
        return !isAirplaneModeOn(context);
    }

    /**
     * True when the active network is connected.
     */
    public final static boolean isOnline(final Context context)
    {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A null NetworkInfo means there is no active network; the null check comes first, so
        // isConnected is never called on null.
        return info != null && info.isConnected();
    }

    /**
     * True when there is an active network that is available.
     */
    public final static boolean isNetworkAvailable(final Context context)
    {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    private final static NetworkInfo getActiveNetworkInfo(final Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the connectivity service is absent, this returns null, which isOnline and
        // isNetworkAvailable both turn into false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Any 2xx status.
     */
    public final static boolean isSuccessStatusCode(final int statusCode)
    {
        // For example, 200 and 299 pass, while 199 and 300 fail.
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * The secure client: https goes through TlsSocketFactory, whose sockets trust only what the
     * platform trust store trusts.
     */
    public final static HttpClient createHttpClient()
    {
        try {
            // An empty store only sets up the base class; TlsSocketFactory checks against the
            // platform's store.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            HttpParams params = new BasicHttpParams();
            params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", new TlsSocketFactory(trustStore), 443));

            // The thread-safe connection manager lets one client be shared across threads, and the
            // manager and the client get the same params object.
            return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
        } catch (Exception e) {
            // A failure anywhere in the setup is rethrown unchecked, so callers never receive a
            // partly built client.
            throw new IllegalStateException(e);
        }
    }
}
