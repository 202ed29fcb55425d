/*
 * Checks GatewayAPI.startConnectLink against a plain TCP server on loopback port 8899 that plays
 * the module. The first accepted connection is closed at once. The second is read to end of stream
 * and checked by fixed offsets, and onConnectOk must fire within 10 s.
 */
package com.ttlock.bl.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ttlock.bl.sdk.callback.GatewayCallback;

import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Linking a gateway module: the module, found on its port, is sent the server address, the user and its MAC. */
public class GatewayAPITest {

    @Test(timeout = 30000)
    public void startConnectLinkSendsTheUserAndTheMacToTheModule() throws Exception {
        try (ServerSocket module = new ServerSocket(8899, 50, InetAddress.getLoopbackAddress())) {
            CountDownLatch connected = new CountDownLatch(1);
            new GatewayAPI(null, new GatewayCallback() {
                @Override
                public void onConnectTimeOut() {
                }

                @Override
                public void onConnectOk() {
                    connected.countDown();
                }
            }).startConnectLink(7, "secret", "127.0.0.1", "AA:BB:CC:DD:EE:FF");
            module.accept().close(); // the link finding the module
            String sent;
            try (Socket socket = module.accept()) {
                // ISO-8859-1 maps each byte to one char, so the string offsets below are byte
                // offsets.
                sent = new String(socket.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
            }
            assertTrue(connected.await(10, TimeUnit.SECONDS));
            // The user block starts just after the first carriage return: 4 bytes holding the user
            // id 7, then 32 hex characters, 36 in all. The MAC is expected at user + 44, 8
            // characters past the end of that block.
            int user = sent.indexOf('\r') + 1;
            assertTrue(sent.startsWith("IP:9999,"));
            assertEquals("\0\0\0\7" + "5ebe2294ecd0e0f08eab7690d2a6ee69", sent.substring(user, user + 36));
            assertTrue(sent.substring(user + 44).startsWith("AA:BB:CC:DD:EE:FF\n"));
        }
    }
}
