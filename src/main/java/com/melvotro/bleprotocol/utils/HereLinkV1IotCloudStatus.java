/*
 * Process-wide flag for whether the cloud server is reachable; it starts true until something sets
 * it false.
 */
package com.melvotro.bleprotocol.utils;

public class HereLinkV1IotCloudStatus {

    public static volatile boolean serverAlive = true;

    public static boolean isServerAlive() {
        return serverAlive;
    }

    public static synchronized void setServerAlive(boolean serverAlive) {
        HereLinkV1IotCloudStatus.serverAlive = serverAlive;
    }
}
