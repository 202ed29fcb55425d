/*
 * Checks reachability by running the system ping binary once and reading its exit status.
 * pingServer returns false without pinging when SystemTool.hasInternet returns false.
 */
package com.calveria.common.utils;

import android.util.Log;

import java.io.IOException;

public class NetworkUtils {
    public static boolean pingIpAddress(String ipAddress) {
        try {
            Process process = Runtime.getRuntime().exec("/system/bin/ping -c 1 -w " + 5 + " " + ipAddress);
            // Blocks the calling thread until ping exits: -c 1 sends one probe and -w 5 caps the
            // run at five seconds. Exit code 0 means a reply came back, and a failure to start or
            // wait returns false.
            int ret = process.waitFor();
            Log.d("ping", String.valueOf(ret == 0));
            return ret == 0 ? true : false;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean pingServer() {
        if (!SystemTool.hasInternet()) {
            return false;
        }
        return pingIpAddress("saas.server.example");
    }
}
