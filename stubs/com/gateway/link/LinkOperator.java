// Stand-in for the gateway SDK's com.gateway.link.LinkOperator (not served): plain stand-in for
// the gateway link used by the in-tree GatewayAPI. startLink resolves the module's address and,
// when it accepts a connection on port 8899 (the port GatewayAPI writes to), reports it.
package com.gateway.link;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

public class LinkOperator {
    private static final int PORT = 8899;
    private static final int TIMEOUT_MS = 5000;
    private LinkCallback linkCallback;

    public interface LinkCallback {
        void onConnect(LinkModule module);

        void onConnectTimeOut();

        void onConnectOk();
    }

    public void setLinkCallback(LinkCallback callback) {
        this.linkCallback = callback;
    }

    public void startLink(final String moduleIP, final String mac, Context context) throws SocketException, UnknownHostException {
        final InetAddress address = InetAddress.getByName(moduleIP);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // the callback is read when reporting: callers set it after startLink
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(address, PORT), TIMEOUT_MS);
                    socket.close();
                } catch (IOException e) {
                    LinkCallback callback = linkCallback;
                    if (callback != null) {
                        callback.onConnectTimeOut();
                    }
                    return;
                }
                LinkCallback callback = linkCallback;
                if (callback != null) {
                    callback.onConnect(new LinkModule(moduleIP, mac));
                    callback.onConnectOk();
                }
            }
        }).start();
    }
}
