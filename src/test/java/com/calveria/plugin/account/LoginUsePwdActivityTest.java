/*
 * Checks password sign-in on LoginUsePwdActivity. The number the stub already knows as p1, with
 * its password, signs in, caches the name and password, and opens Main on the home page. An empty
 * password, an unregistered number and a wrong password each stop the sign-in, and the wrong
 * password offers a way to the reset screen.
 */
package com.calveria.plugin.account;

import static com.calveria.testing.SignInUi.click;
import static com.calveria.testing.SignInUi.dialog;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginUsePwdActivityTest {

    /**
     * Routes to the login screen and builds the activity that the route started.
     */
    private static LoginUsePwdActivity open() {
        ARouter.getInstance().build("/account/login").navigation(RuntimeEnvironment.getApplication());
        return Ui.next(LoginUsePwdActivity.class);
    }

    @Test
    public void theStoredPasswordSignsIn() {
        LoginUsePwdActivity login = open();
        type(login, R.id.editMobile, "13800000001");
        type(login, R.id.editPassword, "abc12345");
        // Both fields are filled here, so the button is enabled. The second test checks the
        // reverse.
        assertTrue(login.findViewById(R.id.loginButton).isEnabled());
        click(login, R.id.loginButton);

        // Main is asked to open on the home fragment through its toPage extra.
        assertEquals("go.app.page:com.calveria.apartment.v2.ui.main.tab.HomeFragment", started(MainActivity.class).getStringExtra("toPage"));
        assertEquals("p1", AccountCache.getPersonId());
        assertEquals("13800000001", AccountCache.getLoginName());
        assertEquals("abc12345", AccountCache.getLoginPwd());
        // The login screen finishes itself once Main has been started.
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyPasswordWrongPasswordAndUnknownNumberAreRefused() {
        LoginUsePwdActivity login = open();
        type(login, R.id.editMobile, "13800000001");
        // With no password the button is disabled, yet the click still ends in a prompt toast.
        assertFalse(login.findViewById(R.id.loginButton).isEnabled());
        click(login, R.id.loginButton);
        assertTrue(toast("Please enter the password"));

        type(login, R.id.editMobile, "13900000999");
        type(login, R.id.editPassword, "abc12345");
        click(login, R.id.loginButton);
        // An unknown number is reported in a dialog, which is dismissed with OK before the next
        // attempt.
        Ui.click(dialog("This number is not registered"), "OK");

        type(login, R.id.editMobile, "13800000001");
        type(login, R.id.editPassword, "wrong1234");
        click(login, R.id.loginButton);
        // The wrong-password message is shown. The dialog holding Change password then leads to
        // ForgetPwdActivity, and nothing is cached as signed in.
        dialog("Wrong password");
        Ui.click(dialog("Change password"), "Change password");
        started(ForgetPwdActivity.class);
        assertFalse(AccountCache.isLogin());
    }
}
