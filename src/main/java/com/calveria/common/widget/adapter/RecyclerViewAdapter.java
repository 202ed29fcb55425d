/*
 * Shows a list in a RecyclerView, inflating one layout resource for every row and handing all
 * binding to a RecyclerBindViewHolder. The constructor gives that binder the list, this adapter
 * and the context before any row is bound. Each bind then calls the binder's three convert
 * overloads with the row's item.
 */
package com.calveria.common.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * @ClassName RecyclerViewAdapter
 * @Description RecyclerView的Adapter
 */
public class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private List<T> datas;
    private Context mContext;
    private RecyclerView.RecycledViewPool viewPool;
    private final RecyclerBindViewHolder<T> recyclerBindViewHolder;
    private int layoutId;

    public RecyclerViewAdapter(Context context, List<T> datas, int layoutId, RecyclerBindViewHolder<T> recyclerBindViewHolder) {
        this.datas = datas;
        this.mContext = context;
        this.layoutId = layoutId;
        this.recyclerBindViewHolder = recyclerBindViewHolder;
        recyclerBindViewHolder.setDatas(datas);
        recyclerBindViewHolder.setAdapter(this);
        recyclerBindViewHolder.setContext(context);
        // One pool per adapter is passed to every third convert call, so all rows share the same
        // pool.
        viewPool = new RecyclerView.RecycledViewPool();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        onBindHolderManager(holder, position);
    }

    public void onBindHolderManager(RecyclerViewHolder holder, int position) {
        // All three overloads run on every bind, in this order.
        recyclerBindViewHolder.convert(holder, datas.get(position));
        recyclerBindViewHolder.convert(holder, datas.get(position), position);
        recyclerBindViewHolder.convert(holder, datas.get(position), viewPool);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null == datas ? 0 : datas.size();
    }
}
