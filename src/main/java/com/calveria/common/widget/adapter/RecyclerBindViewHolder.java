package com.calveria.common.widget.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Binds one row of a RecyclerViewAdapter. The adapter hands in its list, itself and the context,
 * then calls all three convert methods on every bind; subclasses override the one they need.
 */
public class RecyclerBindViewHolder<T> {

    private List<T> datas;
    private RecyclerViewAdapter<T> adapter;
    private Context context;

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    public void setAdapter(RecyclerViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void convert(RecyclerViewHolder holder, T item) {
    }

    public void convert(RecyclerViewHolder holder, T item, int position) {
    }

    public void convert(RecyclerViewHolder holder, T item, RecyclerView.RecycledViewPool viewPool) {
    }
}
