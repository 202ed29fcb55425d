/*
 * Books a room through the booking screen and checks what reaches the stub server's bookings
 * table. book() opens the screen for a room id and waits for the term text, term() enters a term
 * through the keypad dialog, and end() builds the expected end date. The rooms behave differently
 * in the stub data: 101 confirms at once and goes to pay, 103 waits for the handler, and 104 has
 * no prices. The term decides which payment plans are offered, and the chosen plan and move-in
 * date are saved with the booking.
 */
package com.calveria.plugin.rent.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.balance.PayFragment;
import com.calveria.plugin.rent.R;
import com.calveria.testing.RentUi;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BookFragmentTest {

    /**
     * The format the screen uses for the move-in and end dates, so expected strings are built with
     * DateUtils in the same format.
     */
    private static final String DAY = "yyyy\u5e74M\u6708d\u65e5";

    @Before
    public void signIn() throws Exception {
        RentUi.start();
    }

    private RentDetailActivity book(String roomId) {
        // The room name is passed as "Room " plus the id, and the screen later shows it as the
        // address.
        UIHelper.showBook(RentUi.host(), roomId, "Room " + roomId);
        RentDetailActivity screen = RentUi.loaded(Ui.next(RentDetailActivity.class));
        // The term text only fills in after the prices load, so an empty tv_info means the screen
        // is not ready yet.
        assertTrue(Ui.waitFor(() -> RentUi.text(screen, R.id.tv_info).length() > 0, 10000));
        return screen;
    }

    /**
     * The lease ends the day before the same date the given number of months later, so a start on
     * the 15th with 6 months ends on the 14th six months on. Calendar.add clamps to the last day
     * of the month, so a start on the 31st plus 1 month into a 30-day month gives the 30th, and
     * then the 29th.
     */
    private static String end(Date start, int months) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        cal.add(Calendar.MONTH, months);
        cal.add(Calendar.DATE, -1);
        // The leading "~ " matches how tv_outdate prints the end date.
        return "~ " + DateUtils.toString(cal.getTime(), DAY);
    }

    /** Types a term on the term keypad and sends it. */
    private static void term(RentDetailActivity screen, String months) {
        RentUi.click(screen, R.id.tv_info);
        // The keypad is taken from the screen's own getter and must be showing after the tap.
        Dialog keypad = screen.getInputRentTimeDialog();
        assertTrue(keypad.isShowing());
        ((TextView) keypad.findViewById(R.id.et_info)).setText(months);
        keypad.findViewById(R.id.tv_ok).performClick();
        Ui.settle(200);
    }

    private static JsonObject lastBooking() {
        List<JsonObject> rows = StubServer.store().rows("bookings");
        // Takes the last bookings row to be the one just submitted. An empty table makes get(-1)
        // throw.
        return rows.get(rows.size() - 1);
    }

    @Test
    public void bookingARoomThatConfirmsAtOnceHandsTheEarnestToPay() {
        RentDetailActivity screen = book("101");
        Date today = new Date();
        // Room 101 opens with a 1-month term inside its 1 to 12 month range and a move-in date of
        // today.
        assertEquals("1个月", RentUi.text(screen, R.id.tv_info));
        assertEquals("租期范围 1 ~ 12 个月", RentUi.text(screen, R.id.tv_warning));
        assertEquals(DateUtils.toString(today, DAY), RentUi.text(screen, R.id.tv_indate));
        assertEquals(end(today, 1), RentUi.text(screen, R.id.tv_outdate));
        assertEquals("Room 101", RentUi.text(screen, R.id.tv_address));
        assertTrue(RentUi.shows(screen, R.id.tv_break_money, "1000" + UIUtils.getString(com.calveria.lib.language.R.string.money_unit)));

        RentUi.click(screen, R.id.submit);
        SimpleBackActivity pay = Ui.next(SimpleBackActivity.class);
        assertTrue(pay.getSupportFragmentManager().getFragments().get(0) instanceof PayFragment);
        // The pay list holds one item, matching a stored earnestAmt of 1000 and a 1-month term.
        assertEquals(1, pay.getIntent().getBundleExtra("args").getParcelableArrayList("data").size());
        JsonObject booking = lastBooking();
        assertEquals("CONFIRMED", booking.get("ticketStatus").getAsString());
        assertEquals("1000", booking.get("earnestAmt").getAsString());
        assertEquals(1, booking.get("rentTerm").getAsInt());
    }

    @Test
    public void bookingARoomTheHandlerConfirmsWaitsForTheHandler() {
        RentDetailActivity screen = book("103");
        // Room 103 starts at 3 months, unlike room 101.
        assertEquals("3个月", RentUi.text(screen, R.id.tv_info));
        RentUi.click(screen, R.id.submit);
        Dialog wait = Ui.dialog();
        assertNotNull(Ui.text(wait.getWindow().getDecorView(), "Room 103 的预订已提交，请等待管家处理"));
        JsonObject booking = lastBooking();
        // The booking is stored as CREATE until the handler acts on it. Pressing OK on the dialog
        // also closes the screen.
        assertEquals("CREATE", booking.get("ticketStatus").getAsString());
        Ui.click(wait, "OK");
        assertTrue(screen.isFinishing());

        // my rent requests show the booking with the plan's service charge
        Activity list = RentUi.open("/rent/list", null);
        // The list row is matched by term text built from the stored start and end, so it follows
        // whatever dates the server saved.
        View row = RentUi.item(list, "租期：" + booking.get("startTime").getAsString() + "~" + booking.get("endTime").getAsString());
        assertNotNull(Ui.text(row, "服务费：100.0" + UIUtils.getString(com.calveria.lib.language.R.string.money_unit)));
    }

    @Test
    public void theTermMustLieInTheRoomsRangeAndPicksItsPriceGroup() {
        RentDetailActivity screen = book("101");
        // 13 is above the 12-month maximum and 0 is below the 1-month minimum. Each is refused
        // with a toast, and the term stays at 1 month.
        term(screen, "13");
        assertTrue(RentUi.toast("租期最多 12 个月"));
        term(screen, "0");
        assertTrue(RentUi.toast("租期最少 1 个月"));
        assertEquals("1个月", RentUi.text(screen, R.id.tv_info));
        // Non-numeric input is refused with a dialog instead of a toast. The dialog is dismissed
        // so that later lookups search the screen.
        term(screen, "x");
        assertNotNull(Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请输入正确的租期"));
        ShadowDialog.getLatestDialog().dismiss();

        // 1 to 5 months offer the monthly plan only, 6 to 12 months monthly and quarterly
        assertNotNull(Ui.text(screen.getWindow().getDecorView(), "月付"));
        assertNull(Ui.text(screen.getWindow().getDecorView(), "季付"));
        // Six months moves the end date six months on and brings in the range that also offers the
        // quarterly plan.
        term(screen, "6");
        assertEquals("6个月", RentUi.text(screen, R.id.tv_info));
        assertEquals(end(new Date(), 6), RentUi.text(screen, R.id.tv_outdate));
        // The quarterly option only appears once the new prices have loaded, hence the wait.
        assertTrue(Ui.waitFor(() -> Ui.text(screen.getWindow().getDecorView(), "季付") != null, 5000));
        assertNotNull(Ui.text(screen.getWindow().getDecorView(), "3200元/月"));
    }

    @Test
    public void theChosenPlanAndMoveInDateGoIntoTheBooking() {
        RentDetailActivity screen = book("101");
        term(screen, "6");
        View quarterly = Ui.text(screen.getWindow().getDecorView(), "季付");
        // The label itself has no click listener, so the loop climbs through its parents to the
        // first view that has one. It would fail if it climbed past the root view without finding
        // one.
        while (!quarterly.hasOnClickListeners()) {
            quarterly = (View) quarterly.getParent();
        }
        quarterly.performClick();
        Ui.settle(200);

        // the move-in picker: "now" takes today, and the end follows the term
        RentUi.click(screen, R.id.tv_indate);
        RentUi.click(screen.getWindow().getDecorView(), "立即");
        assertEquals(DateUtils.toString(new Date(), DAY), RentUi.text(screen, R.id.tv_indate));
        assertEquals(end(new Date(), 6), RentUi.text(screen, R.id.tv_outdate));

        RentUi.click(screen, R.id.submit);
        Ui.next(SimpleBackActivity.class);
        JsonObject booking = lastBooking();
        // The quarterly plan stores a pay term of 3 within the 6-month rent term, with amount 3100
        // and disposit 3200.
        assertEquals(3, booking.get("payTerm").getAsInt());
        assertEquals(6, booking.get("rentTerm").getAsInt());
        assertEquals("3100", booking.get("amount").getAsString());
        assertEquals("3200", booking.get("disposit").getAsString());
        // The server stores the start date as yyyy-MM-dd, not in the screen's format.
        assertEquals(DateUtils.toString(new Date(), "yyyy-MM-dd"), booking.get("startTime").getAsString());
    }

    @Test
    public void aRoomWithoutPricesSaysSoAndCloses() {
        UIHelper.showBook(RentUi.host(), "104", "Room 104");
        // Room 104 has no prices, so the screen shows an error dialog instead of the term text.
        // book() is not used here because its wait for the term text would never succeed.
        RentDetailActivity screen = RentUi.loaded(Ui.next(RentDetailActivity.class));
        Dialog none = Ui.dialog();
        assertNotNull(Ui.text(none.getWindow().getDecorView(), "获取价格失败，请重试"));
        Ui.click(none, "OK");
        assertTrue(screen.isFinishing());
    }
}
