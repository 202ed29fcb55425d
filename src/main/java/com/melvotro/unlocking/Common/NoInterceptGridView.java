/*
 * A GridView that never intercepts touch events from its children; the three constructors only
 * pass their arguments on to GridView.
 */
package com.melvotro.unlocking.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不拦截触摸事件的 GridView，滑动交给外层容器
 */
public class NoInterceptGridView extends GridView {

    public NoInterceptGridView(Context context) {
        super(context);
    }

    public NoInterceptGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoInterceptGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false sends each event on to the touched child instead of the grid taking it
        // over.
        return false;
    }
}
