/*
 * Exercises the house detail page for room 101: the page served from the stub server, the follow
 * heart, booking a viewing, contacting staff, and the booking and signing links the page can load.
 * Each test starts from the setup, which stores room 101 as the current room, opens the page and
 * reports it loaded. The helpers poll for toasts, stored follow flags, the latest dialog and the
 * latest started screen, because server answers arrive after the taps that ask for them.
 */
package com.calveria.plugin.housing.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.bean.RoomRegisterVo;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.GsonHelper;
import com.calveria.plugin.housing.R;
import com.calveria.testing.HousingUi;
import com.calveria.testing.LoadingWebView;
import com.calveria.testing.RentUi;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = LoadingWebView.class)
public class HouseDetailWebActivityTest {

    private HouseDetailWebActivity a;
    private WebView page;

    @Before
    public void open() {
        HousingUi.start();
        BaseApplication.saveRoomRegisterVo(GsonHelper.changeGsonToBean(
                StubServer.store().find("rooms", "id", "101").toString(), RoomRegisterVo.class));
        UIHelper.showHouseDetail(RuntimeEnvironment.getApplication());
        a = Ui.next(HouseDetailWebActivity.class);
        page = a.findViewById(R.id.webView);
        // Reports 100 percent progress to the activity's chrome client, as a WebView does when a
        // page finishes, so the page counts as loaded before any test runs.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
    }

    private static boolean toast(String text) {
        // Polls up to 10 s for the newest toast to carry exactly this text.
        return Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private static String followOf(String roomId) {
        // Reads the follow flag of the room's stored record as a string, or null when the room has
        // no follow record at all.
        JsonObject f = StubServer.store().find("roomFollows", "roomId", roomId);
        return f == null ? null : Store.str(f, "follow");
    }

    /** The latest dialog once it shows this button text. */
    private static Dialog dialogWith(String button) {
        assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button) != null, 10000));
        return ShadowDialog.getLatestDialog();
    }

    /** The next screen the app opened for a fragment route: its fragment class name and arguments. */
    private static Intent nextFragmentScreen() {
        // A one-element array lets the lambda keep what it found, since locals it captures must be
        // effectively final.
        Intent[] found = new Intent[1];
        assertTrue(Ui.waitFor(() -> {
            Intent i;
            // Drains the queue of started activities and keeps the last one, so the most recently
            // opened screen wins when several were started.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                found[0] = i;
            }
            return found[0] != null;
        }, 5000));
        return found[0];
    }

    @Test
    public void theRoomsPageFromTheServerBooksTheRoomFromItsLink() throws Exception {
        LoadingWebView shown = Shadow.extract(page);
        // The rendered page must carry the room's price text before its book button is pressed.
        assertTrue(shown.lines().contains("3200 元/月"));
        assertTrue(shown.press("预订"));
        Intent book = nextFragmentScreen();
        assertEquals("101", book.getExtras().getString("key_room_id"));
        // A booking started from the page is marked direct.
        assertTrue(book.getExtras().getBoolean("key_is_direct"));
    }

    @Test
    public void followsAndUnfollowsTheRoom() {
        View heart = a.getTitleBar().getRightCtv();
        heart.performClick();
        assertTrue(toast("关注成功"));
        // Following writes a record whose flag reads "true".
        assertEquals("true", followOf("101"));
        heart.performClick();
        assertTrue(toast("取消关注成功"));
        // Unfollowing flips the same record to false rather than removing it, so followOf returns
        // "false", not null.
        assertEquals("false", followOf("101"));
    }

    @Test
    public void booksAViewingOncePerSlotAndOffersTheRentList() {
        // Counting rows first lets the new task be found at index before, the first row the
        // booking appends.
        int before = StubServer.store().rows("rentTasks").size();
        assertTrue(a.findViewById(R.id.bottomContainer).isShown());
        a.findViewById(R.id.iv_book).performClick();
        // The slot picker's submit button is found through the window's decor view rather than the
        // content layout.
        a.getWindow().getDecorView().findViewById(com.calveria.common.R.id.btnSubmit).performClick();
        assertTrue(Ui.waitFor(() -> StubServer.store().rows("rentTasks").size() == before + 1, 10000));
        JsonObject task = StubServer.store().rows("rentTasks").get(before);
        assertEquals("CHECK_ROOM", Store.str(task, "taskType"));
        assertEquals("101", Store.str(task, "roomId"));
        // A fresh viewing request is a CHECK_ROOM task for this room in CREATE state.
        assertEquals("CREATE", Store.str(task, "businessStatus"));
        Ui.click(dialogWith("查看我的租约"), "查看我的租约");
        // Choosing to view the leases finishes the detail page and opens the rent list screen.
        assertTrue(a.isFinishing());
        assertTrue(nextFragmentScreen().getStringExtra("clazz").endsWith("RentListFragment"));

        // the room has a price strategy: the viewing in my rent requests offers to book it
        JsonObject pick = task.getAsJsonObject("pickRequestBean");
        android.app.Activity rent = RentUi.open("/rent/list", null);
        // The rent row is found by its viewing-time text, built from the start and time-type
        // descriptions stored with the task's pick request.
        RentUi.click(RentUi.item(rent, "看房时间：" + Store.str(pick, "startTimeDesc") + " " + Store.str(pick, "timeTypeDesc")), "预订");
        Intent book = nextFragmentScreen();
        assertEquals("101", book.getExtras().getString("key_room_id"));
    }

    @Test
    public void aSecondBookingOfTheSameSlotIsRefused() {
        a.findViewById(R.id.iv_book).performClick();
        a.getWindow().getDecorView().findViewById(com.calveria.common.R.id.btnSubmit).performClick();
        // Waiting for the first booking's dialog makes sure that booking is stored before the same
        // slot is booked again.
        dialogWith("返回");
        a.findViewById(R.id.iv_book).performClick();
        a.getWindow().getDecorView().findViewById(com.calveria.common.R.id.btnSubmit).performClick();
        // The second request for the same slot must end in this refusal toast.
        assertTrue(toast("this viewing is booked already"));
    }

    @Test
    public void contactsStaffAndHandsTheBookAndSignLinksOn() {
        a.findViewById(R.id.iv_contact).performClick();
        Intent staff = nextFragmentScreen();
        assertTrue(staff.getStringExtra("clazz").endsWith("StaffListFragment"));
        // The staff list gets the room id inside the fragment arguments bundle, while the booking
        // and signing screens read it from the top-level extras.
        assertEquals("101", staff.getBundleExtra(SimpleBackActivity.FRAGMENT_ARGS).getString("key_room_id"));

        // Feeds a booking link straight to the page's WebViewClient; its query parameters become
        // the booking screen's room id and address.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "booking://book?roomId=101&address=Xujiahui Garden 1-101");
        Intent book = nextFragmentScreen();
        assertEquals("101", book.getExtras().getString("key_room_id"));
        assertEquals("Xujiahui Garden 1-101", book.getExtras().getString("key_room_address"));

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "sign://sign?roomId=101&from=page");
        Intent sign = nextFragmentScreen();
        // A signing link opens the signing screen with display type 2.
        assertEquals(2, sign.getExtras().getInt("key_display_type"));
        assertEquals("101", sign.getExtras().getString("key_room_id"));

        // Without a from parameter the link still opens signing, for the room it names.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "sign://sign?roomId=102");
        assertEquals("102", nextFragmentScreen().getExtras().getString("key_room_id"));
    }
}
