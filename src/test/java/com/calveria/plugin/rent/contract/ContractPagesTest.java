/*
 * Covers the contract signing page opened from the rent list, both signing it and leaving it, and
 * the contract detail screen reached by room id. The WebView is shadowed by LoadingWebView, and
 * the loaded URL is read back through shadowOf. RentUi.signOnThePage does the signing on the page
 * and returns the pay screen it leads to. Each test signs in first, and both sign-page tests start
 * from contract 502 of task 9004.
 */
package com.calveria.plugin.rent.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.common.ui.BrowserActivity;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.rent.R;
import com.calveria.testing.LoadingWebView;
import com.calveria.testing.RentUi;
import com.calveria.testing.Screens;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = LoadingWebView.class)
public class ContractPagesTest {

    @Before
    public void signIn() throws Exception {
        RentUi.start();
    }

    /** The contract signing page of task 9004, opened from my rent requests. */
    private ContractBrowserActivity signPage() {
        Activity list = RentUi.open("/rent/list", null);
        RentUi.click(RentUi.item(list, "相关人员：Zhou Jie"), "签署合同");
        ContractBrowserActivity page = Ui.next(ContractBrowserActivity.class);
        ContractWebView web = page.findViewById(R.id.prob_webview);
        // The WebView must have loaded exactly the URL the list put into the intent.
        assertEquals(page.getIntent().getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        return page;
    }

    @Test
    public void signingOnThePageHandsTheFirstPaymentToPay() throws Exception {
        ContractBrowserActivity page = signPage();
        SimpleBackActivity pay = RentUi.signOnThePage(page);
        // Signing makes the contract effective and passes two items in the pay screen's data list.
        assertEquals("EFFECTIVE", RentUi.str("contracts", "id", "502", "ticketStatus"));
        assertEquals(2, pay.getIntent().getBundleExtra("args").getParcelableArrayList("data").size());
        // The sign page closes once the pay screen opens.
        assertTrue(page.isFinishing());
    }

    @Test
    public void leavingThePageAsksWhetherToSignLater() {
        ContractBrowserActivity page = signPage();
        // Going back through onBackClick asks a question instead of closing the page at once.
        page.onBackClick();
        Dialog later = Ui.dialog();
        assertNotNull(Ui.text(later.getWindow().getDecorView(), "稍后再签约吗？"));
        // Choosing to sign later closes the page and leaves the contract at CONFIRM, still
        // unsigned.
        Ui.click(later, "稍后签约");
        assertTrue(page.isFinishing());
        assertEquals("CONFIRM", RentUi.str("contracts", "id", "502", "ticketStatus"));
    }

    @Test
    public void theContractDetailShowsTheLeaseAndPreviewsItsPdf() {
        Bundle room = new Bundle();
        // The detail screen finds its contract through the key_room_id argument.
        room.putString("key_room_id", "102");
        Activity detail = RentUi.open("/rent/contract/detail", room);
        assertTrue(RentUi.shows(detail, R.id.date, "2026年1月1日 ~ 2026年12月31日"));
        // The address text is the building name followed directly by the room number, with no
        // separator.
        assertEquals("Lujiazui Court31203", RentUi.text(detail, R.id.address));
        String yuan = UIUtils.getString(com.calveria.lib.language.R.string.money_unit);
        // The total shows 5600 with the money unit, and the rent shows the same figure with a
        // per-month suffix.
        assertEquals("5600" + yuan, RentUi.text(detail, R.id.moneyInfo));
        assertEquals("5600" + yuan + "/月", RentUi.text(detail, R.id.zujinInfo));
        assertEquals("月付", RentUi.text(detail, R.id.payInfo));

        RentUi.click(detail, R.id.next);
        // This opens the same pdf.js viewer URL for contract 601 as the list's button does.
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=" + ServerUrl.SERVER + "files/contract.pdf?contractId=601",
                Screens.started(BrowserActivity.class).getStringExtra("url"));
    }
}
