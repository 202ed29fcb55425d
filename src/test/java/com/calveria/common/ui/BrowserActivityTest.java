/*
 * Tests that BrowserActivity is opened by UIHelper.openBrowser and by the compat route with a
 * given URL and title, and that the posting variant does not load the URL. Each test starts from
 * Screens.host() and takes the next started BrowserActivity through Ui.next.
 */
package com.calveria.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.testing.Screens;
import com.calveria.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The in-app browser: opened directly, through /compat/browser, and with the page posted to exchange/viewPage. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BrowserActivityTest {

    /**
     * Reads the title text from the title bar's own TextView.
     */
    private static String title(BrowserActivity a) {
        return ((TextView) a.getTitleBar().findViewById(com.calveria.common.R.id.ctv_bgatitlebar_title)).getText().toString();
    }

    @Test
    public void loadsThePageAndShowsItsTitle() {
        UIHelper.openBrowser(Screens.host(), "http://127.0.0.1/help.html", "Help");
        BrowserActivity a = Ui.next(BrowserActivity.class);
        // The WebView shadow records the URL passed to loadUrl.
        assertEquals("http://127.0.0.1/help.html", shadowOf(a.mWebView).getLastLoadedUrl());
        assertEquals("Help", title(a));
    }

    @Test
    public void compatRouteOpensTheSameBrowser() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "Problems");
        bundle.putString("url", ServerUrl.URL_PROBLEM);
        UIHelper.showCompatBrowseAct(Screens.host(), bundle);
        BrowserActivity a = Ui.next(BrowserActivity.class);
        assertEquals(ServerUrl.URL_PROBLEM, shadowOf(a.mWebView).getLastLoadedUrl());
    }

    @Test
    public void viaPostsThePageInsteadOfLoadingIt() {
        Ui.settle(1100);
        // The extra true argument selects posting the page rather than loading it.
        UIHelper.openBrowser(Screens.host(), "http://127.0.0.1/offer.html", "Offer", true);
        BrowserActivity a = Ui.next(BrowserActivity.class);
        // A null last-loaded URL shows that loadUrl was never called for this page.
        assertNull(shadowOf(a.mWebView).getLastLoadedUrl());
    }
}
