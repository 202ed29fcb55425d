/*
 * Drives the sublet offer flow end to end under Robolectric with the paused looper. A create form
 * opens with a fixed room and rent and shows a live commission figure. Saving sends the offer to
 * the stub server and opens the detail screen, and the list then shows the saved offer. Each test
 * signs in as p1 first and counts the server's transfers rows before acting, so the checks hold
 * whatever rows the store starts with.
 */
package com.calveria.plugin.sublet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calveria.plugin.list.SubletListFragment;
import com.calveria.plugin.sublet.detail.SubletDetalFragment;
import com.calveria.testing.Routes;
import com.calveria.testing.Session;
import com.calveria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SubletTest {

    @Before
    public void signIn() {
        Session.login("p1");
    }

    /**
     * Opens the create screen as a route would, with room 9101, its lease dates and 3200 as the
     * starting rent; the first commission check relies on that 3200.
     */
    private static CreateFragment openCreate() {
        Bundle b = new Bundle();
        b.putString("roomId", "9101");
        b.putString("roomName", "Xujiahui Garden 1-101");
        b.putString("rentStartTime", "2026-01-01");
        b.putString("rentEndTime", "2027-12-31");
        b.putString("transferRentStr", "3200");
        return Routes.open("/sublet/create", b);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void offerIsSubmittedThenShownAndListed() {
        int before = StubServer.store().rows("transfers").size();
        CreateFragment create = openCreate();
        View v = create.getView();
        // The commission is half the rent at two decimals: 3200 gives 1600.00, and the edits below
        // give 1.10 → 0.55 and 3001 → 1500.50. Each is checked right after setText, so the figure
        // follows the text as it changes.
        assertTrue(text(v, R.id.sublet_commission).contains("1600.00"));
        ((EditText) v.findViewById(R.id.sublet_anbale_rent)).setText("1.10");
        assertTrue(text(v, R.id.sublet_commission).contains("0.55"));
        ((EditText) v.findViewById(R.id.sublet_anbale_rent)).setText("3001");
        assertTrue(text(v, R.id.sublet_commission).contains("1500.50"));
        ((EditText) v.findViewById(R.id.sublet_remark)).setText("Quiet-tenant-wanted");
        v.findViewById(R.id.save).performClick();

        // Saving replaces the create screen with the detail screen: the create activity finishes
        // and exactly one transfers row is added.
        SubletDetalFragment detail = Routes.shown();
        assertTrue(create.getActivity().isFinishing());
        assertEquals(before + 1, StubServer.store().rows("transfers").size());
        View d = detail.getView();
        assertEquals("Xujiahui Garden 1-101", text(d, R.id.room_name));
        assertEquals("3001.00元", text(d, R.id.sublet_enbale_rent));
        assertEquals("1500.50元", text(d, R.id.sublet_enbale_commission));
        // The form never touched the open-door choice, so this is the text the detail shows when
        // it is left as it is.
        assertEquals("不允许上门带看", text(d, R.id.sublet_enbale_opendoor));
        assertEquals("Quiet-tenant-wanted", text(d, R.id.sublet_enbale_remark));

        SubletListFragment list = Routes.open("/sublet/list", null);
        RecyclerView rows = list.getView().findViewById(R.id.recyclerview);
        // The list fills only after a pull, and rows arrive through the paused looper, so the wait
        // below allows up to 5000 ms for the first one.
        Routes.pull(list);
        assertTrue(Ui.waitFor(() -> rows.getChildCount() > 0, 5000));
        View row = rows.getChildAt(0);
        assertEquals("Xujiahui Garden 1-101", text(row, R.id.room_name));
        // Clicking the row opens the detail for that offer, which shows the rent saved above.
        row.performClick();
        assertEquals("3001.00元", text(((SubletDetalFragment) Routes.shown()).getView(), R.id.sublet_enbale_rent));
    }

    /**
     * Keys go in through Editable.insert at the selection end, as typing does, so the input filter
     * sees each one. The fifth key would be a third decimal and is dropped, leaving 12.34.
     * Deleting the character before the cursor then gives 12.3, which proves the cursor stayed at
     * the end after the refusal.
     */
    @Test
    public void rentTypingGoesOnAtTheEndAfterAThirdDecimalIsRefused() {
        EditText rent = openCreate().getView().findViewById(R.id.sublet_anbale_rent);
        rent.setText("");
        // the user types 12.345 key by key, then presses delete
        for (String key : new String[]{"1", "2", ".", "3", "4", "5"}) {
            Editable e = rent.getText();
            e.insert(Selection.getSelectionEnd(e), key);
        }
        assertEquals("12.34", rent.getText().toString());
        Editable e = rent.getText();
        int cursor = Selection.getSelectionEnd(e);
        if (cursor > 0) {
            // The cursor check keeps the delete from running on an empty field.
            e.delete(cursor - 1, cursor);
        }
        assertEquals("12.3", rent.getText().toString());
    }

    @Test
    public void emptyRentIsNotSent() {
        int before = StubServer.store().rows("transfers").size();
        View v = openCreate().getView();
        ((EditText) v.findViewById(R.id.sublet_anbale_rent)).setText("");
        // With an empty rent, save only shows the empty-price toast. Settle lets the toast post
        // under the paused looper, and a row count still at before shows that nothing was sent.
        v.findViewById(R.id.save).performClick();
        Ui.settle(500);
        assertEquals("转租价格不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StubServer.store().rows("transfers").size());
    }
}
