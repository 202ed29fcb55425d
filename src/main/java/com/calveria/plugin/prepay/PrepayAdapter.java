/*
 * Binds each TenantRoomBean to a prepay list row, filling in the organization name, room name,
 * organization picture and pre-deposit balance. The callback given to the constructor supplies the
 * image loader and the Context used for the currency unit. Taps on the charge and history areas go
 * to an optional PrepayListener set through setPrepayListener.
 */
package com.calveria.plugin.prepay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.base.refresh.BaseListAdapter;
import com.calveria.common.base.refresh.ViewHolder;
import com.calveria.common.bean.TenantRoomBean;
import com.calveria.common.utils.ImageLoader;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.CalveriaUtils;

/**
 * 预付款适配器
 */

public class PrepayAdapter extends BaseListAdapter<TenantRoomBean> {


    public PrepayAdapter(BaseListAdapter.Callback callback) {
        super(callback);
        // The callback is also kept here because convert needs its image loader and Context for
        // every row.
        mCallback = callback;
    }


    private BaseListAdapter.Callback mCallback;

    @Override
    protected void convert(ViewHolder holder, final TenantRoomBean each, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.icon);
        TextView name = (TextView) holder.getView(R.id.name);
        TextView address = (TextView) holder.getView(R.id.address);
        TextView balance = (TextView) holder.getView(R.id.balance);
        LinearLayout ll_charge = (LinearLayout) holder.getView(R.id.my_charge_content);
        LinearLayout ll_his = (LinearLayout) holder.getView(R.id.my_his_content);
        name.setText(StringUtils.toString(each.getOrgName()));
        address.setText(CalveriaUtils.getRoomName(each));
        ImageLoader.loadImage(mCallback.getImgLoader(), icon, StringUtils.toString(each.getOrgPicture()), com.calveria.common.R.drawable.image_placeholder);
        // An empty pre-deposit is shown as "0.00". The unit string is appended with no separator,
        // so "12.50" plus the unit text gives "12.50" followed directly by the unit.
        balance.setText(String.format("%s%s", StringUtils.isEmpty(each.getPreDeposit()) ? "0.00" : each.getPreDeposit(), mCallback.getContext().getString(com.calveria.lib.language.R.string.money_unit)));
        ll_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, not at bind time, so one set after
                // the rows are bound still gets taps. While it is null, taps do nothing.
                if (listener != null)
                    listener.onCharge(each);
            }
        });
        ll_his.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onDetail(each);
            }
        });
    }

    @Override
    protected int getLayoutId(int position, TenantRoomBean item) {
        // Every row uses this one layout, whatever its position or item.
        return R.layout.item_prepay_list;
    }

    private PrepayListener listener;

    public void setPrepayListener(PrepayListener listener) {
        this.listener = listener;
    }

    /**
     * Both methods receive the bean captured when the row was bound.
     */
    public interface PrepayListener {
        void onCharge(TenantRoomBean tenantRoomBean);

        void onDetail(TenantRoomBean tenantRoomBean);
    }
}
