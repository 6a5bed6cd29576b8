/*
 * Builds a TLS socket factory whose certificate checks come from the platform's default trust
 * store, and passes every socket call straight to it. The static getTrustManager builds the same
 * kind of X509 trust manager on its own, so a client can be handed the factory and a matching
 * trust manager together. The constructor calls it once for its own context. Nothing is shared
 * between instances: each construction makes a fresh SSLContext.
 */
package com.bratetra.ess.retrofit;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL socket factory of the API clients: a TLS context that trusts what the platform trusts.
 * Its trust manager is handed to OkHttp together with the factory.
 */
public class CustomSslSocketFactory extends SSLSocketFactory {

    /**
     * Socket factory of the initialized TLS context; every override below forwards to it
     * unchanged.
     */
    private final SSLSocketFactory delegate;

    public CustomSslSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom lets
        // the provider pick its default source.
        context.init(null, new TrustManager[]{getTrustManager()}, null);
        delegate = context.getSocketFactory();
    }

    public static X509TrustManager getTrustManager() throws NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            factory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new IllegalStateException(e);
        }
        // The first X509TrustManager in the list is used. Each call creates a new factory, so two
        // calls return different instances built the same way.
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager)
                return (X509TrustManager) trustManager;
        }
        throw new IllegalStateException("No X509TrustManager");
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
