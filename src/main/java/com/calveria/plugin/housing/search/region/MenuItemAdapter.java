/*
 * Shows one level of a region menu as a list of section names, with one selected row. The
 * selection lives in selectedPosition. A tap sets it, redraws the list and then tells the
 * listener. setSelectedPositionNoNotify sets it when a caller swaps in another level's list.
 */
package com.calveria.plugin.housing.search.region;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calveria.common.bean.Section;
import com.calveria.plugin.housing.R;

import java.util.List;

/**
 * One level of the region menu. The selected row gets selectedBgRes, the others itemSelectorRes;
 * a click selects the row and reports it.
 */
public class MenuItemAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<Section> mList;
    private final int selectedBgRes;
    private final int itemSelectorRes;
    /**
     * -1 means no row is selected, so every row gets itemSelectorRes.
     */
    private int selectedPosition = -1;
    /**
     * 0 keeps the text size from the row layout; any positive value is applied in sp.
     */
    private float textSize = 0;
    private OnItemClickListener mOnItemClickListener;

    public MenuItemAdapter(Context context, List<Section> list, int selectedBgRes, int itemSelectorRes) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.selectedBgRes = selectedBgRes;
        this.itemSelectorRes = itemSelectorRes;
    }

    public void setTextSize(int sp) {
        this.textSize = sp;
    }

    /**
     * Points the adapter at list and marks position, without redrawing.
     */
    public void setSelectedPositionNoNotify(int position, List<Section> list) {
        this.mList = list;
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list, from the constructor or from setSelectedPositionNoNotify, gives zero rows
        // instead of failing.
        return mList == null ? 0 : mList.size();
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
            convertView = mInflater.inflate(R.layout.choose_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text);
        text.setText(mList.get(position).getName());
        if (textSize > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        boolean selected = position == selectedPosition;
        // Background and selected state are set on every bind, since a recycled row may still
        // carry the look of an earlier selection.
        convertView.setBackgroundResource(selected ? selectedBgRes : itemSelectorRes);
        convertView.setSelected(selected);
        text.setSelected(selected);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping row 2 while row 0 is selected stores 2. notifyDataSetChanged
                // then rebinds every row, so row 0 goes back to itemSelectorRes before the
                // listener runs.
                selectedPosition = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
