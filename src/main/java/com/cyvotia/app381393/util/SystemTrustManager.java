/*
 * Implements X509 certificate checks by handing every call to the platform's default X509 trust
 * manager, which is found when the object is built.
 */
package com.cyvotia.app381393.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager
{
    private TlsSocketFactory owner;
    private X509TrustManager systemManager;

    SystemTrustManager(TlsSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
        this.owner = factory;

        // delegate certificate checks to the platform's default trust store
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initializing with a null KeyStore is what selects the system's built-in certificate
        // authorities.
        tmf.init((KeyStore) null);
        // The first X509TrustManager returned is kept and the search stops there.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                this.systemManager = (X509TrustManager) tm;
                break;
            }
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
        // Each check throws CertificateException when the platform manager rejects the chain,
        // which aborts the handshake.
        systemManager.checkClientTrusted(cert, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
        systemManager.checkServerTrusted(cert, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() { return systemManager.getAcceptedIssuers(); }
}
