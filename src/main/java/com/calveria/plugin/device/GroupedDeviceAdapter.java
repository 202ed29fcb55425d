/*
 * Grid adapter that converts each QueueShareResourceUsageVo to a DeviceInfo once, in the
 * constructor, and binds each cell's title, status text, status background and status text color.
 * getView reuses cells through a ViewHolder kept as the view's tag. ViewHolder.update adds a
 * layout listener that evens out heights across a group of four grid cells.
 */
package com.calveria.plugin.device;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.bean.DeviceInfo;
import com.calveria.common.bean.QueueShareResourceUsageVo;
import com.calveria.common.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupedDeviceAdapter extends BaseAdapter {

    private Context context;
    /**
     * Filled only in the constructor with converted items, so later changes to the passed list do
     * not show here.
     */
    private List<DeviceInfo> devices = new ArrayList<>();
    private GridView gridView;


    public GroupedDeviceAdapter(Context context, GridView gridView, List<QueueShareResourceUsageVo> data) {
        this.context = context;

        this.gridView = gridView;

        // The data list must be non-null; an empty list gives a grid with no cells.
        for (QueueShareResourceUsageVo vo : data) {
            devices.add(DeviceUtils.trans2DeviceInfo(vo));
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items move.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated without a parent and its views are looked up once and kept in the
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.device_public_item, null);

            holder.container = (LinearLayout) convertView.findViewById(R.id.itemContainer);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.title = (TextView) convertView.findViewById(R.id.title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Every field is rebound on each call because a reused cell still shows the previous
        // device's values.
        DeviceInfo info = devices.get(position);

        holder.title.setText(info.getTitle());

        holder.status.setText(info.getInfo());
        holder.status.setBackgroundResource(info.getDrawable());
        holder.status.setTextColor(info.getTextColor());

        return convertView;
    }

    /**
     * Returns the larger value; applied to heights where -1 marks a cell that could not be read.
     */
    int max(int m, int b) {
        return m > b ? m : b;
    }

    public class ViewHolder {

        LinearLayout container;
        TextView title;
        TextView status;

        /**
         * Requires the status tag to hold an Integer position (unboxing throws otherwise) and the
         * title tag to hold the header View.
         */
        public void update() {
            title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    int index = (int) status.getTag();
                    // Fires for positions 3, 7, 11 and so on, each then looking at the three cells
                    // before it.
                    if (index > 0 && (index + 1) % 4 == 0) {

                        View header = (View) title.getTag();

                        int h1 = header.getHeight();
                        int h3, h4, h5;
                        View v3 = gridView.getChildAt(index - 1);
                        View v4 = gridView.getChildAt(index - 2);
                        View v5 = gridView.getChildAt(index - 3);
                        // A missing child makes getChildAt return null, so getHeight throws and
                        // the height becomes -1, which never beats a real height.
                        try {
                            h3 = v3.getHeight();
                        } catch (Exception e) {
                            h3 = -1;
                        }
                        try {
                            h4 = v4.getHeight();
                        } catch (Exception e) {
                            h4 = -1;
                        }
                        try {
                            h5 = v5.getHeight();
                        } catch (Exception e) {
                            h5 = -1;
                        }
                        // E.g. at index 7 with cells 6, 5, 4 at 80, 100 and missing and a header
                        // of 90, h3 ends as 100.
                        h3 = max(h3, h4);
                        h3 = max(h3, h5);
                        h3 = max(h3, h1);


                        try {
                            // The header gets the tallest height and the three cells get the
                            // header's earlier height h1; each call is wrapped separately so one
                            // missing cell does not stop the rest.
                            header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h3));
                        } catch (Exception e) {

                        }

                        try {
                            v3.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h1));

                        } catch (Exception e) {

                        }
                        try {
                            v4.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h1));

                        } catch (Exception e) {

                        }
                        try {
                            v5.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h1));

                        } catch (Exception e) {

                        }
                    }
                }
            });

        }

    }

}
