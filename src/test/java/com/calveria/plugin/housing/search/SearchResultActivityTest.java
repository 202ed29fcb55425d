/*
 * Checks the search results screen for the chosen city: keyword matches, paging, sort, region and
 * filter choices, the price bar and the empty page. Each test opens the screen with its extras and
 * pulls to refresh. It then compares the list's adapter items and the search parameters stored in
 * BaseApplication. Choices are made only after the last refresh has settled, so each one starts
 * from an idle list.
 */
package com.calveria.plugin.housing.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.bean.RoomRegisterVo;
import com.calveria.plugin.housing.R;
import com.calveria.testing.HousingUi;
import com.calveria.testing.Ui;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchResultActivityTest {

    private SearchResultActivity a;
    private ListView list;

    @Before
    public void start() {
        HousingUi.start();
        HousingUi.city("上海");
    }

    /**
     * Opens the results with these extras, keeps the list from the fragment in the main content
     * area, then pulls to load the first page.
     */
    private void open(Bundle extras) {
        UIHelper.showSearchResult(RuntimeEnvironment.getApplication(), extras);
        a = Ui.next(SearchResultActivity.class);
        list = a.getSupportFragmentManager().findFragmentById(R.id.main_content).getView()
                .findViewById(com.calveria.common.R.id.listView);
        HousingUi.pull(a);
    }

    /**
     * Copies the adapter's current items; every row must be a RoomRegisterVo.
     */
    private List<RoomRegisterVo> rooms() {
        List<RoomRegisterVo> rooms = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rooms.add((RoomRegisterVo) list.getAdapter().getItem(i));
        }
        return rooms;
    }

    /** Opens the tab's panel and taps the row at this position of the panel's list with that id. */
    private void pick(String tab, View panel, int listId, int position) {
        idle();
        Ui.text(a.findViewById(R.id.tabView), tab).performClick();
        Ui.settle(100);
        ListView rows = panel.findViewById(listId);
        // performItemClick returns false when the list has no item click listener; the row's own
        // view is then built through the adapter and clicked instead.
        if (!rows.performItemClick(null, position, position)) {
            rows.getAdapter().getView(position, null, rows).performClick();
        }
    }

    /** Waits for the list's last refresh to settle, as a person sees it end before choosing again. */
    private void idle() {
        RefreshLayout refresh = a.findViewById(com.calveria.common.R.id.refreshLayout);
        assertTrue(Ui.waitFor(() -> refresh.getState() == RefreshState.None, 5000));
    }

    /**
     * Polls up to 10 s until the adapter holds exactly count rows.
     */
    private boolean shows(int count) {
        return Ui.waitFor(() -> list.getAdapter().getCount() == count, 10000);
    }

    @Test
    public void keywordListsTheMatchingRoomsOfTheCityAndARowOpensItsDetail() {
        Bundle b = new Bundle();
        // A lowercase keyword must still match the community name Lujiazui Court.
        b.putString("keyword", "lujiazui");
        open(b);
        assertTrue(shows(8));
        for (RoomRegisterVo room : rooms()) {
            assertEquals("Lujiazui Court", room.getCommunityName());
        }
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The tapped row becomes the stored current room.
        assertEquals(rooms().get(0).getId(), BaseApplication.getRoomRegisterVo().getId());
        assertNotNull(Ui.next(HouseDetailWebActivity.class));
    }

    @Test
    public void pagesTwentyAtATimeAndSendsTheRegionSortAndFilterKeys() {
        open(new Bundle());
        assertTrue(shows(20));
        RefreshLayout refresh = a.findViewById(com.calveria.common.R.id.refreshLayout);
        idle();
        // Loading more appends the second page: 4 more rows, 24 in all.
        refresh.autoLoadMore();
        assertTrue(shows(24));

        // Position 1 of the sort panel asks for price ascending; the list restarts from page 1
        // with 20 rows, cheapest first.
        pick("Sort", a.findViewById(R.id.content_order), R.id.listview, 1);
        HashMap<String, String> sent = BaseApplication.getSearchParams();
        assertEquals("[{\"property\":\"price\",\"direction\":\"ASC\"}]", sent.get("orders"));
        assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 20
                && "1800".equals(rooms().get(0).getPrice()) && "2000".equals(rooms().get(1).getPrice()), 10000));
        assertEquals("1", sent.get("page"));

        View region = a.findViewById(R.id.content_postion);
        // Section 2 and then detail row 1 choose a county and a district; the ids sent must be
        // 310115 and 2.
        pick("Area", region, R.id.listView_section, 2);
        ListView districts = region.findViewById(R.id.listView_detail);
        districts.getAdapter().getView(1, null, districts).performClick();
        assertEquals("310115", sent.get("countyId"));
        assertEquals("2", sent.get("districtId"));
        assertTrue(shows(8));
        // Prices must not fall from row to row, so the ascending sort still applies after the
        // region change.
        double last = 0;
        for (RoomRegisterVo room : rooms()) {
            assertEquals("Lujiazui Court", room.getCommunityName());
            assertTrue(Double.parseDouble(room.getPrice()) >= last);
            last = Double.parseDouble(room.getPrice());
        }

        idle();
        Ui.text(a.findViewById(R.id.tabView), "Filter").performClick();
        // Choosing shared rent sends isJoinRent=1 and drops isAllRent; submitting also closes the
        // popup.
        a.findViewById(R.id.rb_hezu).performClick();
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("1", sent.get("isJoinRent"));
        assertFalse(sent.containsKey("isAllRent"));
        assertTrue(shows(4));
        assertFalse(a.findViewById(R.id.popupMenuViews).isShown());
    }

    /** Drags a cursor of the price bar from one mark to another. */
    private static void drag(View bar, int from, int to) {
        // The bar has 24 dp of padding on each side and six marks, 0 to 5, across the rest; a 600
        // px bar at density 1 puts mark 3 at 24 + 3 * 110.4 = 355.2 px.
        float pad = 24 * bar.getResources().getDisplayMetrics().density;
        float step = (bar.getWidth() - 2 * pad) / 5;
        long t = SystemClock.uptimeMillis();
        // Down at one mark and up at another, with no move events between them.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pad + step * from, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, pad + step * to, 10, 0));
    }

    @Test
    public void thePriceRangeSendsMinAndMaxPrice() {
        open(new Bundle());
        assertTrue(shows(20));
        idle();
        Ui.text(a.findViewById(R.id.tabView), "Rent").performClick();
        Ui.settle(100);
        View bar = a.findViewById(R.id.seekbar);
        // Moving the left cursor from mark 0 to 1 and the right from mark 5 to 3 must send 1500
        // and 3500 as minimum and maximum.
        drag(bar, 0, 1);
        drag(bar, 5, 3);
        a.findViewById(R.id.btnOK).performClick();
        HashMap<String, String> sent = BaseApplication.getSearchParams();
        assertEquals("1500", sent.get("minPrice"));
        assertEquals("3500", sent.get("maxPrice"));
        // All 13 rows must be priced within the chosen range, bounds included.
        assertTrue(shows(13));
        for (RoomRegisterVo room : rooms()) {
            double price = Double.parseDouble(room.getPrice());
            assertTrue(price >= 1500 && price <= 3500);
        }
    }

    @Test
    public void aSearchWithoutRoomsShowsTheEmptyPage() {
        Bundle b = new Bundle();
        b.putString("keyword", "Nowhere Street");
        open(b);
        // The empty page's text must show while the adapter stays empty.
        assertTrue(Ui.waitFor(() -> Ui.text(a.getWindow().getDecorView(), "No rooms found") != null, 10000));
        assertEquals(0, list.getAdapter().getCount());
    }
}
