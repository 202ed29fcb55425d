/*
 * Keeps a list of page descriptions and builds each page's fragment on demand, mirroring each add
 * and remove onto a tab strip so tabs and pages keep the same order. The constructor installs the
 * adapter on the pager and binds the strip, so callers only add tabs afterwards. Because
 * getItemPosition reports every page as gone, each change rebuilds the visible fragments from the
 * list with their stored class and arguments.
 */
package com.calveria.common.base.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calveria.common.R;
import com.calveria.common.bean.ViewPageInfo;
import com.calveria.common.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * ViewPageAdapter：不缓存 Fragment，内存友好型
 */
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Index i here matches tab i in the strip; adding and removing change both together.
     */
    private final ArrayList<ViewPageInfo> mTabs = new ArrayList<>();
    private final Context mContext;
    private final ViewPager mViewPager;
    private PagerSlidingTabStrip mPagerStrip;

    public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip, ViewPager pager) {
        super(fm);
        mContext = pager.getContext();
        mPagerStrip = tabStrip;
        mViewPager = pager;
        mViewPager.setAdapter(this);
        mPagerStrip.setViewPager(pager);
    }

    public void addTab(String title, String tag, Class<?> clss, Bundle args) {
        addFragment(new ViewPageInfo(title, tag, clss, args));
    }

    public void addAllTab(ArrayList<ViewPageInfo> pageInfoList) {
        for (ViewPageInfo pageInfo : pageInfoList) {
            addFragment(pageInfo);
        }
    }

    /**
     * Null entries are skipped, so null items passed to addAllTab add neither a page nor a tab.
     */
    private void addFragment(@Nullable ViewPageInfo pageInfo) {
        if (pageInfo == null) return;
        // The tab view is inflated without a parent and then handed to the strip.
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.base_viewpage_fragment_tab_item, null, false);
        TextView textView = tabView.findViewById(R.id.tab_title);
        textView.setText(pageInfo.title);
        ImageView imageView = tabView.findViewById(R.id.tab_icon);
        // An icon id of 0 means no icon, and the icon view is hidden.
        if (pageInfo.imgId != 0) {
            imageView.setImageResource(pageInfo.imgId);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        mPagerStrip.addTab(tabView);
        mTabs.add(pageInfo);
        notifyDataSetChanged();
    }

    /**
     * 默认移除第一个 Fragment
     */
    public void remove() {
        remove(0);
    }

    /**
     * 移除 Fragment(和 PagerSlidingTabStrip 是联动的)
     */
    public void remove(int index) {
        // Out-of-range indexes are clamped instead of rejected: with 3 tabs, remove(-2) removes
        // index 0 and remove(7) removes index 2.
        if (mTabs.isEmpty()) return;
        if (index < 0) {
            index = 0;
        }
        if (index >= mTabs.size()) {
            index = mTabs.size() - 1;
        }
        mTabs.remove(index);
        // Removes the one tab at the same index from the strip.
        mPagerStrip.removeTab(index, 1);
        notifyDataSetChanged();
    }

    public void removeAll() {
        if (mTabs.isEmpty()) return;
        mPagerStrip.removeAllTab();
        mTabs.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        ViewPageInfo info = mTabs.get(position);
        // A new fragment is made from the class name on each call, so the class needs a public
        // no-argument constructor; FragmentStatePagerAdapter keeps only the saved state of pages
        // out of view.
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title;
    }

    /**
     * 每次调用 notifyDataSetChanged() 的时候强制刷新
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
}
