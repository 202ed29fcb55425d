/*
 * Tests the privacy consent dialog that the splash screen shows. Agreeing must fill the city
 * database, store an announcement time stamp and the consent, and then start Main on the home tab,
 * the SMS sign-in screen and the announcements page. Refusing must end the process with status 0.
 * The test observes this through a security manager that turns System.exit into an exception.
 */
package com.calveria.plugin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.plugin.announcement.AnnouncementsFrament;
import com.calveria.plugin.account.login.LoginUseSMSCodeActivity;
import com.calveria.plugin.home.ui.HomeFragment;
import com.calveria.plugin.main.MainActivity;
import com.calveria.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashActivityTest {

    @Test
    public void agreeingOpensMainOnHomeThenTheSmsLogin() {
        // The database path is built from the package name. Deleting the file first means the
        // later length check proves that agreeing wrote it again.
        File cityDb = new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/databases/calveria_apartment_city.db");
        cityDb.delete();
        Ui.onWifi();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Pressing the dialog's agree button runs the start-up work that is checked below.
        Ui.click(Ui.dialog(), "同意");
        assertTrue(cityDb.length() > 0);
        // The stored announcement time stamp must have moved off 0.
        assertNotEquals("0", AccountCache.getAnnouncementTimeStamp());
        assertTrue(AccountCache.isAgreePrivces());

        MainActivity main = Ui.next(MainActivity.class);
        // Both navigation items must be shown, home must be selected, and the main container must
        // hold HomeFragment.
        assertTrue(main.findViewById(com.calveria.plugin.main.R.id.nav_item_search).isShown());
        assertTrue(main.findViewById(com.calveria.plugin.main.R.id.nav_item_me).isShown());
        assertTrue(main.findViewById(com.calveria.plugin.main.R.id.nav_item_home).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentById(com.calveria.plugin.main.R.id.main_container) instanceof HomeFragment);

        LoginUseSMSCodeActivity login = Ui.next(LoginUseSMSCodeActivity.class);
        assertTrue(login.findViewById(com.calveria.plugin.account.R.id.editMobile).isShown());
        assertTrue(login.findViewById(com.calveria.plugin.account.R.id.loginButton).isShown());
        // The SimpleBackActivity's first fragment must be the announcements page.
        assertTrue(Ui.next(SimpleBackActivity.class).getSupportFragmentManager().getFragments().get(0) instanceof AnnouncementsFrament);

    }

    @Test
    public void refusingEndsTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = Ui.dialog();
        // The current security manager is saved so the finally block can restore it even when the
        // click throws.
        SecurityManager before = System.getSecurityManager();
        // A one-element array lets the anonymous class record the exit status. The value -1 means
        // exit was never called.
        int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // System.exit consults checkExit first, so recording the status and throwing keeps
                // the JVM, and the test run, alive.
                exit[0] = status;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            // Pressing refuse should call System.exit, which surfaces here as the thrown
            // SecurityException.
            Ui.click(consent, "拒绝");
        } catch (SecurityException expected) {
            // the process ends here
        } finally {
            System.setSecurityManager(before);
        }
        // Status 0 shows that exit was reached with that code.
        assertEquals(0, exit[0]);
        assertTrue(splash.isFinishing());
        assertFalse(AccountCache.isAgreePrivces());
        // No activity may have been started after refusing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
