package com.calveria.common.core.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.cache.DoorLockCache;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.plugin.lock.DoorLockListActivity;
import com.calveria.plugin.lock.ui.SetLongTimePwdActivity;
import com.calveria.plugin.lock.ui.SetLongTimePwdSuccessActivity;
import locks.JsLock;
import com.calveria.testing.LockUi;
import com.calveria.testing.Ui;
import com.google.gson.Gson;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.List;

import server.Store;
import server.StubServer;

/** JS locks (model 04): the Balcony door (L6) against the stand-in JS lock. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = LockUi.TALL)
public class JsLockTest {
    private static final String MAC = "AA:BB:CC:DD:EE:04";
    private JsLock lock;

    @Before
    public void inRange() {
        LockUi.login();
        lock = JsLock.inRange(MAC, "js-open-token-04");
    }

    @After
    public void away() {
        LockUi.closeDialogs();
    }

    /**
     * Builds a real lock list activity as host and opens L6 for the logged-in person with a key
     * parsed from minimal JSON.
     */
    private void open() {
        Activity host = Robolectric.buildActivity(DoorLockListActivity.class).setup().get();
        DoorlockPrivilegeBean key = new Gson().fromJson("{\"tdId\":\"L6\",\"lockid\":\"L6\",\"lockModel\":\"04\",\"lockmac\":\"" + MAC + "\"}",
                DoorlockPrivilegeBean.class);
        LockInfo info = new LockInfo(AccountCache.getPersonId(), "9101", key);
        LockManager.getInstance().openDoor(host, info);
    }

    /**
     * Last row of a table as the store lists it, or null when the table is empty.
     */
    private static JsonObject last(String table) {
        List<JsonObject> all = StubServer.store().rows(table);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void opensWithTheServersTokenThenReadsTheNewestLog() {
        open();
        assertTrue(LockUi.dialogWith("开门成功").isShowing());
        assertEquals(1, lock.opened);
        // The first command must be 3; command 17 arrives later, so the test waits for it.
        assertTrue(Ui.waitFor(() -> lock.commands.contains(17), 5000));
        assertEquals(3, (int) lock.commands.get(0));
        JsonObject log = last("lockLogs");
        // last is read once, so the log row must already exist; the wait polls that same object
        // until its success field reads "true".
        assertTrue(Ui.waitFor(() -> log.has("success") && "true".equals(log.get("success").getAsString()), 5000));
    }

    @Test
    public void aRefusedOpenShowsTheLocksResult() {
        // A token other than the one the lock holds makes it refuse: the dialog shows the lock's
        // reason and opened stays 0.
        lock.token = "another-token".getBytes();
        open();
        assertTrue(LockUi.dialogWith("开门失败：无效的钥匙").isShowing());
        assertEquals(0, lock.opened);
        JsonObject log = last("lockLogs");
        assertTrue(Ui.waitFor(() -> log.has("success") && "false".equals(log.get("success").getAsString()), 5000));
    }

    @Test
    public void aSilentLockTimesOut() {
        // A silent lock never answers, so only the app's own timeout ends the open; the wait
        // allows up to 30s for the not-found dialog.
        lock.silent = true;
        open();
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开门失败：没有找到蓝牙门锁，请重启手机蓝牙或检查门锁状态") != null, 30000);
        assertTrue(LockUi.dialogWith("开门失败：没有找到蓝牙门锁，请重启手机蓝牙或检查门锁状态").isShowing());
        assertEquals(0, lock.opened);
        JsonObject log = last("lockLogs");
        assertTrue(Ui.waitFor(() -> log.has("success") && "false".equals(log.get("success").getAsString()), 5000));
        Ui.settle(500);
    }

    /**
     * Opens the set-password screen for L6 with keyboard support, types the password and confirms;
     * callers then wait for the outcome.
     */
    private void setLongPassword(String pwd) {
        Activity host = Robolectric.buildActivity(DoorLockListActivity.class).setup().get();
        DoorlockPrivilegeBean key = new Gson().fromJson("{\"tdId\":\"L6\",\"lockid\":\"L6\",\"lockModel\":\"04\",\"keyboardAble\":true,"
                + "\"lockmac\":\"" + MAC + "\"}", DoorlockPrivilegeBean.class);
        UIHelper.showSetLongTimePwdActivity(host, new LockInfo("p1", "9101", key));
        SetLongTimePwdActivity set = Ui.next(SetLongTimePwdActivity.class);
        ((EditText) set.findViewById(com.calveria.plugin.lock.R.id.pwd_view)).setText(pwd);
        set.findViewById(com.calveria.plugin.lock.R.id.confirm_tv).performClick();
    }

    @Test
    public void syncsTheLongTermPasswordAndReportsTheLocksCipher() {
        setLongPassword("862413");
        assertTrue(Ui.waitFor(() -> LockUi.started(SetLongTimePwdSuccessActivity.class.getName()), 15000));
        // The lock records the password as SPWD:<digits>; once the sheet is done, no DoorLockCache
        // entry may start with its sheet id followed by #.
        assertEquals("SPWD:862413", lock.synced.get(0));
        JsonObject sheet = last("lockSheets");
        assertTrue(sheet.get("done").getAsBoolean());
        assertFalse(DoorLockCache.getInstance(RuntimeEnvironment.getApplication()).getDoorlockCacheList().stream()
                .anyMatch(e -> e.startsWith(sheet.get("sheetId").getAsString() + "#")));
    }

    @Test
    public void aSyncTheServerDoesNotTakeStaysCached() {
        // Marks the sheet done on the server while the lock syncs, so the app's report meets a
        // finished sheet (the 工单已完成 toast) and the cached entry for that sheet must stay.
        lock.onSync = () -> last("lockSheets").addProperty("done", true);
        setLongPassword("862413");
        assertTrue(Ui.waitFor(() -> String.valueOf(LockUi.toast()).contains("工单已完成"), 15000));
        String sheetId = last("lockSheets").get("sheetId").getAsString();
        assertTrue(DoorLockCache.getInstance(RuntimeEnvironment.getApplication()).getDoorlockCacheList().stream()
                .anyMatch(e -> e.startsWith(sheetId + "#")));
    }

    @Test
    public void deletesTheLongTermPasswordThroughASheet() {
        AccountCache.saveFingerTime("p1", com.calveria.common.utils.DateUtils.toString(new java.util.Date()));
        // Seeds a long-term password row for L6 that the delete must remove from the lock as
        // DPWD:975310 and mark deleted.
        JsonObject pwd = new JsonObject();
        pwd.addProperty("tdId", "L6");
        pwd.addProperty("personId", "p1");
        pwd.addProperty("kind", "long");
        pwd.addProperty("pwd", "975310");
        pwd.addProperty("limitEndTime", "2027-12-31 00:00:00");
        StubServer.store().add("lockPasswords", pwd);
        Activity host = Robolectric.buildActivity(DoorLockListActivity.class).setup().get();
        DoorlockPrivilegeBean key = new Gson().fromJson("{\"tdId\":\"L6\",\"lockid\":\"L6\",\"lockModel\":\"04\",\"lockmac\":\"" + MAC + "\"}",
                DoorlockPrivilegeBean.class);
        LockManager.getInstance().delLongPwd(host, new LockInfo("p1", "9101", key));
        Ui.click(LockUi.dialogWith("确认删除长效密码？"), "删除");
        assertTrue(Ui.waitFor(() -> !lock.synced.isEmpty() && last("lockSheets").get("done").getAsBoolean(), 15000));
        assertEquals("DPWD:975310", lock.synced.get(0));
        assertTrue(pwd.get("deleted").getAsBoolean());
    }

    @Test
    public void deletesTheSafeLocksLongTermPasswordFromTheListDownTheSync() {
        JsLock safe = JsLock.inRange("AA:BB:CC:DD:EE:06", "js-open-token-06");
        safe.platformKey = Store.str(StubServer.store().rows("jsCa").get(0), "privateKey");
        safe.passwords.add("864209");
        JsonObject pwd = LockUi.row("lockPasswords", "tdId", "L7");
        // Grants fingerprint permission and makes the shadow manager report hardware and one
        // enrolled finger, so the delete path can ask for a fingerprint and pass it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprint = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        ListView rows = LockUi.lockList(1).findViewById(com.calveria.plugin.lock.R.id.listview);
        LockUi.clickText(LockUi.row(rows, "Safe door"), "删除");
        Ui.click(LockUi.dialogWith("确认删除长效密码？"), "删除");
        // The short settle lets the fingerprint prompt start before authentication is made to
        // succeed.
        Ui.settle(300);
        fingerprint.authenticationSucceeds();
        assertTrue(Ui.waitFor(() -> "长效密码已删除".equals(LockUi.toast()), 15000));
        // The lock must have got exactly one delete, for its stored password, and hold no password
        // afterwards.
        assertEquals(java.util.Arrays.asList("DPWD:864209"), safe.synced);
        assertTrue(safe.passwords.isEmpty());
        assertTrue(pwd.get("deleted").getAsBoolean());
        assertTrue(Ui.waitFor(() -> last("lockSheets").get("done").getAsBoolean(), 5000));
    }

    @Test
    public void opensALockWithASecureElementBySignedChallenge() {
        JsLock safe = JsLock.inRange("AA:BB:CC:DD:EE:06", "js-open-token-06");
        safe.platformKey = Store.str(StubServer.store().rows("jsCa").get(0), "privateKey");
        Activity host = Robolectric.buildActivity(DoorLockListActivity.class).setup().get();
        DoorlockPrivilegeBean key = new Gson().fromJson("{\"tdId\":\"L7\",\"lockid\":\"L7\",\"lockModel\":\"06\",\"lockmac\":\"AA:BB:CC:DD:EE:06\"}",
                DoorlockPrivilegeBean.class);
        LockManager.getInstance().openDoor(host, new LockInfo(AccountCache.getPersonId(), "9101", key));
        assertTrue(LockUi.dialogWith("开门成功").isShowing());
        assertEquals(1, safe.opened);
        // Opening the secure-element lock must send commands 32, 14, then 3, where L6 starts with
        // 3.
        assertEquals(java.util.Arrays.asList(32, 14, 3), safe.commands);
    }

    @Test
    public void fetchesTheSafeLocksLongTermPasswordThroughItsSecureElement() {
        JsLock safe = JsLock.inRange("AA:BB:CC:DD:EE:06", "js-open-token-06");
        safe.platformKey = Store.str(StubServer.store().rows("jsCa").get(0), "privateKey");
        DoorlockPrivilegeBean key = new Gson().fromJson("{\"tdId\":\"L7\",\"lockid\":\"L7\",\"lockModel\":\"06\",\"keyboardAble\":true,"
                + "\"lockmac\":\"AA:BB:CC:DD:EE:06\"}", DoorlockPrivilegeBean.class);
        UIHelper.showFatchLockPwdFragment(Robolectric.buildActivity(DoorLockListActivity.class).setup().get(),
                new LockInfo("p1", "9101", key), "15000003");
        // After confirming, the tip must name the phone, and the fetched password must match
        // across the server row, the lock's SPWD sync and the end of the last SMS; commands 32, 33
        // and 0x0A are expected in that order.
        SimpleBackActivity screen = Ui.next(SimpleBackActivity.class);
        screen.findViewById(com.calveria.plugin.lock.R.id.btnOK).performClick();
        TextView tips = screen.findViewById(com.calveria.plugin.lock.R.id.tv_tips_more);
        assertTrue(Ui.waitFor(() -> tips.getText().toString().equals("密码已发送至 13800000001"), 15000));
        String pwd = LockUi.row("lockPasswords", "tdId", "L7").get("pwd").getAsString();
        assertEquals(java.util.Arrays.asList(32, 33, 0x0A), safe.commands);
        assertEquals("SPWD:" + pwd, safe.synced.get(0));
        assertTrue(Ui.waitFor(() -> last("lockSms") != null && last("lockSms").get("text").getAsString().endsWith(pwd), 5000));
    }

    @Test
    public void aPendingKeyIsDeletedFromTheLockAfterAnOpenAndReported() {
        // A pending key for L6 makes the next open also delete that password from the lock as
        // DPWD:314159, finish the sheet and mark the row deleted.
        JsonObject pending = StubServer.store().add("lockPendingKeys", com.google.gson.JsonParser.parseString(
                "{\"lockId\":\"L6\",\"locktype\":\"04\",\"customerId\":2,\"keyboardPwd\":\"314159\"}").getAsJsonObject());
        open();
        assertTrue(Ui.waitFor(() -> lock.synced.contains("DPWD:314159") && last("lockSheets").get("done").getAsBoolean(), 15000));
        assertTrue(pending.get("deleted").getAsBoolean());
    }
}
