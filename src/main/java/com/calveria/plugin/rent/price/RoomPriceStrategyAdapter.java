/*
 * A list adapter with one row per rent payment option. Each row shows the period text, a selection
 * icon and a nested two-column grid of the option's nonzero fees. Selection is a single index.
 * Tapping a row stores that index, redraws, and posts an OnSelectRoomPriceEvent on the default
 * EventBus. While nothing is selected, binding row 0 taps it, so a fresh list always reports a
 * default option.
 */
package com.calveria.plugin.rent.price;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calveria.common.bean.Event;
import com.calveria.common.bean.RoomPriceDetailVo;
import com.calveria.common.bean.RoomPricePartResultVoV2;
import com.calveria.common.utils.StringUtils;
import com.calveria.plugin.rent.R;
import com.calveria.plugin.rent.widgets.ScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RoomPriceStrategyAdapter extends BaseAdapter {
    private Context mContext;
    private List<RoomPricePartResultVoV2> mPrices;
    /**
     * -1 means no row is selected. Any other value is a row index into mPrices.
     */
    private int mSelected = -1;
    private List<RoomPriceDetailVo> fees;

    public RoomPriceStrategyAdapter(Context context) {
        mContext = context;
        mPrices = new ArrayList<>();
        fees = new ArrayList<>();
    }

    public void setRoomPrices(List<RoomPricePartResultVoV2> prices) {
        mPrices = prices;
        // a new list starts unselected, so row 0 selects itself and posts its option again
        mSelected = -1;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPrices.size();
    }

    @Override
    public RoomPricePartResultVoV2 getItem(int position) {
        return mPrices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_room_price, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RoomPricePartResultVoV2 group = mPrices.get(position);
        // The option's period description is followed by a localized payment suffix.
        holder.text.setText(StringUtils.toString(group.getPeriodDesc() + mContext.getString(com.calveria.lib.language.R.string.money_pay_info_fu)));

        // each row's fee adapter keeps its own list
        fees = new ArrayList<>();
        //押金
        if (group.getDeposities() != null) {
            for (RoomPriceDetailVo deposit : group.getDeposities()) {
                //不显示0元的
                if (Double.parseDouble(deposit.getAmt()) != 0) {
                    deposit.setPriceSum(deposit.getAmt());
                    deposit.setPriceStr(deposit.getAmtStr());
                    fees.add(deposit);
                }
            }
        }
        //房租，物业，网络，服务费
        for (RoomPriceDetailVo price : group.getPrices()) {
            //不显示0元的
            if (Double.parseDouble(price.getPriceStr()) != 0) {
                fees.add(price);
            }
        }

        RoomPriceFeeAdapter feeAdapter = new RoomPriceFeeAdapter(mContext);
        feeAdapter.setRoomPrices(fees);
        // A fresh fee adapter and layout manager are set on every bind, because a recycled row may
        // still hold another option's fees.
        ScrollGridLayoutManager  layoutManager = new ScrollGridLayoutManager(mContext,2);
        holder.rvFee.setLayoutManager(layoutManager);
        holder.rvFee.setAdapter(feeAdapter);

        holder.icon.setSelected(mSelected == position);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(position);
                EventBus.getDefault().post(new Event.OnSelectRoomPriceEvent(mPrices.get(position)));
            }
        });
        // setSelected(0) inside the click sets mSelected to 0, so this branch runs once per new
        // list. Setting the icon first makes row 0 look selected during the current bind.
        if (mSelected == -1 && position == 0) {
            holder.icon.setSelected(true);
            holder.root.performClick();
        }
        return convertView;
    }

    private static class ViewHolder {
        private LinearLayout root;
        private ImageView icon;
        private TextView text;
        /**
         * Only root, icon, text and rvFee are used in getView. The other fields hold per-fee views
         * that are looked up but not set here.
         */
        private TextView rentMoney;
        private TextView depositeMoney;
        private TextView serviceMoney;
        private TextView wifiMoney;
        private TextView propertyMoney;
        private RecyclerView rvFee;


        private ViewHolder(View view) {
            root = (LinearLayout) view.findViewById(R.id.root);
            icon = (ImageView) view.findViewById(R.id.icon);
            text = (TextView) view.findViewById(R.id.text);
            rentMoney = (TextView) view.findViewById(R.id.rentMoney);
            depositeMoney = (TextView) view.findViewById(R.id.depositeMoney);
            serviceMoney = (TextView) view.findViewById(R.id.serviceMoney);
            wifiMoney = (TextView) view.findViewById(R.id.wifiMoney);
            propertyMoney = (TextView) view.findViewById(R.id.propertyMoney);
            rvFee = (RecyclerView) view.findViewById(R.id.rv_fee);
        }
    }
}
