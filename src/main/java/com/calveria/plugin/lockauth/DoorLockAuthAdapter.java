/*
 * Shows the keys granted between people as a two-level expandable list. Each group is one person
 * item and each child is one of that person's key privileges. The fragment hands in the whole list
 * through setData. Group and child rows are then built on demand, using holder objects cached in
 * each row view's tag to avoid repeated view lookups.
 */
package com.calveria.plugin.lockauth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.TDoorKeysEffectiveEnumBean;
import com.calveria.common.bean.TDoorKeysOfPersonItemBean;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class DoorLockAuthAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    /**
     * Person groups, each holding its own key list. The list starts empty so both counts are zero
     * before the first load, and setData replaces it outright.
     */
    private List<TDoorKeysOfPersonItemBean> items;
    private LayoutInflater inflater;

    public DoorLockAuthAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    /**
     * Stores the given list reference as is and notifies the list view, so every group and child
     * row is rebuilt from it.
     */
    public void setData(List<TDoorKeysOfPersonItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public DoorlockPrivilegeBean getChild(int groupPosition, int childPosition) {
        // Two-level lookup: the group position picks the person, and the child position picks a
        // key within that person's list.
        return items.get(groupPosition).getKeys().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the position inside its group, so children of different groups share ids;
        // hasStableIds returning false matches this.
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getRealChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
        DoorlockPrivilegeBean child_bean = getChild(groupPosition, childPosition);
        ChildHolder holder = null;
        // Child rows always use auth_list_item. A recycled view can therefore be trusted to carry
        // a ChildHolder in its tag, and a new view is inflated and its three text views cached
        // only when none is offered.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.auth_list_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.textName);
            holder.startTime = (TextView) convertView.findViewById(R.id.startTime);
            holder.endTime = (TextView) convertView.findViewById(R.id.endTime);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.title.setText(child_bean.getTdName());
        // The start line joins the "from" label with the key's start time through
        // StringUtils.toString, and the end line below does the same with the "to" label.
        holder.startTime.setText(StringUtils.toString(UIUtils.getString(com.calveria.lib.language.R.string.from_with), child_bean.getStartTime()));
        holder.endTime.setText(StringUtils.toString(UIUtils.getString(com.calveria.lib.language.R.string.to_with), child_bean.getEndTime()));
        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // The child count is the size of that person's key list, so a person with an empty list
        // shows a header and no rows.
        return items.get(groupPosition).getKeys().size();
    }

    @Override
    public TDoorKeysOfPersonItemBean getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        TDoorKeysOfPersonItemBean item = getGroup(groupPosition);

        GroupHolder holder = null;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.auth_group_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.textName);
            holder.info = (TextView) convertView.findViewById(R.id.textAddress);
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.name.setText(item.getPersonName());
        // Only the EFFECTIVE enum value shows the effective text; any other value, including null,
        // shows the not-effective text.
        holder.info.setText(item.getEffective() == TDoorKeysEffectiveEnumBean.EFFECTIVE ? UIUtils.getString(com.calveria.lib.language.R.string.has_effectived) : UIUtils.getString(com.calveria.lib.language.R.string.not_effectived));
        // The arrow is reset on every bind because a recycled group view may still show the icon
        // for the other state: ic_down when expanded, ic_up when collapsed.
        if (isExpanded) {
            holder.arrow.setBackgroundResource(R.drawable.ic_down);
        } else {
            holder.arrow.setBackgroundResource(R.drawable.ic_up);
        }
        return convertView;
    }

    private static class GroupHolder {
        TextView name;
        TextView info;
        ImageView arrow;
    }

    // 分组子项的ViewHolder
    private static class ChildHolder {
        TextView title;
        TextView startTime;
        TextView endTime;
    }


}
