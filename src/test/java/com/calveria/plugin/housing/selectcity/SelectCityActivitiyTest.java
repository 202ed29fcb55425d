/*
 * Drives the city picker end to end under Robolectric, with a fixed device position supplied
 * through the amap.location system property. The open helper launches the picker and waits for its
 * letter list to load. The test then checks the letter list, the hot cities, the located city, the
 * side index's floating letter and a pick made through search. That pick must finish the screen
 * and store the city as the account's last city and in the search cache, and a second opening must
 * offer it as the single recent city.
 */
package com.calveria.plugin.housing.selectcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.cache.CityCache;
import com.calveria.plugin.housing.R;
import com.calveria.plugin.housing.widgets.LetterIndexView;
import com.calveria.testing.HousingUi;
import com.calveria.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SelectCityActivitiyTest {

    @Before
    public void start() {
        HousingUi.start();
        // Set before any picker opens, since the located city asserted later is expected to come
        // from it.
        System.setProperty("amap.location", "22.5431,114.0579,深圳");
    }

    @After
    public void noPosition() {
        // Cleared after each test so the fixed position does not carry into other tests in the
        // same JVM.
        System.clearProperty("amap.location");
    }

    private SelectCityActivitiy open() {
        UIHelper.showSelectCity(RuntimeEnvironment.getApplication(), true);
        SelectCityActivitiy a = Ui.next(SelectCityActivitiy.class);
        ListView list = a.findViewById(R.id.lv_list);
        // Six entries are awaited, one more than the five texts the test then looks for; asserting
        // the wait makes a list that never loads fail here.
        assertTrue(Ui.waitFor(() -> list.getAdapter().getCount() == 1 + 5, 10000));
        return a;
    }

    @Test
    public void listsOpenCitiesByLetterWithLocatedAndHotCitiesAndPicksOneFoundBySearch() {
        SelectCityActivitiy a = open();
        for (String shown : new String[]{"G", "S", "广州", "上海", "深圳"}) {
            assertNotNull(shown, Ui.text(a.findViewById(R.id.lv_list), shown));
        }
        GridView hot = a.findViewById(R.id.hot_city);
        assertTrue(Ui.waitFor(() -> hot.getCount() == 2, 5000));
        assertEquals("上海", hot.getAdapter().getItem(0));
        TextView located = a.findViewById(R.id.lng_city);
        assertTrue(Ui.waitFor(() -> "深圳".contentEquals(located.getText()), 5000));

        LetterIndexView index = a.findViewById(R.id.indexview);
        // The touch lands at 19.5/28 of the index view's height, a point the test expects to
        // select the letter S.
        float y = index.getHeight() * (19.5f / 28);
        long t = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        TextView letter = a.findViewById(R.id.float_text);
        assertEquals("S", letter.getText().toString());
        assertTrue(letter.isShown());
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        assertEquals(View.GONE, letter.getVisibility());

        ((TextView) a.findViewById(R.id.search)).setText("shen");
        ListView found = a.findViewById(R.id.search_list);
        // Settling the paused looper lets the filtered list fill before it is counted.
        Ui.settle(200);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(found.getChildAt(0), 0, 0);
        Ui.settle(200);
        assertTrue(a.isFinishing());
        assertEquals("440300", AccountCache.getLastCityId());
        assertEquals("114.0579", AccountCache.getLastLongitude());
        assertEquals(Collections.singletonList("深圳"), CityCache.getInstance(RuntimeEnvironment.getApplication()).getSearchCacheList());

        // This half relies on the pick above, which must come back as the only recent city.
        SelectCityActivitiy again = open();
        GridView recent = again.findViewById(R.id.recent_city);
        Ui.settle(200);
        assertEquals(1, recent.getCount());
        recent.performItemClick(recent.getChildAt(0), 0, 0);
        Ui.settle(200);
        assertTrue(again.isFinishing());
    }
}
