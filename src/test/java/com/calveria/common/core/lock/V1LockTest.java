/*
 * Bluetooth tests for the lock list's Study door, run against a V1Lock object that is in range at
 * MAC and records what it receives: the frames, the open count and the passwords it holds. Each
 * test sets that lock's behaviour (badCrc, answer, silent) before opening the list with list(),
 * then clicks an action on the Study door row. Assertions cover the UI result, the lock's recorded
 * state, and the newest rows in the store's lockLogs, v1Reports and v1Commands tables. The lock is
 * created in inRange() after login and released in away().
 */
package com.calveria.common.core.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.utils.DateUtils;
import com.calveria.plugin.lock.DoorLockListActivity;
import com.calveria.plugin.lock.ui.SetLongTimePwdActivity;
import com.calveria.plugin.lock.ui.SetLongTimePwdSuccessActivity;
import com.calveria.testing.LockUi;
import com.calveria.testing.Ui;
import locks.V1Lock;
import com.google.gson.JsonObject;
import com.melvotro.bleprotocol.BleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Date;
import java.util.List;

import server.StubServer;

/** HereLink v1 locks (models 07/08): the lock list's Study door (L3, model 08) against the stand-in v1 lock. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = LockUi.TALL)
public class V1LockTest {
    private static final String MAC = "AA:BB:CC:DD:EE:08";
    private V1Lock lock;
    private ListView rows;

    @Before
    public void inRange() {
        LockUi.login();
        // Created after login and released through leave() in away(), so each test starts with its
        // own lock.
        lock = V1Lock.inRange(MAC);
    }

    @After
    public void away() {
        lock.leave();
        LockUi.closeDialogs();
    }

    /**
     * Opens a fresh list and rebinds rows each time; the delete test opens the list twice, and
     * click() must search the current screen.
     */
    private DoorLockListActivity list() {
        DoorLockListActivity list = LockUi.lockList(1);
        rows = list.findViewById(com.calveria.plugin.lock.R.id.listview);
        return list;
    }

    /**
     * Unlike the wait in LockManagerTest, this searches only the rows already laid out, and it
     * throws when the Study door is not among them.
     */
    private void click(String action) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (Ui.text(row, "Study door") != null) {
                LockUi.clickText(row, action);
                return;
            }
        }
        throw new AssertionError("no Study door");
    }

    /**
     * Returns the newest row of a table, or null when the table is empty.
     */
    private static JsonObject last(String table) {
        List<JsonObject> all = StubServer.store().rows(table);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * Shared failure check: the dialog text is the fixed prefix followed by why, and the lock must
     * not count an open.
     */
    private void openFails(String why) {
        list();
        click("开门");
        assertTrue(LockUi.dialogWith("开门失败：" + why).isShowing());
        assertEquals(0, lock.opened);
    }

    @Test
    public void opensTheDoorReportsAndShowsTheBattery() {
        list();
        click("开门");
        Dialog done = LockUi.dialogWith("开门成功");
        // The success dialog also carries the lock's battery line.
        assertTrue(Ui.text(done.getWindow().getDecorView(), "门锁电量 0%") != null);
        assertEquals(1, lock.opened);
        JsonObject log = last("lockLogs");
        // The first frame the lock received starts with a fixed header.
        assertTrue(lock.frames.get(0).startsWith("554E0101"));
        JsonObject report = last("v1Reports");
        assertEquals("01", report.get("instructNo").getAsString());
        // Upper-casing makes the check independent of the hex string's letter case.
        assertEquals("4C", report.get("data").getAsString().toUpperCase());
        // The lock's power stored on the server is checked after the open.
        assertEquals(76, LockUi.row("locks", "tdId", "L3").get("power").getAsInt());
        // The log was read before the wait because the server fills in excuteStatus and success
        // later; str returns null while a field is missing, so the check stays false instead of
        // throwing.
        assertTrue(Ui.waitFor(() -> "1".equals(str(log, "excuteStatus")) && "true".equals(str(log, "success")), 5000));
    }

    /**
     * Returns null for an absent field instead of failing, so polling lambdas can test fields that
     * are not yet written.
     */
    private static String str(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : null;
    }

    @Test
    public void aReplyWithABrokenCrcFailsTheOpen() {
        // The lock gives its normal answer, but with a broken CRC, so the failure comes from the
        // reply check.
        lock.badCrc = true;
        lock.answer = 1;
        list();
        click("开门");
        assertTrue(LockUi.dialogWith("开门失败：CRC校验错误").isShowing());
        JsonObject log = last("lockLogs");
        // A failed open still produces a log, and its excuteStatus is updated to the value
        // asserted here.
        assertTrue(Ui.waitFor(() -> "250".equals(str(log, "excuteStatus")), 5000));
    }

    @Test
    public void theLocksErrorCodeFailsTheOpen() {
        // The lock answers with error code 10, which the app reports as the hardware failure
        // reason.
        lock.answer = 10;
        openFails("执行开门因硬件问题导致开门失败");
    }

    @Test
    public void aLockThatNeverAnswersTimesOut() {
        lock.silent = true;
        // Lowering the Bluetooth timeout on the shared BleManager keeps the wait short while the
        // lock stays silent.
        BleManager.getInstance().blueTimeOut = 3;
        openFails("蓝牙请求超时");
        // Exactly one frame was sent, so no retry followed the timeout, and the failure is still
        // reported to the server.
        assertEquals(1, lock.frames.size());
        assertEquals("E0", last("v1Reports").get("instructNo").getAsString());
    }

    @Test
    public void setsTheLongTermPasswordOnTheLock() {
        list();
        click("设置长效密码");
        SetLongTimePwdActivity set = Ui.next(SetLongTimePwdActivity.class);
        ((EditText) set.findViewById(com.calveria.plugin.lock.R.id.pwd_view)).setText("862413");
        set.findViewById(com.calveria.plugin.lock.R.id.confirm_tv).performClick();
        assertTrue(Ui.waitFor(() -> "操作结果：执行成功！".equals(LockUi.toast()), 15000));
        assertTrue(lock.passwords.contains("862413"));
        JsonObject command = last("v1Commands");
        assertEquals("02", command.get("instructNo").getAsString());
        // The frame on the air must embed the data the server stored in v1Commands, so the app
        // sends the server-built command data unchanged after its header.
        assertTrue(lock.frames.get(0).startsWith("554E010206" + command.get("data").getAsString()));
        assertEquals("02", last("v1Reports").get("instructNo").getAsString());
        assertTrue(LockUi.started(SetLongTimePwdSuccessActivity.class.getName()));
    }

    @Test
    public void deletesTheLongTermPasswordFromTheLockAndAMissingOneIsTheLocksError() {
        // Stores a fingerprint time of now for p1, the value a successful fingerprint check leaves
        // behind in the lock-close test, because this test drives no fingerprint prompt.
        AccountCache.saveFingerTime("p1", DateUtils.toString(new Date()));
        // The long-term password is seeded both in the store and on the lock, so the first delete
        // finds it on both sides.
        JsonObject pwd = new JsonObject();
        pwd.addProperty("tdId", "L3");
        pwd.addProperty("personId", "p1");
        pwd.addProperty("kind", "long");
        pwd.addProperty("pwd", "975310");
        pwd.addProperty("limitEndTime", "2027-12-31 00:00:00");
        StubServer.store().add("lockPasswords", pwd);
        lock.passwords.add("975310");
        list();
        click("删除");
        Ui.click(LockUi.dialogWith("确认删除长效密码？"), "删除");
        assertTrue(Ui.waitFor(() -> "操作结果：执行成功！".equals(LockUi.toast()), 15000));
        assertFalse(lock.passwords.contains("975310"));
        assertEquals("03", last("v1Commands").get("instructNo").getAsString());

        // Removing the soft-delete flag revives the server's row while the lock no longer holds
        // the password, so the second delete gets the lock's own not-found reply.
        pwd.remove("deleted");
        list();
        click("删除");
        Ui.click(LockUi.dialogWith("确认删除长效密码？"), "删除");
        assertTrue(Ui.waitFor(() -> "操作结果：密码不存在".equals(LockUi.toast()), 15000));
    }
}
