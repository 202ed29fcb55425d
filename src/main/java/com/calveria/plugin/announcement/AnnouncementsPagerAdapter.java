/*
 * Supplies one AnnouncementsPagerView per announcement to a ViewPager and keeps each created page
 * view in dataViewMap while it is attached. instantiateItem builds a view only when its position
 * has none, adds it to the container and returns the view itself as the page key. isViewFromObject
 * matches that key by identity, and destroyItem detaches the view and removes it from the cache.
 */
package com.calveria.plugin.announcement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calveria.common.bean.AnnouncementBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnouncementsPagerAdapter extends PagerAdapter {
    private List<AnnouncementBean> datas;
    private Map<Integer, View> dataViewMap = new HashMap<>();
    private Context context;

    public AnnouncementsPagerAdapter(Context context, List<AnnouncementBean> datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Reuses the cached view for this position if one exists, so a page is built only once
        // while it stays in the map.
        if (!dataViewMap.containsKey(position))
            dataViewMap.put(position, new AnnouncementsPagerView(context, datas.get(position)).getView());
        ((ViewPager) container).addView(dataViewMap.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return dataViewMap.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (dataViewMap.containsKey(position)) {
            ((ViewPager) container).removeView(dataViewMap.get(position));
            dataViewMap.remove(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as removed on notifyDataSetChanged,
        // so all pages are instantiated again.
        return POSITION_NONE;
    }
}
