/*
 * Drives the quick-login screen and the agreement page it can lead to, under Robolectric with a
 * paused looper, against a stub server whose store the assertions read back. The first three tests
 * reach the screen through open, which goes by the /account/quick_login route and types a mobile
 * number; which SimpleBackActivity pages follow depends on the number. A number with a password
 * gets a password page, and the other two numbers get a set-password page. The last two tests show
 * the agreement directly through UIHelper.showRatifyAccordFragment from a bare host activity. They
 * check what agreeing writes to protocolRecords and which activity it starts.
 */
package com.calveria.plugin.account.quick_login;

import static com.calveria.testing.SignInUi.click;
import static com.calveria.testing.SignInUi.started;
import static com.calveria.testing.SignInUi.toast;
import static com.calveria.testing.SignInUi.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.plugin.account.R;
import com.calveria.plugin.lock.DoorLockListActivity;
import com.calveria.plugin.main.MainActivity;
import com.calveria.testing.SignInUi;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import server.StubServer;

/** Quick login, opened by its route (nothing in the app opens it), and the agreement it leads to. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuickLoginActivityTest {

    /**
     * Returns the quick-login activity after a number has been submitted, so callers go straight
     * on to whichever page that submission opens.
     */
    private static QuickLoginActivity open(String mobile) {
        ARouter.getInstance().build("/account/quick_login").navigation(RuntimeEnvironment.getApplication());
        QuickLoginActivity quick = Ui.next(QuickLoginActivity.class);
        // Submitting with the field still empty must leave the user on the screen with the
        // reminder below, so this checks the empty case before the real number is typed.
        click(quick, R.id.next);
        assertEquals("Please enter your mobile number", ((TextView) quick.findViewById(R.id.reminder)).getText().toString());
        type(quick, R.id.editMobile, mobile);
        click(quick, R.id.next);
        return quick;
    }

    @Test
    public void aNewNumberSetsAPasswordAndSignsInWithTheCode() {
        open("13900000801");
        SimpleBackActivity setPwd = Ui.next(SimpleBackActivity.class);
        // "short1" has six characters, under the 8 to 16 the hint asks for, so the first attempt
        // stays on the page and shows the hint.
        type(setPwd, R.id.edit_pwd, "short1");
        click(setPwd, R.id.next);
        assertEquals("Use 8 to 16 characters with letters and digits", ((TextView) setPwd.findViewById(R.id.verify_code_hint)).getText().toString());
        type(setPwd, R.id.edit_pwd, "quick2024");
        click(setPwd, R.id.next);

        SimpleBackActivity code = Ui.next(SimpleBackActivity.class);
        // The code is computed from the mobile number and "07" by the shared helper, so it matches
        // what the stub server expects for this number.
        type(code, R.id.edit_code, SignInUi.code("13900000801", "07"));
        click(code, R.id.tv_ok);
        started(MainActivity.class);
        // The store row confirms the chosen password was saved on sign-up and that the cached
        // person id belongs to the new account.
        JsonObject account = StubServer.store().find("customers", "mobile", "13900000801");
        assertEquals("quick2024", account.get("password").getAsString());
        assertEquals(account.get("personId").getAsString(), AccountCache.getPersonId());
    }

    @Test
    public void anAccountWithAPasswordSignsInWithIt() {
        // 13800000001 already has a password in the store, so the next page asks for it instead of
        // offering to set one.
        open("13800000001");
        SimpleBackActivity pwd = Ui.next(SimpleBackActivity.class);
        type(pwd, R.id.edit_pwd, "wrong1234");
        click(pwd, R.id.login);
        assertTrue(toast("Wrong password"));
        // After a wrong password, only the toast is shown and no session is cached.
        assertFalse(AccountCache.isLogin());
        type(pwd, R.id.edit_pwd, "abc12345");
        click(pwd, R.id.login);
        started(MainActivity.class);
        assertEquals("p1", AccountCache.getPersonId());
    }

    @Test
    public void skippingThePasswordTheSignedAgreementLetsTheCodeOpenTheAccount() {
        open("13900000802");
        // Skipping the password leads to the agreement, which must be accepted before the code
        // page appears.
        click(Ui.next(SimpleBackActivity.class), R.id.tv_skip);
        SimpleBackActivity agreement = Ui.next(SimpleBackActivity.class);
        click(agreement, R.id.tv_agreed);
        // Agreeing on this path stores an "FL" record keyed by the mobile number before any
        // account exists.
        JsonObject record = StubServer.store().find("protocolRecords", "mobile", "13900000802");
        assertEquals("FL", record.get("protocolType").getAsString());

        SimpleBackActivity code = Ui.next(SimpleBackActivity.class);
        // "12" has two digits, so the four-digit check rejects it locally with the remind text.
        type(code, R.id.verify_code, "12");
        click(code, R.id.login);
        assertEquals("The code has 4 digits", ((TextView) code.findViewById(R.id.verify_code_remind)).getText().toString());
        type(code, R.id.verify_code, SignInUi.code("13900000802", "07"));
        click(code, R.id.login);
        started(MainActivity.class);
        // The account is created with an empty password because the password step was skipped.
        assertEquals("", StubServer.store().find("customers", "mobile", "13900000802").get("password").getAsString());
    }

    @Test
    public void agreeingFromTheDoorLockPathRecordsItAndOpensTheLockList() {
        // With click type 0, agreeing leads to DoorLockListActivity, as the assertion below
        // checks, and the record type is "FOD" instead of "FL".
        AccountCache.setClickType(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.showRatifyAccordFragment(host, "13800000001", null);
        click(Ui.next(SimpleBackActivity.class), R.id.tv_agreed);
        started(DoorLockListActivity.class);
        JsonObject record = StubServer.store().find("protocolRecords", "mobile", "13800000001");
        assertEquals("FOD", record.get("protocolType").getAsString());
    }

    @Test
    public void agreeingWithoutAMobileShowsTheRefusalAndOpensNoLockList() {
        AccountCache.setClickType(0);
        // Nobody is signed in here, so an empty number passed to the agreement leaves nothing to
        // fall back on.
        assertEquals("", AccountCache.getMobile());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.showRatifyAccordFragment(host, "", null);
        click(Ui.next(SimpleBackActivity.class), R.id.tv_agreed);
        assertTrue(toast("Missing mobile or agreement type"));
        // Refusing must stop before both navigation and the server write: no activity starts and
        // protocolRecords stays empty.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(StubServer.store().rows("protocolRecords").isEmpty());
    }
}
