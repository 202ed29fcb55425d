package com.calveria.common.core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calveria.common.UIHelper;
import com.calveria.common.ui.BrowserActivity;
import com.calveria.testing.Screens;
import com.calveria.testing.Session;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.StubServer;

/** A crash on the UI thread: the log is written and posted, and the crash dialog shows. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CrashCatcherTest {

    @Test
    public void aCrashIsLoggedPostedAndAnnounced() throws Exception {
        assertSame(CrashCatcher.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Session.login("p1");
        UIHelper.openBrowser(Screens.host(), "http://127.0.0.1/help.html", "Help");
        Ui.next(BrowserActivity.class);

        // The handler holds the crashed UI thread while its dialog shows; this ends the hold once both are seen.
        Thread ui = Thread.currentThread();
        Thread watcher = new Thread(() -> {
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end && (StubServer.store().rows("errorLogs").isEmpty()
                    || !(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing())) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            ui.interrupt();
        });
        watcher.start();
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(ui, new IllegalStateException("boom in the test"));
            watcher.join();

            List<JsonObject> logs = StubServer.store().rows("errorLogs");
            assertTrue(logs.get(0).get("errorDesc").getAsString().contains("boom in the test"));
            assertTrue(logs.get(0).get("customerId").getAsString().equals("p1"));
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("很抱歉，程序出现异常了", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        } finally {
            // The dialog's thread loops until the process ends. It ends here: Robolectric's reset would wait for a
            // thread that is still alive to run its looper, and it may be dying instead.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (!before.contains(looper.getThread())) {
                    looper.quit();
                    looper.getThread().join(5000);
                }
            }
        }
    }
}
