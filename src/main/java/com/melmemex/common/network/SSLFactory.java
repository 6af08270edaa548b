/*
 * createSSLSocketFactory builds a TLS context with the platform's default trust managers and wraps
 * its socket factory. The wrapper turns on every supported TLS protocol on each socket it creates.
 * getHostnameVerifier returns the platform default check, to go with that factory on the HTTP
 * client.
 */
package com.melmemex.common.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL set-up for older Android versions: the platform's trust store and host check, with every
 * supported TLS version (1.1/1.2 are off by default on old devices) switched on.
 */
public class SSLFactory {

    public static SSLSocketFactory createSSLSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null arguments select the default key managers, trust managers and random source.
            context.init(null, null, null);
            return new TlsSocketFactory(context.getSocketFactory());
        } catch (GeneralSecurityException e) {
            // A missing TLS provider cannot be recovered from, so it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * Delegates to the platform factory and enables all supported protocols on each socket.
     */
    private static class TlsSocketFactory extends SSLSocketFactory {

        private final SSLSocketFactory delegate;

        TlsSocketFactory(SSLSocketFactory delegate) {
            this.delegate = delegate;
        }

        /**
         * Keeps only supported protocols whose name starts with "TLS"; for example {SSLv3, TLSv1,
         * TLSv1.1, TLSv1.2} enables {TLSv1, TLSv1.1, TLSv1.2}. If none match, the socket's enabled
         * list is left as it was, and non-SSL sockets are returned unchanged.
         */
        private Socket enableProtocols(Socket socket) {
            if (socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) socket;
                List<String> protocols = new ArrayList<>();
                for (String protocol : sslSocket.getSupportedProtocols()) {
                    if (protocol.startsWith("TLS")) {
                        protocols.add(protocol);
                    }
                }
                if (!protocols.isEmpty()) {
                    sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
                }
            }
            return socket;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            // Cipher suites are passed straight through; only the protocols change.
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            // This overload layers TLS over an already connected socket; like every createSocket
            // overload it delegates first, then enables the protocols before the handshake.
            return enableProtocols(delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return enableProtocols(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return enableProtocols(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
        }
    }
}
