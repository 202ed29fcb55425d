/*
 * Checks the main settings screen opened through UIHelper.showSetting. It covers the masked
 * mobile, the privacy and service-terms links, the update check and sign-out. Each test signs in,
 * opens the screen with open() and clicks an entry. It then checks the started intent, the shown
 * dialog or AccountCache.
 */
package com.calveria.plugin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.ui.BrowserActivity;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.UIUtils;
import com.calveria.testing.Screens;
import com.calveria.testing.Session;
import com.calveria.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingFragmentTest {

    /**
     * Starts settings from the host screen and returns the launched SimpleBackActivity; callers
     * sign in first.
     */
    private SimpleBackActivity open() {
        UIHelper.showSetting(Screens.host());
        return Ui.next(SimpleBackActivity.class);
    }

    @Test
    public void showsTheMaskedMobileAndOpensPrivacyAndTerms() throws Exception {
        Session.login("p1");
        SimpleBackActivity a = open();
        // The mobile keeps its first three and last four digits, with four stars between.
        assertEquals("138****0001", ((TextView) a.findViewById(R.id.tv_mobile)).getText().toString());

        Screens.click(a, R.id.privacy_protocol);
        Intent privacy = Screens.started(BrowserActivity.class);
        assertTrue(privacy.getStringExtra("url").contains("/FAQs/ArticleID/246"));

        // Over a second passes between the two link clicks; the second link opens a page bundled
        // as an app asset rather than a web article.
        Ui.settle(1100);
        Screens.click(a, R.id.userserivce_protocol);
        Intent terms = Screens.started(BrowserActivity.class);
        assertEquals("file:///android_asset/protocol.html", terms.getStringExtra("url"));
        assertEquals(UIUtils.getString(com.calveria.lib.language.R.string.service_protocol), terms.getStringExtra("title"));
        // Confirms the asset named by the terms URL exists in the app's assets.
        assertNotNull(a.getAssets().open("protocol.html"));
    }

    @Test
    public void updateCheckSaysTheAppIsLatest() {
        // the seeded newer version withdrawn: the newest published one is the app's own (code 1)
        server.StubServer.store().find("appVersions", "id", "2").addProperty("id", 1);
        Session.login("p1");
        SimpleBackActivity a = open();
        Screens.click(a, R.id.my_update_content);
        String latest = UIUtils.getString(com.calveria.lib.language.R.string.no_updates);
        // Polls up to 10 seconds for a showing dialog whose view contains the no-updates text.
        assertTrue(Ui.waitFor(() -> {
            Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Ui.text(d.getWindow().getDecorView(), latest) != null;
        }, 10000));
    }

    @Test
    public void logOutSignsOutLocally() {
        // The value Screens.customer returns is passed straight to Session.login.
        Session.login(Screens.customer("s-out", "13800000091"));
        SimpleBackActivity a = open();
        assertTrue(AccountCache.isLogin());
        Screens.click(a, R.id.btn_exit);
        // Sign-out goes through the confirm dialog; after it the session is cleared and the
        // settings screen finishes.
        Ui.click(Ui.dialog(), UIUtils.getString(com.calveria.lib.language.R.string.do_sure));
        assertFalse(AccountCache.isLogin());
        assertTrue(a.isFinishing());
    }
}
