package com.calveria.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app in tests as a person would, with the main looper following real time (network replies come in). */
public final class Ui {
    private Ui() {
    }

    /** Puts the device on Wi-Fi (Robolectric's default network is mobile). */
    public static void onWifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Lets seconds pass, one at a time, with the window shown as a phone shows the windows an app adds: Robolectric's legacy
     * graphics leave them hidden, and what runs only while shown (a Chronometer's ticks) would stand still.
     */
    public static void shownFor(Window window, int seconds) {
        ReflectionHelpers.callInstanceMethod(window.getDecorView().getParent(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        for (int second = 0; second < seconds; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Runs the main looper for ms of real time. */
    public static void settle(long ms) {
        waitFor(() -> false, ms);
    }

    public static boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the app to start an activity of this class, then builds it with the app's intent. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000);
        assertNotNull("not started: " + cls.getSimpleName(), started[0]);
        T activity = Robolectric.buildActivity(cls, started[0]).setup().get();
        settle(300);
        return activity;
    }

    /**
     * Answers the app's next system prompt with allow, as a person would: the permission library's prompt screen asks
     * for runtime permissions, or sends the user to "install unknown apps".
     */
    public static void allow() {
        Intent started = Screens.started(BridgeActivity.class);
        assertNotNull("the prompt screen is not declared", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
        BridgeActivity prompt = Robolectric.buildActivity(BridgeActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(prompt).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        } else {
            ShadowActivity.IntentForResult settings = shadowOf(prompt).getNextStartedActivityForResult();
            assertNotNull("no prompt", settings);
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(prompt).receiveResult(settings.intent, Activity.RESULT_OK, null);
        }
        settle(300);
    }

    public static Dialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** The first shown view with this text. */
    public static View text(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = text(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public static void click(Dialog dialog, String text) {
        View[] v = {text(dialog.getWindow().getDecorView(), text)};
        if (v[0] == null) {
            // the app's waiting dialog may come first; the dialog with the button follows it
            waitFor(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && (v[0] = text(d.getWindow().getDecorView(), text)) != null;
            }, 10000);
        }
        assertNotNull("no button " + text, v[0]);
        v[0].performClick();
        settle(200);
    }
}
