/*
 * Shows the details of one sublet transfer. When the view is built, it binds the text fields,
 * reads the transfer code from the fragment arguments and requests the detail record, then fills
 * the fields from the response. A waiting dialog covers the request and is hidden on both
 * outcomes. A failed request shows the server message and closes the host activity, while a
 * success with no data leaves the fields as laid out.
 */
package com.calveria.plugin.sublet.detail;

import android.view.View;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;
import com.calveria.plugin.api.Apis;
import com.calveria.plugin.api.bean.SubletDetailBean;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/sublet/detail")
public class SubletDetalFragment extends BaseHeaderFragment implements View.OnClickListener {


    /**
     * Key of the record to load, copied from the "transferCode" argument in initView before the
     * request is sent.
     */
    private String transferCode;

    @Override
    public void onStart() {
        super.onStart();
        // The title is set in onStart, so it is applied again each time the fragment starts.
        getTitleBar().setTitleText(R.string.sublet_detial_title);
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public int getLayoutId() {
        return com.calveria.plugin.sublet.R.layout.fragment_detail;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        room_name = (TextView) rootView.findViewById(com.calveria.plugin.sublet.R.id.room_name);

        room_rent_date = (TextView) rootView.findViewById(com.calveria.plugin.sublet.R.id.room_rent_date);

        sublet_apply_date = (TextView) rootView.findViewById(com.calveria.plugin.sublet.R.id.sublet_apply_date);

        sublet_enbale_date = (TextView) rootView.findViewById(com.calveria.plugin.sublet.R.id.sublet_enbale_date);
        sublet_enbale_rent = (TextView) rootView.findViewById(com.calveria.plugin.sublet.R.id.sublet_enbale_rent);
        sublet_enbale_commission = (TextView) rootView.findViewById(com.calveria.plugin.sublet.R.id.sublet_enbale_commission);
        sublet_enbale_opendoor = (TextView) rootView.findViewById(com.calveria.plugin.sublet.R.id.sublet_enbale_opendoor);
        sublet_enbale_remark = (TextView) rootView.findViewById(com.calveria.plugin.sublet.R.id.sublet_enbale_remark);


        // The views above must be bound before this request, since the success callback writes to
        // them directly.
        transferCode = getArguments().getString("transferCode");
        getDatasDetail();
    }


    private TextView room_name;
    private TextView room_rent_date;

    private TextView sublet_apply_date;
    private TextView sublet_enbale_date;
    private TextView sublet_enbale_rent;
    private TextView sublet_enbale_commission;
    private TextView sublet_enbale_opendoor;
    private TextView sublet_enbale_remark;
    /**
     * Payload of the last response; it is only read inside the success callback that assigns it.
     */
    private SubletDetailBean subletDetailBean;

    private void getDatasDetail() {
        UIHelper.showWaitingDialog(activity);
        Apis.landlordTransferDetail(activity, transferCode, new ResponesCallBack<ResultBean<SubletDetailBean>>() {
            @Override
            public void onResposeResult(ResultBean<SubletDetailBean> result) {
                UIHelper.hideWaitingDialog();
                subletDetailBean = result.getData();
                if (subletDetailBean == null) {
                    return;
                }
                room_name.setText(subletDetailBean.getRoomName());
                // Both lease timestamps are parsed with DateUtils.toDate, printed as yyyy-MM-dd
                // and joined with 至 ("to"), after a 租约时间 ("lease period") label.
                room_rent_date.setText("租约时间：" + DateUtils.forDateFormatStr("yyyy-MM-dd", DateUtils.toDate(subletDetailBean.getRentStartTime())) + "至" + DateUtils.forDateFormatStr("yyyy-MM-dd", DateUtils.toDate(subletDetailBean.getRentEndTime())));
                // The apply date is shown exactly as the server sends it, unlike the other dates,
                // which are reformatted.
                sublet_apply_date.setText(subletDetailBean.getGmtCreate());
                sublet_enbale_date.setText(DateUtils.forDateFormatStr("yyyy-MM-dd", DateUtils.toDate(subletDetailBean.getGmtStart())) + "至" + DateUtils.forDateFormatStr("yyyy-MM-dd", DateUtils.toDate(subletDetailBean.getGmtEnd())));
                // Amounts arrive as strings and only gain the 元 (yuan) suffix, so a rent string of
                // 1500 shows as 1500元.
                sublet_enbale_rent.setText(subletDetailBean.getTransferRentStr() + "元");
                sublet_enbale_commission.setText(subletDetailBean.getTransferCommisionStr() + "元");
                sublet_enbale_opendoor.setText(subletDetailBean.getDirectOpenStr());
                sublet_enbale_remark.setText(subletDetailBean.getRemark());

            }

            @Override
            public void onRequestFailure(int errorCode, String msg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(msg);
                // A failed load closes the whole host activity rather than leaving an empty detail
                // page.
                getActivity().finish();

            }
        });

    }

}
