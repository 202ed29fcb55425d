package com.calveria.plugin.rn.owner.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list that takes the height of all its rows inside a scrolling parent; RecyclerView's
 * LinearLayoutManager measures wrap_content by its items.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
