package com.calveria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Header row of a foldable section: expanding shows the section view and marks this header
 * selected (so an arrow drawable can turn), collapsing hides it again.
 */
public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(View target) {
        target.setVisibility(View.VISIBLE);
        setSelected(true);
    }

    public void setCollapsed(View target) {
        target.setVisibility(View.GONE);
        setSelected(false);
    }
}
