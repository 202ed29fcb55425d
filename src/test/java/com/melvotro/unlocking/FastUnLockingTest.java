/*
 * Exercises quick unlocking against the stub server under Robolectric: the agreement toggle, the
 * lock configuration screen, and the UnLockingService commands that draw the home-screen widget
 * and notification and open doors. Each test starts signed in, with a plain host activity to open
 * routes from. It then drives screens or service commands and checks both the app's caches and the
 * rows in the stub server's store. The looper is paused, so waits go through Ui.waitFor and
 * Ui.settle, which run it. Two tests change store rows and restore them in finally blocks so other
 * tests see the rows as seeded.
 */
package com.melvotro.unlocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.UnLockingLocksCache;
import com.calveria.common.constants.FastUnLockingConstant;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.cache.UnLockingRoomInfoCache;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.plugin.main.MainActivity;
import com.calveria.testing.LockUi;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;
import com.melvotro.unlocking.services.UnLockingService;
import com.melvotro.unlocking.ui.FastUnLockingProtocolActivity;
import com.melvotro.unlocking.utils.NoClearSPUtil;
import com.melvotro.unlocking.widget.UnLockingWidget;
import com.suke.widget.SwitchButton;

import org.junit.Before;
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

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = LockUi.TALL, shadows = ShadowWidgetUpdates.class)
public class FastUnLockingTest {
    /**
     * Context for the UIHelper route calls, which need an activity to start from.
     */
    private Activity host;

    @Before
    public void login() {
        LockUi.login();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the first QOD agreement record not marked deleted, or null if there is none.
     */
    private static JsonObject quickRecord() {
        for (JsonObject r : StubServer.store().rows("protocolRecords")) {
            if ("QOD".equals(r.get("protocolType").getAsString()) && !r.has("deleted")) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void switchingOnSignsTheRoomsAgreementAndOffCancelsIt() {
        // Status "0" makes the screen start unsigned. The agreement page URL points at the stub
        // server's port.
        AccountCache.setQuickUnlockProtocolStatus("0");
        AccountCache.setQuickUnlockProtocolUrl("http://127.0.0.1:" + StubServer.port() + "/files/none.html");
        UIHelper.showFastUnlocking(host);
        SimpleBackActivity screen = Ui.next(SimpleBackActivity.class);
        SwitchButton toggle = screen.findViewById(R.id.sb_toggle);
        // Switching on opens the agreement screen rather than signing at once. Agreeing signs and
        // finishes it.
        toggle.setChecked(true);
        FastUnLockingProtocolActivity protocol = Ui.next(FastUnLockingProtocolActivity.class);
        protocol.findViewById(R.id.btn_agree_protocol).performClick();
        // Waiting for the screen to finish gives the signing reply time to arrive before the cache
        // and store are read.
        assertTrue(Ui.waitFor(protocol::isFinishing, 10000));
        assertEquals("1", AccountCache.getQuickUnlockProtocolStatus());
        // The record is a live store row, so the later deleted check reads the mark the server
        // puts on this same object.
        JsonObject record = quickRecord();
        assertEquals(LockUi.ROOM, record.get("protocolRelId").getAsString());
        assertEquals("13800000001", record.get("mobile").getAsString());

        // Switching off cancels the agreement. The test waits for the cached status to return to
        // "0", then expects the config section hidden and UnLockingService to be the next service
        // started.
        toggle.setChecked(false);
        assertTrue(Ui.waitFor(() -> "0".equals(AccountCache.getQuickUnlockProtocolStatus()), 10000));
        assertTrue(record.get("deleted").getAsBoolean());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_fast_config).getVisibility());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UnLockingService.class.getName(), service.getComponent().getClassName());
    }

    /**
     * Status "1" lets the config screen open past the agreement. It waits until the lock list has
     * rows from the server, then taps the row whose shown text matches name; if several match, the
     * last one wins. The screen is returned unsaved so the caller decides what happens on save.
     */
    private SimpleBackActivity chooseToSave(String name) {
        AccountCache.setQuickUnlockProtocolStatus("1");
        UIHelper.showFastUnlockingConfig(host);
        SimpleBackActivity screen = Ui.next(SimpleBackActivity.class);
        ListView locks = screen.findViewById(R.id.lv_room);
        assertTrue(Ui.waitFor(() -> locks.getChildCount() > 0, 10000));
        View row = null;
        for (int i = 0; i < locks.getChildCount(); i++) {
            if (Ui.text(locks.getChildAt(i), name) != null) {
                row = locks.getChildAt(i);
            }
        }
        assertNotNull(row);
        row.findViewById(R.id.rl_room).performClick();
        Ui.settle(200);
        return screen;
    }

    @Test
    public void configurationSavesTheChosenLocks() {
        SimpleBackActivity screen = chooseToSave("Study door");
        // The counter text after one pick.
        assertEquals("已选 1/4", ((TextView) screen.findViewById(R.id.tv_select_count)).getText().toString());
        Ui.text(screen.getWindow().getDecorView(), "保存配置").performClick();
        assertTrue(Ui.waitFor(() -> "保存成功".equals(LockUi.toast()), 10000));
        // Saved locks are keyed by person id and room, as in "p1#" plus the room. The chosen lock
        // L3 must be the only id there and the first major key in the room cache.
        JsonObject saved = LockUi.row("quickLocks", "key", "p1#" + LockUi.ROOM);
        assertEquals("[\"L3\"]", saved.get("lockIds").toString());
        assertEquals("L3", UnLockingRoomInfoCache.get(LockUi.ROOM).getMajorKeys().get(0).getTdId());
    }

    @Test
    public void aRefusedSaveShowsTheRefusalAndNotASuccess() {
        SimpleBackActivity screen = chooseToSave("Bedroom door");
        // After the lock is chosen, the privilege row with id 2 is marked deleted so the server
        // refuses the save. The toast must then carry the refusal text, not the success one. The
        // mark is removed afterwards.
        JsonObject key = LockUi.row("lockPrivileges", "id", "2");
        key.addProperty("deleted", true);
        try {
            Ui.text(screen.getWindow().getDecorView(), "保存配置").performClick();
            assertTrue(Ui.waitFor(() -> "没有这把门锁的钥匙".equals(LockUi.toast()), 10000));
        } finally {
            key.remove("deleted");
        }
    }

    /**
     * Sets up one chosen lock without the config screen. A single privilege bean built from JSON
     * becomes the room's only major key in the cache, and the agreement is marked signed.
     */
    private static void chooseForQuickUnlock(String tdId, String name) {
        DoorlockPrivilegeBean bean = com.calveria.common.utils.GsonHelper.changeGsonToBean(
                "{\"tdId\":\"" + tdId + "\",\"tdName\":\"" + name + "\",\"lockModel\":\"03\",\"effective\":true,\"areaType\":\"3\"}",
                DoorlockPrivilegeBean.class);
        List<DoorlockPrivilegeBean> keys = new ArrayList<>();
        keys.add(bean);
        UnLockingLocksCache cache = new UnLockingLocksCache();
        cache.setMajorKeys(keys);
        UnLockingRoomInfoCache.save(LockUi.ROOM, cache);
        AccountCache.setQuickUnlockProtocolStatus("1");
    }

    /**
     * Sends one action with a position extra to an already created service. Reusing the same
     * controller keeps the service's state between commands.
     */
    private static ServiceController<UnLockingService> command(ServiceController<UnLockingService> s, String action, int position) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UnLockingService.class).setAction(action);
        i.putExtra("position", position);
        s.withIntent(i).startCommand(0, 1);
        return s;
    }

    @Test
    public void widgetShowsTheChosenLocksAndOpensOne() {
        chooseForQuickUnlock("L1", "Front door");
        Context app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget starts from its initial layout. The update command redraws it with the chosen
        // lock's name.
        int id = widgets.createWidget(UnLockingWidget.class, R.layout.melvotro_unlocking_widget_initial);
        ServiceController<UnLockingService> service = Robolectric.buildService(UnLockingService.class).create();
        command(service, "com.melvotro.unlocking.widget.update", 0);
        Ui.settle(200);
        assertNotNull(LockUi.find(widgets.getViewFor(id), "Front door"));

        // Counting the logs first lets the test check that opening adds exactly one entry, for L1.
        int logs = StubServer.store().rows("lockLogs").size();
        command(service, "com.melvotro.unlocking.widget.open.room", 0);
        assertTrue(Ui.waitFor(() -> LockUi.find(widgets.getViewFor(id), "开门成功") != null, 10000));
        List<JsonObject> all = StubServer.store().rows("lockLogs");
        assertEquals(logs + 1, all.size());
        assertEquals("L1", all.get(all.size() - 1).get("tdId").getAsString());
        service.destroy();
    }

    @Test
    public void aLockedRoomShowsTheWidgetAFailure() {
        chooseForQuickUnlock("L1", "Front door");
        // A lockedRoom row for the room makes the server refuse the open. The widget must show the
        // failure text. Afterwards the row is marked deleted rather than removed.
        JsonObject locked = new JsonObject();
        locked.addProperty("roomId", LockUi.ROOM);
        locked.addProperty("remark", "房间已锁定，请联系管家");
        StubServer.store().add("lockedRooms", locked);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(UnLockingWidget.class, R.layout.melvotro_unlocking_widget_initial);
        ServiceController<UnLockingService> service = Robolectric.buildService(UnLockingService.class).create();
        try {
            command(service, "com.melvotro.unlocking.widget.open.room", 0);
            assertTrue(Ui.waitFor(() -> LockUi.find(widgets.getViewFor(id), "开门失败") != null, 10000));
        } finally {
            locked.addProperty("deleted", true);
            service.destroy();
        }
    }

    @Test
    public void notificationCarriesTheLocksWhenSwitchedOn() {
        chooseForQuickUnlock("L1", "Front door");
        // With the notification setting on, the update command posts exactly one notification and
        // the cancel command removes it.
        NoClearSPUtil.setValue(FastUnLockingConstant.SP.KEY_IS_OPEN_NOTIF_UNLOCKING(), true);
        ServiceController<UnLockingService> service = Robolectric.buildService(UnLockingService.class).create();
        command(service, "com.melvotro.unlocking.notif.update", 0);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        command(service, "com.melvotro.unlocking.notif.cancel", 0);
        assertEquals(0, shadowOf(nm).size());
        service.destroy();
    }

    @Test
    public void afterFiveIdleDaysTheWidgetAsksForTheFingerprintAgain() {
        chooseForQuickUnlock("L1", "Front door");
        // The last successful open is stored in seconds. It is set to six days back, 6 × 86400 =
        // 518400 seconds before now. Opening should then start MainActivity instead of opening the
        // door, so no lock log is added.
        com.calveria.common.utils.FastUnLockingSPUtil.setValue("lastOpenDoorSucessTime", (int) (System.currentTimeMillis() / 1000) - 6 * 86400);
        int logs = StubServer.store().rows("lockLogs").size();
        ServiceController<UnLockingService> service = Robolectric.buildService(UnLockingService.class).create();
        command(service, "com.melvotro.unlocking.widget.open.room", 0);
        Ui.settle(300);
        assertTrue(LockUi.started(MainActivity.class.getName()));
        assertEquals(logs, StubServer.store().rows("lockLogs").size());
        service.destroy();
    }
}
