/*
 * Covers the password screens against the stub server. login seeds a customer with cardAuthen 1
 * and an ID number, then signs in. payPassword adds a paymentPasswords row that the tests keep and
 * read back after submitting. Each flow types, clicks and checks the toast, then the stored
 * password. For SMS steps, Screens.code fetches the issued code by a type string after the send
 * toast: 01 for the login password and paypwd for the pay password. Refused attempts come first on
 * the same screen, so later steps rely on fields typed earlier.
 */
package com.calveria.plugin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.main.MainActivity;
import com.calveria.plugin.pwdcenter.LoginVertifyFragment;
import com.calveria.plugin.pwdcenter.SetPayPwdFragment;
import com.calveria.testing.Screens;
import com.calveria.testing.Session;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import server.Store;
import server.StubServer;

/** Password centre, login password (change with the old one, reset by SMS) and pay password of the settings. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PasswordsTest {

    /**
     * Resolves a string resource so failure toasts can be built from the localised prefix plus the
     * server's message.
     */
    private static String lang(int id) {
        return UIUtils.getString(id);
    }

    private static void login(String personId, String mobile) {
        Screens.customer(personId, mobile);
        Screens.row(personId).addProperty("cardAuthen", 1);
        Screens.row(personId).addProperty("cardNo", "310101199001011234");
        Session.login(personId);
    }

    /**
     * The returned object is read again after the change, and the assertions there expect it to
     * show the newly saved pay password.
     */
    private static JsonObject payPassword(String personId, String pwd) {
        JsonObject row = new JsonObject();
        row.addProperty("personId", personId);
        row.addProperty("paymentPassword", pwd);
        return StubServer.store().add("paymentPasswords", row);
    }

    @Test
    public void pwdCenterOpensEachEntry() {
        login("s-centre", "13800000071");
        UIHelper.showPwdCenter(Screens.host());
        // Screens.next returns the SimpleBackActivity hosting the named fragment; its entries are
        // clicked in turn and each started screen checked.
        SimpleBackActivity centre = Screens.next(PwdCenterFragment.class);

        Screens.click(centre, R.id.modify_login_pwd);
        Screens.started(LoginPwdActivity.class);

        // Without a pay password this entry opens SetPayPwdFragment; once setHasPayPwd(true) is
        // set, the same entry opens PayPwdActivity, as the end of this test shows.
        Screens.click(centre, R.id.modify_pay_pwd);
        Screens.next(SetPayPwdFragment.class);

        Screens.click(centre, R.id.modify_doorlock_pwd);
        // The door-lock entry starts LoginVertifyFragment in a SimpleBackActivity, with
        // direct2whitch in its args bundle and a click type saved in AccountCache.
        Intent check = Screens.started(SimpleBackActivity.class, LoginVertifyFragment.class.getName());
        assertEquals(1, check.getBundleExtra("args").getInt("direct2whitch"));
        assertEquals(5, AccountCache.getClickType());

        // The centre is opened again so the new screen reads the changed pay-password flag.
        AccountCache.setHasPayPwd(true);
        UIHelper.showPwdCenter(Screens.host());
        Screens.click(Screens.next(PwdCenterFragment.class), R.id.modify_pay_pwd);
        Screens.started(PayPwdActivity.class);
    }

    @Test
    public void changeLoginPasswordWithTheOldOne() {
        login("s-oldpwd", "13800000072");
        UIHelper.showModifyOrForgetPwd(Screens.host());
        LoginPwdActivity a = Ui.next(LoginPwdActivity.class);

        // Order of checks: the new password abc1 is refused with pwd_not_right; then a new
        // password equal to the old one is refused. Only new12345 reaches the server, which
        // rejects the wrong old password and keeps abc12345.
        Screens.type(a, R.id.et_old_password, "wrong1234");
        Screens.type(a, R.id.et_new_password, "abc1");
        Screens.click(a, R.id.btn_confirm);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.pwd_not_right));

        Screens.type(a, R.id.et_new_password, "wrong1234");
        Screens.click(a, R.id.btn_confirm);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.modify_pwd_old_can_not_equals_new));

        Screens.type(a, R.id.et_new_password, "new12345");
        Screens.click(a, R.id.btn_confirm);
        assertTrue(Screens.toast(lang(com.calveria.lib.language.R.string.modify_pwd_failed_with) + "old password is wrong"));
        // abc12345 is the password the seeded customer starts with, as this assertion and the
        // later successful change show.
        assertEquals("abc12345", Screens.row("s-oldpwd").get("password").getAsString());

        Screens.type(a, R.id.et_old_password, "abc12345");
        Screens.click(a, R.id.btn_confirm);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.modify_pwd_success));
        assertEquals("new12345", Screens.row("s-oldpwd").get("password").getAsString());
        // A changed login password signs the user out and starts MainActivity with
        // logout_then_relogin true.
        assertFalse(AccountCache.isLogin());
        assertTrue(Screens.started(MainActivity.class).getBooleanExtra("logout_then_relogin", false));
    }

    @Test
    public void resetLoginPasswordBySms() {
        login("s-reset", "13800000073");
        UIHelper.showModifyOrForgetPwd(Screens.host());
        LoginPwdActivity a = Ui.next(LoginPwdActivity.class);
        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(1);
        // Page 1 of the pager is the SMS reset page; the settle lets it attach, and its mobile
        // field is filled with the signed-in number.
        Ui.settle(200);
        assertEquals("13800000073", ((TextView) a.findViewById(R.id.et_mobile)).getText().toString());

        Screens.click(a, R.id.btn_getcode);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.send_msg_success));
        Screens.type(a, R.id.et_vertifycode, Screens.code("13800000073", "01"));
        // abc123 has six characters and is refused with the at-least-8 toast; reset1234 has nine
        // and is accepted.
        Screens.type(a, R.id.et_password, "abc123");
        Screens.click(a, R.id.btn_modifypwd);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.pwd_must_not_less_8));

        Screens.type(a, R.id.et_password, "reset1234");
        Screens.click(a, R.id.btn_modifypwd);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.forget_pwd_success));
        assertEquals("reset1234", Screens.row("s-reset").get("password").getAsString());
        // A reset by SMS also signs the user out.
        assertFalse(AccountCache.isLogin());
    }

    @Test
    public void legacyLoginPasswordBySmsCode() {
        login("s-legpwd", "13800000074");
        UIHelper.showModifyLoginPwd(Screens.host());
        // The legacy screen shows the mobile unmasked and takes only the SMS code and a new
        // password.
        SimpleBackActivity a = Screens.next(ModifyLoginPwdFragment.class);
        assertEquals("13800000074", ((TextView) a.findViewById(R.id.tv_mobile)).getText().toString());
        Screens.click(a, R.id.btn_getcode);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.send_msg_success));
        Screens.type(a, R.id.et_vertifycode, Screens.code("13800000074", "01"));
        Screens.type(a, R.id.et_newpwd, "legacy123");
        Screens.click(a, R.id.btn_submit);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.modify_pwd_success));
        assertEquals("legacy123", Screens.row("s-legpwd").get("password").getAsString());
    }

    @Test
    public void payPasswordChangeWithTheOldOne() {
        login("s-paypwd", "13800000075");
        JsonObject pay = payPassword("s-paypwd", "123456");
        UIHelper.showPayPwdActivity(Screens.host());
        PayPwdActivity a = Ui.next(PayPwdActivity.class);
        assertEquals("13800000075", ((TextView) a.findViewById(R.id.tv_mobile)).getText().toString());

        Screens.click(a, R.id.btn_getcode);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.send_msg_success));
        Screens.type(a, R.id.et_vertifycode, Screens.code("13800000075", "paypwd"));
        // Here et_pwn holds the old pay password and et_againpwd the new one. Equal values are
        // refused locally, and 999999 as the old one reaches the server and is rejected. Only
        // 123456 with 654321 succeeds.
        Screens.type(a, R.id.et_pwn, "123456");
        Screens.type(a, R.id.et_againpwd, "123456");
        Screens.click(a, R.id.btn_submit);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.modify_pwd_old_can_not_equals_new));

        Screens.type(a, R.id.et_pwn, "999999");
        Screens.type(a, R.id.et_againpwd, "654321");
        Screens.click(a, R.id.btn_submit);
        assertTrue(Screens.toast(lang(com.calveria.lib.language.R.string.modify_paypwd_faild_with) + "old pay password is wrong"));

        // et_againpwd keeps 654321 from the previous attempt, so only the old field is retyped.
        Screens.type(a, R.id.et_pwn, "123456");
        Screens.click(a, R.id.btn_submit);
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.modify_pwd_success));
        assertEquals("654321", Store.str(pay, "paymentPassword"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void payPasswordForgottenResetWithTheIdNumber() {
        login("s-payid", "13800000076");
        JsonObject pay = payPassword("s-payid", "123456");
        UIHelper.showPayPwdActivity(Screens.host());
        PayPwdActivity a = Ui.next(PayPwdActivity.class);
        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(1);
        Ui.settle(200);

        // Relies on fragment order: index 1 must be the ForgetPayPwdFragment, or the cast fails.
        ForgetPayPwdFragment forget = (ForgetPayPwdFragment) a.getSupportFragmentManager().getFragments().get(1);
        forget.getView().findViewById(R.id.btn_getcode).performClick();
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.send_msg_success));
        ((TextView) forget.getView().findViewById(R.id.et_vertifycode)).setText(Screens.code("13800000076", "paypwd"));
        ((TextView) forget.getView().findViewById(R.id.et_id)).setText("310101199001011234");
        ((TextView) forget.getView().findViewById(R.id.et_pwd)).setText("777777");
        // The reset takes the SMS code, the ID number seeded by login and the new pay password;
        // the kept row then shows 777777.
        forget.getView().findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.forget_pwd_success));
        assertEquals("777777", Store.str(pay, "paymentPassword"));
    }
}
