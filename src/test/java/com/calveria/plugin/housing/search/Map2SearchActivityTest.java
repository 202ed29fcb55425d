/*
 * Checks the map search screen for the chosen city. Its counties appear as markers with their room
 * counts, and tapping a county zooms to its nearest community. Tapping that community then lists
 * its rooms. Markers are told apart by the kind of object attached to them, and taps go through
 * the view showing a marker's title inside the map view.
 */
package com.calveria.plugin.housing.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.calveria.common.UIHelper;
import com.calveria.common.bean.RoomRegisterGroup;
import com.calveria.common.bean.RoomRegisterVo;
import com.calveria.plugin.housing.R;
import com.calveria.testing.HousingUi;
import com.calveria.testing.Ui;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Map2SearchActivityTest {

    @Before
    public void start() {
        HousingUi.start();
        HousingUi.city("上海");
    }

    /**
     * Collects the objects attached to on-screen markers that are instances of the given class;
     * markers carrying other objects are skipped.
     */
    private static List<Object> shown(AMap map, Class<?> kind) {
        List<Object> out = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            if (kind.isInstance(m.getObject())) {
                out.add(m.getObject());
            }
        }
        return out;
    }

    private static void tap(MapView view, Marker marker) {
        // A marker is tapped by clicking the view inside the map that shows its title; the settle
        // lets the tap's effects run.
        Ui.text(view, marker.getTitle()).performClick();
        Ui.settle(300);
    }

    @Test
    public void showsCountiesAndACountyTapZoomsToItsNearestCommunityWhoseTapListsItsRooms() {
        UIHelper.showMap2Search(RuntimeEnvironment.getApplication());
        Map2SearchActivity a = Ui.next(Map2SearchActivity.class);
        HousingUi.pull(a);
        // The map view is reached through the detail mask's parent, the layout both sit in.
        MapView view = ((View) a.findViewById(R.id.detailMask).getParent()).findViewById(R.id.iv_map);
        AMap map = view.getMap();
        assertTrue(Ui.waitFor(() -> shown(map, RoomRegisterGroup.RoomRegisterCountyGroup.class).size() == 2, 10000));
        List<String> counties = new ArrayList<>();
        Marker pudong = null;
        // Every marker is cast to a county group here, relying on only county markers being on
        // screen after the wait above.
        for (Marker m : map.getMapScreenMarkers()) {
            RoomRegisterGroup.RoomRegisterCountyGroup county = (RoomRegisterGroup.RoomRegisterCountyGroup) m.getObject();
            counties.add(county.getCountyName() + " " + county.getSum());
            if ("浦东新区".equals(county.getCountyName())) {
                pudong = m;
            }
        }
        // Each entry is a county name followed by its room count.
        assertTrue(counties.contains("徐汇区 8") && counties.contains("浦东新区 16"));

        tap(view, pudong);
        // the list's pulled load must be over too: a refresh asked for while it still finishes is dropped
        SmartRefreshLayout list = a.findViewById(R.id.detaiContent).findViewById(com.calveria.common.R.id.refreshLayout);
        // An array so the polling lambda can record the marker it finds.
        Marker[] lujiazui = new Marker[1];
        assertTrue(Ui.waitFor(() -> {
            for (Marker m : map.getMapScreenMarkers()) {
                if (m.getObject() instanceof RoomRegisterGroup.RoomRegisterCommunityGroup
                        && "c2".equals(((RoomRegisterGroup.RoomRegisterCommunityGroup) m.getObject()).getCommunityId())) {
                    lujiazui[0] = m;
                }
            }
            return lujiazui[0] != null && list.getState() == RefreshState.None;
        }, 10000));
        // The zoom must fall strictly between 13 and 14.56.
        assertTrue(map.getCameraPosition().zoom > 13 && map.getCameraPosition().zoom < 14.56f);
        // Lujiazui Court, the Pudong community nearest the county's point
        assertEquals(31.2397, map.getCameraPosition().target.latitude, 1e-6);
        tap(view, lujiazui[0]);
        // Tapping a community shows the detail panel with its room list.
        assertTrue(a.findViewById(R.id.detaiContent).isShown());
        ListView rooms = a.findViewById(R.id.detaiContent).findViewById(com.calveria.common.R.id.listView);
        // All 8 rows must belong to the tapped community.
        assertTrue(Ui.waitFor(() -> rooms.getAdapter().getCount() == 8, 10000));
        for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
            assertEquals("Lujiazui Court", ((RoomRegisterVo) rooms.getAdapter().getItem(i)).getCommunityName());
        }
    }
}
