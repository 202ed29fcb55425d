/*
 * Robolectric tests that drive the rent flows through their screens against an in-memory stub
 * server: direct signing, signing a booking, extending a lease, checking out and the check-in
 * guide. After each action they check the rows the server stored and which screen came next. Each
 * test starts from RentUi.start. host opens a RentDetailActivity and waits for its term text to
 * load, and last reads the newest row of a store table. The signing tests take the captured
 * ContractBrowserActivity intent, build that activity, and sign on the page to reach the bill
 * screen.
 */
package com.calveria.plugin.rent.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.DateUtils;
import com.calveria.plugin.rent.R;
import com.calveria.plugin.rent.contract.ContractBrowserActivity;
import com.calveria.testing.LoadingWebView;
import com.calveria.testing.RentUi;
import com.calveria.testing.Routes;
import com.calveria.testing.Screens;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Date;
import java.util.List;

import server.StubServer;

/**
 * The main looper is paused, so posted work runs only when a test lets the looper advance. This is
 * why waiting goes through Ui.waitFor and Ui.settle. LoadingWebView is installed as a shadow for
 * every test here.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = LoadingWebView.class)
public class SignFlowTest {

    @Before
    public void signIn() throws Exception {
        RentUi.start();
    }

    /**
     * Rows are read in store order, so the last one is the row the screen just created. On an
     * empty table the index is -1 and the get fails.
     */
    private static JsonObject last(String table) {
        List<JsonObject> rows = StubServer.store().rows(table);
        return rows.get(rows.size() - 1);
    }

    /**
     * open must start a RentDetailActivity. The wait ends when the term text is non-empty, and the
     * test fails if that has not happened within the 10000 timeout.
     */
    private static RentDetailActivity host(Runnable open) {
        open.run();
        RentDetailActivity screen = RentUi.loaded(Ui.next(RentDetailActivity.class));
        // The sign layout has tv_info and the extension layout has only info, so the check picks
        // whichever id the screen actually has.
        assertTrue(Ui.waitFor(() -> RentUi.text(screen, screen.findViewById(R.id.tv_info) != null ? R.id.tv_info : R.id.info).length() > 0, 10000));
        return screen;
    }

    @Test
    public void signingDirectlyARoomThatConfirmsAtOnceIsSignedOnThePageToItsBill() throws Exception {
        Activity from = RentUi.host();
        RentDetailActivity screen = host(() -> UIHelper.showSign(from, "201"));
        RentUi.click(screen, R.id.submit);
        Intent browser = Screens.started(ContractBrowserActivity.class);
        JsonObject contract = last("contracts");
        assertEquals("CONFIRM", contract.get("ticketStatus").getAsString());
        assertEquals("RENT_GENERAL", contract.get("type").getAsString());
        assertTrue(browser.getStringExtra("url").endsWith("/contract/sign/" + contract.get("id").getAsString()));
        // The current contract's id is cast to int so that both sides compare as int.
        assertEquals(contract.get("id").getAsInt(), (int) BaseApplication.getContract().getId());
        assertTrue(screen.isFinishing());

        // Robolectric only records started activities, so the browser is built by hand from the
        // captured intent before signing on its page.
        SimpleBackActivity pay = RentUi.signOnThePage(Robolectric.buildActivity(ContractBrowserActivity.class, browser).setup().get());
        // The bill screen receives its items as a parcelable list under args/data, and this flow
        // yields two of them.
        assertEquals(2, pay.getIntent().getBundleExtra("args").getParcelableArrayList("data").size());
    }

    @Test
    public void signingDirectlyTheRoomOfAContractHeldStartsAfterItAndReachesThePage() throws Exception {
        Activity list = RentUi.open("/rent/list", null);
        RentUi.click(RentUi.item(list, "相关人员：Zhou Jie"), "签署合同");
        RentUi.signOnThePage(Ui.next(ContractBrowserActivity.class));
        Activity from = RentUi.host();
        RentUi.click(host(() -> UIHelper.showSign(from, "101")), R.id.submit);
        Intent browser = Screens.started(ContractBrowserActivity.class);
        assertTrue(browser.getStringExtra("url").endsWith("/contract/sign/" + last("contracts").get("id").getAsString()));
        assertEquals("2027-07-01 00:00:00", last("contracts").get("startTime").getAsString());
    }

    @Test
    public void signingDirectlyARoomTheHandlerConfirmsWaitsForTheHandler() {
        Activity from = RentUi.host();
        RentDetailActivity screen = host(() -> UIHelper.showSign(from, "301"));
        RentUi.click(screen, R.id.submit);
        Dialog wait = Ui.dialog();
        assertNotNull(Ui.text(wait.getWindow().getDecorView(), "签约申请已提交，请等待管家处理"));
        assertEquals("CREATE", last("contracts").get("ticketStatus").getAsString());
        Ui.click(wait, "OK");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void extendingTheLeaseStartsTheDayAfterTheContractEnds() {
        Activity from = RentUi.host();
        RentDetailActivity screen = host(() -> UIHelper.showExtentBook(from, "102"));
        assertEquals("6个月", RentUi.text(screen, R.id.info));
        assertEquals("~ 2027年6月30日", RentUi.text(screen, R.id.date));
        RentUi.click(screen, R.id.submit);
        Dialog done = Ui.dialog();
        assertNotNull(Ui.text(done.getWindow().getDecorView(), "续租申请已提交，请等待管家处理"));
        JsonObject contract = last("contracts");
        assertEquals("RENT_EXTEND", contract.get("type").getAsString());
        assertEquals("2027-01-01 00:00:00", contract.get("startTime").getAsString());
        assertEquals("2027-06-30 00:00:00", contract.get("endTime").getAsString());
        assertEquals("RESIGN_ROOM", last("rentTasks").get("taskType").getAsString());
        Ui.click(done, "OK");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLockedBookingIsSignedOnItsTermsOnThePageToItsBill() throws Exception {
        Activity list = RentUi.open("/rent/list", null);
        RentUi.click(RentUi.item(list, "相关人员：Zheng Hao"), "签约");
        Activity screen = Routes.shown().getActivity();
        assertEquals("9002", BaseApplication.getCurrentRequest().getTaskId());
        assertEquals("2027年1月10日", RentUi.text(screen, R.id.tv_indate));
        assertEquals("2027年7月9日 到期", RentUi.text(screen, R.id.tv_outdate));
        assertEquals("6个月", RentUi.text(screen, R.id.tv_info));
        assertEquals("月付", RentUi.text(screen, R.id.text));
        // The screen shows the rent as 2600.0元, while the stored contract amount is the string
        // 2600.
        assertEquals("2600.0元", RentUi.text(screen, R.id.rentMoney));
        assertEquals("50.0元", RentUi.text(screen, R.id.wifiMoney));

        RentUi.click(screen, R.id.submit);
        Intent browser = Screens.started(ContractBrowserActivity.class);
        JsonObject contract = last("contracts");
        assertEquals("CONFIRM", contract.get("ticketStatus").getAsString());
        assertEquals(301, contract.get("bookId").getAsInt());
        assertEquals("2600", contract.get("amount").getAsString());
        // Signing consumes the booking: booking 301 is set to CLOSE and the contract keeps its id
        // in bookId.
        assertEquals("CLOSE", RentUi.str("bookings", "id", "301", "ticketStatus"));
        assertTrue(browser.getStringExtra("url").endsWith("/contract/sign/" + contract.get("id").getAsString()));

        SimpleBackActivity pay = RentUi.signOnThePage(Robolectric.buildActivity(ContractBrowserActivity.class, browser).setup().get());
        assertEquals(2, pay.getIntent().getBundleExtra("args").getParcelableArrayList("data").size());
        // contract was read before signing, so this only passes if the store updates that same row
        // object in place.
        assertEquals("EFFECTIVE", contract.get("ticketStatus").getAsString());
    }

    @Test
    public void checkingOutAsksForTodayAndFilesTheRequest() {
        Bundle room = new Bundle();
        room.putString("key_room_id", "102");
        Activity screen = RentUi.open("/rent/checkout", room);
        // The pattern is the screen's display format, the same shape as 2027年1月10日 seen on the
        // booking screen.
        String today = DateUtils.toString(new Date(), "yyyy\u5e74M\u6708d\u65e5");
        assertEquals(today, RentUi.text(screen, R.id.date));
        RentUi.click(screen, R.id.submit);
        Dialog done = Ui.dialog();
        assertNotNull(Ui.text(done.getWindow().getDecorView(), "退租申请已提交，请等待管家处理"));
        JsonObject request = last("rentTasks");
        assertEquals("CHECKOUT_ROOM", request.get("taskType").getAsString());
        assertEquals("1035001", request.get("businessStatus").getAsString());
        // Only the first 10 characters, the yyyy-MM-dd part, of the request's start time are
        // compared, so the time of day is ignored.
        assertEquals(DateUtils.toString(new Date(), "yyyy-MM-dd"),
                request.getAsJsonObject("serviceRequestBean").get("startTime").getAsString().substring(0, 10));
        Ui.click(done, "OK");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checkingOutARoomTheTenantDoesNotHoldIsRefused() {
        Bundle room = new Bundle();
        room.putString("key_room_id", "101");
        Activity screen = RentUi.open("/rent/checkout", room);
        RentUi.click(screen, R.id.submit);
        assertTrue(RentUi.toast("您未租住该房间"));
    }

    @Test
    public void theCheckInGuideShowsItsPage() {
        Activity screen = RentUi.open("/rent/checkin_guide", null);
        assertNotNull(Ui.text(screen.getWindow().getDecorView(), "入住指南"));
    }
}
