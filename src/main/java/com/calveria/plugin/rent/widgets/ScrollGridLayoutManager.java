/*
 * Sizes a grid RecyclerView from its own children instead of from the parent's limit. onMeasure
 * walks every adapter position and has measureScrapChild fetch, measure and recycle each view,
 * with margins added. Each result lands in one shared two-slot array. Along the scroll axis it
 * sums the size of the item that starts each line. The cross-axis size comes from item 0 alone. An
 * EXACTLY spec on either axis replaces the computed value.
 */
package com.calveria.plugin.rent.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch slots: [0] is width and [1] is height, both including margins. Each
     * measureScrapChild call overwrites them, and onMeasure reads them straight after.
     */
    private int[] mMeasuredDimension = new int[2];

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        final int count = state.getItemCount();
        int width = 0;
        int height = 0;
        for (int i = 0; i < count; i++) {
            // Counts items per grid line, e.g. spanCount 4 with span size 2 gives 2. Items 0, 2, 4
            // then each start a new line.
            int perRowSize = getSpanCount() / getSpanSizeLookup().getSpanSize(i);
            measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                // Only the item that opens a line adds its extent, so each line counts once, using
                // its first item's size.
                if (i % perRowSize == 0) {
                    width = width + mMeasuredDimension[0];
                }
                // The cross-axis size is taken from the first item only; later items do not widen
                // it.
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                if (i % perRowSize == 0) {
                    height = height + mMeasuredDimension[1];
                }
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }
        // Only an exact spec overrides the size computed from the children
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
        }

        // Reports the result directly, so the RecyclerView takes the summed content size unless a
        // spec was exact.
        setMeasuredDimension(width, height);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        // Positions past the adapter's count are skipped, leaving the array with the previous
        // item's values.
        if (position < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(position);

                if (view != null) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // Combines the parent spec, less this manager's padding, with the child's own
                    // layout width or height.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(), layoutParams.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), layoutParams.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = view.getMeasuredWidth() + layoutParams.leftMargin
                            + layoutParams.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + layoutParams.bottomMargin
                            + layoutParams.topMargin;
                    // Returns the view to the recycler so a later layout pass can reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                // Failures are printed and swallowed, so onMeasure adds whatever the array last
                // held.
                e.printStackTrace();
            }
        }
    }
}
