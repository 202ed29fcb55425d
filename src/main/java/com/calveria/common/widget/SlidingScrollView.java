/*
 * Forwards every scroll position change of the ScrollView to one registered listener, passing no
 * offsets.
 */
package com.calveria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its OnScrollListener whenever it scrolls.
 */
public class SlidingScrollView extends ScrollView {

    public interface OnScrollListener {
        void scrollChange();
    }

    private OnScrollListener onScrollListener;

    public SlidingScrollView(Context context) {
        super(context);
    }

    public SlidingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first; the listener receives no coordinates and must read the scroll
        // position itself.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.scrollChange();
        }
    }
}
