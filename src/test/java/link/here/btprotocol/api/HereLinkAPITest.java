/*
 * Runs door-open and long-term password flows from the lock list against a simulated v2 lock and
 * the stub server. Each test starts from V2Lock.freshSdk(), a login and the lock list. Helpers
 * look up an instruction row by its number, tap the Side door open control and search the latest
 * showing dialog's view tree for text. Tests usually wait on the UI and the lock's counters first,
 * then read the v2Instructions, v2Locks, v2Results and v2Keys rows.
 */
package link.here.btprotocol.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.calveria.plugin.lock.DoorLockListActivity;
import com.calveria.plugin.lock.R;
import com.calveria.plugin.lock.herelinkv2.HaveLongPwdDialog;
import com.calveria.plugin.lock.herelinkv2.NotHaveLongPwdDialog;
import com.calveria.plugin.lock.herelinkv2.ShowLongTimePwdActivity;
import com.calveria.plugin.lock.ui.SetLongTimePwdActivity;
import com.calveria.testing.LockUi;
import com.calveria.testing.Ui;
import locks.V2Lock;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = LockUi.TALL)
public class HereLinkAPITest {
    private ListView rows;

    @Before
    public void open() {
        V2Lock.freshSdk();
        LockUi.login();
        rows = LockUi.lockList(5).findViewById(R.id.listview);
    }

    /**
     * Returns the first row in stored order whose instructionNum equals cmd, or null when none
     * does; later rows with the same number are never reached.
     */
    private static JsonObject instruction(String cmd) {
        for (JsonObject i : StubServer.store().rows("v2Instructions")) {
            if (cmd.equals(Store.str(i, "instructionNum"))) {
                return i;
            }
        }
        return null;
    }

    private void openSideDoor() {
        LockUi.row(rows, "Side door").findViewById(R.id.txt_open).performClick();
    }

    /**
     * True only while the latest dialog exists, is showing and has a shown TextView containing
     * part; a dismissed dialog gives false even if it still holds the text.
     */
    private static boolean showsText(String part) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(), part);
    }

    /**
     * Depth-first search from v that stops at the first hit; a TextView that is not shown, whether
     * hidden itself or under a hidden parent, never matches.
     */
    private static boolean contains(android.view.View v, String part) {
        if (v instanceof android.widget.TextView && v.isShown() && ((android.widget.TextView) v).getText().toString().contains(part)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) v).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theDoorOpensAfterTheLockIsBoundAndTheA1ExchangeAndShowsItsPower() {
        V2Lock lock = V2Lock.inRange("L9");
        openSideDoor();
        assertTrue(Ui.waitFor(() -> lock.opened == 1 && showsText("80%"), 30000));
        assertEquals(1, lock.handshakes);
        assertEquals("1", Store.str(instruction("31"), "instructionStatus"));
        assertEquals("1", Store.str(instruction("71"), "instructionStatus"));
        // The server's openCount must match the single open the lock saw.
        assertEquals(1, Store.num(StubServer.store().find("v2Locks", "pid", "L9"), "openCount"));
        assertEquals("1", Store.str(StubServer.store().find("v2Results", "instructionNum", "71"), "excuteStatus"));
    }

    @Test
    public void aTaskTheCloudLeftRunsWithItsOwnA1ExchangeBeforeTheNextOpen() {
        V2Lock lock = V2Lock.inRange("L9");
        openSideDoor();
        assertTrue(Ui.waitFor(() -> lock.opened == 1 && showsText("80%"), 30000));
        // Dismissed so that the text check below can only be met by a dialog from the second open.
        ShadowDialog.getLatestDialog().dismiss();
        // the seeded task, passed over while the lock was not bound
        JsonObject task = StubServer.store().find("v2Instructions", "kind", "task");
        // Status 0 after the first open shows the task did not run then; the second open must run
        // it.
        assertEquals("0", Store.str(task, "instructionStatus"));

        openSideDoor();
        assertTrue(Ui.waitFor(() -> lock.opened == 2 && showsText("80%"), 30000));
        // Slot 1 holds the task's value. Three handshakes means one for the first open and two in
        // the second round, the task's own exchange plus the open's.
        assertEquals("369258", lock.slots.get(1));
        assertEquals(3, lock.handshakes);
        assertEquals("1", Store.str(task, "instructionStatus"));
        assertEquals("1", Store.str(StubServer.store().find("v2Keys", "pid", "L9"), "state"));
    }

    @Test
    public void aCloudTaskRefusedForAnUnboundLockIsPassedOverAndTheOpenRuns() {
        V2Lock lock = V2Lock.inRange("L9");
        // left before this phone has bound the lock: the bind check refuses it
        JsonObject task = server.LockCloudV2Endpoints.task("L9", "hu-p1", "73",
                server.LockCloudV2Endpoints.LockHex.hex("369258".getBytes()), "1", "369258");
        openSideDoor();
        assertTrue(Ui.waitFor(() -> lock.opened == 1 && showsText("80%"), 30000));
        assertEquals("0", Store.str(task, "instructionStatus"));
        assertEquals(null, lock.slots.get(1));
    }

    @Test
    public void aLockThatRefusesLeavesTheDoorShutAndSaysSo() {
        V2Lock lock = V2Lock.inRange("L9");
        // With this answer the flow stops at the open itself: instruction 71 is created but ends
        // at status 2, unlike the CRC case below, where 71 is never created.
        lock.answer = 7;
        openSideDoor();
        assertTrue(Ui.waitFor(() -> showsText("门锁拒绝执行"), 30000));
        assertEquals(0, lock.opened);
        assertEquals("2", Store.str(instruction("71"), "instructionStatus"));
        assertEquals(0, Store.num(StubServer.store().find("v2Locks", "pid", "L9"), "openCount"));
    }

    @Test
    public void aReplyWithABrokenCrcIsNotTakenForTheLocksAnswer() {
        V2Lock lock = V2Lock.inRange("L9");
        // A reply with a bad CRC counts as no reply: instruction 31 fails with status 2 and the
        // flow never reaches the open.
        lock.badCrc = true;
        openSideDoor();
        assertTrue(Ui.waitFor(() -> showsText("门锁无响应"), 30000));
        assertEquals("2", Store.str(instruction("31"), "instructionStatus"));
        assertEquals(null, instruction("71"));
    }

    @Test
    public void aLockOutOfRangeTimesOut() {
        // The lock leaves range before the tap, so no user instruction row may be created.
        V2Lock.inRange("L9").leave();
        openSideDoor();
        assertTrue(Ui.waitFor(() -> showsText("蓝牙连接超时"), 30000));
        assertEquals(null, StubServer.store().find("v2Instructions", "kind", "user"));
    }

    @Test
    public void aLongTermPasswordIsSetListedAndRemoved() {
        V2Lock lock = V2Lock.inRange("L9");
        LockUi.row(rows, "Side door").findViewById(R.id.long_pwd_manager_ll).performClick();
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_setting) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_setting).performClick();
        SetLongTimePwdActivity set = Ui.next(SetLongTimePwdActivity.class);
        ((android.widget.EditText) set.findViewById(R.id.pwd_view)).setText("258147");
        set.findViewById(R.id.confirm_tv).performClick();
        Ui.next(ShowLongTimePwdActivity.class);
        // Reaching the show screen means the lock's slot 1 already holds the typed password.
        assertEquals("258147", lock.slots.get(1));
        JsonObject key = StubServer.store().find("v2Keys", "pid", "L9");
        assertEquals("2027-12-31 00:00:00", Store.str(key, "stopTime"));
        assertEquals("", Store.str(key, "passwdmac"));

        LockUi.row(rows, "Side door").findViewById(R.id.long_pwd_manager_ll).performClick();
        // The second tap must now bring up the dialog for an existing password, whose status line
        // quotes the key's stopTime.
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HaveLongPwdDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals("已有长效密码，有效期至2027-12-31 00:00:00", LockUi.textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvstatus));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_getting).performClick();
        // Confirming the delete must empty every lock slot and set the key row's state to 0.
        Ui.click(LockUi.dialogWith("确认删除密码，请靠近门锁"), "OK");
        assertTrue(Ui.waitFor(() -> lock.slots.isEmpty() && "0".equals(Store.str(key, "state")), 30000));
    }

    @Test
    public void theLongPasswordDialogShowsOnTheLockListOpenedAfterOneLeftWithItUp() {
        V2Lock.inRange("L9");
        // The controller is kept so that the first list can be paused, stopped and destroyed while
        // its dialog is still up.
        ActivityController<DoorLockListActivity> left = LockUi.lockListController(5);
        ListView leftRows = left.get().findViewById(R.id.listview);
        // Makes sure the rows have loaded before one is tapped.
        assertTrue(leftRows.getAdapter().getCount() > 5);
        LockUi.row(leftRows, "Side door").findViewById(R.id.long_pwd_manager_ll).performClick();
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotHaveLongPwdDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
        // the person leaves the list while the dialog is up, then opens it again and taps the same
        left.pause().stop().destroy();
        DoorLockListActivity list = LockUi.lockList(5);
        LockUi.row((ListView) list.findViewById(R.id.listview), "Side door").findViewById(R.id.long_pwd_manager_ll).performClick();
        // The new dialog must belong to the new list activity, not the destroyed one.
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NotHaveLongPwdDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getOwnerActivity() == list, 10000));
    }

    @Test
    public void whenTheCloudFailsTheDoorStillOpensOnStoredRepliesAndTheReportIsResentAtTheNextStart() throws Exception {
        V2Lock lock = V2Lock.inRange("L9");
        openSideDoor();
        assertTrue(Ui.waitFor(() -> lock.opened == 1 && showsText("80%"), 30000));
        ShadowDialog.getLatestDialog().dismiss();
        // the cloud drops the seeded task, so that the next open meets the outage itself
        StubServer.store().find("v2Instructions", "kind", "task").addProperty("instructionStatus", "2");

        // The outage row names the instruction/response path; blanking the path further down ends
        // the outage.
        JsonObject outage = new JsonObject();
        outage.addProperty("path", "instruction/response");
        StubServer.store().add("v2Outages", outage);
        openSideDoor();
        assertTrue(Ui.waitFor(() -> lock.opened == 2 && showsText("80%"), 30000));
        // Index 3 is the fourth instruction row, the second open's 71, which stays at 0 because
        // its report could not be delivered.
        JsonObject second = StubServer.store().rows("v2Instructions").get(3);
        assertEquals("71", Store.str(second, "instructionNum"));
        assertEquals("0", Store.str(second, "instructionStatus"));
        // The failure turned the feature switch off; it must come back on once the probe finds the
        // server healthy.
        assertTrue(!device.support.FeatureSwitch.isEnabled());

        // The probe the chain started sleeps 90 s (Thread.sleep, real time) before its check: run that check now.
        callback.HealthCheckThread probe = interceptors.ConnectivityInterceptor.healthThread;
        assertTrue(probe.isAlive());
        outage.addProperty("path", "");
        probe.checkHealth();
        // join waits up to 5 s; the assert then needs both the thread finished and the switch back
        // on.
        probe.join(5000);
        assertTrue(!probe.isAlive() && device.support.FeatureSwitch.isEnabled());
        // A second freshSdk plays the next start, which must resend the stored report and bring
        // the second 71 to status 1.
        V2Lock.freshSdk();
        assertTrue(Ui.waitFor(() -> "1".equals(Store.str(second, "instructionStatus")), 10000));
    }
}
