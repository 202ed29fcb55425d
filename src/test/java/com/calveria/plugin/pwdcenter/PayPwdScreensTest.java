/*
 * Covers setting the pay password, changing it with either the old password or the ID number, and
 * the two buttons of the door-password intro. After each save it checks the stub server's
 * paymentPasswords row. setUp creates customer s-pay with a phone and an ID number and logs in as
 * that customer. Each password screen first needs an SMS code, which code() requests and then
 * reads back from the stub for that phone and the paypwd purpose.
 */
package com.calveria.plugin.pwdcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.account.quick_login.RatifyAccordFragment;
import com.calveria.plugin.lockentrance.DoorLockEntranceActivity;
import com.calveria.plugin.pwdcenter.open_door_pwd.ModifyDoorPwdFragment;
import com.calveria.plugin_pwdcenter.R;
import com.calveria.testing.Screens;
import com.calveria.testing.Session;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import server.Store;
import server.StubServer;

/** Set the pay password, change it (old one or ID number) from the chooser, and the door-password intro. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayPwdScreensTest {

    /**
     * The ID number stored on the customer's row in setUp, typed back in on the by-ID screen.
     */
    private static final String ID = "310101199001011234";

    @Before
    public void setUp() {
        Screens.customer("s-pay", "13800000061");
        Screens.row("s-pay").addProperty("cardNo", ID);
        Session.login("s-pay");
    }

    private static JsonObject payRow() {
        // The saved password is read from the server's store rather than from the screen, so the
        // checks cover what was actually submitted.
        return StubServer.store().find("paymentPasswords", "personId", "s-pay");
    }

    private static void code(SimpleBackActivity a) {
        Screens.click(a, R.id.btn_getcode);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.send_msg_success));
        Screens.type(a, R.id.et_vertifycode, Screens.code("13800000061", "paypwd"));
    }

    @Test
    public void setPayPasswordNeedsTheSamePasswordTwice() {
        UIHelper.showSetPayPwd(Screens.host());
        SimpleBackActivity a = Screens.next(SetPayPwdFragment.class);
        code(a);
        // Three digits fail the format check before the confirm field is looked at.
        Screens.type(a, R.id.et_pwn, "123");
        Screens.click(a, R.id.btn_submit);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.hint_right_paypwd));

        Screens.type(a, R.id.et_pwn, "135790");
        // The confirm entry is one digit off. The screen clears only the confirm field and keeps
        // the first entry for the next try.
        Screens.type(a, R.id.et_againpwd, "135791");
        Screens.click(a, R.id.btn_submit);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.not_matching_pwd_retry));
        assertEquals("", Screens.text(a, R.id.et_againpwd));

        Screens.type(a, R.id.et_againpwd, "135790");
        Screens.click(a, R.id.btn_submit);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.set_pay_pwd_success));
        assertEquals("135790", Store.str(payRow(), "paymentPassword"));
        // A successful save also marks the local cache as having a pay password.
        assertTrue(AccountCache.isHasPayPwd());
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePayPasswordWithTheOldOneOrTheIdNumber() {
        // Changing a password needs an existing one, so a row holding 123456 is seeded first.
        JsonObject row = new JsonObject();
        row.addProperty("personId", "s-pay");
        row.addProperty("paymentPassword", "123456");
        StubServer.store().add("paymentPasswords", row);

        UIHelper.showModifyPayPwd(Screens.host());
        SimpleBackActivity chooser = Screens.next(ModifyPayPwdFragment.class);
        Screens.click(chooser, R.id.by_old_pwd);
        SimpleBackActivity old = Screens.next(ModifyPayPwdByOldPwdFragment.class);
        code(old);
        // On this screen et_pwn holds the old password and et_againpwd the new one.
        Screens.type(old, R.id.et_pwn, "111111");
        Screens.type(old, R.id.et_againpwd, "222222");
        Screens.click(old, R.id.btn_submit);
        // The server's refusal text is appended to the localized failure prefix.
        assertTrue(Screens.toast(UIUtils.getString(com.calveria.lib.language.R.string.modify_paypwd_faild_with) + "old pay password is wrong"));
        // Only the old password is corrected here; the new 222222 is still in its field from
        // before.
        Screens.type(old, R.id.et_pwn, "123456");
        Screens.click(old, R.id.btn_submit);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.modify_paypwd_success));
        assertEquals("222222", Store.str(payRow(), "paymentPassword"));

        // The chooser stays open under the change screen, so the ID route starts again from it.
        Screens.click(chooser, R.id.by_id);
        SimpleBackActivity byId = Screens.next(ModifyPayPwdByIDCardFragment.class);
        code(byId);
        Screens.type(byId, R.id.et_id, ID);
        // The by-ID screen takes the new password once and has no confirm field.
        Screens.type(byId, R.id.et_pwd, "333333");
        Screens.click(byId, R.id.btn_submit);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.modify_paypwd_success));
        assertEquals("333333", Store.str(payRow(), "paymentPassword"));
    }

    @Test
    public void doorPasswordIntroSetsOrSkips() {
        // Click type 1 is set before the intro opens, and the same empty args bundle is used for
        // both visits.
        AccountCache.setClickType(1);
        Bundle args = new Bundle();
        UIHelper.showFragment(Screens.host(), "/pwdcenter/modify/door/pwd/fragment", args);
        SimpleBackActivity a = Screens.next(ModifyDoorPwdFragment.class);
        Screens.click(a, R.id.tv_set);
        // The set button starts the door-lock entrance with jump_key_come_where set to 1 and
        // closes the intro.
        assertEquals(1, Screens.started(DoorLockEntranceActivity.class).getIntExtra("jump_key_come_where", 0));
        assertTrue(a.isFinishing());

        UIHelper.showFragment(Screens.host(), "/pwdcenter/modify/door/pwd/fragment", args);
        a = Screens.next(ModifyDoorPwdFragment.class);
        Screens.click(a, R.id.tv_skip);
        // The skip button opens RatifyAccordFragment in a SimpleBackActivity instead, and also
        // closes the intro.
        Screens.started(SimpleBackActivity.class, RatifyAccordFragment.class.getName());
        assertTrue(a.isFinishing());
    }
}
