/*
 * Drives the start ad from fetch to exit with a paused looper. InitializeService is started and
 * run by hand, and the test waits until the splash image file exists and the ad title is cached. A
 * click on the splash's ad view then opens ADActivity, whose title bar must show that title, and
 * going back must start MainActivity.
 */
package com.calveria.plugin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calveria.common.core.cache.AccountCache;
import com.calveria.plugin.account.service.InitializeService;
import com.calveria.plugin.account.utils.SplashImageHelper;
import com.calveria.plugin.main.MainActivity;
import com.calveria.testing.SignInUi;
import com.calveria.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;

/** The start ad: InitializeService fetches it, the splash shows it, ADActivity opens its page, back goes on to Main. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ADActivityTest {

    @Test
    public void theFetchedStartAdIsShownAndBackFromItOpensMain() {
        InitializeService.start(RuntimeEnvironment.getApplication());
        // InitializeService.start only records the service intent on the shadow application. It is
        // taken back here so the service can be created and given one start command by hand.
        Intent init = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(InitializeService.class, init).create().startCommand(0, 1);
        // The fetch runs asynchronously, so this polls for up to 10000 ms until the splash image
        // has been written.
        assertTrue(Ui.waitFor(() -> new File(SplashImageHelper.SPLASH_PATH).isFile(), 10000));
        // The cached title is the one the ad page must show below.
        assertEquals("Move-in week", AccountCache.getADTitle());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.ad).performClick();
        // The click only records an intent. ADActivity is built from that recorded intent so it
        // gets the same extras.
        ADActivity page = Robolectric.buildActivity(ADActivity.class, SignInUi.started(ADActivity.class)).setup().get();
        assertEquals("Move-in week", page.getTitleBar().getTitleCtv().getText().toString());
        page.onBackPressed();
        // The test checks only that MainActivity was started. Its intent is not inspected.
        SignInUi.started(MainActivity.class);
    }
}
