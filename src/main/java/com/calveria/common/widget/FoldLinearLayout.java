/*
 * Vertical list that shows only its first few children and hides the rest behind a text toggle
 * appended as the last child. addViews adds the given views, adds the toggle when the child count
 * goes past the limit, and then collapses unless the list is expanded. hideViews and showViews set
 * each child's visibility and relabel the toggle, while onClick switches between them when the
 * toggle is tapped; all three read the expanded flag and the limit.
 */
package com.calveria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calveria.common.R;

import java.util.List;

public class FoldLinearLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Kept for building the toggle TextView and looking up its colour.
     */
    private Context context;
    private boolean expanded;//默认不展示，只显示前defaultShowColumnCount个view
    private int defaultShowColumnCount = 4;//默认显示的列数

    public FoldLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public FoldLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FoldLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.setOrientation(VERTICAL);
        this.context = context;
    }

    public void addViews(List<View> views) {
        if (null != views) {
            for (View view : views) {
                addView(view);
            }
            // The toggle exists only when there are more children than the limit; with 3 views and
            // a limit of 4, nothing is appended and all views stay visible.
            if (getChildCount() > defaultShowColumnCount) {
                addView(createToggleView(), getChildCount());
                getChildAt(getChildCount() - 1).setOnClickListener(this);
            }
        }
        //最后隐藏视图
        if(!expanded){
            hideViews();
        }
    }

    private TextView createToggleView() {
        TextView textView = new TextView(context);
        textView.setText("显示更多");
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
        textView.setTextSize(15);
        return textView;
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adds 0.5 before truncating to round to the nearest pixel; 15 sp at a scaled density of
        // 2.0 gives 30.5, which becomes 30.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 隐藏
     */
    public void hideViews() {
        // With a limit of 4 and 6 views plus the toggle, indices 0 to 3 are visible, 4 and 5 are
        // gone, and index 6, the toggle, is visible. The last child is cast to TextView, which
        // assumes it is the toggle whenever the count is above the limit.
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (i <= defaultShowColumnCount-1) {
                    getChildAt(i).setVisibility(VISIBLE);
                } else {
                    if (i == getChildCount() - 1) {
                        if (getChildCount() > defaultShowColumnCount) {
                            getChildAt(i).setVisibility(VISIBLE);
                            ((TextView) getChildAt(i)).setText("显示更多");
                        } else {
                            getChildAt(i).setVisibility(GONE);
                        }
                    } else {
                        getChildAt(i).setVisibility(GONE);
                    }
                }

            }
            expanded = false;
            requestLayout();
        }

    }

    /**
     * 显示
     */
    public void showViews() {
        if(getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(VISIBLE);
                // Only the last child is relabelled, and only when the count is above the limit,
                // the same condition under which addViews appended the toggle.
                if(i == getChildCount()-1){
                    if(getChildCount() > defaultShowColumnCount) {
                        ((TextView) getChildAt(i)).setText("收起");
                    }
                }
            }

            expanded = true;
            createToggleView().setText("显示更多");
            requestLayout();
        }
    }


    /**
     * 设置默认显示的列数
     * default值为4
     */
    public void setDefaultShowColumnCount(int defaultShowColumnCount){
        // Only affects later calls to addViews, hideViews and showViews; visibility is not
        // recomputed here.
        this.defaultShowColumnCount = defaultShowColumnCount;
    }

    @Override
    public void onClick(View view) {

        // The listener is attached only to the toggle, but the check still limits the switch to
        // the current last child.
        if (view == getChildAt(getChildCount() - 1)) {
            if (expanded) {
                hideViews();
            } else {
                showViews();
            }
        }

    }
}
