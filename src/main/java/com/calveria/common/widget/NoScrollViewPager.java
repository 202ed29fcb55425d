/*
 * ViewPager whose touch handling is cut off while isCloseScroll is set. The flag is read on each
 * event, so it can be changed at any time.
 */
package com.calveria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off; pages then change only through setCurrentItem.
 */
public class NoScrollViewPager extends ViewPager {

    private boolean isCloseScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCloseScroll(boolean isCloseScroll) {
        this.isCloseScroll = isCloseScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets child views still receive their touches. Short-circuiting also
        // keeps the pager from tracking the gesture.
        return !isCloseScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isCloseScroll && super.onTouchEvent(ev);
    }
}
