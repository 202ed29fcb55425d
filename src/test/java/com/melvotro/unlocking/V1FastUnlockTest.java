/*
 * Drives the home-screen unlock widget end to end under Robolectric. A logged-in user gets a
 * single v1 key and a widget is placed. UnLockingService is then sent the open-room action for
 * position 0. The test polls the widget's RemoteViews for the success text, then checks the
 * simulated lock, the newest v1 report on the stub server and the stored lock row. The shadow
 * named in @Config turns by-provider updates into per-id updates, which is what lets
 * getViewFor(id) see the service's result.
 */
package com.melvotro.unlocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.UnLockingLocksCache;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.cache.UnLockingRoomInfoCache;
import com.calveria.testing.LockUi;
import com.calveria.testing.Ui;
import locks.V1Lock;
import com.melvotro.unlocking.services.UnLockingService;
import com.melvotro.unlocking.widget.UnLockingWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** The fast-unlock widget opens a HereLink v1 lock (Study door, L3, model 08) through FastLockManager. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = LockUi.TALL, shadows = ShadowWidgetUpdates.class)
public class V1FastUnlockTest {

    @Test
    public void widgetOpensTheV1Lock() {
        LockUi.login();
        // Uses the same MAC as lockmac in the key below, so the key points at this simulated lock.
        V1Lock lock = V1Lock.inRange("AA:BB:CC:DD:EE:08");
        DoorlockPrivilegeBean bean = com.calveria.common.utils.GsonHelper.changeGsonToBean(
                "{\"tdId\":\"L3\",\"tdName\":\"Study door\",\"lockModel\":\"08\",\"lockmac\":\"AA:BB:CC:DD:EE:08\",\"effective\":true,\"areaType\":\"3\"}",
                DoorlockPrivilegeBean.class);
        List<DoorlockPrivilegeBean> keys = new ArrayList<>();
        keys.add(bean);
        UnLockingLocksCache cache = new UnLockingLocksCache();
        // The cache holds exactly one key, so position 0 in the intent below has only this entry
        // to refer to.
        cache.setMajorKeys(keys);
        UnLockingRoomInfoCache.save(LockUi.ROOM, cache);
        AccountCache.setQuickUnlockProtocolStatus("1");
        Context app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Created after the caches are filled and before the service starts, so the service's
        // widget updates have an id to land on.
        int id = widgets.createWidget(UnLockingWidget.class, R.layout.melvotro_unlocking_widget_initial);
        ServiceController<UnLockingService> service = Robolectric.buildService(UnLockingService.class).create();
        Intent open = new Intent(app, UnLockingService.class).setAction("com.melvotro.unlocking.widget.open.room");
        open.putExtra("position", 0);
        // startCommand passes flags 0 and startId 1 to onStartCommand; the looper is paused, so
        // the outcome is polled for below.
        service.withIntent(open).startCommand(0, 1);
        try {
            // Ui.waitFor retries for up to 15000 ms until the widget's current view contains the
            // success text.
            assertTrue(Ui.waitFor(() -> LockUi.find(widgets.getViewFor(id), "开门成功") != null, 15000));
            assertEquals(1, lock.opened);
            List<com.google.gson.JsonObject> reports = StubServer.store().rows("v1Reports");
            // Only the newest row counts, so any earlier v1 reports stored in the same run don't
            // affect the check.
            assertEquals("01", reports.get(reports.size() - 1).get("instructNo").getAsString());
            assertNotNull(LockUi.row("locks", "tdId", "L3").get("power"));
        } finally {
            // Runs even when an assertion fails, so neither the in-range lock nor the service
            // outlives the test.
            lock.leave();
            service.destroy();
        }
    }
}
