/*
 * A RecyclerView adapter that lists fee lines as a name followed by an amount. setRoomPrices
 * replaces the list and redraws it. The unit suffix depends on each item's charge type.
 */
package com.calveria.plugin.rent.price;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calveria.common.bean.RoomPriceDetailVo;
import com.calveria.plugin.rent.R;

import java.util.ArrayList;
import java.util.List;

public class RoomPriceFeeAdapter extends RecyclerView.Adapter<RoomPriceFeeAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Holds the list given to setRoomPrices itself, not a copy, so it must not be null.
     */
    private List<RoomPriceDetailVo> mPrices;

    public RoomPriceFeeAdapter(Context context) {
        mContext = context;
        mPrices = new ArrayList<>();
    }

    public void setRoomPrices(List<RoomPriceDetailVo> prices) {
        mPrices = prices;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_room_price_fee,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mPrices.get(position),position);
    }

    @Override
    public int getItemCount() {
        return mPrices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView feeName;
        private TextView rentMoney;


        public ViewHolder(View itemView) {
            super(itemView);
            feeName = (TextView) itemView.findViewById(R.id.name);
            rentMoney = (TextView) itemView.findViewById(R.id.rentMoney);
        }

        public void bind(RoomPriceDetailVo roomPrice, int position) {
            // The name is followed by a full-width colon, for example "押金：".
            feeName.setText(String.format("%s：", roomPrice.getBillSubjectName()));
            // Charge type 0 is shown as a monthly price. For a price string of "2500" this gives
            // "2500元/月". Any other type gives a one-off "2500元".
            if (roomPrice.getChargeType() == 0) {
                rentMoney.setText(String.format("%s元/月", roomPrice.getPriceStr()));
            } else {
                rentMoney.setText(String.format("%s元", roomPrice.getPriceStr()));
            }
        }

    }

}
