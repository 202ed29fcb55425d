/*
 * Backs two views of door locks with one adapter class. In grid mode it shows the saved
 * quick-unlock selection, plus an add tile for a null entry. In list mode it shows every lock with
 * a checkbox that edits that selection. Each list tap changes a local ordered copy of the
 * selection, capped at FastUnLockingConstant.LOCK_MAX_ITEM, and stores it with
 * UnLockingRoomInfoCache.tempSave for the room. It then posts Event.UpdateUnlockingWidgetConfig so
 * subscribers can redraw the grid.
 */
package com.melvotro.unlocking.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvotro.unlocking.R;
import com.melvotro.unlocking.utils.Utils;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.UnLockingLocksCache;
import com.calveria.common.constants.FastUnLockingConstant;
import com.calveria.common.core.cache.UnLockingRoomInfoCache;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FastUnLockingConfigAdapter extends BaseAdapter {

    private Context context;
    private List<DoorlockPrivilegeBean> doors;
    /**
     * Ordered working copy of the selection in list mode; checked locks are appended at the end,
     * so the order follows tap order. It stays null in grid mode, where it is never read.
     */
    private LinkedList<DoorlockPrivilegeBean> doorsCache;
    private String roomId;

    /**
     * Set by the constructor and fixed for the adapter's life; it picks the layout, the holder
     * fields and the binding branch in getView.
     */
    private boolean isListView;

    public FastUnLockingConfigAdapter(Context context, List<DoorlockPrivilegeBean> doors) {
        this.context = context;
        this.doors = doors;
        isListView = false;
    }

    public FastUnLockingConfigAdapter(Context context, List<DoorlockPrivilegeBean> doors, List<DoorlockPrivilegeBean> cache, String roomId) {
        this.context = context;
        isListView = true;
        this.doors = doors;
        // A new LinkedList is built from the given list, so toggles change this copy and not the
        // caller's list.
        this.doorsCache = new LinkedList<>(cache);
        this.roomId = roomId;
    }

    /**
     * Replaces the contents in place, so the list passed to the constructor is changed; passing
     * that same list here would empty it in clear() before addAll ran.
     */
    public void fill(List<DoorlockPrivilegeBean> doors) {
        this.doors.clear();
        this.doors.addAll(doors);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return doors.size();
    }

    @Override
    public DoorlockPrivilegeBean getItem(int position) {
        return doors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // The holder is kept as the view's tag so recycled rows skip findViewById; only the fields
        // for the current mode are filled, and the others stay null.
        if (convertView == null) {
            holder = new ViewHolder();
            if (isListView) {
                convertView = View.inflate(context, R.layout.melvotro_unlocking_item_fast_unlocking_list_config, null);
                holder.rlRoomItem = convertView.findViewById(R.id.rl_room);
                holder.tvRoomName = convertView.findViewById(R.id.tv_room_name);
                holder.cbRoom = convertView.findViewById(R.id.cb_room);
            } else {
                convertView = View.inflate(context, R.layout.melvotro_unlocking_item_fast_unlocking_grid_config, null);
                holder.tvRoomName = convertView.findViewById(R.id.tv_room_name);
                holder.ivRoomStatus = convertView.findViewById(R.id.iv_room_status);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DoorlockPrivilegeBean bean = doors.get(position);
        if (isListView) {
            // Check state is worked out again on every bind from doorsCache, because a recycled
            // checkbox may still show another row's state; a lookup result above -1 counts as
            // selected.
            if (Utils.getCurrentPosition(bean.getTdId(), doorsCache) > -1) {
                holder.cbRoom.setChecked(true);
            } else {
                holder.cbRoom.setChecked(false);
            }
            holder.tvRoomName.setText(bean.getTdName());

            // The listener is set again on every bind so it captures this row's bean and holder.
            holder.rlRoomItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.cbRoom.isChecked()) {
                        // If the lookup finds no match, the index falls back to 0 and the first
                        // entry is removed.
                        int current = Utils.getCurrentPosition(bean.getTdId(), doorsCache);
                        int index = current <= -1 ? 0 : current;
                        doorsCache.remove(index);
                        holder.cbRoom.setChecked(false);
                    } else {
                        // With LOCK_MAX_ITEM entries already chosen, a tap on an unchecked row
                        // returns here, so nothing is saved and no event is posted.
                        if (doorsCache.size() >= FastUnLockingConstant.LOCK_MAX_ITEM) return;
                        doorsCache.addLast(bean);
                        holder.cbRoom.setChecked(true);
                    }
                    // The selection is copied to an ArrayList and stored only as a temporary save;
                    // the fragment's refresh reads it back with tempGet, and only a commit stores
                    // it permanently.
                    List<DoorlockPrivilegeBean> cache = new ArrayList<>(doorsCache);
                    UnLockingLocksCache locksCache = new UnLockingLocksCache();
                    locksCache.setMajorKeys(cache);
                    UnLockingRoomInfoCache.tempSave(roomId, locksCache);

                    EventBus.getDefault().post(new Event.UpdateUnlockingWidgetConfig());
                }
            });

        } else {
            // A null bean is the trailing add slot that the fragment appends while fewer than
            // LOCK_MAX_ITEM locks are selected.
            if (bean != null) {
                holder.ivRoomStatus.setImageResource(Utils.getLockDefaultImg(bean.getAreaType()));
                holder.tvRoomName.setText(bean.getTdName());
            } else {
                holder.ivRoomStatus.setImageResource(R.drawable.melvotro_unlocking_widget_add_lock);
                holder.tvRoomName.setText("+");
            }
        }

        return convertView;
    }

    static class ViewHolder {
        RelativeLayout rlRoomItem;
        TextView tvRoomName;
        CheckBox cbRoom;
        ImageView ivRoomStatus;
    }

}
