/*
 * Binds each paid order to a row with its scope name, status text and an inner ListView of its
 * bills. Each bill row shows the subject with an optional MMdd date suffix, the paid amount with
 * the money unit, and the creation time. Tapping a bill opens the bill detail with the bill's id
 * and the order's expiry time.
 */
package com.calveria.plugin.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.ViewHolder;
import com.calveria.common.bean.BillInfo;
import com.calveria.common.bean.OrderInfo;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;

import java.util.List;

public class OrderPaidAdapter extends BaseListAdapter<OrderInfo>{
    private Context context;

    public OrderPaidAdapter(Callback callback) {
        super(callback);
        // The context is taken once from the callback and used both to inflate bill rows and to
        // open the bill detail.
        context = callback.getContext();
    }

    @Override
    protected void convert(ViewHolder holder, final OrderInfo item, int position) {
        holder.setText(R.id.name, StringUtils.toString(item.scopeName));
        holder.setText(R.id.status, item.paymentStatusDesc);
        ListView listView = holder.getView(R.id.listview);
        // A fresh inner adapter is built on every bind, so a recycled order row shows this order's
        // bills, not those of the order it last held.
        listView.setAdapter(new BillPaidAdapter(item.bills));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bill is read from the inner adapter at the tapped position, while item is
                // the order this row was bound to.
                BillInfo billInfo = (BillInfo) parent.getAdapter().getItem(position);
                // The numeric billId becomes a string, and the order's gmtExpiry is passed as the
                // bill time argument.
                UIHelper.showBillDetail(context, String.valueOf(billInfo.billId), StringUtils.toString(item.gmtExpiry));
            }
        });
    }

    @Override
    protected int getLayoutId(int position, OrderInfo item) {
        return R.layout.item_order_paid;
    }

    /**
     * Caches the three TextViews of a bill row and is stored as the row view's tag, so recycled
     * rows skip the lookups.
     */
    private static class Holder{
        TextView name;
        TextView time;
        TextView price;
    }
    private class BillPaidAdapter extends BaseAdapter{
        private List<BillInfo> bills;

        private BillPaidAdapter(List<BillInfo> bills) {
            this.bills = bills;
        }

        @Override
        public int getCount() {
            return bills.size();
        }

        @Override
        public BillInfo getItem(int position) {
            return bills.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id; the ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if(convertView == null){
                // The row is inflated without a parent, so the layout params of the XML root are
                // not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_bill_paid,null);
                holder = new Holder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(holder);
            }
            else{
                holder = (Holder) convertView.getTag();
            }
            BillInfo bill = bills.get(position);

            // Builds the suffix from gmtBillStart and gmtBillEnd, each formatted as MMdd: with
            // both set it is " (start-end)", with only one set it is " (that date)", and with
            // neither it stays null, leaving the title unchanged.
            String date = null;
            if(!StringUtils.isEmpty(bill.gmtBillStart) && !StringUtils.isEmpty(bill.gmtBillEnd)){
                date = new StringBuilder().append(" (").append(DateUtils.toString(DateUtils.toDate(bill.gmtBillStart),"MMdd"))
                        .append("-")
                        .append(DateUtils.toString(DateUtils.toDate(bill.gmtBillEnd),"MMdd"))
                        .append(")").toString();
            }
            else if(!StringUtils.isEmpty(bill.gmtBillStart) && StringUtils.isEmpty(bill.gmtBillEnd)){
                date = new StringBuilder().append(" (").append(DateUtils.toString(DateUtils.toDate(bill.gmtBillStart),"MMdd"))
                        .append(")").toString();
            }else if(StringUtils.isEmpty(bill.gmtBillStart) && !StringUtils.isEmpty(bill.gmtBillEnd))
            {
                date = new StringBuilder().append(" (").append(DateUtils.toString(DateUtils.toDate(bill.gmtBillEnd),"MMdd"))
                        .append(")").toString();
            }

            String title = bill.billSubjectDesc;
            title = date != null ? title + date : title;
            holder.name.setText(title);
            // Shows the paid amount together with the money-unit string.
            holder.price.setText(StringUtils.toString(bill.paidAmountDb, UIUtils.getString(com.calveria.lib.language.R.string.money_unit)));
            // The creation time is shown as its raw string, without date formatting.
            holder.time.setText(StringUtils.toString(bill.gmtCreate));
            return convertView;
        }
    }
}
