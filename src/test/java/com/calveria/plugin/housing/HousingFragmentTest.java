/*
 * Checks the housing tab end to end with a fixed location. Opening the search tab from the main
 * activity locates the city, lists three recommended rooms in order, shows the city and caches its
 * id. It also fills the banner and makes the shared-rent shortcut open the search results. Housing
 * fixtures are started before each test, and the location property is cleared after each.
 */
package com.calveria.plugin.housing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.widget.banner.HeaderBannerView;
import com.calveria.plugin.housing.search.SearchResultActivity;
import com.calveria.plugin.main.MainActivity;
import com.calveria.testing.HousingUi;
import com.calveria.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HousingFragmentTest {

    @Before
    public void start() {
        HousingUi.start();
    }

    @After
    public void noPosition() {
        // amap.location is a system property and lives for the whole JVM, so it must not carry
        // over into other tests.
        System.clearProperty("amap.location");
    }

    @Test
    public void locatesTheCityThenListsItsRecommendedRoomsWithTheAdAndTheShortcutsSearch() {
        // The last field is the city name the tab is expected to show once located.
        System.setProperty("amap.location", "31.2304,121.4737,上海");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.calveria.plugin.main.R.id.nav_item_search).performClick();
        Ui.allow(); // the tab asks for the location
        HousingFragment tab = (HousingFragment) main.getSupportFragmentManager()
                .findFragmentById(com.calveria.plugin.main.R.id.main_container);
        ListView list = tab.getView().findViewById(com.calveria.common.R.id.listView);

        // Rooms arrive after locating, so the count is polled for up to 10 s before the exact
        // order is compared.
        assertTrue(Ui.waitFor(() -> HousingUi.rooms(list).size() == 3, 10000));
        assertEquals(Arrays.asList("Xujiahui Garden 1-101", "Lujiazui Court 3-1203", "Xujiahui Garden 2-201"),
                HousingUi.rooms(list));
        assertEquals("上海", ((TextView) tab.getView().findViewById(R.id.city)).getText().toString());
        // The located city must also be stored as the last city id.
        assertEquals("310100", AccountCache.getLastCityId());
        HeaderBannerView banner = tab.getView().findViewById(R.id.banner);
        // The banner fills asynchronously, so its first item's title is polled for up to 5 s.
        assertTrue(Ui.waitFor(() -> "Spring move-in offer".equals(banner.getList().get(0).title), 5000));

        // The shared-rent shortcut opens the search results with isJoinRent set.
        tab.getView().findViewById(R.id.ly_joinrent).performClick();
        Intent search = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("isJoinRent", false));
    }
}
