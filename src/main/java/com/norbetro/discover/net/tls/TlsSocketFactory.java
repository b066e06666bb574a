/*
 * Wraps another SSLSocketFactory so that any SSLSocket it creates has TLSv1.2 as its only enabled
 * protocol. Cipher suite queries go straight to the delegate. Each createSocket overload delegates
 * and then passes the result through enableTls.
 */
package com.norbetro.discover.net.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Shared by every socket. setEnabledProtocols limits a socket to exactly this list, so adding
     * a version here enables it on all sockets.
     */
    private static final String[] enabledProtocols = new String[]{ "TLSv1.2" };

    final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory factory) {
        this.delegate = factory;
    }

    private Socket enableTls(Socket socket) {
        // Sockets from the delegate that are not SSLSocket are returned unchanged.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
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
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // A socket layered over an existing socket s also gets the protocol restriction.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }
}
