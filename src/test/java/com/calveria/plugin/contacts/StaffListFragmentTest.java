/*
 * Opens the staff list of room 102 by its route and checks the first row's label. It also checks
 * the two tap outcomes: a toast for staff without a contact, and a call dialog after the phone
 * permission.
 */
package com.calveria.plugin.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.utils.UIUtils;
import com.calveria.testing.HomeUi;
import com.calveria.testing.Routes;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StaffListFragmentTest {

    @Before
    public void signIn() throws Exception {
        HomeUi.start();
    }

    @Test
    public void listsTheRoomsStaffAndATapOffersACall() {
        Bundle args = new Bundle();
        // The fragment lists staff for the room given under key_room_id; 102 has at least two
        // staff rows in the store.
        args.putString("key_room_id", "102");
        StaffListFragment staff = Routes.open("/contacts/staffs", args);
        ListView list = staff.getView().findViewById(com.calveria.common.R.id.listView);
        // The adapter is filled asynchronously, and settle then lets the rows be laid out before
        // getChildAt is used.
        assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2, 10000));
        Ui.settle(300);
        assertEquals("Housekeeper", ((TextView) list.getChildAt(0).findViewById(R.id.company)).getText().toString());

        // Row 1 has no contact, so tapping it shows the no-contact toast and no dialog.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(HomeUi.toast(UIUtils.getString(com.calveria.lib.language.R.string.no_staff_s_contact)));

        // Row 0 has a number: tapping it asks for the phone permission, then shows a call dialog
        // whose title is format_guanjia filled with that staff member's name.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Ui.allow(); // the phone permission, for the call
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call.isShowing());
        assertEquals(String.format(UIUtils.getString(com.calveria.lib.language.R.string.format_guanjia), "Wang Fang"),
                ((TextView) call.findViewById(com.calveria.common.R.id.title)).getText().toString());
    }
}
