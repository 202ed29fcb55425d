/*
 * Supplies hot-city names to an adapter view as rows. Each row is inflated once from the header
 * item layout and tagged with a ViewHolder that caches its TextView. The row is rebound to a name
 * whenever it is reused. setCitys swaps the backing list and asks the attached view to redraw.
 */
package com.calveria.plugin.housing.selectcity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calveria.plugin.housing.R;

import java.util.ArrayList;
import java.util.List;

public class HeaderCityAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Backing list for getCount and getItem. The two-argument constructor and setCitys keep the
     * caller's list object rather than a copy, so later changes to it show after a redraw.
     */
    private List<String> hotCitys;

    public HeaderCityAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        hotCitys = new ArrayList<>();
    }

    public HeaderCityAdapter(Context context, List<String> citys) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.hotCitys = citys;
    }

    /**
     * Replaces the list reference, then calls notifyDataSetChanged so the attached view re-queries
     * getCount and getView.
     */
    public void setCitys(List<String> citys) {
        this.hotCitys = citys;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hotCitys.size();
    }

    @Override
    public String getItem(int position) {
        return hotCitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.city_choose_header_city_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Only freshly inflated rows are disabled here. Recycled rows keep that state because
            // they were created in this branch.
            convertView.setEnabled(false);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }

    private static class ViewHolder {
        private TextView text;

        ViewHolder(View itemView) {
            text = itemView.findViewById(R.id.city);
        }

        private void bind(String city) {
            text.setText(city);
        }
    }
}
