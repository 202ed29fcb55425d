/*
 * Checks that the rent list adapter resets the memo on a recycled row. A row built for a viewing
 * with a memo is passed back as the convert view for a check-out, and its memo must then be
 * hidden.
 */
package com.calveria.plugin.rent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.bean.WorkFlowTaskBean;
import com.calveria.testing.RentUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RentListAdapterTest {

    /**
     * Finds an item's position by task id with a linear scan, casting each item to
     * WorkFlowTaskBean. A missing id fails the test with an AssertionError instead of returning
     * -1.
     */
    private static int position(ListAdapter adapter, String taskId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (taskId.equals(((WorkFlowTaskBean) adapter.getItem(i)).getTaskId())) {
                return i;
            }
        }
        throw new AssertionError("no task " + taskId);
    }

    @Test
    public void aRowReusedAfterAViewingShowsNoMemo() throws Exception {
        RentUi.start();
        Activity list = RentUi.open("/rent/list", null);
        // The viewing's memo must be listed before the adapter is read.
        RentUi.item(list, "Please call before coming");
        ListView listView = list.findViewById(com.calveria.common.R.id.listView);
        ListAdapter adapter = listView.getAdapter();

        // the list scrolls: the viewing's row is handed back for the check-out
        View row = adapter.getView(position(adapter, "9001"), null, listView);
        TextView memo = row.findViewById(R.id.txt_memo);
        assertEquals("Please call before coming", memo.getText().toString());
        assertEquals(View.VISIBLE, memo.getVisibility());
        // Passing row as the convertView must return that same instance, so the visibility checked
        // next belongs to the reused row.
        assertEquals(row, adapter.getView(position(adapter, "9007"), row, listView));
        assertEquals(View.GONE, memo.getVisibility());
    }
}
