/*
 * Hosts a tab strip and a pager of shared device groups, with one DeviceShareListFragment2 page
 * per group. The tabs stay empty until a FillShareDeviceListTabsEvent2 arrives from
 * DeviceFragment2, and each such event rebuilds every tab from the event's list.
 */
package com.calveria.apartment.v2.ui.home.device.deprecated;

import android.os.Bundle;

import com.vallalin.saas.beans.apartment.AptExclusiveGroupBean;
import com.loqua.library.base.lib.ViewPageFragmentAdapter;
import com.loqua.library.widget.PagerSlidingTabStrip;
import com.calveria.apartment.v2.R;
import com.calveria.apartment.v2.bean.Event;
import com.calveria.apartment.v2.vendor.BaseViewPagerFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSharePagerFragment extends BaseViewPagerFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.device_wrappedviewpage_fragment;
    }

    @Override
    protected void setupTabStrip(PagerSlidingTabStrip tabs) {
        tabs.setAllowWidthFull(false);
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {

    }

    /**
     * 生成Tabs
     */
    public void fillTabs(List<AptExclusiveGroupBean> list) {
        // The current tab is saved before the tabs are removed and set again afterwards, so a
        // refresh keeps the user on the same tab; for example, on tab 2 of 4, rebuilding with 4
        // groups returns to tab 2.
        int index = mViewPager.getCurrentItem();

        int count = list.size();
        mTabsAdapter.removeAll();

        for (int i = 0; i < count; i++) {
            AptExclusiveGroupBean bean = list.get(i);
            Bundle bundle = new Bundle();
            // The page reads this index to find its group in UnoContext.
            bundle.putInt("key_catalog", i);
            mTabsAdapter.addTab(bean.getName(), "shareDevice" + i, DeviceShareListFragment2.class, bundle);
        }


        mViewPager.setCurrentItem(index);
        // A limit equal to the group count keeps every tab's page loaded, not only the neighbours
        // of the current one.
        mViewPager.setOffscreenPageLimit(count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAll(Event.FillShareDeviceListTabsEvent2 event) {
        fillTabs(event.getDeviceList());
    }
}
