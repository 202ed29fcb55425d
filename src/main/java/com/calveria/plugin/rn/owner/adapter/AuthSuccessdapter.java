/*
 * Adapts a list of failed-authorization entries for a list view. It inflates or reuses one row per
 * entry and fills the row's two text fields from the entry's tenant name and mobile.
 */
package com.calveria.plugin.rn.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calveria.plugin.rn.owner.R;
import com.calveria.plugin.rn.owner.model.AuthInfoChangeMo;

import java.util.List;

/**
 * Rows of the authorization result dialog: name and phone of each person whose authorization
 * failed (layout rn_owner_item_auth_success).
 */
public class AuthSuccessdapter extends BaseAdapter {

    private Context context;
    private List<AuthInfoChangeMo.AuthFailList> datas;

    public AuthSuccessdapter(Context context, List<AuthInfoChangeMo.AuthFailList> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so the list never asks getView or getItem for any
        // position.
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
        // The list hands back rows for reuse; only a missing row is inflated, using the parent's
        // layout params without being added to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rn_owner_item_auth_success, parent, false);
        }
        AuthInfoChangeMo.AuthFailList item = datas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_customer_name)).setText(item.getTenantName());
        ((TextView) convertView.findViewById(R.id.tv_phone_number)).setText(item.getTenantMobile());
        return convertView;
    }
}
