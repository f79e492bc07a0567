/*
 * Supplies TLS sockets to an Apache HttpClient connection layer on Android. createSocket opens a
 * new SSL socket to the given host and port, enables every protocol that socket supports, and sets
 * the SNI host name. It then completes the handshake and checks the server certificate against the
 * host name with a strict verifier before returning the socket.
 */
package com.meldevo.stickk.dao;

import android.net.SSLCertificateSocketFactory;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.params.HttpParams;

/**
 * Class to specify the SSL version which will be used by the client and server.
 * 
 */
public class TLSSniSocketFactory implements LayeredSocketFactory
{
    private static String TAG = TLSSniSocketFactory.class.getSimpleName();
    static final HostnameVerifier hostnameVerifier = new StrictHostnameVerifier();

    @Override
    public boolean isSecure(Socket sock) throws IllegalArgumentException
    {
        // A socket counts as secure only when it is an SSLSocket that is currently connected.
        if (sock instanceof SSLSocket)
        {
            SSLSocket sslSock = (SSLSocket) sock;
            return sslSock.isConnected();
        }
        else
        {
            return false;
        }
    }

    @Override
    public Socket createSocket(Socket socket, String s, int i, boolean flag)
            throws IOException, UnknownHostException
    {
        // When the flag is set, the given socket is closed; the returned connection is a separate
        // socket opened to the resolved host.
        if (flag)
        {
            socket.close();
        }
        // A handshake timeout of 0 means the handshake may wait without limit.
        SSLCertificateSocketFactory sf = (SSLCertificateSocketFactory) SSLCertificateSocketFactory
                .getDefault(0);
        SSLSocket ss = (SSLSocket) sf.createSocket(InetAddress.getByName(s), i);
        ss.setEnabledProtocols(ss.getSupportedProtocols());
        Log.i(TAG, "Setting SNI hostname");
        sf.setHostname(ss, s);
        // Getting the session runs the handshake if it has not happened yet, so the verifier below
        // sees the server's certificates.
        SSLSession sslSession = ss.getSession();

        if (!hostnameVerifier.verify(s, sslSession))
        {
            throw new SSLPeerUnverifiedException("Cannot verify hostname: " + s);
        }
        Log.d(TAG, "method createSocket : Established " + sslSession.getProtocol() + " connection with "
                + sslSession.getPeerHost() + " using " + sslSession.getCipherSuite());

        return ss;
    }

    @Override
    public Socket connectSocket(Socket socket, String s, int i, InetAddress inetaddress,
                                int j, HttpParams httpparams) throws IOException
    {
        return null;
    }

    @Override
    public Socket createSocket() throws IOException
    {
        return null;
    }

}
