/*
 * Covers the password actions on the lock list rows: fetching a temporary code and its one-minute
 * button lockout, sending a long-term code by SMS, refusing trivial self-chosen codes, showing a
 * set long-term code with its validity range, and deleting a long-term code. Each test starts from
 * a fresh login and the list for room 1. It checks both the screen and the rows the stub server
 * stored.
 */
package com.calveria.plugin.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.InternalHelper;
import com.calveria.plugin.lock.herelinkv2.ShowLongTimePwdActivity;
import com.calveria.plugin.lock.ui.SetLongTimePwdActivity;
import com.calveria.plugin.lock.ui.SetLongTimePwdSuccessActivity;
import com.calveria.testing.LockUi;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Date;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = LockUi.TALL)
public class LockPasswordTest {
    /**
     * Set in the before method for each test and read by the click helper.
     */
    private DoorLockListActivity list;
    private ListView rows;

    @Before
    public void open() {
        LockUi.login();
        list = LockUi.lockList(1);
        rows = list.findViewById(R.id.listview);
    }

    /**
     * Scans only the row views the list has laid out and taps the action text in the first row
     * showing the lock name; a lock not laid out is reported through the AssertionError below.
     */
    private void click(String lock, String action) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (Ui.text(row, lock) != null) {
                LockUi.clickText(row, action);
                return;
            }
        }
        throw new AssertionError("no row " + lock);
    }

    /**
     * Newest row of a stub server table; an empty table makes get throw IndexOutOfBoundsException.
     */
    private JsonObject last(String table) {
        List<JsonObject> all = StubServer.store().rows(table);
        return all.get(all.size() - 1);
    }

    @Test
    public void temporaryPasswordIsFetchedShownAndLockedOutForAMinute() {
        click("Front door", "临时密码");
        SimpleBackActivity screen = Ui.next(SimpleBackActivity.class);
        TextView button = screen.findViewById(R.id.btnOK);
        assertEquals("获取临时密码", button.getText().toString());
        button.performClick();
        TextView number = screen.findViewById(R.id.tv_num);
        // Waits for an eight-character code to become visible, then compares it with the newest
        // stored temp password.
        assertTrue(Ui.waitFor(() -> number.isShown() && number.getText().length() == 8, 10000));
        JsonObject pwd = last("lockPasswords");
        assertEquals("temp", pwd.get("kind").getAsString());
        assertEquals(pwd.get("pwd").getAsString(), number.getText().toString());
        // The button is disabled right after a fetch; after Ui.shownFor with 61 it must be enabled
        // again with its original label.
        assertFalse(button.isEnabled());
        Ui.shownFor(screen.getWindow(), 61);
        assertTrue(button.isEnabled());
        assertEquals("获取临时密码", button.getText().toString());
    }

    @Test
    public void longTermPasswordIsSentBySms() {
        click("Bedroom door", "获取长效密码");
        SimpleBackActivity screen = Ui.next(SimpleBackActivity.class);
        screen.findViewById(R.id.btnOK).performClick();
        TextView tips = screen.findViewById(R.id.tv_tips_more);
        // Compared exactly, including the space before the number; the stored SMS must go to that
        // number and name the lock.
        assertTrue(Ui.waitFor(() -> tips.getText().toString().equals("密码已发送至 13800000001"), 10000));
        JsonObject sms = last("lockSms");
        assertEquals("13800000001", sms.get("mobile").getAsString());
        assertTrue(sms.get("text").getAsString().contains("Bedroom door"));
    }

    @Test
    public void trivialOwnPasswordsAreRejectedBeforeAnyRequest() {
        click("Study door", "设置长效密码");
        SetLongTimePwdActivity set = Ui.next(SetLongTimePwdActivity.class);
        EditText pwd = set.findViewById(R.id.pwd_view);
        // Counted before the attempts, so an unchanged count afterward shows none of the three
        // codes was stored.
        int stored = StubServer.store().rows("lockPasswords").size();
        // An ascending run, a repeated digit and a descending run must each draw the same refusal
        // toast.
        for (String simple : new String[]{"123456", "000000", "543210"}) {
            pwd.setText(simple);
            set.findViewById(R.id.confirm_tv).performClick();
            Ui.settle(200);
            assertEquals("密码过于简单", LockUi.toast());
        }
        assertEquals(stored, StubServer.store().rows("lockPasswords").size());
    }

    @Test
    public void confirmationShowsTheSetPasswordAndItsEnd() {
        // The success screen reads its result from AccountCache, so the JSON is stored before the
        // screen is launched.
        AccountCache.setLongPwdResult("{\"success\":true,\"pwd\":\"862413\",\"limitEndTime\":\"2027-12-17 00:00:00\"}");
        UIHelper.showSetLongTimePwdSuccessActivity(list);
        SetLongTimePwdSuccessActivity done = Ui.next(SetLongTimePwdSuccessActivity.class);
        assertEquals("862413", LockUi.textOf(done.getWindow().getDecorView(), R.id.pwd_tv));
        String today = DateUtils.toString(new Date(), "yyyy-MM-dd");
        // The range runs from today's date, as computed by the test, to the date part of
        // limitEndTime, with the time dropped.
        assertEquals(today + " 至 2027-12-17", LockUi.textOf(done.getWindow().getDecorView(), R.id.limit_tv));

        Bundle b = new Bundle();
        b.putString("password", "5172");
        b.putString("endTime", "2027-06-30 00:00:00");
        InternalHelper.showActivity(list, "/lock/set/long/time/pwd/show/activity", b);
        ShowLongTimePwdActivity show = Ui.next(ShowLongTimePwdActivity.class);
        // The bundled password is shown with a trailing # appended.
        assertEquals("5172#", LockUi.textOf(show.getWindow().getDecorView(), R.id.pwd_tv));
        assertEquals(today + " 至 2027-06-30", LockUi.textOf(show.getWindow().getDecorView(), R.id.limit_tv));
    }

    @Test
    public void deletingTheLongTermPasswordOfAServerLock() {
        // A finger time of now is saved for p1 before the delete is attempted.
        AccountCache.saveFingerTime("p1", DateUtils.toString(new Date()));
        JsonObject pwd = LockUi.row("lockPasswords", "tdId", "L1");
        try {
            click("Front door", "删除");
            Ui.click(LockUi.dialogWith("确认删除长效密码？"), "删除");
            assertTrue(Ui.waitFor(() -> "长效密码已删除".equals(LockUi.toast()), 10000));
            assertTrue(pwd.get("deleted").getAsBoolean());
        } finally {
            // The flag asserted above sits on the row object fetched before the delete; removing
            // it in finally leaves the row unmarked for other tests even when an assertion fails.
            pwd.remove("deleted");
        }
    }
}
