/*
 * Binds one row per person group, showing the person's name and address plus a nested ListView
 * that lists that group's keys through a DoorLockListAdapter. The outer list is an internal copy
 * that fill replaces wholesale. The person and room ids given to the constructor are passed
 * unchanged to every nested adapter.
 */
package com.calveria.plugin.lock;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.bean.TDoorKeysOfPersonItemBean;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按人员分组展示门锁
 */
public class DoorLockOtherAdapter extends BaseAdapter {
    /**
     * The adapter's own list of groups; fill replaces its contents rather than keeping the
     * caller's list.
     */
    private List<TDoorKeysOfPersonItemBean> doors;
    private Activity activity;
    private DoorLockListener doorLockImpl;
    private String personId;
    private String roomId;

    public DoorLockOtherAdapter(Activity context, String personId, String roomId) {
        activity = context;
        this.personId = personId;
        this.roomId = roomId;
        doors = new ArrayList<>();
        doorLockImpl = new DoorLockListenerImpl(context);
    }

    /**
     * 填充数据
     *
     * @param list
     */
    public void fill(List<TDoorKeysOfPersonItemBean> list) {
        // Clear then addAll swaps in the new groups; a null list fails at addAll after the old
        // rows have already been cleared.
        doors.clear();
        doors.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return doors.size();
    }

    @Override
    public TDoorKeysOfPersonItemBean getItem(int position) {
        return doors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable across fill calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        View view = convertView;
        // A recycled row reuses the ViewHolder stored in its tag, which avoids repeating the
        // findViewById calls.
        if (view == null) {
            vHolder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_door_others, null);
            vHolder.name = (TextView) view.findViewById(R.id.name);
            vHolder.address = (TextView) view.findViewById(R.id.address);
            vHolder.listview = (ListView) view.findViewById(R.id.listview);
            vHolder.rootView = (LinearLayout) view.findViewById(R.id.rootView);
            view.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) view.getTag();
        }
        TDoorKeysOfPersonItemBean bean = doors.get(position);
        vHolder.name.setText(bean.getPersonName());
        vHolder.address.setText(StringUtils.toString(bean.getAddr()));
        // A new nested adapter is built on every bind, including for recycled rows, so the inner
        // list always shows this group's keys.
        DoorLockListAdapter adapter = new DoorLockListAdapter(activity, personId, roomId, bean.getKeys(), true);
        vHolder.listview.setAdapter(adapter);
        //最后一个listView的Item添加padding 16dp
        int bottomPadding = (position == getCount() - 1) ? UIUtils.dp2px(16) : 0;
        // Padding is set on every bind, not only for the last row, because a recycled last row
        // would otherwise keep its 16dp; with 3 groups only position 2 gets it.
        vHolder.rootView.setPadding(0, 0, 0, bottomPadding);
        return view;
    }

    static class ViewHolder {
        LinearLayout rootView;
        TextView name;
        TextView address;
        ListView listview;
    }

}
