/*
 * Tests the door PIN screen in its set, verify and forgotten modes, launched from a plain host
 * activity after a LockUi login. The type helper taps keypad cells and settles the looper so the
 * screen can react after each entry. The label text shows which state the screen reached, and the
 * saved PIN is read back from AccountCache for account p1.
 */
package com.calveria.plugin.lockentrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.plugin.lock.DoorLockListActivity;
import com.calveria.testing.LockUi;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DoorLockEntranceActivityTest {
    private Activity host;

    @Before
    public void login() {
        LockUi.login();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Taps the keypad: digits 1-9 are positions 0-8, 0 is position 10. */
    private static void type(DoorLockEntranceActivity pin, String digits) {
        GridView keys = pin.findViewById(R.id.gridviewPwd);
        for (char c : digits.toCharArray()) {
            // Worked example: '1' maps to 0, '7' to 6, '9' to 8 and '0' to 10; position 9 is never
            // tapped.
            int p = c == '0' ? 10 : c - '1';
            keys.performItemClick(keys.getChildAt(p), p, p);
            // Each tap settles 80 ms so taps do not count as quick ones; the final 300 ms lets the
            // screen check the full entry.
            Ui.settle(80);
        }
        Ui.settle(300);
    }

    private static String label(DoorLockEntranceActivity pin) {
        return ((TextView) pin.findViewById(R.id.label)).getText().toString();
    }

    @Test
    public void settingThePinTwiceSavesItAndConfirms() {
        UIHelper.showDoorLockPwdSet(host, false, 1);
        DoorLockEntranceActivity pin = Ui.next(DoorLockEntranceActivity.class);
        assertEquals("设置开门密码", label(pin));
        type(pin, "1397");
        assertEquals("请再次输入", label(pin));
        type(pin, "1390");
        assertEquals("两次密码不一致，请重新输入", label(pin));
        // String.valueOf turns a null PIN into "null", which is then blanked, so both no PIN and
        // an empty PIN pass.
        assertEquals("", String.valueOf(AccountCache.getDoorlockPwd("p1")).replace("null", ""));
        // After a mismatch the screen starts over, so the PIN is entered twice again.
        type(pin, "1397");
        type(pin, "1397");
        assertEquals("1397", AccountCache.getDoorlockPwd("p1"));
        SetOpenDoorPwdSuccessActivity done = Ui.next(SetOpenDoorPwdSuccessActivity.class);
        // Set just before the tap; with click type 0 the tap must start DoorLockListActivity.
        AccountCache.setClickType(0);
        done.findViewById(R.id.tv_i_know).performClick();
        assertTrue(LockUi.started(DoorLockListActivity.class.getName()));
        assertTrue(done.isFinishing());
    }

    @Test
    public void aFifthQuickTapDoesNotConfirmThePin() {
        UIHelper.showDoorLockPwdSet(host, false, 1);
        DoorLockEntranceActivity pin = Ui.next(DoorLockEntranceActivity.class);
        GridView keys = pin.findViewById(R.id.gridviewPwd);
        // The taps are the digits 1, 3, 9, 7, 7; afterward the screen must only ask for the repeat
        // and must not have saved a PIN.
        for (int p : new int[]{0, 2, 8, 6, 6}) {
            keys.performItemClick(keys.getChildAt(p), p, p); // within the 50 ms before the check
        }
        Ui.settle(300);
        assertEquals("请再次输入", label(pin));
        assertEquals("", String.valueOf(AccountCache.getDoorlockPwd("p1")).replace("null", ""));
    }

    @Test
    public void verifyingAWrongPinAsksAgainAndTheRightOneGoesOn() {
        // A stored PIN and click type 0 are in place before the verify screen opens; the correct
        // PIN must then lead to DoorLockListActivity.
        AccountCache.saveDoorlockPwd("p1", "4826");
        AccountCache.setClickType(0);
        UIHelper.showDoorLockPwdConfirm(host);
        DoorLockEntranceActivity pin = Ui.next(DoorLockEntranceActivity.class);
        assertEquals("请输入开门密码", label(pin));
        type(pin, "4825");
        assertEquals("密码错误，请重试", label(pin));
        type(pin, "4826");
        assertEquals("验证通过", label(pin));
        assertTrue(Ui.waitFor(() -> LockUi.started(DoorLockListActivity.class.getName()), 5000));
    }

    @Test
    public void forgottenPinLeadsToIdentityCheck() {
        AccountCache.saveDoorlockPwd("p1", "4826");
        UIHelper.showDoorLockPwdConfirm(host);
        DoorLockEntranceActivity pin = Ui.next(DoorLockEntranceActivity.class);
        pin.findViewById(R.id.forget).performClick();
        // Confirming the reset dialog must start a SimpleBackActivity and finish the PIN screen.
        Ui.click(LockUi.dialogWith("验证身份后重置开门密码"), "OK");
        assertTrue(Ui.waitFor(() -> LockUi.started(SimpleBackActivity.class.getName()), 5000));
        assertTrue(pin.isFinishing());
    }
}
