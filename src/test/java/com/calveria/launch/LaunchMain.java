package com.calveria.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command's main: the program under Robolectric (AppLauncher); its application (TestBaseApplication)
 * starts the server stand-in.
 */
public class LaunchMain {
    public static void main(String[] args) throws Exception {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        // Robolectric's main thread is not a daemon: end here
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
