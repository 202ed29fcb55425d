/*
 * Tests the forgotten-password screen against the stub server. A reset with the sent code must
 * change the stored password and sign the customer in. An unregistered number and a wrong code
 * must each be refused without touching the account or the sign-in state.
 */
package com.calveria.plugin.account;

import static com.calveria.testing.SignInUi.click;
import static com.calveria.testing.SignInUi.started;
import static com.calveria.testing.SignInUi.toast;
import static com.calveria.testing.SignInUi.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.plugin.main.MainActivity;
import com.calveria.testing.SignInUi;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ForgetPwdActivityTest {

    /**
     * Routes to the reset screen with the mobile number in the key_login_name extra, then builds
     * the activity that the route started.
     */
    private static ForgetPwdActivity open(String mobile) {
        ARouter.getInstance().build("/account/forgetPwd").withString("key_login_name", mobile)
                .navigation(RuntimeEnvironment.getApplication());
        return Ui.next(ForgetPwdActivity.class);
    }

    @Test
    public void theCodeSetsANewPasswordThatSignsIn() {
        // Seeds a customer and keeps its record. The same object is read after the reset to see
        // the stored password change.
        JsonObject account = SignInUi.customer("p-reset", "13900000701", "old12345");
        ForgetPwdActivity reset = open("13900000701");
        click(reset, R.id.btn_getcode);
        // Types the code the stub issued for this number, so only a correct code is exercised
        // here.
        type(reset, R.id.et_vertifycode, SignInUi.code("13900000701", "01"));
        type(reset, R.id.et_password, "new12345");
        click(reset, R.id.btn_register);
        assertTrue(toast("Password changed"));

        started(MainActivity.class);
        // The seeded record is the one the server updates, so the new password shows up in it
        // directly.
        assertEquals("new12345", account.get("password").getAsString());
        assertEquals("p-reset", AccountCache.getPersonId());
    }

    @Test
    public void anUnknownNumberAndAWrongCodeAreRefused() {
        ForgetPwdActivity reset = open("13900000799");
        click(reset, R.id.btn_getcode);
        // No customer was seeded for 13900000799, so sending the code fails on the server.
        assertTrue(toast("Sending failed: This number is not registered"));

        JsonObject account = SignInUi.customer("p-reset2", "13900000702", "old12345");
        // The same screen is reused, and the mobile field is retyped to the number that was just
        // registered.
        type(reset, R.id.et_mobile, "13900000702");
        click(reset, R.id.btn_getcode);
        String sent = SignInUi.code("13900000702", "01");
        // Picks a code that must differ from the sent one. If the sent code is 0000 it types 1111,
        // otherwise it types 0000.
        type(reset, R.id.et_vertifycode, "0000".equals(sent) ? "1111" : "0000");
        type(reset, R.id.et_password, "new12345");
        click(reset, R.id.btn_register);
        assertTrue(toast("Changing the password failed: Wrong verification code"));
        // A refused reset leaves the stored password unchanged and caches no sign-in.
        assertEquals("old12345", account.get("password").getAsString());
        assertFalse(AccountCache.isLogin());
    }
}
