/*
 * Two-tab pager of the user's bills: an unpaid tab and a paid tab, titled by entries 0 and 1 of
 * bill_catagory_array. Both tabs are given the same args bundle with bill_type "self".
 */
package com.calveria.plugin.order;

import android.os.Bundle;

import com.calveria.common.base.BaseViewPagerFragment;
import com.calveria.common.base.pager.ViewPageFragmentAdapter;

public class OrderListPagerFragment extends BaseViewPagerFragment {

    public static OrderListPagerFragment newInstance(){
        return new OrderListPagerFragment();
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        String[] titles = getResources().getStringArray(com.calveria.common.R.array.bill_catagory_array);
        Bundle args = new Bundle();
        args.putString("bill_type", "self");
        adapter.addTab(titles[0], "unpayed", OrderUnpaidFragment.class,args);
        adapter.addTab(titles[1], "haspayed", OrderPaidListFragment.class,args);
    }

    @Override
    protected void setScreenPageLimit() {
        // With only two tabs, a limit of 2 keeps both tab fragments alive when switching.
        mViewPager.setOffscreenPageLimit(2);
    }
}
