/*
 * Exercises the rent requests list: cancelling each kind of request, a cancel the server refuses,
 * and the buttons that open a contract's sign page or its PDF. Rows are found by their text and
 * their buttons clicked by label through RentUi. Each cancel is checked against the stub server's
 * table for that kind of request: rentTasks by businessStatus for viewings and check-outs, and
 * bookings and contracts by ticketStatus.
 */
package com.calveria.plugin.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calveria.common.base.BaseApplication;
import com.calveria.common.core.http.api.ServerUrl;
import com.calveria.common.ui.BrowserActivity;
import com.calveria.plugin.rent.contract.ContractBrowserActivity;
import com.calveria.testing.RentUi;
import com.calveria.testing.Screens;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RentListFragmentTest {

    /**
     * Set by openList() and read by the helpers, so each test must call openList() first.
     */
    private Activity list;

    @Before
    public void open() throws Exception {
        RentUi.start();
    }

    private void openList() {
        list = RentUi.open("/rent/list", null);
    }

    /**
     * Clicks the cancel button, then OK on the confirm dialog, then checks the expected toast. The
     * check-out cancel in the next test has no dialog, so it is written out there instead.
     */
    private void cancelWithConfirm(String rowText, int toast) {
        RentUi.click(RentUi.item(list, rowText), "取消");
        Ui.click(Ui.dialog(), "OK");
        assertTrue(RentUi.toast(toast));
    }

    @Test
    public void listsTheRequestsAndCancelsAViewingABookingAndAContract() {
        openList();
        // Besides its memo, the viewing row also offers direct signing and booking.
        View viewing = RentUi.item(list, "相关人员：Wang Fang");
        assertNotNull(Ui.text(viewing, "直接签约"));
        assertNotNull(Ui.text(viewing, "预订"));
        assertNotNull(Ui.text(viewing, "Please call before coming"));

        // Each kind of request has its own success message: order for the viewing, book for the
        // booking, sign for the contract.
        cancelWithConfirm("相关人员：Wang Fang", com.calveria.lib.language.R.string.cancel_order_success);
        assertEquals("CANCEL", RentUi.str("rentTasks", "taskId", "9001", "businessStatus"));
        cancelWithConfirm("相关人员：Zhao Lei", com.calveria.lib.language.R.string.cancel_book_success);
        assertEquals("CANCEL", RentUi.str("bookings", "id", "302", "ticketStatus"));
        cancelWithConfirm("相关人员：Sun Li", com.calveria.lib.language.R.string.cancel_sign_success);
        assertEquals("CANCEL", RentUi.str("contracts", "id", "503", "ticketStatus"));
        // After the contract is cancelled, the list reloads and the row is polled until it
        // disappears.
        RentUi.loaded(list);
        assertTrue(Ui.waitFor(() -> Ui.text(list.getWindow().getDecorView(), "相关人员：Sun Li") == null, 10000));
    }

    @Test
    public void aCheckOutCancelsWithoutAskingAndARefusedCancelShowsTheServersReason() {
        openList();
        View checkout = RentUi.item(list, "相关人员：Qian Bo");
        assertNotNull(Ui.text(checkout, "退租日期：2026-12-30"));
        // A check-out is cancelled straight away, with no confirm dialog.
        RentUi.click(checkout, "取消");
        assertTrue(RentUi.toast(com.calveria.lib.language.R.string.cancel_order_success));
        assertEquals("CANCEL", RentUi.str("rentTasks", "taskId", "9007", "businessStatus"));

        // the handler confirms the booking while the list still offers to cancel it
        RentUi.row("bookings", "id", "302").addProperty("ticketStatus", "CONFIRMED");
        RentUi.click(RentUi.item(list, "相关人员：Zhao Lei"), "取消");
        Ui.click(Ui.dialog(), "OK");
        // The server's refusal text is shown, and the booking keeps the status the handler set.
        assertTrue(RentUi.toast("该预订已无法取消"));
        assertEquals("CONFIRMED", RentUi.str("bookings", "id", "302", "ticketStatus"));
    }

    @Test
    public void aConfirmedContractOpensItsSignPageAndOneInForceItsPdf() {
        openList();
        RentUi.click(RentUi.item(list, "相关人员：Zhou Jie"), "签署合同");
        Intent browser = Screens.started(ContractBrowserActivity.class);
        // Opening the sign page also stores contract 502 and task 9004 in BaseApplication.
        assertEquals(ServerUrl.ROUT + "contract/sign/502", browser.getStringExtra("url"));
        assertEquals(Integer.valueOf(502), BaseApplication.getContract().getId());
        assertEquals("9004", BaseApplication.getCurrentRequest().getTaskId());

        // A contract in force has a button that opens the app's bundled pdf.js viewer, passing the
        // contract's file URL as the file parameter.
        RentUi.click(RentUi.item(list, "相关人员：Wu Min"), "查看合同");
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=" + ServerUrl.SERVER + "files/contract.pdf?contractId=601",
                Screens.started(BrowserActivity.class).getStringExtra("url"));
    }
}
