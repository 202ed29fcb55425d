/*
 * Binds one sublet record into a list row: the room name, the date range in which it can be
 * sublet, and the application time. It also adds a detail button that opens the sublet detail
 * screen, keyed by the record's transfer code.
 */
package com.calveria.plugin.list;

import android.os.Bundle;
import android.view.View;

import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.InternalHelper;
import com.calveria.common.widget.adapter.RecyclerBindViewHolder;
import com.calveria.common.widget.adapter.RecyclerViewHolder;
import com.calveria.plugin.api.bean.SubletBean;
import com.calveria.plugin.sublet.R;

public class SubletViewHodler extends RecyclerBindViewHolder<SubletBean> {
    @Override
    public void convert(RecyclerViewHolder holder, final SubletBean subletBean) {
        super.convert(holder, subletBean);
        holder.setText(R.id.room_name, subletBean.getRoomName());
        // Both ends of the range are parsed with DateUtils.toDate and reformatted as yyyy-MM-dd,
        // while the apply time on the next line is shown as the raw gmtCreate string.
        holder.setText(R.id.sublet_date, "可转租时间："
                + DateUtils.forDateFormatStr("yyyy-MM-dd", DateUtils.toDate(subletBean.getGmtStart())) + " 至 "
                + DateUtils.forDateFormatStr("yyyy-MM-dd", DateUtils.toDate(subletBean.getGmtEnd())));
        holder.setText(R.id.sublet_apply_date, "申请时间：" + subletBean.getGmtCreate());
        holder.setOnClickListener(R.id.sublet_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // subletBean is final, so this listener, which is rebuilt on every bind, keeps the
                // record of the row it was bound with.
                bundle.putString("transferCode", subletBean.getTransferCode());
                InternalHelper.showFragment(getContext(), "/sublet/detail", bundle);
            }
        });
    }
}
