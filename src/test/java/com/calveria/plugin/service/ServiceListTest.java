/*
 * Drives the all-requests service list against the stub server. Each test signs in as p1 with room
 * 9101, then opens the list with service type -1. It finds a row by its remark text and presses
 * that row's action button. It then checks both the stub store row and the redrawn list row.
 * openAll and row are public and static, so they can be called from outside this class. row
 * returns null when no laid-out child matches, so callers assert before using it. Under the paused
 * looper, Ui.settle or Ui.waitFor lets queued work and server replies run before any assertion.
 */
package com.calveria.plugin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.core.cache.AccountCache;
import com.calveria.testing.Routes;
import com.calveria.testing.Session;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import server.Store;
import server.StubServer;

/**
 * The h1600dp qualifier makes the emulated screen 1600dp tall, so more list rows are laid out as
 * children and can be found by row().
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h1600dp")
public class ServiceListTest {

    /**
     * Runs before every test, so each one starts signed in as p1 with room id 9101 set in
     * AccountCache before any screen opens.
     */
    @Before
    public void signIn() {
        Session.login("p1");
        AccountCache.setRoomId("9101");
    }

    /** The Me tab's list of all service requests, loaded. */
    public static ListView openAll() {
        Bundle b = new Bundle();
        // -1 is the service type this helper passes to get the list of all requests.
        b.putInt("key_service_type", -1);
        ServiceListFragment list = Routes.open("/service/ServiceListFragment", b);
        // Routes.pull loads the fragment's data. The wait below polls up to 5000 ms for at least
        // one child row and fails the test if none appears.
        Routes.pull(list);
        ListView rows = list.getView().findViewById(com.calveria.common.R.id.listView);
        assertTrue(Ui.waitFor(() -> rows.getChildCount() > 0, 5000));
        return rows;
    }

    /** The row of the request with this remark (memo line). */
    public static View row(ListView rows, String text) {
        // Only children currently laid out are searched, so a request outside the visible rows
        // gives null.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Ui.text(rows.getChildAt(i), text) != null) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Reads the status label of a list row; a null row or a row without this TextView throws
     * instead of returning.
     */
    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void aWaitingRequestIsCancelled() {
        ListView rows = openAll();
        View row = row(rows, "备注：Kitchen first");
        assertNotNull(row);
        assertEquals("取消申请", ((TextView) row.findViewById(R.id.btn_ope)).getText().toString());
        // The 1500 ms settle lets the cancel reach the stub server and the list refresh before the
        // row is looked up again.
        row.findViewById(R.id.btn_ope).performClick();
        Ui.settle(1500);
        assertEquals("1035005", Store.str(StubServer.store().find("serviceTasks", "taskId", "5001"), "businessStatus"));
        // The row is searched for again rather than reusing the old view, because the list may
        // have rebound its children after the refresh.
        View after = row(rows, "备注：Kitchen first");
        assertEquals("已取消", status(after));
        assertFalse(after.findViewById(R.id.ly_toolContainer).isShown());
    }

    @Test
    public void aFinishedRequestIsRated() {
        ListView rows = openAll();
        View row = row(rows, "备注：Tap drips");
        assertEquals("评价", ((TextView) row.findViewById(R.id.btn_ope)).getText().toString());
        // On a finished request the same button opens the rating screen, which Routes.shown
        // returns.
        row.findViewById(R.id.btn_ope).performClick();

        ServiceRateFragment rate = Routes.shown();
        View v = rate.getView();
        assertEquals("服务人员：Wang", ((TextView) v.findViewById(R.id.person)).getText().toString());
        ViewGroup stars = v.findViewById(R.id.ratingbar);
        // Child index 3 is the fourth star, which the store later holds as commentType 4.
        stars.getChildAt(3).performClick();
        ((EditText) v.findViewById(R.id.et_info)).setText("Quick-and-tidy");
        v.findViewById(R.id.btn_submit).performClick();
        Ui.click(Ui.dialog(), "OK");
        assertTrue(rate.getActivity().isFinishing());

        // The rating is read from the apply object nested in task 5002's row, not from the top
        // level of the row.
        com.google.gson.JsonObject apply = StubServer.store().find("serviceTasks", "taskId", "5002").getAsJsonObject("apply");
        assertEquals("1", Store.str(apply, "isComment"));
        assertEquals("4", Store.str(apply, "commentType"));
        assertEquals("Quick-and-tidy", Store.str(apply, "content"));
        // A short settle lets the list reload after the rating screen finishes, so the row shows
        // its rated status with the buttons hidden.
        Ui.settle(300);
        View after = row(rows, "备注：Tap drips");
        assertEquals("已评价", status(after));
        assertFalse(after.findViewById(R.id.ly_toolContainer).isShown());
    }
}
