/*
 * Base for fragments that show a tab strip over a pager. initView finds both views and builds one
 * adapter that links them. It then lets subclasses style the strip, set the page limit and add
 * tabs, and it can turn off swiping and tabs at the end.
 */
package com.calveria.common.base;

import android.view.View;

import com.calveria.common.R;
import com.calveria.common.base.pager.ViewPageFragmentAdapter;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.NoScrollViewPager;
import com.calveria.common.widget.PagerSlidingTabStrip;

/**
 * Describe: TabLayout, ViewPage 基类
 */
public abstract class BaseViewPagerFragment extends BaseHeaderFragment {

    protected PagerSlidingTabStrip mTabStrip;
    protected NoScrollViewPager mViewPager;
    protected ViewPageFragmentAdapter mTabsAdapter;

    /**
     * When true, initView removes the strip's tabs and blocks swiping, while the pages stay in the
     * adapter.
     */
    public boolean isCloseScroll() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_viewpage_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        mTabStrip = view.findViewById(R.id.pager_tabstrip);
        mViewPager = view.findViewById(R.id.pager);
        // The adapter's constructor sets itself on the pager and binds the strip, so it must be
        // built after both views are found.
        mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), mTabStrip, mViewPager);

        initPageTab(mTabStrip);
        setScreenPageLimit();
        onSetupTabAdapter(mTabsAdapter);

        // This runs after onSetupTabAdapter, so removeAllTab clears the tabs the subclass has just
        // added.
        if (isCloseScroll()) {
            mTabStrip.setDisableViewPager(true);
            mTabStrip.removeAllTab();
            mViewPager.setIsCloseScroll(true);
        }
    }

    /**
     * Hook that runs before tabs are added; it is empty by default.
     */
    protected void setScreenPageLimit() {

    }

    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);

    protected void initPageTab(PagerSlidingTabStrip tabStrip) {
        tabStrip.setAllowWidthFull(true);
        tabStrip.setSlidingBlockDrawable(UIUtils.getDrawable(R.drawable.image_sliding_block_blue));
    }
}
