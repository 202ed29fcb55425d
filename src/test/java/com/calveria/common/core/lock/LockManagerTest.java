/*
 * Robolectric tests that drive the door-lock list screen and LockManager against a local server
 * store, then check the dialogs, toasts and store rows that result. Each test logs in and opens
 * the lock list in open(), finds a row by its visible text through row(), and clicks an action on
 * it. Tests that edit a seeded store row put it back in a finally block, so later tests see the
 * seeded data. The main looper is paused, so asynchronous results are awaited through Ui.waitFor
 * or the LockUi dialog and toast helpers instead of being read straight after a click.
 */
package com.calveria.common.core.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.plugin.lock.DoorLockListActivity;
import com.calveria.plugin.lockentrance.DoorLockEntranceActivity;
import com.calveria.plugin.main.MainActivity;
import com.calveria.testing.LockUi;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import server.StubServer;

/**
 * The tall screen qualifier gives the ListView room to lay out more rows as child views, and row()
 * can only find rows that are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = LockUi.TALL)
public class LockManagerTest {
    private DoorLockListActivity list;
    private ListView rows;

    @Before
    public void open() {
        LockUi.login();
        list = LockUi.lockList(1);
        // rows must be set before any test runs, because row() reads its laid-out children and
        // info() reads its adapter.
        rows = list.findViewById(com.calveria.plugin.lock.R.id.listview);
    }

    @After
    public void closeDialogs() {
        LockUi.closeDialogs();
    }

    /**
     * Waits up to 5000 ms for a laid-out row whose text contains name, then scans again to return
     * it, because waitFor reports only a boolean.
     */
    private View row(String name) {
        Ui.waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (Ui.text(rows.getChildAt(i), name) != null) {
                    return true;
                }
            }
            return false;
        }, 5000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Ui.text(rows.getChildAt(i), name) != null) {
                return rows.getChildAt(i);
            }
        }
        // Reached when the wait timed out, so a missing lock fails with its name instead of a null
        // view.
        throw new AssertionError("no row " + name);
    }

    private void click(String lock, String action) {
        LockUi.clickText(row(lock), action);
    }

    /**
     * Searches the adapter's items rather than the views, so it also finds rows that are not laid
     * out. Only DoorlockPrivilegeBean items with a matching tdId count, and the LockInfo is built
     * for person "p1" in LockUi.ROOM.
     */
    private LockInfo info(String tdId) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof DoorlockPrivilegeBean && tdId.equals(((DoorlockPrivilegeBean) item).getTdId())) {
                return new LockInfo("p1", LockUi.ROOM, (DoorlockPrivilegeBean) item);
            }
        }
        throw new AssertionError("no key " + tdId);
    }

    /**
     * The newest log is the last row of lockLogs; with no logs this returns null.
     */
    private JsonObject lastLog() {
        java.util.List<JsonObject> logs = StubServer.store().rows("lockLogs");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1);
    }

    @Test
    public void serverOpenedLockOpensShowsTheResultAndClearsPendingKeys() {
        click("Front door", "开门");
        Dialog done = LockUi.dialogWith("开门成功");
        assertTrue(done.isShowing());
        JsonObject log = lastLog();
        assertEquals("L1", log.get("tdId").getAsString());
        assertTrue(log.get("success").getAsBoolean());
        // The test expects the pending-key row to be soft-deleted by gaining a "deleted" property
        // rather than removed, and it waits up to 5 s because that happens after the dialog is
        // shown.
        JsonObject pending = LockUi.row("lockPendingKeys", "lockId", "L1");
        assertTrue(Ui.waitFor(() -> pending.has("deleted"), 5000));
    }

    @Test
    public void lockedRoomShowsTheManagersNotice() {
        // A lockedRooms row for the test's room makes the open end in the room's remark; in
        // finally it is soft-deleted with the same "deleted" property so later tests can open
        // again.
        JsonObject locked = new JsonObject();
        locked.addProperty("roomId", LockUi.ROOM);
        locked.addProperty("remark", "房间已锁定，请联系管家");
        StubServer.store().add("lockedRooms", locked);
        try {
            click("Front door", "开门");
            assertNotNull(LockUi.dialogWith("房间已锁定，请联系管家"));
        } finally {
            locked.addProperty("deleted", true);
        }
    }

    @Test
    public void openWithAKeyNoLongerValidIsRefused() {
        JsonObject key = LockUi.row("lockPrivileges", "id", "1");
        String end = key.get("endTime").getAsString();
        // The key's endTime is replaced so the key no longer counts as valid; the original value
        // is kept in end and restored in finally.
        key.addProperty("endTime", "2026-01-02 00:00:00");
        try {
            // The log count is taken before the click, so the equality below shows that the
            // refused open wrote no log.
            int logs = StubServer.store().rows("lockLogs").size();
            click("Front door", "开门");
            assertTrue(Ui.waitFor(() -> "您没有这把门锁的有效钥匙".equals(LockUi.toast()), 10000));
            assertEquals(logs, StubServer.store().rows("lockLogs").size());
        } finally {
            key.addProperty("endTime", end);
        }
    }

    @Test
    public void unreachableServerLockShowsTheFailureDialog() {
        JsonObject lock = LockUi.row("locks", "tdId", "L1");
        // The lock is marked unreachable; finally removes the property instead of setting it true,
        // which returns the row to its seeded shape.
        lock.addProperty("reachable", false);
        try {
            click("Front door", "开门");
            assertNotNull(LockUi.dialogWith("开门失败：指令已发送，请确认门锁状态。"));
        } finally {
            lock.remove("reachable");
        }
    }

    @Test
    public void faceCheckGateRunsMainsVerificationThenOpens() {
        // MainActivity is running before the click because the face-check gate uses Main's
        // verification; RPVerify is set to pass and reset to null in finally.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RPVerify.setResult(RPResult.AUDIT_PASS);
        try {
            click("Building door", "开门");
            Ui.allow(); // camera and storage, for the face check
            assertNotNull(LockUi.dialogWith("开门成功"));
            assertEquals("L5", lastLog().get("tdId").getAsString());
            assertNotNull(main);
        } finally {
            RPVerify.setResult(null);
        }
    }

    @Test
    public void ownersOpenUsesTheOwnerCallAndToastsTheResult() {
        // Calls yeZhuOpenDoor directly with a LockInfo marked as owner, bypassing the row's click
        // handler; the result arrives as a toast instead of a dialog.
        LockInfo info = info("L1");
        info.setOwner(true);
        LockManager.getInstance().yeZhuOpenDoor(list, info);
        assertTrue(Ui.waitFor(() -> "开门成功".equals(LockUi.toast()), 10000));
        // Checks the click type that the owner call leaves in AccountCache.
        assertEquals(3, AccountCache.getClickType());
        assertEquals("L1", lastLog().get("tdId").getAsString());
    }

    @Test
    public void closeAfterTheFingerprint() {
        // The permission is granted and the fingerprint shadow reports hardware with one enrolled
        // print, so closing goes through the fingerprint prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fm = Shadow.extract(list.getSystemService(FingerprintManager.class));
        fm.setIsHardwareDetected(true);
        fm.setDefaultFingerprints(1);
        JsonObject lock = LockUi.row("locks", "tdId", "L1");
        // lockedAt is removed so that its return below proves the server recorded the close.
        lock.remove("lockedAt");
        click("Front door", "锁门");
        // After 300 ms the lock is still not closed, which shows the close waits for
        // authentication.
        Ui.settle(300);
        assertFalse(lock.has("lockedAt"));
        fm.authenticationSucceeds();
        assertTrue(Ui.waitFor(() -> "锁门成功".equals(LockUi.toast()), 10000));
        assertTrue(lock.has("lockedAt"));
        // A successful fingerprint check also stores a fingerprint time for p1.
        assertNotNull(AccountCache.getFingerTime("p1"));
    }

    @Test
    public void closeAfterTheAppPinWhenThereIsNoFingerprint() {
        // A saved PIN and click type 1, with no fingerprint set up, send the close through the
        // DoorLockEntranceActivity PIN pad.
        AccountCache.saveDoorlockPwd("p1", "2580");
        AccountCache.setClickType(1);
        JsonObject lock = LockUi.row("locks", "tdId", "L1");
        lock.remove("lockedAt");
        click("Front door", "锁门");
        DoorLockEntranceActivity pin = Ui.next(DoorLockEntranceActivity.class);
        android.widget.GridView keys = pin.findViewById(com.calveria.plugin.lockentrance.R.id.gridviewPwd);
        // Taps four grid cells, one per PIN digit, letting each tap settle before the next.
        for (int p : new int[]{1, 4, 7, 10}) {
            keys.performItemClick(keys.getChildAt(p), p, p);
            Ui.settle(100);
        }
        assertTrue(Ui.waitFor(() -> "锁门成功".equals(LockUi.toast()), 10000));
        assertTrue(lock.has("lockedAt"));
    }
}
