/*
 * Keeps its tabs in one horizontal LinearLayout and tracks a current index plus a scroll offset.
 * The pager listener updates both; selectTab marks the matching tab and centres it, and onDraw
 * places the block from the same two values. Tabs are matched to pages by position, and adding or
 * removing tabs never changes the pager.
 */
package com.calveria.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of tab views over a ViewPager. Tapping tab i shows page i; the current tab is selected and
 * a sliding block drawable is drawn under it, following the pager's scrolling. With
 * setAllowWidthFull(true) the tabs share the whole width; setDisableViewPager(true) detaches the
 * tabs from the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The only child of this scroll view; it holds every tab in order.
     */
    private LinearLayout tabsLayout;
    private ViewPager viewPager;
    private Drawable slidingBlockDrawable;
    private boolean allowWidthFull;
    private boolean disableViewPager;
    /**
     * Index of the selected tab, which is also the left page while the pager is scrolling.
     */
    private int currentPosition;
    /**
     * How far the block has moved from the current tab toward the next, from 0 up to but not
     * including 1.
     */
    private float currentPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Keeps onDraw running so the sliding block is painted.
        setWillNotDraw(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While the strip is detached, pager movement leaves the tabs and the block alone.
                if (disableViewPager) {
                    return;
                }
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                if (disableViewPager) {
                    return;
                }
                selectTab(position);
            }
        });
        // Matches the tabs to the page that is already showing when the pager is attached.
        selectTab(pager.getCurrentItem());
    }

    public void addTab(View tabView) {
        int index = tabsLayout.getChildCount();
        tabsLayout.addView(tabView, createTabParams());
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time, so the mapping stays right after earlier
                // tabs are removed.
                int position = tabsLayout.indexOfChild(v);
                if (!disableViewPager && viewPager != null && position >= 0) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        // A tab added at the current index starts selected; for other tabs, the next selectTab
        // call decides.
        if (index == currentPosition) {
            tabView.setSelected(true);
        }
    }

    public void removeTab(int index, int count) {
        if (index < 0 || index >= tabsLayout.getChildCount()) {
            return;
        }
        // The count is cut down to the tabs that exist: with five tabs, removeTab(3, 10) removes
        // two.
        tabsLayout.removeViews(index, Math.min(count, tabsLayout.getChildCount() - index));
        if (currentPosition >= tabsLayout.getChildCount()) {
            // A current index past the end moves to the last tab, or to 0 when no tabs remain.
            currentPosition = Math.max(0, tabsLayout.getChildCount() - 1);
        }
        selectTab(currentPosition);
    }

    public void removeAllTab() {
        tabsLayout.removeAllViews();
        currentPosition = 0;
        currentPositionOffset = 0;
        invalidate();
    }

    public void setAllowWidthFull(boolean allowWidthFull) {
        this.allowWidthFull = allowWidthFull;
        // fillViewport stretches the tab row to this view's width, so the zero-width, weight-1
        // params split it evenly. Existing tabs get the new params too.
        setFillViewport(allowWidthFull);
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).setLayoutParams(createTabParams());
        }
        requestLayout();
    }

    public void setSlidingBlockDrawable(Drawable drawable) {
        this.slidingBlockDrawable = drawable;
        invalidate();
    }

    public void setDisableViewPager(boolean disableViewPager) {
        this.disableViewPager = disableViewPager;
    }

    private LinearLayout.LayoutParams createTabParams() {
        if (allowWidthFull) {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void selectTab(int position) {
        currentPosition = position;
        currentPositionOffset = 0;
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            tabsLayout.getChildAt(i).setSelected(i == position);
        }
        View tab = tabsLayout.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab is centred. In a 400 px wide strip, a 100 px tab at left 500
            // scrolls to 350, which puts the tab at 150 to 250 on screen. HorizontalScrollView
            // clamps the scroll at the ends.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (slidingBlockDrawable == null || tabsLayout.getChildCount() == 0) {
            return;
        }
        View tab = tabsLayout.getChildAt(Math.min(currentPosition, tabsLayout.getChildCount() - 1));
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsLayout.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0 && next != null) {
            // Both edges move linearly toward the next tab. With tab 0 at 0–100, tab 1 at 100–250
            // and an offset of 0.5, the block spans 50 to 175.
            left = left + (next.getLeft() - left) * currentPositionOffset;
            right = right + (next.getRight() - right) * currentPositionOffset;
        }
        // Without an intrinsic height the block fills the full height; either way it sits on the
        // bottom edge.
        int height = slidingBlockDrawable.getIntrinsicHeight() > 0 ? slidingBlockDrawable.getIntrinsicHeight() : getHeight();
        slidingBlockDrawable.setBounds((int) left, getHeight() - height, (int) right, getHeight());
        slidingBlockDrawable.draw(canvas);
    }
}
