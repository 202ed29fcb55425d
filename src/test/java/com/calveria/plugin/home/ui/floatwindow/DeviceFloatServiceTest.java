/*
 * Drives the floating device window service under Robolectric with a paused main looper, reading
 * the windows it adds through the shadow window manager. One test seeds a usage record in the stub
 * server and creates the service directly. It then shows the service's icon, taps through to the
 * device panel and taps again to reach the device operation screen. The other test starts the main
 * activity as a tenant in a room and grants the draw-over-apps permission through the settings
 * request the activity makes. It then checks that exactly one overlay window and one bound service
 * connection result.
 */
package com.calveria.plugin.home.ui.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.calveria.common.core.cache.AccountCache;
import com.calveria.plugin.device.DeviceOperationFragment;
import com.calveria.plugin.main.MainActivity;
import com.calveria.testing.HomeUi;
import com.calveria.testing.Routes;
import com.calveria.testing.Session;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceFloatServiceTest {

    /**
     * Sends a down and an up at the same view-relative point 50 ms apart, which views treat as a
     * tap, then settles before the next lookup.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Ui.settle(800);
    }

    /**
     * Returns every view currently attached through the application's window manager, read from
     * Robolectric's shadow; callers treat the last element as the newest window.
     */
    private static List<View> overlay() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
    }

    @Test
    public void floatingIconShowsMyDeviceAndOpensIt() {
        Session.login("p1");
        AccountCache.setRoomId("9101");
        JsonObject use = new JsonObject();
        use.addProperty("resId", 32);
        use.addProperty("personId", "p1");
        use.addProperty("roomId", "9101");
        use.addProperty("state", "Using");
        // 1200 seconds is 20 minutes; with the start 300000 ms (5 minutes) ago, the panel must
        // report 5 minutes used and 15 left.
        use.addProperty("useSecond", 1200);
        use.addProperty("since", System.currentTimeMillis() - 300000);
        use.addProperty("startUseTimeStamp", System.currentTimeMillis() - 300000);
        StubServer.store().add("shareUsages", use);

        // Created directly rather than bound, so show() can be called on the instance; the settle
        // lets work started by onCreate run before it.
        DeviceFloatService service = Robolectric.buildService(DeviceFloatService.class).create().get();
        Ui.settle(1000);
        service.show();
        Ui.settle(300);
        // Exactly one window means only the icon is up before the tap.
        assertEquals(1, overlay().size());
        View icon = overlay().get(0);
        tap(icon, 5, 5);

        // The tap opens the panel as a further window, so the last view in the list is taken as
        // the panel.
        View state = overlay().get(overlay().size() - 1);
        assertNotNull(Ui.text(state, "Washer B"));
        assertNotNull(Ui.text(state, "已使用5分钟，剩余15分钟"));

        ViewPager pager = state.findViewById(com.calveria.plugin.home.R.id.pager);
        // Tapping the pager's centre hits its current page, which must route to the operation
        // screen for this device.
        tap(pager, pager.getWidth() / 2f, pager.getHeight() / 2f);
        DeviceOperationFragment op = Routes.shown();
        assertTrue(op.isAdded());
        use.addProperty("state", "Done");
    }

    /** Home binds the service of the tenant's device in use, as a phone does; once drawing over apps is allowed it shows one window. */
    @Test
    public void homeShowsTheWindowOnceWhenDrawingOverAppsIsAllowed() throws Exception {
        // A JVM-wide system property, so it is cleared in finally to keep it out of later tests
        // even when an assertion fails.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            HomeUi.start();
            HomeUi.inRoom();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Ui.settle(2000);
            // Started-for-result intents are queued in order; each call takes the next one.
            Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
            while (!Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(ask.getAction())) { // the start's announcements come first
                ask = shadowOf(main).getNextStartedActivityForResult().intent;
            }
            // Permission is granted before the result arrives so that any check made while
            // handling the result sees drawing as allowed.
            ShadowSettings.setCanDrawOverlays(true);
            shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);
            Ui.settle(2000);
            // Only windows of overlay type are counted, so other windows the screen may add do not
            // affect the check.
            assertEquals(1, overlay().stream().filter(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY).count());
            // A second bind would show as a second connection here.
            assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }
}
