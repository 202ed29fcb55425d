/*
 * Confirms the login password on the verify screen and checks where each index sends the user once
 * the password matches. setUp saves the cached password that the typed one is compared with.
 * open() shows the screen for an index with a fixed 2 as its second value, and confirm() types a
 * password and presses next.
 */
package com.calveria.plugin.pwdcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.plugin.lockauth.AddAccountFragment;
import com.calveria.plugin.lockentrance.DoorLockEntranceActivity;
import com.calveria.plugin.settings.ModifyLoginPwdFragment;
import com.calveria.plugin_pwdcenter.R;
import com.calveria.testing.Screens;
import com.calveria.testing.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Re-check of the login password before a sensitive action, and where each index leads. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginVertifyFragmentTest {

    @Before
    public void setUp() {
        Session.login("p1");
        // a password login leaves the password in the cache (LoginUtil.handlerLoginSuccess)
        AccountCache.saveLoginPwd("abc12345");
    }

    /**
     * The 2 comes back as the jump_key_come_where extra of the door-lock screen for index 1.
     */
    private static SimpleBackActivity open(int index) {
        UIHelper.showLoginVertify(Screens.host(), index, 2);
        return Screens.next(LoginVertifyFragment.class);
    }

    private static void confirm(SimpleBackActivity a, String pwd) {
        Screens.type(a, R.id.et_pwd, pwd);
        Screens.click(a, R.id.btn_next);
    }

    @Test
    public void tooShortAndWrongPasswordsAreRefused() {
        SimpleBackActivity a = open(1);
        // Six characters is below the eight-character minimum, so this is refused as too short.
        confirm(a, "abc123");
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.pwd_must_not_less_8));
        // Nine characters is long enough but is not the cached password, so the field is cleared
        // and the screen stays open for another try.
        confirm(a, "abc123456");
        assertTrue(Screens.toast(com.calveria.lib.language.R.string.pwd_not_right_retry));
        assertEquals("", ((TextView) a.findViewById(R.id.et_pwd)).getText().toString());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void eachIndexOpensItsScreen() {
        // Indexes 0, 2 and 3 open password fragments in a new screen. Indexes 1 and 5 start the
        // door-lock entrance, 4 opens the add-account fragment, and 6 only closes.
        confirm(open(0), "abc12345");
        Screens.next(ModifyLoginPwdFragment.class);

        SimpleBackActivity a = open(1);
        confirm(a, "abc12345");
        Intent lock = Screens.started(DoorLockEntranceActivity.class);
        // Using true as the default means this passes only if the extra was sent as false. Index 5
        // below uses false as the default, so its extra must really be true.
        assertTrue(!lock.getBooleanExtra("doorlock_pwd_show", true));
        // The default here is 0, so reading 2 proves the value from open() was passed through.
        assertEquals(2, lock.getIntExtra("jump_key_come_where", 0));
        assertTrue(a.isFinishing());

        confirm(open(2), "abc12345");
        Screens.next(ModifyPayPwdFragment.class);

        confirm(open(3), "abc12345");
        Screens.next(SetPayPwdFragment.class);

        confirm(open(4), "abc12345");
        Screens.started(SimpleBackActivity.class, AddAccountFragment.class.getName());

        confirm(open(5), "abc12345");
        assertTrue(Screens.started(DoorLockEntranceActivity.class).getBooleanExtra("doorlock_pwd_show", false));

        a = open(6);
        confirm(a, "abc12345");
        assertTrue(a.isFinishing());
        // Index 6 finishes the screen without starting any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
