/*
 * Tests SMS sign-in. The number screen needs the service agreement ticked before it opens the code
 * screen. The sent code then signs in as p1, caches its ticket, posts one login event and opens
 * Main on the home page. A voice code is offered once the countdown has run out, and three wrong
 * codes reveal a trouble link to a help screen that dials support. Time is advanced on the paused
 * main looper instead of being waited out.
 */
package com.calveria.plugin.account.login;

import static com.calveria.testing.SignInUi.click;
import static com.calveria.testing.SignInUi.started;
import static com.calveria.testing.SignInUi.toast;
import static com.calveria.testing.SignInUi.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calveria.common.bean.Event;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.plugin.account.R;
import com.calveria.plugin.main.MainActivity;
import com.calveria.testing.SignInUi;
import com.calveria.testing.Ui;

import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmsLoginTest {
    /**
     * The toPage value that Main must receive after a successful sign-in.
     */
    private static final String HOME = "go.app.page:com.calveria.apartment.v2.ui.main.tab.HomeFragment";

    /**
     * EventBus subscriber that counts login events. It is registered just before the login click
     * and unregistered after the checks.
     */
    public static class LoginEvents {
        /**
         * Number of LoginEvent posts delivered while registered.
         */
        int count;

        @Subscribe
        public void on(Event.LoginEvent event) {
            count++;
        }
    }

    /**
     * Routes straight to the code screen with the number in key_login_name, which skips the number
     * screen.
     */
    private static FillSMSCodeActivity openFillCode(String mobile) {
        ARouter.getInstance().build("/account/FillSMSCodeActivity").withString("key_login_name", mobile)
                .navigation(RuntimeEnvironment.getApplication());
        return Ui.next(FillSMSCodeActivity.class);
    }

    @Test
    public void theSentCodeSignsInAndOpensHome() {
        ARouter.getInstance().build("/account/LoginUseSMSCodeActivity").navigation(RuntimeEnvironment.getApplication());
        LoginUseSMSCodeActivity login = Ui.next(LoginUseSMSCodeActivity.class);
        // The button starts disabled, with no number typed.
        assertFalse(login.findViewById(R.id.loginButton).isEnabled());
        type(login, R.id.editMobile, "13800000001");
        click(login, R.id.loginButton);
        // With the agreement box unticked, the click only shows a toast about the user service
        // agreement.
        assertTrue(toast("请勾选用户服务协议。"));
        ((CheckBox) login.findViewById(R.id.check_agreeprotocol)).setChecked(true);
        click(login, R.id.loginButton);

        FillSMSCodeActivity fill = Ui.next(FillSMSCodeActivity.class);
        // The number is shown split into groups of 3, 4 and 4 digits.
        assertEquals("Code sent to 138 0000 0001", ((TextView) fill.findViewById(R.id.tv_send_mobile)).getText().toString());
        assertFalse(fill.findViewById(R.id.loginButton).isEnabled());
        // Types the code the stub sent to this number.
        type(fill, R.id.pwd_code_view, SignInUi.code("13800000001", "07"));
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        click(fill, R.id.loginButton);

        assertEquals(HOME, started(MainActivity.class).getStringExtra("toPage"));
        assertTrue(AccountCache.isLogin());
        assertEquals("p1", AccountCache.getPersonId());
        // The cached ticket is the one the stub issues for p1.
        assertEquals("tkt-p1", AccountCache.getTicket());
        assertTrue(fill.isFinishing());
        EventBus.getDefault().unregister(events);
        // The sign-in posted exactly one login event.
        assertEquals(1, events.count);
    }

    @Test
    public void aVoiceCodeIsOfferedAfterTheCountdownAndSignsIn() {
        FillSMSCodeActivity fill = openFillCode("13800000001");
        View voice = fill.findViewById(R.id.voice_sms_code);
        // The voice option stays hidden while the countdown runs.
        assertFalse(voice.isShown());
        // Advances the paused main looper by 61 seconds, which runs the countdown out without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(voice.isShown());
        click(fill, R.id.voice_sms_code);
        // Requesting a voice code shows a notice, dismissed with OK. The code typed next is the
        // one issued for that request.
        Ui.click(SignInUi.dialog("You will get a call with the code shortly. Please answer it."), "OK");

        type(fill, R.id.pwd_code_view, SignInUi.code("13800000001", "08"));
        click(fill, R.id.loginButton);
        started(MainActivity.class);
        assertEquals("p1", AccountCache.getPersonId());
    }

    @Test
    public void threeWrongCodesShowTheTroubleLinkThatDialsSupport() {
        SignInUi.customer("p-sms", "13900000301", "abc12345");
        FillSMSCodeActivity fill = openFillCode("13900000301");
        // The trouble link is the title bar's right-hand text.
        TextView trouble = fill.getTitleBar().getRightCtv();
        // The link stays hidden before each of the three wrong attempts and shows only after the
        // third.
        for (int i = 0; i < 3; i++) {
            assertFalse(trouble.isShown());
            type(fill, R.id.pwd_code_view, "");
            type(fill, R.id.pwd_code_view, "0000");
            click(fill, R.id.loginButton);
            assertTrue(toast("Wrong verification code"));
            // Lets pending UI work run for 200 ms before the next attempt.
            Ui.settle(200);
        }
        assertTrue(trouble.isShown());
        assertFalse(AccountCache.isLogin());

        trouble.performClick();
        // Clicking the link opens LoginInTroubleActivity.
        LoginInTroubleActivity help = Ui.next(LoginInTroubleActivity.class);
        click(help, R.id.tv_trouble_two);
        // The dial intent is recorded on the help activity's shadow, so its action and number can
        // be read back.
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());
    }
}
