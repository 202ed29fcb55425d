package com.calveria.testing;


import android.view.View;
import android.widget.ListView;

import com.calveria.common.bean.CityVo;
import com.calveria.common.bean.RoomRegisterVo;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dao.DBHelper;
import com.calveria.common.core.dao.datahelper.CityDataHelper;
import com.calveria.common.utils.StringUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Housing tests: the city database copied as Splash copies it, a chosen city, the rooms a list shows. */
public final class HousingUi {
    private HousingUi() {
    }

    /** p1 signed in (the test application has reset the server stand-in), the city database in place. */
    public static void start() {
        Session.login("p1");
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        if (!helper.hasDataBase()) {
            helper.createDataBaseFromAsserts();
        }
    }

    /** Saves the city of this name from the city database as the last chosen city, as the city screen does. */
    public static CityVo city(String name) {
        CityVo city = new CityDataHelper(RuntimeEnvironment.getApplication()).getCityByName(name);
        AccountCache.saveLastCity(city);
        AccountCache.saveLastLongitude(StringUtils.toString(city.getLongitude()));
        AccountCache.saveLastLatitude(StringUtils.toString(city.getLatitude()));
        return city;
    }

    /**
     * Pulls the lists of the screen down, as a person does (the refresh a list starts from initView, before its window
     * is laid out, does not run under Robolectric). SmartRefreshLayout refreshes and loads more only with a header and
     * a footer: a list frame without them gets plain ones here.
     */
    public static void pull(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            View v = f.getView() == null ? null : f.getView().findViewById(com.calveria.common.R.id.refreshLayout);
            if (v instanceof SmartRefreshLayout) {
                SmartRefreshLayout layout = (SmartRefreshLayout) v;
                if (layout.getRefreshHeader() == null) {
                    layout.setRefreshHeader(new RefreshHeaderWrapper(new View(screen)));
                }
                if (layout.getRefreshFooter() == null) {
                    layout.setRefreshFooter(new RefreshFooterWrapper(new View(screen)));
                }
                layout.autoRefresh(0);
            }
        }
        Ui.settle(300);
    }

    /** The room names a room list holds, in order. */
    public static List<String> rooms(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RoomRegisterVo) {
                names.add(((RoomRegisterVo) item).getRoomName());
            }
        }
        return names;
    }
}
