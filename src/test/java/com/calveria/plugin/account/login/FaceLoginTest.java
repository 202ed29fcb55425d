/*
 * Tests face sign-in, with the face check's outcome set by the test through RPVerify. An account
 * marked with cardAuthen fails one check, retries from the failure screen with a passing result,
 * and signs in. An account without that mark is turned away with a dialog and stays signed out.
 */
package com.calveria.plugin.account.login;

import static com.calveria.testing.SignInUi.click;
import static com.calveria.testing.SignInUi.dialog;
import static com.calveria.testing.SignInUi.started;
import static com.calveria.testing.SignInUi.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.plugin.account.R;
import com.calveria.plugin.main.MainActivity;
import com.calveria.testing.SignInUi;
import com.calveria.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FaceLoginTest {

    @After
    public void reset() {
        // The result is set through a static call, so it is cleared after each test to keep the
        // tests independent.
        RPVerify.setResult(null);
    }

    /**
     * Routes to the face sign-in screen, builds it and types the number. The caller presses the
     * button.
     */
    private static LoginUseFaceActivity open(String mobile) {
        ARouter.getInstance().build("/account/LoginUseFaceActivity").navigation(RuntimeEnvironment.getApplication());
        LoginUseFaceActivity face = Ui.next(LoginUseFaceActivity.class);
        type(face, R.id.editMobile, mobile);
        return face;
    }

    @Test
    public void aFailedCheckCanBeRetriedAndThenSignsIn() {
        // Setting cardAuthen to 1 separates this account from the one turned away in the other
        // test.
        SignInUi.customer("p-face", "13900000501", "abc12345").addProperty("cardAuthen", 1);
        // Makes the first face check fail.
        RPVerify.setResult(RPResult.AUDIT_FAIL);
        click(open("13900000501"), R.id.loginButton);
        Ui.allow(); // camera and storage, for the face check

        Intent failed = started(AliYunFaceVerifyFailedActivity.class);
        // The failure screen receives the number in key_login_name, so a retry signs in the same
        // account.
        assertEquals("13900000501", failed.getStringExtra("key_login_name"));
        assertFalse(AccountCache.isLogin());
        // Built from the recorded intent so it carries that extra. The result is switched to pass
        // before the retry.
        AliYunFaceVerifyFailedActivity retry = Robolectric.buildActivity(AliYunFaceVerifyFailedActivity.class, failed).setup().get();
        RPVerify.setResult(RPResult.AUDIT_PASS);
        click(retry, R.id.bt_verify);

        started(MainActivity.class);
        // The retry signs in as the seeded person.
        assertEquals("p-face", AccountCache.getPersonId());
    }

    @Test
    public void anAccountWithoutAVerifiedIdentityIsTurnedAway() {
        SignInUi.customer("p-new", "13900000502", "abc12345");
        // The check is set to pass, so the refusal comes from the account and not from the face
        // check.
        RPVerify.setResult(RPResult.AUDIT_PASS);
        click(open("13900000502"), R.id.loginButton);
        Ui.click(dialog("Face sign-in needs a verified identity: please sign in another way"), "OK");
        assertFalse(AccountCache.isLogin());
    }
}
