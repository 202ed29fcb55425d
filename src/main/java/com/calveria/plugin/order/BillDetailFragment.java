/*
 * Shows one bill's detail. initData reads bill_id and an optional bill_time from the args bundle
 * of the hosting activity's intent. onRequest fetches the detail for that id, and a successful
 * reply fills the header fields, an expandable list of sub-items and an expandable payment
 * history. The content container stays invisible until a reply carries data; otherwise the
 * EmptyLayout shows no-data or network error. Taps on the two section headers toggle their lists,
 * and a successful pay event closes the activity.
 */
package com.calveria.plugin.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.BillDetailInfo;
import com.calveria.common.bean.BillInfo;
import com.calveria.common.bean.BillPaymentInfo;
import com.calveria.common.bean.BillSubInfo;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.PaymentStatus;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.widget.AutoHeightListView;
import com.calveria.common.widget.EmptyLayout;
import com.calveria.common.widget.MyLinearLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/order/BillDetailFragment")
public class BillDetailFragment extends BaseRefreshFragment implements View.OnClickListener {
    private TextView mTitle;
    private TextView mBillTimeInfo;
    private TextView mMoney;
    private TextView mAddress;
    private TextView mNumber;
    private TextView mCreatetime;
    private TextView mPaytime;
    private TextView mPaymoney;
    private TextView mNotpaymoney;
    private TextView mSubBill;
    private AutoHeightListView mListviewDetail;
    private AutoHeightListView mListviewHistory;
    private LinearLayout mPayLayout;
    private LinearLayout mDetailLayout;
    private MyLinearLayout mGetDetail;
    private MyLinearLayout mGetHistory;
    /**
     * Starts as the id from the intent and is replaced by the server's billId once the detail
     * loads, so later refreshes send the server's id.
     */
    private String billId;
    /**
     * When present, this replaces the payment deadline in the header with an expiry label and this
     * time.
     */
    private String billTime;
    private EmptyLayout mEmptyLayout;
    private LinearLayout mContainer;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill_detail;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mTitle = (TextView) view.findViewById(R.id.title);
        mBillTimeInfo = (TextView) view.findViewById(R.id.bill_time_info);
        mMoney = (TextView) view.findViewById(R.id.money);
        mAddress = (TextView) view.findViewById(R.id.address);
        mNumber = (TextView) view.findViewById(R.id.number);
        mCreatetime = (TextView) view.findViewById(R.id.createtime);
        mPaytime = (TextView) view.findViewById(R.id.paytime);
        mPaymoney = (TextView) view.findViewById(R.id.paymoney);
        mNotpaymoney = (TextView) view.findViewById(R.id.notpaymoney);
        mSubBill = (TextView) view.findViewById(R.id.subBill);
        mListviewDetail = (AutoHeightListView) view.findViewById(R.id.listview_detail);
        mListviewHistory = (AutoHeightListView) view.findViewById(R.id.listview_payhistory);
        mPayLayout = (LinearLayout) view.findViewById(R.id.payContainer);
        mDetailLayout = (LinearLayout) view.findViewById(R.id.my_detail_content);
        mGetDetail = (MyLinearLayout) view.findViewById(R.id.getDetail);
        mGetHistory = (MyLinearLayout) view.findViewById(R.id.getHistory);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mContainer = (LinearLayout) view.findViewById(R.id.container);
        // INVISIBLE keeps the layout's space but hides the unfilled fields until the first reply
        // with data.
        mContainer.setVisibility(View.INVISIBLE);
        // Both section headers go to onClick, which tells them apart by view id.
        view.findViewById(R.id.detailContainer).setOnClickListener(this);
        view.findViewById(R.id.payContainer).setOnClickListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        getTitleBar().getTitleCtv().setText(com.calveria.lib.language.R.string.bill_detail);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast needs the fragment to be hosted by a SimpleBackActivity; any other host throws
        // ClassCastException here.
        Intent intent = ((SimpleBackActivity) activity).getIntent();
        Bundle args = intent.getBundleExtra("args");
        // Without an args bundle both fields stay null, so onRequest sends a null id.
        if (args != null) {
            billId = args.getString("bill_id");
            billTime = args.getString("bill_time");
        }

    }

    private void fillDetailController(BillInfo billDetail) {
        // A null bill leaves the header fields unfilled, although the caller has already made the
        // container visible.
        if (billDetail == null) return;
        billId = StringUtils.toString(billDetail.billId);
        CalveriaUtils.markView(mTitle, billDetail.paymentStatusDesc);
        CalveriaUtils.markView(mAddress, billDetail.scopeName);
        CalveriaUtils.markView(mNumber, billId);
        CalveriaUtils.markView(mCreatetime, StringUtils.toString(billDetail.gmtCreate));
        String tip_time, tip_title;
        // With no bill_time the label is should_pay_time and the time is gmtDeadline; with a
        // bill_time the label is expiry_time and the time is that passed value.
        if(StringUtils.isEmpty(billTime)){
            tip_title = UIUtils.getString(com.calveria.lib.language.R.string.should_pay_time);
            tip_time = StringUtils.toString(billDetail.gmtDeadline);
        } else {
            tip_time = billTime;
            tip_title = UIUtils.getString(com.calveria.lib.language.R.string.expiry_time);
        }
        CalveriaUtils.markView(mBillTimeInfo, tip_title);
        CalveriaUtils.markView(mPaytime, tip_time);

        // Each amount is shown as its string form followed by the money-unit string.
        CalveriaUtils.markView(mPaymoney, billDetail.amountDb + UIUtils.getString(com.calveria.lib.language.R.string.money_unit));
        CalveriaUtils.markView(mNotpaymoney, billDetail.notPaidAmountDb + UIUtils.getString(com.calveria.lib.language.R.string.money_unit));
        CalveriaUtils.markView(mSubBill, billDetail.billSubjectDesc);
        // An unpaid bill shows the outstanding amount and hides the payment section; any other
        // status shows the paid amount. fillBillPaymentController runs after this method, so a
        // non-empty payment list makes the section visible again even for an unpaid bill.
        if (PaymentStatus.WAIT_BUYER_PAY.getValue() == billDetail.paymentStatus) {
            CalveriaUtils.markView(mMoney, billDetail.notPaidAmountDb + UIUtils.getString(com.calveria.lib.language.R.string.money_unit));
            mPayLayout.setVisibility(View.GONE);
        } else {
            CalveriaUtils.markView(mMoney, billDetail.paidAmountDb + UIUtils.getString(com.calveria.lib.language.R.string.money_unit));
            mPayLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onRequest() {
        // Uses the current billId: the intent's id on the first request, the server's id after a
        // load.
        getBillDetail(billId);
    }

    private void getBillDetail(String billId) {
        BusinessApis.fetchBillDetail(activity, billId, new ResponesCallBack<ResultBean<BillDetailInfo>>() {
            @Override
            public void onResposeResult(ResultBean<BillDetailInfo> result) {
                // The refresh indicator is stopped before the result is examined, so it stops on
                // success and on server-side failure alike.
                finishRefresh();
                if (result.isSuccess()) {
                    BillDetailInfo info = result.getData();
                    if (info != null) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        mContainer.setVisibility(View.VISIBLE);
                        fillDetailController(info.bill);
                        // With a null or empty list the fill method is not called, and the section
                        // keeps whatever state the layout or an earlier load gave it.
                        if (info.mxzList != null && !info.mxzList.isEmpty()) {
                            fillDetailSubController(info.mxzList);
                        }
                        if (info.paymentList != null && !info.paymentList.isEmpty()) {
                            fillBillPaymentController(info.paymentList);
                        }
                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else {
                    // A server-side failure shows the network-error state and also toasts the
                    // server's message; a transport failure shows only the state.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    UIUtils.showToast(activity, result.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errno, String strMsg) {
                finishRefresh();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        });
    }

    private void fillBillPaymentController(List<BillPaymentInfo> paymentList) {
        if (paymentList != null && !paymentList.isEmpty()) {
            mPayLayout.setVisibility(View.VISIBLE);
            mListviewHistory.setAdapter(new PayHistoryAdapter(activity, R.layout.bill_pay_detail, paymentList));
            // The history list starts expanded, like the sub-item list.
            mGetHistory.setExpanded(mListviewHistory);
        } else {
            mPayLayout.setVisibility(View.GONE);
        }
    }

    private void fillDetailSubController(List<BillSubInfo> sublist) {
        if (sublist != null && !sublist.isEmpty()) {
            mDetailLayout.setVisibility(View.VISIBLE);
            mListviewDetail.setAdapter(new BillDetailAdapter(activity, R.layout.bill_sub_detail, sublist));
            // 默认是展开的
            mGetDetail.setExpanded(mListviewDetail);
        } else {
            mDetailLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.detailContainer) {
            // Whether to collapse or expand is chosen from the list's current visibility: a
            // visible list is collapsed, and a gone or invisible one is expanded.
            if (mListviewDetail.getVisibility() == View.VISIBLE) {
                mGetDetail.setCollapsed(mListviewDetail);
            } else {
                mGetDetail.setExpanded(mListviewDetail);
            }
        } else if (id == R.id.payContainer) {
            if (mListviewHistory.getVisibility() == View.VISIBLE) {
                mGetHistory.setCollapsed(mListviewHistory);
            } else {
                mGetHistory.setExpanded(mListviewHistory);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshWhenPaySuccess(Event.PayEvent event) {
        // Only a successful payment closes the screen; a failed one leaves it open.
        if(event.isPaySuccess()){
            activity.finish();
        }
    }

    /**
     * Row adapter for the bill's sub-items, showing fee, count with unit, time range and an
     * optional subtitle.
     */
    private class BillDetailAdapter extends ArrayAdapter<BillSubInfo> {
        private int mResourceId;
        private Context mContext;

        private BillDetailAdapter(Context context, int resource, List<BillSubInfo> objects) {
            super(context, resource, objects);
            mContext = context;
            mResourceId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout view = null;
            // A new row is a LinearLayout with the layout inflated into it. A recycled row is cast
            // back to LinearLayout, which holds because every row this adapter creates is one;
            // child views are looked up again on every bind.
            if (convertView == null) {
                view = new LinearLayout(mContext);
                LayoutInflater.from(mContext).inflate(mResourceId, view, true);
            } else {
                view = (LinearLayout) convertView;
            }
            View titleContainer = view.findViewById(R.id.titleContainer);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView date = (TextView) view.findViewById(R.id.date);
            TextView mount = (TextView) view.findViewById(R.id.mount);
            TextView fee = (TextView) view.findViewById(R.id.fee);
            LinearLayout unitContainer = (LinearLayout) view.findViewById(R.id.unitContainer);
            BillSubInfo item = getItem(position);
            // When the count and unit give an empty string, it is set to "", and the unit row is
            // hidden.
            String countStr = StringUtils.toString(item.countStr, item.unitStr);
            if(StringUtils.isEmpty(countStr)){
                countStr = "";
            }
            CalveriaUtils.markView(fee, item.amountDb + UIUtils.getString(com.calveria.lib.language.R.string.money_unit));
            unitContainer.setVisibility(StringUtils.isEmpty(countStr) ? View.GONE : View.VISIBLE);
            CalveriaUtils.markView(mount, countStr);
            // The time defaults to createTime formatted as MM-dd HH:mm. If both gmtStart and
            // gmtEnd are set, it becomes "start - end"; if only one is set, it becomes that one
            // alone.
            String time = DateUtils.toString(DateUtils.toDate(item.createTime), "MM-dd HH:mm");
            if (!StringUtils.isEmpty(item.gmtStart) && !StringUtils.isEmpty(item.gmtEnd)) {
                time = DateUtils.toString(item.gmtStart, "MM-dd HH:mm") + " - " + DateUtils.toString(item.gmtEnd, "MM-dd HH:mm");
            } else if (!StringUtils.isEmpty(item.gmtStart) && StringUtils.isEmpty(item.gmtEnd)) {
                time = DateUtils.toString(item.gmtStart, "MM-dd HH:mm");
            } else if (StringUtils.isEmpty(item.gmtStart) && !StringUtils.isEmpty(item.gmtEnd)) {
                time = DateUtils.toString(item.gmtEnd, "MM-dd HH:mm");
            }
            CalveriaUtils.markView(date, time);
            // The subtitle row is shown only when subBillSubjectDesc is non-empty.
            if (!TextUtils.isEmpty(item.subBillSubjectDesc)) {
                titleContainer.setVisibility(View.VISIBLE);
                CalveriaUtils.markView(title, item.subBillSubjectDesc);
            } else {
                titleContainer.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Row adapter for payment history: subid shows the paid time, subinfo the paid amount with
     * unit, and submoney the channel.
     */
    private class PayHistoryAdapter extends ArrayAdapter<BillPaymentInfo> {
        private int mResourceId;
        private Context mContext;

        private PayHistoryAdapter(Context context, int resource, List<BillPaymentInfo> objects) {
            super(context, resource, objects);
            mContext = context;
            mResourceId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout view = null;
            if (convertView == null) {
                view = new LinearLayout(mContext);
                LayoutInflater.from(mContext).inflate(mResourceId, view, true);
            } else {
                view = (LinearLayout) convertView;
            }
            TextView subid = (TextView) view.findViewById(R.id.subid);
            TextView subinfo = (TextView) view.findViewById(R.id.subinfo);
            TextView submoney = (TextView) view.findViewById(R.id.submoney);
            BillPaymentInfo item = getItem(position);
            CalveriaUtils.markView(subid, item.gmtPaidDisplayValue);
            CalveriaUtils.markView(subinfo, item.paidAmountDisplayValue + UIUtils.getString(com.calveria.lib.language.R.string.money_unit));
            CalveriaUtils.markView(submoney, item.channelDisplayValue);
            return view;
        }
    }

}
