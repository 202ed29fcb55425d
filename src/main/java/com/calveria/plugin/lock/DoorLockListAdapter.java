/*
 * Binds a list of door lock privileges to rows of buttons for opening, locking, temporary
 * passwords and long-term passwords. Each row wraps its DoorlockPrivilegeBean, together with the
 * person and room ids, in a new LockInfo. Visibility is decided from the lock model, the LockInfo
 * flags and the open modes given to setOpenModes. Clicks are forwarded to a DoorLockListenerImpl
 * created for the same activity. Guest mode hides the password area and the end time, and uses a
 * position-based background with no divider.
 */
package com.calveria.plugin.lock;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DoorLockListAdapter extends BaseAdapter {
    private static final String tag = "DoorLockListAdapter";
    private Activity activity;
    private String personId;
    private String roomId;
    /**
     * The constructor's list is kept by reference. fill clears and refills this same object, so it
     * must be non-null and mutable.
     */
    private List<DoorlockPrivilegeBean> doors;
    private DoorLockListener doorLockImpl;
    private boolean isGuest = false;

    public DoorLockListAdapter(Activity activity, String personId, String roomId, List<DoorlockPrivilegeBean> doors, boolean isGuest) {
        super();
        this.activity = activity;
        this.personId = personId;
        this.roomId = roomId;
        this.doors = doors;
        doorLockImpl = new DoorLockListenerImpl(activity);
        this.isGuest = isGuest;
    }

    /**
     * Replaces the rows with the given list and redraws at once; the list passed in must not be
     * null, because addAll needs it.
     */
    public void fill(List<DoorlockPrivilegeBean> list) {
        doors.clear();
        doors.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Allowed open mode codes. An empty list means no restriction, so every mode that the lock
     * model supports is shown.
     */
    private List<String> openModes = new ArrayList<>();

    /**
     * A null argument is ignored and the previous modes stay. Otherwise the contents are replaced,
     * not merged.
     */
    public void setOpenModes(List<String> openModes) {
        if (openModes != null) {
            if (this.openModes.size() > 0) {
                this.openModes.clear();
            }
            this.openModes.addAll(openModes);
        }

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
        // Ids are row positions, so they do not stay tied to the same lock after fill.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is offered. Its child views are kept in a
        // ViewHolder stored as the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.view_doorlock_item, null);
            holder.doorLockName = (TextView) convertView.findViewById(R.id.txt_doorlock);
            holder.open = (TextView) convertView.findViewById(R.id.txt_open);
            holder.close = (TextView) convertView.findViewById(R.id.txt_close);
            holder.tempPwd = (TextView) convertView.findViewById(R.id.txt_temppwd);
            holder.fixPwd = (TextView) convertView.findViewById(R.id.txt_fixpwd);
            holder.fixPwdInfo = (TextView) convertView.findViewById(R.id.txt_fixpwd_info);
            // The layout's original text and colors are saved so each bind can restore them before
            // the expiry branch may override them. Without this, a recycled row would keep the red
            // expired text.
            holder.fixPwdInfoText = holder.fixPwdInfo.getText();
            holder.fixPwdInfoColors = holder.fixPwdInfo.getTextColors();
            holder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_end_time);
            holder.fixpwdContainer = (LinearLayout) convertView.findViewById(R.id.fixpwd_container);
            holder.toolsContainer = (LinearLayout) convertView.findViewById(R.id.tool_container);
            holder.delFixPwd = (ImageView) convertView.findViewById(R.id.delFixPwd);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.rootView);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.d(tag, "2 ,lockInfo.getLockMac:" + doors.get(position).toString());
        final LockInfo lockInfo = new LockInfo(personId, roomId, doors.get(position));

        // 型号为05的门锁不显示开门按钮
        String lockModel = lockInfo.getLockModel();
        // Model 05 hides the open button, but it still counts for temporary passwords below.
        boolean isOpenVisible = !"05".equals(lockModel);

        holder.open.setVisibility(isOpenVisible ? View.VISIBLE : View.GONE);
        /**可以远程锁门的才显示关门按钮*/
        boolean isCloseVisible = (lockInfo.isCanBeLocked() != null && lockInfo.isCanBeLocked());
        holder.close.setVisibility(isCloseVisible ? View.VISIBLE : View.GONE);

        boolean isTempPwdVisible = "02".equals(lockModel) ||
                "03".equals(lockModel) ||
                "04".equals(lockModel) ||
                "05".equals(lockModel);

        // The temporary password button needs a model from 02 to 05 and, if open modes are set,
        // the code 15000002. For example, model 03 with modes [15000003] hides it, while the same
        // model with no modes shows it.
        holder.tempPwd.setVisibility(isTempPwdVisible && (openModes.isEmpty() ? true : openModes.contains("15000002")) ? View.VISIBLE : View.GONE);

        // The long password uses code 15000003 with the same rule that an empty list allows it.
        // The password area and the end time also need a keyboard lock.
        boolean isHasLongPwdStatusCode = openModes.isEmpty() ? true : openModes.contains("15000003");

        Log.d(tag, "是否显示长效密码 openModes.isEmpty() = " + openModes.isEmpty() + ";openModes.contains(LONG_PWD) = " + openModes.contains("15000003"));
        boolean isHaskeyBoard = (lockInfo.isKeyboardAble() != null && lockInfo.isKeyboardAble());
        Log.d(tag, "是否显示长效密码 isHasLongPwdStatusCode = " + isHasLongPwdStatusCode + ";hasFixPwd = " + isHaskeyBoard);
        holder.fixpwdContainer.setVisibility(isHaskeyBoard && isHasLongPwdStatusCode ? View.VISIBLE : View.GONE);
        holder.tvEndTime.setVisibility(isHaskeyBoard && isHasLongPwdStatusCode ? View.VISIBLE : View.GONE);
        // Deleting a long password is offered only when both the keyboard-can-delete flag and the
        // single-delete flag are true.
        boolean isCanDelFixPwd = lockInfo.isKeyboardCanDel() != null && lockInfo.isKeyboardCanDel()
                && lockInfo.isSingleDelete() != null && lockInfo.isSingleDelete();
        holder.delFixPwd.setVisibility(isCanDelFixPwd ? View.VISIBLE : View.GONE);
        int textColor = activity.getResources().getColor(com.calveria.common.R.color.text_dark);
        // The end time text is cleared on every bind, so a row without an end time never shows an
        // earlier row's date.
        holder.tvEndTime.setText("");
        holder.fixPwdInfo.setText(holder.fixPwdInfoText);
        holder.fixPwdInfo.setTextColor(holder.fixPwdInfoColors);
        if (!TextUtils.isEmpty(lockInfo.getKeyboardLimitEndTime())) {
            Date current = new Date();
            Date stopTime = DateUtils.toDate(lockInfo.getKeyboardLimitEndTime());
            // If the end time has passed, the info line turns red with the expired text. Otherwise
            // the end time line shows the date as yyyy-MM-dd inside the limited-to string.
            if (current.after(stopTime)) {
                String expiredText = activity.getString(com.calveria.lib.language.R.string.has_lose_effective);
                int failColor = activity.getResources().getColor(com.calveria.common.R.color.main_dialog_red);
                holder.fixPwdInfo.setText(expiredText);
                holder.fixPwdInfo.setTextColor(failColor);
            } else {
                String msg = String.format(UIUtils.getString(com.calveria.lib.language.R.string.limited_to), DateUtils.toString(stopTime, "yyyy-MM-dd"));
                holder.tvEndTime.setText(msg);
                holder.tvEndTime.setTextColor(textColor);
            }
        }

        // A lock that is not effective hides all tool buttons and shows its name followed by the
        // expired text in red.
        if (lockInfo.isEffective() != null && lockInfo.isEffective()) {
            holder.doorLockName.setTextColor(activity.getResources().getColor(com.calveria.common.R.color.text_dark));
            holder.doorLockName.setText(StringUtils.toString(lockInfo.getTdName()));
            holder.toolsContainer.setVisibility(View.VISIBLE);
        } else {
            String other = activity.getString(com.calveria.lib.language.R.string.has_lose_effective);
            String name = StringUtils.toString(lockInfo.getTdName() + " ", other);
            holder.doorLockName.setText(name);
            holder.doorLockName.setTextColor(activity.getResources().getColor(com.calveria.common.R.color.red));
            holder.toolsContainer.setVisibility(View.GONE);
        }

        // Listeners are set on every bind, because a recycled row would otherwise act on the
        // LockInfo of the row it showed before.
        holder.open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doorLockImpl.openDoor(lockInfo);
            }
        });

        holder.close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doorLockImpl.closeDoor(lockInfo);
            }
        });

        holder.tempPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doorLockImpl.fetchTemporaryPwd(lockInfo);
            }
        });

        holder.fixPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doorLockImpl.fetchLongPwd(lockInfo);
            }
        });

        holder.delFixPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doorLockImpl.delLongPwd(lockInfo);
            }
        });

        // This check runs after the visibility rules above, so for guests it overrides them and
        // always hides the password area and the end time.
        if (isGuest) {
            //把设置密码和长效密码隐藏
            holder.fixpwdContainer.setVisibility(View.GONE);
            //订房间时间显示的地方隐藏
            holder.tvEndTime.setVisibility(View.GONE);

            // The guest background depends on the row's position and the total count, which
            // CalveriaUtils.renderBackgroud turns into a drawable id.
            holder.rootView.setBackgroundDrawable(activity.getResources().getDrawable(CalveriaUtils.renderBackgroud(position, getCount())));
        } else {
            holder.rootView.setBackgroundDrawable(activity.getResources().getDrawable(com.calveria.common.R.drawable.item_doorlock_bg));

        }

        if (isGuest) {
            // Guests get a zero-height divider; other users get a 16 dp gap between rows.
            holder.divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        } else {
            holder.divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(16)));
        }

        return convertView;
    }


    /**
     * Holds the row's views plus the original info text and colors captured when the row was
     * inflated.
     */
    static class ViewHolder {
        TextView doorLockName;
        TextView open;
        TextView close;
        TextView tempPwd;
        TextView fixPwd;
        TextView fixPwdInfo;
        CharSequence fixPwdInfoText;
        ColorStateList fixPwdInfoColors;
        TextView tvEndTime;
        LinearLayout fixpwdContainer;
        LinearLayout toolsContainer;
        ImageView delFixPwd;
        LinearLayout rootView;
        View divider;
    }
}
