/*
 * Shows search words one per row, and each row has a delete button that passes the row position to
 * a DeleteHistoryListener. The list is held as given, so removals the caller makes appear after it
 * notifies the adapter.
 */
package com.calveria.plugin.housing.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calveria.plugin.housing.R;

import java.util.List;

/**
 * Rows of past search words, each with a delete button that reports its position.
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<String> mList;
    private final DeleteHistoryListener mListener;

    public SearchHistoryAdapter(Context context, List<String> list, DeleteHistoryListener listener) {
        this.mInflater = LayoutInflater.from(context);
        // Kept by reference: changes to the caller's list change the rows.
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_history_list_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.subject_search_list_item_name);
        name.setText(mList.get(position));
        // A new listener is set on every bind because a recycled row may have shown another
        // position; it captures the position being bound now.
        convertView.findViewById(R.id.subject_search_list_item_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the delete button does nothing.
                if (mListener != null) {
                    mListener.onDeleteHistory(position);
                }
            }
        });
        return convertView;
    }

    public interface DeleteHistoryListener {
        void onDeleteHistory(int position);
    }
}
