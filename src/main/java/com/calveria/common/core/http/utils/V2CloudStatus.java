/*
 * Holds one process-wide flag for whether the server is alive; volatile reads need no lock, and
 * writes synchronize on the class.
 */
package com.calveria.common.core.http.utils;

public class V2CloudStatus {
    /**
     * 服务端状态
     */
    private static volatile boolean serverAlive = true;

    public static boolean isServerAlive() {
        return serverAlive;
    }

    public synchronized static void setServerAlive(boolean serverAlive) {
        V2CloudStatus.serverAlive = serverAlive;
    }
}
