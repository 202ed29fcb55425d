/*
 * Binds one checkable row per lock, each with a start and end time, and collects the checked locks
 * with their time windows for submission. Row state lives in three static maps keyed by list
 * position (checked flag, chosen start, chosen end), which getView reads to redraw recycled rows.
 * The grants themselves live in submitDatas, keyed by lock id; the checkbox and both time pickers
 * rewrite that map, and getLocks turns it into the JSON string the caller submits. reset clears
 * all of this state, refreshes the default window and redraws every row.
 */
package com.calveria.plugin.lockauth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calveria.common.bean.DoorData;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AddKeysAdapter extends BaseAdapter {
    /**
     * Static, so these maps outlive the adapter and are shared by every instance. Entries are
     * keyed by row position, not lock id, so they match items only while the list order stays the
     * same.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();
    private static HashMap<Integer, String> startTimes = new HashMap<>();
    private static HashMap<Integer, String> endTimes = new HashMap<>();
    private Context context;
    private LayoutInflater inflater;
    private TimePickerView pvTime;
    /**
     * Lock id to its grant, one entry per checked lock. The JSON array follows HashMap iteration
     * order, not the list order.
     */
    private HashMap<String, DoorData> submitDatas = new HashMap<>();
    private List<DoorlockPrivilegeBean> items;
    private SimpleDateFormat sdf;
    /**
     * Default window for rows with no chosen time: beforeTime is now and afterTime is 24 hours
     * later, both formatted by sdf.
     */
    private String beforeTime;
    private String afterTime;

    public AddKeysAdapter(FragmentActivity activity, List<DoorlockPrivilegeBean> locks) {
        context = activity;
        inflater = LayoutInflater.from(context);
        items = locks;
        // Minute precision, so a start taken at 09:30:45 shows as 09:30.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        initDateTime();
    }

    /**
     * Seeds an unchecked flag for every row; without one, getView falls to its unboxing catch and
     * shows the row unchecked anyway.
     */
    public void initSelected() {
        for (int i = 0; i < items.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static HashMap<Integer, String> getStartTimes() {
        return startTimes;
    }

    public static HashMap<Integer, String> getEndTimes() {
        return endTimes;
    }


    /**
     * An empty string means nothing is chosen, which AddKeysFragment.doSubmit treats as nothing to
     * send; otherwise this is a JSON array of the DoorData values.
     */
    public String getLocks() {
        if (submitDatas == null || submitDatas.values().size() <= 0)
            return "";
        return GsonHelper.getGson().toJson(submitDatas.values());
    }

    private void initDateTime() {
        long nowTime = System.currentTimeMillis();
        Date nowDate = new Date(nowTime);
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, and fits in an int before it is added to
        // the long. A start of 09:30 therefore gives a default end of 09:30 the next day.
        Date tomorrow = new Date(nowTime + 24 * 60 * 60 * 1000);
        beforeTime = sdf.format(nowDate);
        afterTime = sdf.format(tomorrow);
    }

    /**
     * Recomputes the defaults from the current time and clears selection, chosen times and grants.
     * notifyDataSetChanged then redraws every row unchecked, since isSelected has no entries left.
     */
    public void reset() {
        initDateTime();
        isSelected.clear();
        startTimes.clear();
        endTimes.clear();
        submitDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DoorlockPrivilegeBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        LinearLayout rootView;
        TextView txtStartTime;
        TextView txtEndTime;
        LinearLayout lyStartTime;
        LinearLayout lyEndTime;
        CheckBox cb;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its views are cached in the tag, while recycled rows
        // reuse them. Every field below must therefore be set for each position, or the previous
        // row's values would show.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_add_keys, parent, false);
            holder.rootView = convertView.findViewById(R.id.rootview);
            holder.txtStartTime = convertView.findViewById(R.id.txt_startTime);
            holder.txtEndTime = convertView.findViewById(R.id.txt_endTime);
            holder.lyStartTime = convertView.findViewById(R.id.ly_startTime);
            holder.lyEndTime = convertView.findViewById(R.id.ly_endTime);
            holder.cb = convertView.findViewById(R.id.cb);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DoorlockPrivilegeBean item = items.get(position);

        try {
            // A row with no stored start shows the default; once a start is stored for the
            // position, it is always shown instead.
            if (StringUtils.isEmpty(getStartTimes().get(position))) {
                holder.txtStartTime.setText(beforeTime);
            } else {
                holder.txtStartTime.setText(getStartTimes().get(position));
            }
        } catch (Exception e) {
            holder.txtStartTime.setText(beforeTime);
        }

        try {
            // Untouched rows show the 24-hour default end, or the lock's own end if that is sooner.
            if (StringUtils.isEmpty(getEndTimes().get(position))) {
                if (DateUtils.isStartTimeBeforeEndTime(afterTime, item.getEndTime())) {
                    holder.txtEndTime.setText(afterTime);
                } else {
                    holder.txtEndTime.setText(sdf.format(DateUtils.toDate(item.getEndTime())));
                }
            } else {
                holder.txtEndTime.setText(getEndTimes().get(position));
            }
        } catch (Exception e) {
            // A failure reading the lock's end time falls back to the 24-hour default.
            holder.txtEndTime.setText(afterTime);
        }

        holder.txtStartTime.setTextColor(context.getResources().getColor(com.calveria.common.R.color.hint_color));
        holder.txtEndTime.setTextColor(context.getResources().getColor(com.calveria.common.R.color.hint_color));
        holder.cb.setText(StringUtils.isEmpty(item.getName()) ? "" : item.getName());
        try {
            // Detaching first stops setChecked from firing the listener a recycled view still
            // holds for its previous position, which would write that row's flag and grant with
            // this row's state.
            holder.cb.setOnCheckedChangeListener(null);
            // A position with no flag returns null, and unboxing it throws; the catch shows such
            // rows unchecked.
            holder.cb.setChecked(getIsSelected().get(position));
        } catch (Exception e) {
            holder.cb.setChecked(false);
        }
        holder.cb.setText(item.getTdName());

        // One DoorData per binding, shared by this row's three listeners; each accepted change
        // rewrites its fields and re-puts it under the lock id.
        final DoorData doorData = new DoorData();

        final ViewHolder listenerHolder = holder;
        holder.lyStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenerHolder.txtStartTime.setTextColor(context.getResources().getColor(com.calveria.common.R.color.hint_color));
                listenerHolder.txtEndTime.setTextColor(context.getResources().getColor(com.calveria.common.R.color.hint_color));
                // The start can be picked from now up to the lock's own end time.
                pvTime = new TimePickerView(context, new Date(), DateUtils.toDate(item.getEndTime()));
                pvTime.setTime(new Date());
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // Checking the box fires onCheckedChanged, which at once puts a grant with
                        // the times still shown. wasChecked lets the invalid branch remove that
                        // entry for a row that was unchecked, while a row that was already checked
                        // keeps its previous grant.
                        final boolean wasChecked = listenerHolder.cb.isChecked();
                        if (!wasChecked) {//勾选当前选项
                            listenerHolder.cb.setChecked(true);
                        }
                        listenerHolder.txtStartTime.setText(DateUtils.toString1(date));
                        String startTime = listenerHolder.txtStartTime.getText().toString();
                        String endTime = listenerHolder.txtEndTime.getText().toString();
                        startTimes.put(position, startTime);
                        endTimes.put(position, endTime);
                        // On an invalid range the times are still remembered for redisplay, but
                        // submitDatas is left as it was before this pick.
                        if (!DateUtils.isStartTimeBeforeEndTime(startTime, endTime)) {
                            if (!wasChecked)
                                submitDatas.remove(item.getTdId());
                            // Only the start field turns red; the next click on either field
                            // resets both colors to the hint color.
                            listenerHolder.txtStartTime.setTextColor(context.getResources().getColor(com.calveria.common.R.color.red));
                            UIUtils.showToast(com.calveria.lib.language.R.string.choose_time_errror_with_start_smaller_end);
                        } else {
                            doorData.setStart((startTime));
                            doorData.setEnd((endTime));
                            doorData.setLockId((item.getTdId()));
                            if (submitDatas.containsKey(item.getTdId()))
                                submitDatas.remove(item.getTdId());
                            submitDatas.put(item.getTdId(), doorData);
                        }
                    }
                });
                pvTime.show();
            }
        });

        holder.lyEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listenerHolder.txtStartTime.setTextColor(context.getResources().getColor(com.calveria.common.R.color.hint_color));
                listenerHolder.txtEndTime.setTextColor(context.getResources().getColor(com.calveria.common.R.color.hint_color));
                // The end picker's range depends on the start shown. With a start, it runs from
                // that start to one day later, so a start of 09:00 allows ends up to 09:00 the
                // next day. With an empty start, it runs from now to the lock's end time.
                String nowStartTime = listenerHolder.txtStartTime.getText().toString();
                Date endDate = DateUtils.toDate(item.getEndTime());
                Date nowDate = new Date();
                if (!StringUtils.isEmpty(nowStartTime)) {
                    nowDate = DateUtils.toDate(nowStartTime, "yyyy-MM-dd HH:mm");
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(nowDate);
                    cal.add(Calendar.DAY_OF_MONTH, +1);
                    endDate = cal.getTime();
                }
                pvTime = new TimePickerView(context, nowDate, endDate);
                pvTime.setTime(new Date());
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // Same checkbox and undo logic as the start picker.
                        final boolean wasChecked = listenerHolder.cb.isChecked();
                        if (!wasChecked) {//勾选当前选项
                            listenerHolder.cb.setChecked(true);
                        }
                        listenerHolder.txtEndTime.setText(DateUtils.toString1(date));
                        String startTime = listenerHolder.txtStartTime.getText().toString();
                        String endTime = listenerHolder.txtEndTime.getText().toString();
                        startTimes.put(position, startTime);
                        endTimes.put(position, endTime);
                        if (!DateUtils.isStartTimeBeforeEndTime(startTime, endTime)) {
                            if (!wasChecked)
                                submitDatas.remove(item.getTdId());
                            // Here the end field is marked red instead of the start.
                            listenerHolder.txtEndTime.setTextColor(context.getResources().getColor(com.calveria.common.R.color.red));
                            UIUtils.showToast(com.calveria.lib.language.R.string.choose_time_errror_with_start_smaller_end);
                        } else {
                            doorData.setStart((startTime));
                            doorData.setEnd((endTime));
                            doorData.setLockId((item.getTdId()));
                            if (submitDatas.containsKey(item.getTdId()))
                                submitDatas.remove(item.getTdId());
                            submitDatas.put(item.getTdId(), doorData);
                        }
                    }
                });
                pvTime.show();
            }
        });

        final ViewHolder checkHolder = holder;
        // Runs on user taps and on the pickers' setChecked. It records the flag and, when checked,
        // stores a grant with whatever times are displayed, without comparing them. Unchecking
        // removes the lock's grant.
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getIsSelected().put(position, checkHolder.cb.isChecked());
                doorData.setStart((checkHolder.txtStartTime.getText().toString()));
                doorData.setEnd((checkHolder.txtEndTime.getText().toString()));
                doorData.setLockId((item.getTdId()));
                if (submitDatas.containsKey(item.getTdId()))
                    submitDatas.remove(item.getTdId());
                if (isChecked)
                    submitDatas.put(item.getTdId(), doorData);
            }
        });
        return convertView;
    }
}
