/*
 * onChanged removes all tags, clears the selection and asks the adapter for one view per item,
 * each with a click listener that calls toggle with its index. The selected list holds positions,
 * which match child indices because every item adds exactly one child in order. toggle updates the
 * view's selected state and the list, sorts it, and sends a copy to the listener. setAdapter runs
 * onChanged straight away.
 */
package com.calveria.common.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.calveria.common.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * FlowLayout of tags from a TagAdapter. Tapping a tag toggles its selected state (at most
 * max_select tags, -1 for no limit) and reports the selected positions, in order, to the
 * OnSelectListener. onChanged rebuilds the tags and clears the selection.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(List<Integer> selectPosSet);
    }

    private TagAdapter tagAdapter;
    private OnSelectListener onSelectListener;
    /**
     * When false, taps change nothing and report nothing.
     */
    private boolean autoSelectEffect;
    private int maxSelect;
    private final List<Integer> selected = new ArrayList<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        autoSelectEffect = a.getBoolean(R.styleable.TagFlowLayout_auto_select_effect, true);
        // The default -1 sets no limit on the selection.
        maxSelect = a.getInt(R.styleable.TagFlowLayout_max_select, -1);
        a.recycle();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        onChanged();
    }

    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        selected.clear();
        if (tagAdapter == null) {
            return;
        }
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(v, position);
                }
            });
            addView(tagView);
        }
    }

    private void toggle(View tagView, int position) {
        if (!autoSelectEffect) {
            return;
        }
        // Boxing makes remove() drop the value rather than the element at that index.
        Integer pos = position;
        if (selected.contains(pos)) {
            selected.remove(pos);
            tagView.setSelected(false);
        } else {
            // With max_select 1 a new tap moves the selection: tag 2 selected, tap 4, and the list
            // becomes [4] with tag 2 unselected.
            if (maxSelect == 1 && selected.size() == 1) {
                getChildAt(selected.get(0)).setSelected(false);
                selected.clear();
            } else if (maxSelect > 0 && selected.size() >= maxSelect) {
                // At the limit the tap is ignored and the listener is not called.
                return;
            }
            selected.add(pos);
            tagView.setSelected(true);
        }
        Collections.sort(selected);
        if (onSelectListener != null) {
            // The listener gets a copy, so changes to it leave the internal list untouched.
            onSelectListener.onSelected(new ArrayList<>(selected));
        }
    }
}
