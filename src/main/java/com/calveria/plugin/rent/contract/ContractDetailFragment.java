/*
 * Shows the rent contract of the room whose id arrives under "key_room_id" in the arguments.
 * onRequest, driven by the refresh base class, fetches the contract for the current person and
 * room. On success it fills the address, date range, deposit, rent and pay-term views and records
 * the contract id; otherwise it switches to the empty or error state. Tapping the "next" row asks
 * the server for a preview file for that contract and opens it in the bundled pdfjs viewer page.
 * The preview depends on a detail load having succeeded first, because only that sets contractId.
 */
package com.calveria.plugin.rent.contract;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.ContractRentBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.DateUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.rent.R;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/rent/contract/detail")
public class ContractDetailFragment extends BaseRefreshFragment {

    private TextView mAddress;

    private TextView mDate;

    private TextView mZujinInfo;

    private TextView mMoneyInfo;

    private TextView mPayInfo;

    private LinearLayout mNext;

    /**
     * Null when the fragment has no arguments; it is sent as-is to contractDetail.
     */
    private String roomId;

    /**
     * Set only by loadData2Views; until then previewElectContract sends null.
     */
    private String contractId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contactdetail;
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_contractdetail;
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        mAddress = (TextView) convertView.findViewById(R.id.address);
        mDate = (TextView) convertView.findViewById(R.id.date);
        mPayInfo = (TextView) convertView.findViewById(R.id.payInfo);
        mMoneyInfo = (TextView) convertView.findViewById(R.id.moneyInfo);
        mZujinInfo = (TextView) convertView.findViewById(R.id.zujinInfo);
        mNext = (LinearLayout) convertView.findViewById(R.id.next);
        mAddress = (TextView) convertView.findViewById(R.id.address);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewElectContract();
            }
        });
        // The loading state stays until onRequest's callback switches it to content, empty or
        // error.
        mLoadingLayout.showLoading();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getString("key_room_id");
        }
    }

    /**
     * A null bean returns early, leaving the views and contractId unchanged.
     */
    private void loadData2Views(ContractRentBean bean) {
        if (bean == null) {
            return;
        }
        contractId = String.valueOf(bean.getId());
        mAddress.setText(StringUtils.toString(bean.getAddress(), bean.getBuildingNo(), bean.getRoomName()));
        // Both dates are formatted as year, then unpadded month and day, each followed by its
        // Chinese unit character, and joined by " ~ ".
        mDate.setText(StringUtils.toString(DateUtils.toString(DateUtils.toDate(bean.getStartTime()), "yyyy年M月d日") + " ~ " + DateUtils.toString(DateUtils.toDate(bean.getEndTime()), "yyyy年M月d日")));
        mMoneyInfo.setText(StringUtils.toString(bean.getDisposit(), UIUtils.getString(com.calveria.lib.language.R.string.money_unit)));
        // Built in one concatenation, for example amount 1500 becomes "1500" + unit + "/" + term
        // name; the other views pass their pieces to StringUtils.toString separately.
        mZujinInfo.setText(StringUtils.toString(bean.getAmount() + UIUtils.getString(com.calveria.lib.language.R.string.money_unit) + "/" + bean.getPayTermName()));
        mPayInfo.setText(StringUtils.toString(bean.getPayTermName(), UIUtils.getString(com.calveria.lib.language.R.string.hint_fu)));
    }

    private void previewElectContract() {
        // The waiting dialog is hidden in both callbacks, so every outcome clears it.
        UIHelper.showWaitingDialog(activity);
        BusinessApis.getContractPreview(activity, AccountCache.getPersonId(), contractId, new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> bean) {
                UIHelper.hideWaitingDialog();
                // A null bean or a non-zero error code stops here; the server message is shown
                // when present, otherwise a generic retry toast.
                if (bean == null) {
                    UIUtils.showToast(com.calveria.lib.language.R.string.get_wrong_data_retry);
                    return;
                } else if (bean.getErrorCode() != 0) {//执行错误
                    if (StringUtils.isEmpty(bean.getMessage())) {
                        UIUtils.showToast(com.calveria.lib.language.R.string.get_wrong_data_retry);
                    } else {
                        UIUtils.showToast(bean.getMessage());
                    }
                    return;
                }
                // The returned data is appended unchanged as the viewer's file parameter, so the
                // viewer page fetches whatever it names.
                String url = "file:///android_asset/pdfjs/web/viewer.html?file=" + bean.getData();
                UIHelper.openBrowser(activity, url, UIUtils.getString(com.calveria.lib.language.R.string.contact_preview));
            }

            @Override
            public void onRequestFailure(int errorCode, String msg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(msg);
            }
        });
    }

    @Override
    protected void onRequest() {
        // Uses the roomId read in initData, not contractId, which is itself filled in by this
        // request.
        BusinessApis.contractDetail(activity, AccountCache.getPersonId(), roomId, new ResponesCallBack<ResultBean<ContractRentBean>>() {
            @Override
            public void onResposeResult(ResultBean<ContractRentBean> result) {
                // Called before branching so the refresh indicator stops on every result.
                finishRefresh();
                // A response that is not successful shows the empty state rather than an error.
                if (result.isSuccess()) {
                    loadData2Views(result.getData());
                    mLoadingLayout.showContent();
                } else {
                    mLoadingLayout.showEmpty();
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String msg) {
                finishRefresh();
                // A transport failure shows the error layout and the failure message.
                mLoadingLayout.showError();
                UIUtils.showToast(msg);
            }
        });
    }

}
