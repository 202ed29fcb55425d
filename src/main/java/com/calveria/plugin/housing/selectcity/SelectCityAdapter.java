/*
 * Flattens a list of city items into letter headers, each followed by its cities, for a list with
 * two row types. setCityItems rebuilds the flat list and a map from each header letter to that
 * header's row, then triggers a redraw. getPositionByIndex reads that map so a letter index can
 * jump to its section, and getView inflates or recycles a row for each type. Cities whose first
 * letter is not a Latin letter go under a '#' section placed after all lettered sections.
 */
package com.calveria.plugin.housing.selectcity;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calveria.common.utils.StringUtils;
import com.calveria.plugin.housing.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCityAdapter extends BaseAdapter {

    private static final char DEFAULT_OTHER_LETTER = '#';
    private static final int VIEWTYPE_HEADER = 0;
    private static final int VIEWTYPE_NORMAL = 1;

    private LayoutInflater mInflater;
    private List<ItemData> mList;
    /**
     * Maps a header's letter to the row of that header in mList; setCityItems rebuilds it on each
     * call.
     */
    private SparseArray<Integer> mPositionArray;

    public SelectCityAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        mPositionArray = new SparseArray<>();
    }

    /**
     * Clears both collections before rebuilding, so each call fully replaces the previous
     * contents; an empty input yields zero rows.
     */
    public void setCityItems(List<SelectCityActivitiy.CityItem> cityItems){
        mPositionArray.clear();
        mList.clear();
        // Starts outside 'A'..'Z', so the first lettered city always opens a header.
        int lastIndex = 48;
        List<ItemData> otherCityItems = null;
        for(SelectCityActivitiy.CityItem cityItem: cityItems){
            int firstLetter = cityItem.getFirstLetter();
            // Lowercase letters are shifted to uppercase, e.g. 'b' (98) becomes 98 - 97 + 65 = 66,
            // which is 'B'; any other character maps to '#'.
            if (firstLetter < 'A' || firstLetter > 'Z') {
                if (firstLetter >= 'a' && firstLetter <= 'z') {
                    firstLetter = (char) (firstLetter - 97 + 65);
                } else {
                    firstLetter = DEFAULT_OTHER_LETTER;
                }
            }
            // '#' cities are held back so their section lands at the end, wherever they appear in
            // the input.
            if (firstLetter == DEFAULT_OTHER_LETTER) {
                if (otherCityItems == null) {
                    otherCityItems = new ArrayList<>();
                }
                otherCityItems.add(new NormalItemData(cityItem));
                continue;
            }
            // A header is added only when the letter differs from the previous lettered city, so
            // input is expected grouped by letter; for A, A, B the rows are header A, A, A, header
            // B, B.
            if(firstLetter != lastIndex){
                lastIndex = firstLetter;
                // Recorded before the header is added, so the stored position is the header's own
                // row.
                mPositionArray.append(firstLetter, mList.size());
                mList.add(new HeaderItemData(String.valueOf((char)firstLetter)));
            }
            mList.add(new NormalItemData(cityItem));
        }
        // No '#' header is added when there are no such cities.
        if (otherCityItems != null && !otherCityItems.isEmpty()) {
            mPositionArray.append(DEFAULT_OTHER_LETTER, mList.size());
            mList.add(new HeaderItemData(String.valueOf(DEFAULT_OTHER_LETTER)));
            mList.addAll(otherCityItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ItemData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns, so the list recycles header rows and
        // city rows separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof HeaderItemData ? VIEWTYPE_HEADER : VIEWTYPE_NORMAL;
    }

    /**
     * Returns -1 when no section starts with that letter, e.g. when no city begins with Q.
     */
    public int getPositionByIndex(char index) {
        Integer p = mPositionArray.get(index);
        return (p == null ? -1 : p);
    }

    /**
     * Returns null for header rows.
     */
    public SelectCityActivitiy.CityItem getCityItem(int position){
        ItemData data = getItem(position);
        if(data instanceof NormalItemData){
            return ((NormalItemData) data).cityItem;
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemData itemData = getItem(position);
        if (itemData instanceof HeaderItemData) {
            HeaderViewHolder headerViewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.city_choose_content_header, parent, false);
                headerViewHolder = new HeaderViewHolder(convertView);
                convertView.setTag(headerViewHolder);
                // Set only when inflating, since a recycled header view comes back through this
                // same branch and keeps its disabled state.
                convertView.setEnabled(false);
            } else {
                // The cast holds because the list only passes a convertView of the same view type
                // as this position.
                headerViewHolder = (HeaderViewHolder) convertView.getTag();
            }
            headerViewHolder.bind(((HeaderItemData) itemData).index);
        } else {
            NormalViewHolder normalViewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.city_choose_content, parent, false);
                normalViewHolder = new NormalViewHolder(convertView);
                convertView.setTag(normalViewHolder);
            } else {
                normalViewHolder = (NormalViewHolder) convertView.getTag();
            }
            normalViewHolder.bind(((NormalItemData) itemData).cityItem);
        }
        return convertView;
    }

    private interface ItemData {
    }

    private static class HeaderItemData implements ItemData {
        String index;

        private HeaderItemData(String index) {
            this.index = index;
        }
    }

    private static class NormalItemData implements ItemData {
        private SelectCityActivitiy.CityItem cityItem;
        private NormalItemData(SelectCityActivitiy.CityItem cityItem){
            this.cityItem = cityItem;
        }
    }

    private static class NormalViewHolder {
        private TextView name;
        private NormalViewHolder(View view) {
            this.name = (TextView) view.findViewById(R.id.text);
        }
        private void bind(SelectCityActivitiy.CityItem cityItem) {
            this.name.setText(StringUtils.toString(cityItem.getCity().getName()));
        }
    }

    private static class HeaderViewHolder {
        private TextView text;
        private HeaderViewHolder(View view) {
            this.text = (TextView) view.findViewById(R.id.text);
        }
        private void bind(String index) {
            this.text.setText(index);
        }
    }
}
