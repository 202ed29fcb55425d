/*
 * Shows the details of a rent booking taken from the work flow task in UnoContext, then on submit
 * fetches the contract and acts on its ticket status. loadData reads the task once and fills the
 * date, term and money fields, and onClick reuses that same task. A successful fetch stores the
 * contract in UnoContext and posts RefreshRentListEvent. A CONFIRM status chains a signContract
 * call that opens the contract screen, a CREATE status shows a waiting dialog, and any other
 * status only hides the loading indicator.
 */
package com.calveria.apartment.v2.ui.rent;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallalin.saas.beans.returnbean.ApiResult;
import com.calveria.apartment.v2.R;
import com.calveria.apartment.v2.UnoContext;
import com.calveria.apartment.v2.prefs.SessionPrefs;
import com.calveria.apartment.v2.bean.ContractRentBean;
import com.calveria.apartment.v2.bean.Event;
import com.calveria.apartment.v2.constant.ContractRequestStatus;
import com.calveria.apartment.v2.ui.UiHelper;
import com.calveria.apartment.v2.ui.rentdate.bean.WorkFlowTaskBean;
import com.calveria.apartment.v2.utils.DialogUtils;
import com.calveria.apartment.v2.vendor.BaseFragment;
import com.calveria.apartment.v2.vendor.net.ContractApi;
import com.calveria.apartment.v2.vendor.net.volley.ApiCallback;
import com.calveria.apartment.v2.vendor.net.volley.core.BusinessError;
import com.calveria.apartment.v2.vendor.net.volley.core.RequestError;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.ResourceUtils;

import org.greenrobot.eventbus.EventBus;

public class SignDetailFragment extends BaseFragment {

    @BindView(R.id.tv_indate)
    TextView mTvIndate;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.tv_outdate)
    TextView mTvOutdate;
    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.rentMoney)
    TextView mRentMoney;
    @BindView(R.id.wifiMoney)
    TextView mWifiMoney;
    @BindView(R.id.depositeMoney)
    TextView mDepositeMoney;
    @BindView(R.id.serviceMoney)
    TextView mServiceMoney;

    /**
     * Set in loadData. If UnoContext held no task, it stays null, the fields keep their layout
     * text and submit does nothing.
     */
    private WorkFlowTaskBean workFlowTask;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_detail;
    }

    @Override
    protected void loadData() {
        workFlowTask = UnoContext.getWorkFlowTask();
        if (workFlowTask != null) {
            bindTaskDetails(workFlowTask);
        }
    }

    private void bindTaskDetails(WorkFlowTaskBean task) {
        // Parses the yyyy-MM-dd start date and reformats it with the 年/月/日 pattern, in which month
        // and day have no leading zero.
        mTvIndate.setText(DateUtils.format(DateUtils.parse(task.getRentBookBean().getStartTime(), "yyyy-MM-dd"), "yyyy年M月d日"));
        mTvOutdate.setText(String.format(ResourceUtils.getString(R.string.format_daoqi), DateUtils.format(DateUtils.parse(task.getRentBookBean().getEndTime(), "yyyy-MM-dd"), "yyyy年M月d日")));
        // The rent term is converted to an int for format_geyue, while the pay term below is
        // passed as a string.
        mTvInfo.setText(String.format(ResourceUtils.getString(R.string.format_geyue), StringUtils.toInt(task.getRentBookBean().getRentTerm())));
        mText.setText(String.format(ResourceUtils.getString(R.string.format_fu), StringUtils.toString(task.getRentBookBean().getPayTerm())));
        // Each amount string is parsed to a float before being substituted into format_yuan.
        mRentMoney.setText(String.format(ResourceUtils.getString(R.string.format_yuan), StringUtils.toFloat(task.getRentAmt())));
        mDepositeMoney.setText(String.format(ResourceUtils.getString(R.string.format_yuan), StringUtils.toFloat(task.getDispositAmt())));
        mServiceMoney.setText(String.format(ResourceUtils.getString(R.string.format_yuan), StringUtils.toFloat(task.getServiceCharge())));
        mWifiMoney.setText(String.format(ResourceUtils.getString(R.string.format_yuan), StringUtils.toFloat(task.getWifiFee())));
    }

    @OnClick(R.id.submit)
    public void onClick() {
        if (workFlowTask == null) return;

        // Assumes getRentBookBean is non-null whenever a task exists. Without a booking id there
        // is nothing to fetch.
        if (StringUtils.isEmpty(workFlowTask.getRentBookBean().getId())) return;

        // From here on, every callback path below must call dismissLoading.
        UiHelper.showLoading(mActivity, new long[0]);

        ContractApi.fetchContract((Context) mActivity, StringUtils.toString(workFlowTask.getRentBookBean().getId()), new ApiCallback() {
            @Override
            protected void onSuccess(Object o) {
                // Raw cast. The result is treated as carrying a ContractRentBean only by
                // handleResult's parameter type.
                handleResult((ApiResult) o);
            }

            protected void handleResult(ApiResult<ContractRentBean> apiResult) {
                // A null result and a non-zero error code both count as failure. The dialog button
                // finishes the Activity.
                if (apiResult == null || apiResult.getErrorCode() != 0) {
                    UiHelper.dismissLoading();
                    DialogUtils.showDialog(mActivity, ResourceUtils.getString(R.string.fetch_contract_failed_retry), (dialog, which) -> mActivity.finish(), new boolean[0]);
                    return;
                }
                ContractRentBean bean = apiResult.getData();
                // Stored, and the rent list told to refresh, before the status check, so this
                // happens for every status.
                UnoContext.setContractRent(bean);
                EventBus.getDefault().post(new Event.RefreshRentListEvent());
                // Calling equals on the constant side means a null ticket status falls through to
                // the final branch instead of throwing.
                if (ContractRequestStatus.CONFIRM.getCode().equals(bean.getTicketStatus())) {
                    // The loading indicator stays up across this second request and is dismissed
                    // only in its callbacks.
                    ContractApi.signContract(mActivity, SessionPrefs.getPersonId(), String.valueOf(bean.getId()), new ApiCallback() {
                        @Override
                        protected void onSuccess(Object o) {
                            handleResult((ApiResult) o);
                        }

                        protected void handleResult(ApiResult<String> apiResult) {
                            UiHelper.dismissLoading();
                            if (apiResult != null && 0 == apiResult.getErrorCode()) {
                                // The returned data string is handed to openContract, and this
                                // screen is closed.
                                UiHelper.openContract(mActivity, apiResult.getData(), ResourceUtils.getString(R.string.sign_contract));
                                mActivity.finish();
                            } else {
                                // On a failed sign, the rent list is refreshed and the Activity
                                // finished once the dialog button is pressed.
                                DialogUtils.showDialog(mActivity, ResourceUtils.getString(R.string.fetch_contract_failed_retry), (dialog, which) -> {
                                    EventBus.getDefault().post(new Event.RefreshRentListEvent());
                                    mActivity.finish();
                                }, new boolean[0]);
                            }
                        }

                        @Override
                        protected void onError(RequestError error) {
                            UiHelper.dismissLoading();
                            DialogUtils.showDialog(mActivity, ResourceUtils.getString(R.string.fetch_contract_failed_retry), (dialog, which) -> {
                                EventBus.getDefault().post(new Event.RefreshRentListEvent());
                                mActivity.finish();
                            }, new boolean[0]);
                        }
                    });
                } else if (ContractRequestStatus.CREATE.getCode().equals(bean.getTicketStatus())) {
                    UiHelper.dismissLoading();
                    DialogUtils.showDialog(mActivity, ResourceUtils.getString(R.string.sign_success_wait_2_handler), (dialog, which) -> {
                        EventBus.getDefault().post(new Event.RefreshRentListEvent());
                        mActivity.finish();
                    }, new boolean[0]);
                } else {
                    // Any other status only removes the indicator and leaves the user on this
                    // screen.
                    UiHelper.dismissLoading();
                }
            }

            @Override
            protected void onError(RequestError error) {
                UiHelper.dismissLoading();
                // A BusinessError shows its own message and finishes on confirm. Other errors go
                // to UiHelper.showError and the fragment stays open.
                if (error instanceof BusinessError) {
                    DialogUtils.showDialog(mActivity, error.getMessage(), (dialog, which) -> mActivity.finish(), new boolean[0]);
                } else {
                    UiHelper.showError(error);
                }
            }
        });
    }
}
