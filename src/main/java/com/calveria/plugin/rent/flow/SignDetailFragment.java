/*
 * Shows the rent terms of the work-flow request held by BaseApplication and, when the submit
 * button is tapped, sends them to the sign endpoint. The views found in initView must exist before
 * initData2Controls writes to them. The sign response picks the next step: a CONFIRM ticket status
 * starts a second request for the signing page URL, which opens in the contract browser; a CREATE
 * status shows a wait-for-handling dialog; any other outcome only hides the waiting dialog. A
 * RefreshRentListEvent is posted after a successful sign and again before any dialog closes the
 * activity.
 */
package com.calveria.plugin.rent.flow;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.ContractRentBean;
import com.calveria.common.bean.ContractRequestStatus;
import com.calveria.common.bean.ContractType;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.WorkFlowTaskBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.plugin.rent.R;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 签约详情
 */
@Route(path = "/rent/sign/detail")
public class SignDetailFragment extends BaseHeaderFragment implements View.OnClickListener {

    private TextView mTvIndate; // 入住日期
    private TextView mTvInfo; // 租期月数
    private TextView mTvOutdate; // 到期时间
    private TextView mText; // 付款周期
    private TextView mRentMoney; // 租金
    private TextView mWifiMoney; // 宽带费用
    private TextView mDepositeMoney; // 押金
    private TextView mServiceMoney; // 服务费
    /**
     * Request read from BaseApplication in initData; when it is null the text views keep their
     * layout content and the submit tap does nothing.
     */
    private WorkFlowTaskBean mRequest;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_detail;
    }

    @Override
    public void initView(View mContentView) {
        super.initView(mContentView);

        mTvIndate = (TextView) mContentView.findViewById(R.id.tv_indate);
        mTvInfo = (TextView) mContentView.findViewById(R.id.tv_info);
        mTvOutdate = (TextView) mContentView.findViewById(R.id.tv_outdate);
        mText = (TextView) mContentView.findViewById(R.id.text);
        mRentMoney = (TextView) mContentView.findViewById(R.id.rentMoney);
        mWifiMoney = (TextView) mContentView.findViewById(R.id.wifiMoney);
        mDepositeMoney = (TextView) mContentView.findViewById(R.id.depositeMoney);
        mServiceMoney = (TextView) mContentView.findViewById(R.id.serviceMoney);

       mContentView.findViewById(R.id.submit).setOnClickListener(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The request comes from application-wide state rather than the fragment arguments, so
        // whatever screen opened this one must have stored it there first.
        mRequest = BaseApplication.getCurrentRequest();
        if(mRequest != null){
            initData2Controls(mRequest);
        }
    }

    // 填充数据
    private void initData2Controls(WorkFlowTaskBean mRequest) {
        // The start time is parsed with the pattern "yyyy-MM-dd" and rewritten as "yyyy年M月d日", so
        // single-letter M and d drop the leading zeros from month and day.
        mTvIndate.setText(DateUtils.toString(DateUtils.toDate(mRequest.getRentBookBean().getStartTime(), "yyyy-MM-dd"),"yyyy年M月d日"));
        mTvOutdate.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.format_daoqi),
                DateUtils.toString(DateUtils.toDate(mRequest.getRentBookBean().getEndTime(), "yyyy-MM-dd"),"yyyy年M月d日")));
        // The rent term is converted with StringUtils.toInt before formatting, so format_geyue
        // receives an integer rather than the raw value.
        mTvInfo.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.format_geyue), StringUtils.toInt(mRequest.getRentBookBean().getRentTerm())));
        mText.setText(CalveriaUtils.getPaytermDesc(mRequest.getRentBookBean().getPayTerm()));
        // Each amount is parsed with StringUtils.toFloat so the shared format_yuan string always
        // receives a float, whatever the request getter returns.
        mRentMoney.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.format_yuan), StringUtils.toFloat(mRequest.getRentAmt())));
        mDepositeMoney.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.format_yuan), StringUtils.toFloat(mRequest.getDispositAmt())));
        mServiceMoney.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.format_yuan), StringUtils.toFloat(mRequest.getServiceCharge())));
        mWifiMoney.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.format_yuan), StringUtils.toFloat(mRequest.getWifiFee())));

    }


    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_sign;
    }

    @Override
    public void onClick(View v) {
        // Submitting needs both a request and a non-empty rent book id; otherwise the tap is
        // ignored silently, with no dialog or toast. getRentBookBean() itself is assumed to be
        // non-null here.
        if(mRequest == null || StringUtils.isEmpty(mRequest.getRentBookBean().getId())){
            return;
        }


        // The waiting dialog opened here has to be closed on every exit path of the callbacks
        // below, which is why each branch calls hideWaitingDialog.
        UIHelper.showWaitingDialog(activity);
        // Room id, pay term and rent term are turned into strings by concatenating with an empty
        // string. The sixth argument is passed as null and the contract type is always
        // RENT_GENERAL.
        BusinessApis.sign(activity,
                AccountCache.getPersonId(),
                mRequest.getRentBookBean().getRoomId() + "",
                mRequest.getRentBookBean().getStartTime(),
                mRequest.getRentBookBean().getEndTime(),
                null,
                mRequest.getRentBookBean().getDisposit(),
                mRequest.getRentBookBean().getPayTerm()+"",
                mRequest.getRentBookBean().getRentTerm()+"",
                ContractType.RENT_GENERAL.getCode(),
                StringUtils.toString(mRequest.getRentBookBean().getId()),
                new ResponesCallBack<ResultBean<ContractRentBean>>() {
                    @Override
                    public void onResposeResult(ResultBean<ContractRentBean> result) {
                        // A result counts as success only with a non-null result, error code 0 and
                        // non-null data; otherwise the dialog is hidden and no message is shown.
                        if (result != null && result.getErrorCode() == 0 && result.getData() != null) {

                            ContractRentBean bean = result.getData();
                            // The returned contract is stored application-wide before the status
                            // branch, so it is saved even if the later steps fail.
                            BaseApplication.saveContract(bean);

                            // Posted for every successful sign, whatever the ticket status, so
                            // rent lists reload right away.
                            EventBus.getDefault().post(new Event.RefreshRentListEvent());

                            // Calling equals on the constant's code avoids a NullPointerException
                            // when the ticket status is null; such a case falls through to the
                            // final else.
                            if(ContractRequestStatus.CONFIRM.getCode().equals(bean.getTicketStatus())){
                                // 跳转到外链
                                BusinessApis.getSignPage(activity, AccountCache.getPersonId(), String.valueOf(bean.getId()), new ResponesCallBack<ResultBean<String>>() {
                                @Override
                                public void onResposeResult(ResultBean<String> signUrlResult) {
                                    UIHelper.hideWaitingDialog();
                                    // Only the error code is checked; the data string is passed
                                    // straight to the browser as the signing URL.
                                    if(signUrlResult != null && signUrlResult.getErrorCode() == 0){
                                        // 跳转到签约web页面
                                        UIHelper.openContractBrowser(activity,signUrlResult.getData(), UIUtils.getString(com.calveria.lib.language.R.string.sign_contract));
                                        // The activity closes once the browser is launched, so
                                        // returning from signing does not land back on this form.
                                        activity.finish();
                                    }else{
                                        // 提示失败
                                        DialogHelper.showOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.fetch_contract_failed_retry), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                EventBus.getDefault().post(new Event.RefreshRentListEvent());
                                                activity.finish();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onRequestFailure(int errorId, String msg) {
                                    UIHelper.hideWaitingDialog();
                                    // 提示失败
                                    DialogHelper.showOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.fetch_contract_failed_retry), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            EventBus.getDefault().post(new Event.RefreshRentListEvent());
                                            activity.finish();
                                        }
                                    });
                                }
                            });
                            }else if(ContractRequestStatus.CREATE.getCode().equals(bean.getTicketStatus())){
                                // A CREATE status means the contract was accepted but needs
                                // handling elsewhere, so the user is told to wait instead of being
                                // sent to the signing page.
                                UIHelper.hideWaitingDialog();
                                // 提示签约成功，等待处理
                                DialogHelper.showOK(activity,
                                        UIUtils.getString(com.calveria.lib.language.R.string.sign_success_wait_2_handler),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                EventBus.getDefault().post(new Event.RefreshRentListEvent());
                                                activity.finish();

                                            }
                                        });
                            }else{
                                // For any other ticket status the contract is saved and the list
                                // refreshed, but the screen stays open with no message.
                                UIHelper.hideWaitingDialog();
                            }

                        }else{
                            UIHelper.hideWaitingDialog();
                        }
                    }

                    @Override
                    public void onRequestFailure(int errorCode, String errorMsg) {
                        // When the sign request itself fails, the message from the error callback
                        // is shown as a toast and the screen stays open, so the user can tap
                        // submit again.
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(errorMsg);
                    }
                });
    }
}
