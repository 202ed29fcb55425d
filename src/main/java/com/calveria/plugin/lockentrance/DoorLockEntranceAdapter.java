/*
 * Supplies the twelve cells of a PIN keypad grid: nine digit keys, a hidden blank, zero and a
 * cancel key. Number cells and the cancel cell use separate layouts. They are declared as two view
 * types, so a recycled view is only reused for its own kind.
 */
package com.calveria.plugin.lockentrance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 开门密码数字键盘：0-8 为数字 1-9，9 为隐藏键，10 为 0，11 为取消
 */
public class DoorLockEntranceAdapter extends BaseAdapter {
    private static final int KEY_COUNT = 12;
    private static final int TYPE_NUMBER = 0;
    private static final int TYPE_CANCEL = 1;
    private Context context;

    public DoorLockEntranceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return KEY_COUNT;
    }

    @Override
    public String getItem(int position) {
        if (position < 9) {
            return String.valueOf(position + 1);
        }
        // Position 9 and the cancel position 11 both give an empty string.
        return position == 10 ? "0" : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == KEY_COUNT - 1 ? TYPE_CANCEL : TYPE_NUMBER;
    }

    @Override
    public boolean isEnabled(int position) {
        // The blank cell can't be clicked, even though it keeps its place in the grid.
        return position != 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_CANCEL) {
            return convertView != null ? convertView : View.inflate(context, R.layout.item_doorlockpwd_delete, null);
        }
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_doorlock_pwd, null);
        TextView text = (TextView) view.findViewById(R.id.text_item_pwd);
        text.setText(getItem(position));
        // Visibility is set for every position, so a view hidden at 9 shows again when it is
        // reused for another key.
        view.setVisibility(position == 9 ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
