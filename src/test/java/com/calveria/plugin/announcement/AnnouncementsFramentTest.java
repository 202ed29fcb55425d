/*
 * Opens the announcements list by its route, with the store's announcements passed as a JSON
 * argument, and pages through it with the next and previous buttons. Paging past the last entry
 * closes the host activity.
 */
package com.calveria.plugin.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.calveria.common.utils.GsonHelper;
import com.calveria.testing.HomeUi;
import com.calveria.testing.Routes;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnnouncementsFramentTest {

    @Before
    public void signIn() throws Exception {
        HomeUi.start();
    }

    @Test
    public void pagesThroughTheAnnouncementsAndCloses() {
        Bundle args = new Bundle();
        // The fragment reads its entries from this argument as one JSON string, so the stored rows
        // are serialised with GsonHelper under the exact key spelling the route expects.
        args.putString("key_mnnouncements", GsonHelper.createGsonString(StubServer.store().rows("announcements")));
        AnnouncementsFrament shown = Routes.open("/announcement/list", args);
        TextView title = shown.getView().findViewById(R.id.title);
        TextView next = shown.getView().findViewById(R.id.next);
        // Each title carries a (position/total) suffix; with two stored rows the first reads
        // (1/2).
        assertEquals("Welcome(1/2)", title.getText().toString());
        next.performClick();
        // The looper is paused, so the page change runs only after settle advances it.
        Ui.settle(300);
        assertEquals("Water pipe check(2/2)", title.getText().toString());
        shown.getView().findViewById(R.id.previous).performClick();
        Ui.settle(300);
        assertEquals("Welcome(1/2)", title.getText().toString());
        next.performClick();
        Ui.settle(300);
        // A second next from the last page (2/2) does not wrap to the first; it finishes the
        // activity.
        next.performClick();
        Ui.settle(300);
        assertTrue(shown.getActivity().isFinishing());
    }
}
