/*
 * Shows city search results with the matched part of each city name drawn in a highlight colour.
 * The adapter reads the same SearchItem list that the activity fills and clears. It therefore
 * changes what it shows only after the activity calls notifyDataSetChanged. Each row caches its
 * TextView in a holder and is rebound on reuse.
 */
package com.calveria.plugin.housing.selectcity;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calveria.plugin.housing.R;

import java.util.List;

public class SearchCityAdapter extends BaseAdapter {
    final List<SelectCityActivitiy.SearchItem> mSearchResults;

    private LayoutInflater mInflater;

    /**
     * Fetches the inflater lazily from the first context it is given and reuses it for every later
     * row.
     */
    protected LayoutInflater getLayoutInflater(Context context) {
        if (mInflater == null) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return mInflater;
    }

    public SearchCityAdapter(List<SelectCityActivitiy.SearchItem> result) {
        mSearchResults = result;
    }

    @Override
    public int getCount() {
        return mSearchResults.size();
    }

    @Override
    public SelectCityActivitiy.SearchItem getItem(int position) {
        return mSearchResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NormalViewHolder holder;
        if (convertView == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.city_choose_content, parent, false);
            holder = new NormalViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NormalViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }

    private static class NormalViewHolder {
        private TextView name;

        NormalViewHolder(View itemView) {
            name = itemView.findViewById(R.id.text);
        }

        public void bind(SelectCityActivitiy.SearchItem item) {
            SelectCityActivitiy.CityItem cityItem = item.getCityItem();
            int startIndex = item.getStartIndex();
            // A value of -1 marks a result with nothing to highlight, such as an English-name
            // match where the typed text runs past the whole name. The name is then set as plain
            // text.
            if (startIndex != -1) {
                SpannableString spanString = new SpannableString(cityItem.getCity().getName());
                // Colours characters from startIndex up to startIndex + keyLength - 1; for
                // startIndex 2 and keyLength 3 that is characters 2 to 4. The range must stay
                // within the name length, which searchKey keeps by using indexOf or by capping
                // keyLength at the name length.
                spanString.setSpan(new ForegroundColorSpan(item.getHighlightColor()), startIndex, startIndex + item.getKeyLength(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                name.setText(spanString);
            } else {
                name.setText(cityItem.getCity().getName());
            }
        }
    }
}
