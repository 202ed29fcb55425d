/*
 * Feeds a list of room price options to a ListView, one row per RoomPriceResultVo, showing a
 * period description, five money amounts and a selectable icon. The chosen row is kept as an index
 * in selectedPosition. Tapping a row stores that index, redraws every row and posts an
 * OnSelectRoomPriceEvent with that price on the default EventBus. While nothing is chosen, drawing
 * row 0 simulates a tap on it, so a default option is selected and announced without user input.
 * Rows are recycled through the ViewHolder stored in each view's tag.
 */
package com.calveria.apartment.v2.ui.rent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallalin.saas.beans.room.RoomPriceResultVo;
import com.calveria.apartment.v2.R;
import com.calveria.apartment.v2.bean.Event;
import com.calveria.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RoomPriceStrategyAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * -1 means nothing is chosen yet. That value is what lets getView auto-select row 0.
     */
    private int selectedPosition = -1;

    /**
     * Starts empty so getCount returns 0 before setRoomPrices is first called.
     */
    private List<RoomPriceResultVo> roomPrices;

    public RoomPriceStrategyAdapter(Context mContext) {
        this.mContext = mContext;
        roomPrices = new ArrayList<>();
    }

    /**
     * The list is kept by reference and selectedPosition is left as it was, so an earlier index
     * still applies to the new list.
     */
    public void setRoomPrices(List<RoomPriceResultVo> roomPrices) {
        this.roomPrices = roomPrices;
        notifyDataSetChanged();
    }

    /**
     * notifyDataSetChanged redraws every row, so only the icon at the new index ends up selected.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return roomPrices.size();
    }

    @Override
    public Object getItem(int position) {
        return getRoomPrice(position);
    }

    public RoomPriceResultVo getRoomPrice(int position) {
        return roomPrices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it does not follow an item when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // holder is stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_room_price, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RoomPriceResultVo roomPrice = (RoomPriceResultVo) getItem(position);
        // Each amount is concatenated with a string resource. For example, a rent of 1500 becomes
        // "1500" followed by the money_unit text.
        holder.text.setText(StringUtils.toString(roomPrice.getPeriodDesc() + mContext.getString(R.string.money_pay_info_fu)));
        holder.rentMoney.setText(StringUtils.toString(roomPrice.getRent() + mContext.getString(R.string.money_unit)));
        holder.depositeMoney.setText(StringUtils.toString(roomPrice.getDeposit() + mContext.getString(R.string.money_unit)));
        holder.serviceMoney.setText(StringUtils.toString(roomPrice.getServiceCharge() + mContext.getString(R.string.money_unit)));
        holder.wifiMoney.setText(StringUtils.toString(roomPrice.getWifiFee() + mContext.getString(R.string.money_unit)));
        holder.propertyMoney.setText(StringUtils.toString(roomPrice.getPropertyFee() + mContext.getString(R.string.money_unit)));
        // Set on every bind, because a recycled row would otherwise keep the icon state of the row
        // it last showed.
        holder.icon.setSelected(selectedPosition == position);
        // The listener is replaced on each bind and captures this call's final position. It reads
        // roomPrices at click time.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                EventBus.getDefault().post(new Event.OnSelectRoomPriceEvent(roomPrices.get(position)));
            }
        });

        // With nothing selected yet, the first entry is selected by default
        if (selectedPosition == -1 && position == 0) {
            holder.icon.setSelected(true);
            // performClick runs the listener above. That sets selectedPosition to 0, which redraws
            // the list, and posts the event. On the redraw selectedPosition is no longer -1, so
            // this branch does not run again.
            holder.root.performClick();
        }
        return convertView;
    }

    /**
     * Holds the row's widgets. ButterKnife.bind fills them through the matching ViewBinding class.
     */
    static
    class ViewHolder {
        @BindView(R.id.root)
        LinearLayout root;
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.rentMoney)
        TextView rentMoney;
        @BindView(R.id.depositeMoney)
        TextView depositeMoney;
        @BindView(R.id.serviceMoney)
        TextView serviceMoney;
        @BindView(R.id.wifiMoney)
        TextView wifiMoney;
        @BindView(R.id.propertyMoney)
        TextView propertyMoney;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
