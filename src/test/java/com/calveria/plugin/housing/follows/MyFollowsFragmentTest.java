/*
 * Checks the follows shortcut of the housing tab: rooms followed by one customer are listed newest
 * first, and a tapped row becomes the current room and opens its detail page. Follow records are
 * written straight into the stub server's store before the main activity starts, so the list finds
 * them when it loads.
 */
package com.calveria.plugin.housing.follows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.calveria.common.base.BaseApplication;
import com.calveria.plugin.housing.HousingFragment;
import com.calveria.plugin.housing.R;
import com.calveria.plugin.housing.search.HouseDetailWebActivity;
import com.calveria.plugin.main.MainActivity;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.testing.HousingUi;
import com.calveria.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyFollowsFragmentTest {

    @Before
    public void start() {
        HousingUi.start();
        HousingUi.city("上海");
    }

    /**
     * Adds one follow record; the room id is stored as a string and the time orders the list, a
     * larger value meaning newer.
     */
    private static void follow(String personId, int roomId, long time) {
        JsonObject f = new JsonObject();
        f.addProperty("customerId", personId);
        f.addProperty("roomId", String.valueOf(roomId));
        f.addProperty("follow", true);
        f.addProperty("time", time);
        StubServer.store().add("roomFollows", f);
    }

    @Test
    public void theFollowsShortcutListsTheFollowedRoomsLatestFirstAndARowOpensItsDetail() {
        follow("p1", 103, 1);
        follow("p1", 201, 2);
        // A follow by another customer, which must stay out of the list: only two rows are
        // expected.
        follow("p2", 102, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.calveria.plugin.main.R.id.nav_item_search).performClick();
        Ui.settle(300);
        HousingFragment tab = (HousingFragment) main.getSupportFragmentManager()
                .findFragmentById(com.calveria.plugin.main.R.id.main_container);
        tab.getView().findViewById(R.id.ly_follows).performClick();
        SimpleBackActivity follows = Ui.next(SimpleBackActivity.class);
        HousingUi.pull(follows);
        ListView list = follows.findViewById(com.calveria.common.R.id.listView);
        assertTrue(Ui.waitFor(() -> HousingUi.rooms(list).size() == 2, 10000));
        // Room 201 has the later time (2), so its row comes before room 103's (time 1).
        assertEquals(Arrays.asList("Science Park Homes 2-808", "Zhangjiang Park 8-502"), HousingUi.rooms(list));

        // Row 0 is room 201, the newest follow; tapping it must store it as the current room
        // before the detail page opens.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Integer.valueOf(201), BaseApplication.getRoomRegisterVo().getId());
        Ui.next(HouseDetailWebActivity.class);
    }
}
