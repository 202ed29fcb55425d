/*
 * ListView adapter for a room's price plans. Each RoomPriceResultVo fills five text views: rent
 * per payment period, service charge, deposit, property fee and WiFi fee. Numbers are printed
 * without grouping separators. Row views are reused through a holder kept in each view's tag.
 */
package com.calveria.plugin.rn.owner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalin.saas.beans.room.RoomPriceResultVo;
import com.calveria.plugin.rn.owner.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class RentingInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list is replaced by whatever the constructor receives, and null there gives a
     * count of 0.
     */
    private List<RoomPriceResultVo> datas = new ArrayList<>();

    public RentingInfoAdapter(Context context, List<RoomPriceResultVo> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no view is offered for reuse; the holder in the tag saves repeat
        // findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_rentinginfo_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        RoomPriceResultVo priceVo = datas.get(position);
        // Default-locale format with grouping off, so 12500 prints as "12500", not "12,500"; up to
        // three decimals are kept.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        // Reads e.g. "3付:￥2000/月" when the period text is "3" and the rent is 2000.
        holder.name1.setText(String.format("%s付:￥%s/月", priceVo.getPeriodDesc(), nf.format(priceVo.getRent())));
        holder.name2.setText(String.format("服务费:￥%s",  nf.format(priceVo.getServiceCharge()) + "/月"));
        holder.name3.setText(String.format("押金:￥%s", nf.format(priceVo.getDeposit())));
        // name5 gets the property fee and name4 the WiFi fee; the ids do not follow field order.
        holder.name5.setText(String.format("物业费:%s", nf.format(priceVo.getPropertyFee())));
        holder.name4.setText(String.format("WIFI费:%s", nf.format(priceVo.getWifiFee())));

        return convertView;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setDatas(List<RoomPriceResultVo> datas) {
        this.datas = datas;
    }

    private static class ViewHolder {
        private TextView name1;
        private TextView name2;
        private TextView name3;
        private TextView name4;
        private TextView name5;
        public ViewHolder(View root) {
            name1 = (TextView) root.findViewById(R.id.name1);
            name2 = (TextView) root.findViewById(R.id.name2);
            name3 = (TextView) root.findViewById(R.id.name3);
            name4 = (TextView) root.findViewById(R.id.name4);
            name5 = (TextView) root.findViewById(R.id.name5);
        }
    }
}
