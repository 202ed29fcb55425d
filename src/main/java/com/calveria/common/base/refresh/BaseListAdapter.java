/*
 * Keeps the items in mDatas. For each row it picks a layout per item, reuses or inflates a
 * ViewHolder for it and passes that to convert; the owning screen supplies the context through
 * Callback.
 */
package com.calveria.common.base.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter base: each row is inflated from getLayoutId and filled by convert.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * What an adapter needs from the list screen that owns it.
     */
    public interface Callback {

        Context getContext();

        RequestManager getImgLoader();
    }

    protected Callback mCallback;

    /**
     * Never null. getDatas exposes it live, so direct edits need a call to notifyDataSetChanged.
     */
    protected List<T> mDatas = new ArrayList<T>();

    public BaseListAdapter(Callback callback) {
        mCallback = callback;
    }

    protected abstract int getLayoutId(int position, T item);

    protected abstract void convert(ViewHolder holder, T item, int position);

    public List<T> getDatas() {
        return mDatas;
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void addItem(List<T> list) {
        // A null list adds nothing but still sends the change notice.
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        // The layout is chosen per item, and ViewHolder.get reuses a row only when its layout
        // matches.
        int layoutId = getLayoutId(position, item);
        ViewHolder holder = ViewHolder.get(mCallback.getContext(), convertView, parent, layoutId);
        convert(holder, item, position);
        return holder.getConvertView();
    }
}
