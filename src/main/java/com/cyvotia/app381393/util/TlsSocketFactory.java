/*
 * Apache HttpClient socket factory whose two overridden createSocket methods build TLS sockets
 * from its own SSLContext, whose certificate checks go through SystemTrustManager rather than the
 * truststore given to the superclass.
 */
package com.cyvotia.app381393.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory
{
    private SSLContext sslContext = null;

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        TrustManager tm = new SystemTrustManager(this);

        this.sslContext = SSLContext.getInstance("TLS");
        // Null key managers send no client certificate, and a null random source lets the context
        // pick its default.
        this.sslContext.init(null, new TrustManager[] { tm }, null);
    }

    /**
     * Layers TLS over an already connected socket; autoClose decides whether closing the TLS
     * socket also closes that socket.
     */
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
