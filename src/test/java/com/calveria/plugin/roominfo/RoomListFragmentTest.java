/*
 * Opens the room list after RentUi.start. It checks that the held room 102's buttons launch its
 * contract detail, its checkout and its extension, and that a paper contract's row has no view
 * button. It also checks the check-in guide button, and that tapping a room makes it the current
 * room and closes the list.
 */
package com.calveria.plugin.roominfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.plugin.rent.contract.ContractDetailFragment;
import com.calveria.plugin.rent.flow.CheckInGuideFragment;
import com.calveria.plugin.rent.flow.CheckOutFragment;
import com.calveria.plugin.rent.flow.RentDetailActivity;
import com.calveria.testing.RentUi;
import com.calveria.testing.Screens;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RoomListFragmentTest {

    private Activity rooms;

    @Before
    public void open() throws Exception {
        RentUi.start();
        rooms = RentUi.open("/room/RoomListFragment", null);
    }

    /**
     * Reads the last SimpleBackActivity intent, checks that it names the given fragment class, and
     * returns key_room_id from its args. It returns null when the intent carries no args, as for
     * the guide.
     */
    private static String opened(Class<?> fragment) {
        Intent i = Screens.started(SimpleBackActivity.class);
        assertEquals(fragment.getName(), i.getStringExtra("clazz"));
        return i.getBundleExtra("args") == null ? null : i.getBundleExtra("args").getString("key_room_id");
    }

    @Test
    public void aRoomsButtonsOpenItsContractCheckOutAndExtension() {
        View held = RentUi.item(rooms, "2026-01-01 ~ 2026-12-31");
        RentUi.click(held, "查看合同");
        assertEquals("102", opened(ContractDetailFragment.class));
        RentUi.click(held, "退租");
        assertEquals("102", opened(CheckOutFragment.class));
        RentUi.click(held, "续租");
        // The extension opens RentDetailActivity itself, not a SimpleBackActivity, with display
        // type 0 and the room id as extras.
        Intent extend = Screens.started(RentDetailActivity.class);
        assertEquals(0, extend.getIntExtra("key_display_type", -1));
        assertEquals("102", extend.getStringExtra("key_room_id"));

        // a paper contract has no electronic one to view
        assertNull(Ui.text(RentUi.item(rooms, "2026-01-01 ~ 2027-12-31"), "查看合同"));

        RentUi.click(rooms.getWindow().getDecorView(), "入住指南");
        opened(CheckInGuideFragment.class);
    }

    @Test
    public void tappingARoomMakesItTheCurrentRoom() {
        View room = RentUi.item(rooms, "2026-01-01 ~ 2026-12-31");
        // Only the row's content area is clicked, so none of its buttons are triggered.
        room.findViewById(R.id.content).performClick();
        Ui.settle(200);
        assertEquals("102", AccountCache.getRoomId());
        // The toast names the room after the fixed prefix, and only the prefix is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已切换到 "));
        assertTrue(rooms.isFinishing());
    }
}
