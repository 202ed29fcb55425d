package com.calveria.plugin.housing.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.bean.RoomRegisterVo;
import com.calveria.plugin.housing.R;
import com.calveria.testing.HousingUi;
import com.calveria.testing.Ui;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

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

    private void open(Bundle extras) {
        UIHelper.showSearchResult(RuntimeEnvironment.getApplication(), extras);
        a = Ui.next(SearchResultActivity.class);
        list = a.getSupportFragmentManager().findFragmentById(R.id.main_content).getView()
                .findViewById(com.calveria.common.R.id.listView);
        HousingUi.pull(a);
    }

    private List<RoomRegisterVo> rooms() {
        List<RoomRegisterVo> rooms = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rooms.add((RoomRegisterVo) list.getAdapter().getItem(i));
        }
        return rooms;
    }

    /** Opens the tab's panel and taps the row at this position of the panel's list with that id. */
    private void pick(String tab, View panel, int listId, int position) {
        Ui.text(a.findViewById(R.id.tabView), tab).performClick();
        Ui.settle(100);
        ListView rows = panel.findViewById(listId);
        if (!rows.performItemClick(null, position, position)) {
            rows.getAdapter().getView(position, null, rows).performClick();
        }
    }

    private boolean shows(int count) {
        return Ui.waitFor(() -> list.getAdapter().getCount() == count, 10000);
    }

    @Test
    public void keywordListsTheMatchingRoomsOfTheCityAndARowOpensItsDetail() {
        Bundle b = new Bundle();
        b.putString("keyword", "lujiazui");
        open(b);
        assertTrue(shows(8));
        for (RoomRegisterVo room : rooms()) {
            assertEquals("Lujiazui Court", room.getCommunityName());
        }
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(rooms().get(0).getId(), BaseApplication.getRoomRegisterVo().getId());
        assertNotNull(Ui.next(HouseDetailWebActivity.class));
    }

    @Test
    public void pagesTwentyAtATimeAndSendsTheRegionSortAndFilterKeys() {
        open(new Bundle());
        assertTrue(shows(20));
        RefreshLayout refresh = a.findViewById(com.calveria.common.R.id.refreshLayout);
        refresh.autoLoadMore();
        assertTrue(shows(24));

        pick("Sort", a.findViewById(R.id.content_order), R.id.listview, 1);
        HashMap<String, String> sent = BaseApplication.getSearchParams();
        assertEquals("[{\"property\":\"price\",\"direction\":\"ASC\"}]", sent.get("orders"));
        assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 20
                && "1800".equals(rooms().get(0).getPrice()) && "2000".equals(rooms().get(1).getPrice()), 10000));
        assertEquals("1", sent.get("page"));

        View region = a.findViewById(R.id.content_postion);
        pick("Area", region, R.id.listView_section, 2);
        ListView districts = region.findViewById(R.id.listView_detail);
        districts.getAdapter().getView(1, null, districts).performClick();
        assertEquals("310115", sent.get("countyId"));
        assertEquals("2", sent.get("districtId"));
        assertTrue(shows(8));
        double last = 0;
        for (RoomRegisterVo room : rooms()) {
            assertEquals("Lujiazui Court", room.getCommunityName());
            assertTrue(Double.parseDouble(room.getPrice()) >= last);
            last = Double.parseDouble(room.getPrice());
        }

        Ui.text(a.findViewById(R.id.tabView), "Filter").performClick();
        a.findViewById(R.id.rb_hezu).performClick();
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("1", sent.get("isJoinRent"));
        assertFalse(sent.containsKey("isAllRent"));
        assertTrue(shows(4));
        assertFalse(a.findViewById(R.id.popupMenuViews).isShown());
    }

    @Test
    public void aSearchWithoutRoomsShowsTheEmptyPage() {
        Bundle b = new Bundle();
        b.putString("keyword", "Nowhere Street");
        open(b);
        assertTrue(Ui.waitFor(() -> Ui.text(a.getWindow().getDecorView(), "No rooms found") != null, 10000));
        assertEquals(0, list.getAdapter().getCount());
    }
}
