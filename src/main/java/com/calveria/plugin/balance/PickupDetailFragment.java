/*
 * Shows a list screen titled with the pickup history string, with one row per entry of the
 * otherType string array. initView finds the ListView and initData then loads the array and
 * attaches the adapter, so initData has to run after initView. Each row inflates
 * item_pickup_detail_list and keeps its three TextViews in a ViewHolder stored in the view tag.
 */
package com.calveria.plugin.balance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calveria.common.base.BaseHeaderFragment;
import com.alibaba.android.arouter.facade.annotation.Route;

//提现详情
@Route(path = "/balance/PickupDetailFragment")
public class PickupDetailFragment extends BaseHeaderFragment {

    ListView mListview;

    /**
     * Filled in initData; the adapter reads its length and entries, so it must be set before the
     * ListView first asks for rows.
     */
    private String[] datas; // 账单类型

    private AccountDetailAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_listview_divider;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().getTitleCtv().setText(com.calveria.lib.language.R.string.title_fragment_pickuphistory);
        mListview = (ListView) view.findViewById(com.calveria.common.R.id.listView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 初始化数据

        datas = activity.getResources().getStringArray(R.array.otherType);
        adapter = new AccountDetailAdapter();
        mListview.setAdapter(adapter);
    }

    /**
     * 账户明细的适配器
     */
    private class AccountDetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count equals the array length, e.g. a five-entry otherType array gives five
            // rows.
            return datas.length;
        }

        @Override
        public Object getItem(int position) {
            return datas[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // New rows are inflated with a null parent and get a fresh holder; recycled rows reuse
            // the holder from their tag, avoiding repeated findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_pickup_detail_list, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.tv_address);
                holder.balance = (TextView) convertView.findViewById(R.id.tv_person);
                holder.date = (TextView) convertView.findViewById(R.id.tv_each);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            return convertView;
        }

    }

    /**
     * Static so it keeps no reference to the fragment; its fields hold tv_address, tv_person and
     * tv_each in that order.
     */
    private static class ViewHolder {
        TextView name;
        TextView balance;
        TextView date;
    }
}
