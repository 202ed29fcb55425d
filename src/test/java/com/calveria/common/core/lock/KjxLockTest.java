package com.calveria.common.core.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.plugin.lock.ui.SetLongTimePwdActivity;
import com.calveria.plugin.lock.ui.SetLongTimePwdSuccessActivity;
import com.calveria.testing.LockUi;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;
import com.ttlock.bl.sdk.service.BluetoothLeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import server.StubServer;

/** TTLock locks (model 02): the lock list's Bedroom door (L2) and Kitchen door (L12, keyboard passwords v4) against the TTLock SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = LockUi.TALL)
public class KjxLockTest {
    /**
     * Rows of the newest lock list; list() opens a fresh list and replaces this, so rows read
     * before then belong to an older screen.
     */
    private ListView rows;

    @Before
    public void bluetoothOn() {
        LockUi.login();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Stopping the service here lets the first test see the list start it afresh.
        BluetoothLeService.stop();
        list();
        Ui.allow(); // the lock list asks for location and Bluetooth
    }

    @After
    public void away() {
        LockUi.closeDialogs();
    }

    private void list() {
        rows = LockUi.lockList(1).findViewById(com.calveria.plugin.lock.R.id.listview);
    }

    private void click(String lock, String action) {
        LockUi.clickText(LockUi.row(rows, lock), action);
    }

    private static JsonObject last(String table) {
        List<JsonObject> all = StubServer.store().rows(table);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void listStartsTheServiceAndOpensAsAdministratorThenUploadsTheLog() {
        list();
        // The list must start the BLE service within 5s before the open is tried.
        assertTrue(Ui.waitFor(() -> BluetoothLeService.getBluetoothLeService() != null, 5000));
        click("Bedroom door", "开门");
        Dialog opened = LockUi.dialogWith("开门成功");
        JsonObject log = last("lockLogs");
        // log is read once, so the row must already exist; the wait polls it until its text
        // mentions unlock, then success must read "true".
        assertTrue(Ui.waitFor(() -> log.has("log") && log.get("log").getAsString().contains("unlock"), 10000));
        assertEquals("true", log.get("success").getAsString());
        // Seven seconds leave margin past the countdown's end.
        Ui.shownFor(opened.getWindow(), 7); // counts 5s down to 0s, then closes
        assertFalse(opened.isShowing());
    }

    /** Sets the Kitchen door's long-term password from its row (replacing the one the row shows). */
    private void setLongPassword(String pwd) {
        // Reopens the list so the row clicked is on the current screen.
        list();
        click("Kitchen door", "设置长效密码");
        SetLongTimePwdActivity set = Ui.next(SetLongTimePwdActivity.class);
        ((EditText) set.findViewById(com.calveria.plugin.lock.R.id.pwd_view)).setText(pwd);
        set.findViewById(com.calveria.plugin.lock.R.id.confirm_tv).performClick();
    }

    @Test
    public void addsTheLongTermPasswordInTheServersWindowAndReportsIt() {
        setLongPassword("862413");
        assertTrue(Ui.waitFor(() -> LockUi.started(SetLongTimePwdSuccessActivity.class.getName()), 15000));
        JsonObject pwd = last("lockPasswords");
        assertEquals("862413", pwd.get("pwd").getAsString());
        assertEquals("L12", pwd.get("tdId").getAsString());
    }

    @Test
    public void theLockRefusesATooSimplePassword() {
        // A 4-digit password must be refused with the toast, and the password table must keep its
        // size.
        int before = StubServer.store().rows("lockPasswords").size();
        setLongPassword("4321");
        assertTrue(Ui.waitFor(() -> "密码过于简单，为了安全请重新设置".equals(LockUi.toast()), 15000));
        assertEquals(before, StubServer.store().rows("lockPasswords").size());
    }

    @Test
    public void deletesTheLongTermPasswordFromTheLockThenTheServer() {
        setLongPassword("582946");
        assertTrue(Ui.waitFor(() -> LockUi.started(SetLongTimePwdSuccessActivity.class.getName()), 15000));
        JsonObject pwd = last("lockPasswords");
        com.calveria.common.core.cache.AccountCache.saveFingerTime("p1", com.calveria.common.utils.DateUtils.toString(new java.util.Date()));
        // The success screen was opened over the list, so the list is reopened before the Kitchen
        // door row is clicked.
        list();
        click("Kitchen door", "删除");
        Ui.click(LockUi.dialogWith("确认删除长效密码？"), "删除");
        assertTrue(Ui.waitFor(() -> "长效密码删除成功".equals(LockUi.toast()), 15000));
        assertTrue(pwd.get("deleted").getAsBoolean());

        // a password the server made for the lock (Bedroom door) is deleted on the lock, then on the server
        click("Bedroom door", "获取长效密码");
        SimpleBackActivity fetch = Ui.next(SimpleBackActivity.class);
        fetch.findViewById(com.calveria.plugin.lock.R.id.btnOK).performClick();
        TextView tips = fetch.findViewById(com.calveria.plugin.lock.R.id.tv_tips_more);
        assertTrue(Ui.waitFor(() -> tips.getText().toString().startsWith("密码已发送至"), 10000));
        // made is the row the fetch just created; both its deleted flag and the success toast must
        // appear, and the row's delete button must then hide.
        JsonObject made = last("lockPasswords");
        list();
        click("Bedroom door", "删除");
        Ui.click(LockUi.dialogWith("确认删除长效密码？"), "删除");
        assertTrue(Ui.waitFor(() -> made.has("deleted") && "长效密码删除成功".equals(LockUi.toast()), 15000));
        assertTrue(Ui.waitFor(() -> !LockUi.row(rows, "Bedroom door").findViewById(com.calveria.plugin.lock.R.id.long_pwd_delete).isShown(), 10000));
    }

    @Test
    public void replacesTheLongTermPasswordAddingTheNewOneThenDeletingTheOldFromTheLock() {
        setLongPassword("715382");
        assertTrue(Ui.waitFor(() -> LockUi.started(SetLongTimePwdSuccessActivity.class.getName()), 15000));
        setLongPassword("629471");
        assertTrue(Ui.waitFor(() -> LockUi.started(SetLongTimePwdSuccessActivity.class.getName()), 15000));
        // After the second set the newest row holds the new password and the first is kept as the
        // old keyboard password; the wait expects the add-new-then-delete-old flag to end false,
        // while the newest row stays undeleted.
        assertEquals("629471", last("lockPasswords").get("pwd").getAsString());
        assertEquals("715382", AccountCache.getOldKeyboardPwd());
        assertTrue(Ui.waitFor(() -> !AccountCache.getIsFirstAddNewThenDeleteOldKeyboardPwd(), 15000));
        assertFalse(last("lockPasswords").has("deleted"));
    }

    @Test
    public void aPendingKeyIsDeletedFromTheLockAfterAnOpenAndReported() {
        setLongPassword("264819");
        assertTrue(Ui.waitFor(() -> LockUi.started(SetLongTimePwdSuccessActivity.class.getName()), 15000));
        // Seeds a pending key naming the password just set on L12; opening the Kitchen door must
        // then lead to that row being marked deleted.
        JsonObject pending = StubServer.store().add("lockPendingKeys", com.google.gson.JsonParser.parseString(
                "{\"lockId\":\"L12\",\"locktype\":\"02\",\"customerId\":2,\"keyboardPwd\":\"264819\"}").getAsJsonObject());
        list();
        click("Kitchen door", "开门");
        assertTrue(LockUi.dialogWith("开门成功").isShowing());
        assertTrue(Ui.waitFor(() -> pending.has("deleted") && pending.get("deleted").getAsBoolean(), 15000));
    }
}
