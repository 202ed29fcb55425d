/*
 * Binds door-lock privilege beans to rows inflated from item_home_lock and leaves click behavior
 * to subclasses. fill and clear replace the adapter's own list and notify observers. getView then
 * reads each bean by position and sets the name, hint, icon and separator on a recycled
 * ViewHolder. Each bind re-attaches two click listeners: the row container calls onLlItemClick
 * with only the view, and the open_the_door view calls onClickLockItem with a LockInfo built from
 * the cached account ids plus that row's bean.
 */
package com.calveria.plugin.home.ui.lock;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.utils.StringUtils;
import com.calveria.plugin.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页下方的门锁List
 */
public abstract class HomeLockGridAdapter extends BaseAdapter {
    private Context mContext;
    public static final int COLUMN = 3;
    /**
     * Owned by the adapter: fill copies the caller's elements into it, so later adds or removes on
     * the caller's list do not reach the adapter until fill runs again.
     */
    private List<DoorlockPrivilegeBean> mDatas;

    public HomeLockGridAdapter(Context mContext) {
        this.mContext = mContext;
        this.mDatas = new ArrayList<>();
    }

    /**
     * Replaces the contents rather than appending to them; a null argument fails in addAll after
     * the list has already been cleared.
     */
    public void fill(List<DoorlockPrivilegeBean> locks) {
        mDatas.clear();
        mDatas.addAll(locks);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever fill replaces or reorders the data and are
        // not stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_lock, parent, false));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are recycled between positions, so both visibility states must be set on every
        // bind; the line view is gone only for the first item.
        if (position == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        //set data
        final DoorlockPrivilegeBean lockInfo = mDatas.get(position);

        // When lease info exists, it is trimmed and put in front of the lock name, and only that
        // prefix is colored red. For example, " Due soon " with name "Gate" gives "Due soonGate",
        // with the span covering characters 0 to 8.
        if (!TextUtils.isEmpty(lockInfo.getLeaseExpiresInfo())) {
            String text = lockInfo.getLeaseExpiresInfo().trim() + StringUtils.toString(lockInfo.getTdName());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
            SpannableStringBuilder ss = new SpannableStringBuilder(text);
            ss.setSpan(colorSpan, 0, lockInfo.getLeaseExpiresInfo().trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.lock_name.setText(ss);
        } else {
            String lock = StringUtils.toString(lockInfo.getTdName());
            holder.lock_name.setText(lock);
        }
        if (!TextUtils.isEmpty(lockInfo.getHintInfo()))   {
            holder.lock_stauts.setText(lockInfo.getHintInfo());
            holder.lock_stauts.setVisibility(View.VISIBLE);
        } else {
            holder.lock_stauts.setVisibility(View.GONE);
        }
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLlItemClick(v);
            }
        });
        holder.open_the_door.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The LockInfo is built at click time, so it carries the person and room ids
                // cached when the user taps, not when the row was bound.
                onClickLockItem(v, new LockInfo(AccountCache.getPersonId(), AccountCache.getRoomId(), lockInfo));
            }
        });
        // TextUtils.equals accepts null, so a null or any other area type falls through to the
        // room-lock icon.
        if (TextUtils.equals("1", lockInfo.getAreaType())) {
            holder.lock_icon.setImageResource(R.drawable.ic_build_lock);
        } else if (TextUtils.equals("2", lockInfo.getAreaType())) {
            holder.lock_icon.setImageResource(R.drawable.ic_floor_lock);
        } else {
            holder.lock_icon.setImageResource(R.drawable.ic_room_lock);
        }
        return convertView;
    }

    protected abstract void onClickLockItem(View v, LockInfo info);

    protected abstract void onLlItemClick(View v);

    /**
     * Holds the row's child views, looked up once at inflation, so later binds of a recycled row
     * skip findViewById; the casts require the layout to use these widget types.
     */
    private static class ViewHolder {
        private View line;
        private TextView lock_name;
        private TextView lock_stauts;
        private TextView open_the_door;
        private ImageView lock_icon;
        private LinearLayout llItem;

        private ViewHolder(View convert) {
            line = convert.findViewById(R.id.line);
            lock_icon = (ImageView) convert.findViewById(R.id.lock_icon);
            lock_name = (TextView) convert.findViewById(R.id.lock_name);
            lock_stauts = (TextView) convert.findViewById(R.id.lock_stauts);
            open_the_door = (TextView) convert.findViewById(R.id.open_the_door);
            llItem = (LinearLayout) convert.findViewById(R.id.ll_item);
        }
    }
}
