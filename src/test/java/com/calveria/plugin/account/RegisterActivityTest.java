/*
 * Tests registration against the stub server. A new number with the sent code creates a customer
 * record and signs that new person in. An already registered number, an empty code and a wrong
 * code are each refused, and no record or sign-in is left behind.
 */
package com.calveria.plugin.account;

import static com.calveria.testing.SignInUi.click;
import static com.calveria.testing.SignInUi.started;
import static com.calveria.testing.SignInUi.toast;
import static com.calveria.testing.SignInUi.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegisterActivityTest {

    /**
     * Routes to the register screen with the number in the jump_key_phone_num extra, then builds
     * the started activity.
     */
    private static RegisterActivity open(String mobile) {
        ARouter.getInstance().build("/account/register").withString("jump_key_phone_num", mobile)
                .navigation(RuntimeEnvironment.getApplication());
        return Ui.next(RegisterActivity.class);
    }

    @Test
    public void aNewNumberRegistersAndIsSignedIn() {
        RegisterActivity register = open("13900000601");
        click(register, R.id.btn_getcode);
        // Types the code the stub issued to this number.
        type(register, R.id.et_vertifycode, SignInUi.code("13900000601", "00"));
        type(register, R.id.et_password, "home2024");
        // With the code and password filled, the register button is enabled.
        assertTrue(register.findViewById(R.id.btn_register).isEnabled());
        click(register, R.id.btn_register);
        assertTrue(toast("Registered"));

        started(MainActivity.class);
        // Looks up the new customer in the stub server's store by mobile number. Its personId must
        // match the one cached at sign-in.
        JsonObject account = StubServer.store().find("customers", "mobile", "13900000601");
        assertEquals("home2024", account.get("password").getAsString());
        assertEquals(account.get("personId").getAsString(), AccountCache.getPersonId());
        // p1 is the seeded account, so a different id shows that a new person was created rather
        // than an existing one reused.
        assertNotEquals("p1", AccountCache.getPersonId());
        // A fresh account has no nickname, which reads back as an empty string.
        assertEquals("", AccountCache.getNickName());
        assertEquals("home2024", AccountCache.getLoginPwd());
    }

    @Test
    public void aKnownNumberAWrongCodeAndAnEmptyCodeAreRefused() {
        RegisterActivity register = open("13800000001");
        click(register, R.id.btn_getcode);
        // 13800000001 already exists in the store, so sending a code to it fails.
        assertTrue(toast("Sending failed: This number is already registered"));

        type(register, R.id.et_mobile, "13900000602");
        click(register, R.id.btn_getcode);
        // The return value is ignored, and the code field stays empty for the check below.
        SignInUi.code("13900000602", "00");
        type(register, R.id.et_password, "home2024");
        // With the code empty, the register button stays disabled and pressing it only shows a
        // prompt.
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        click(register, R.id.btn_register);
        assertTrue(toast("Please enter the code"));

        // Types whichever of 0000 or 1111 differs from the sent code, so the code is certain to be
        // wrong.
        type(register, R.id.et_vertifycode, "0000".equals(SignInUi.code("13900000602", "00")) ? "1111" : "0000");
        click(register, R.id.btn_register);
        assertTrue(toast("Registration failed: Wrong verification code"));
        // find returns null when no record matches, which shows that no customer was created.
        assertEquals(null, StubServer.store().find("customers", "mobile", "13900000602"));
        assertFalse(AccountCache.isLogin());
    }
}
