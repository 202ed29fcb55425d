/*
 * Shows the detail fields of one facility in a refreshable page. initView binds the text views and
 * row click targets, then reads model, state and order ids and an entrance type from the
 * arguments. It uses the entrance type to choose which of the four section containers are visible,
 * then shows the loading state. onRequest sends the ids with the cached room id to
 * fetchFacilityDetailInfo. On success, fillBlanks writes every field, keeps the rent remark for
 * the rule row and posts an event carrying the description URL.
 */
package com.calveria.plugin.fitment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.FacilityDetailEntranceType;
import com.calveria.common.bean.FacilityDetailInfo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 设施精装详情
 */
@Route(path = "/facility/details")
public class FacilityDetailFragment extends BaseRefreshFragment implements View.OnClickListener {
    /**
     * 大分类
     */
    private TextView txtCatogrey;
    /**
     * 规格
     */
    private TextView txtSpec;
    /**
     * 租金
     */
    private TextView txtRentMoney;
    /**
     * 最短租期
     */
    private TextView txtMinRentMoney;
    /**
     * 付租周期
     */
    private TextView txtRentCycle;
    /**
     * 赔偿金
     */
    private TextView txtPeichan;
    /**
     * 押金
     */
    private TextView txtYajin;
    /**
     * 设施id
     */
    private TextView txtId;
    /**
     * 品牌
     */
    private TextView txtBrand;
    /**
     * 状态
     */
    private TextView txtStatus;
    /**
     * 型号
     */
    private TextView txtModel;
    /**
     * 申请时间
     */
    private TextView txtApplyDate;
    /**
     * 原设施容器
     */
    private LinearLayout container_status;
    /**
     * 已购买设施容器
     */
    private LinearLayout container_buyinfo;
    /**
     * 自备设施容器
     */
    private LinearLayout container_orginfo;
    /**
     * 出租设施容器
     */
    private LinearLayout container_rentInfo;

    /**
     * Rent remark from the last successful response, read by onClick; it stays null until
     * fillBlanks has run, so a tap on the rule row before loading passes null to
     * showFacilityDetailRule.
     */
    private String ruleInfo;

    /**
     * Ids copied from the arguments in initView and sent unchanged with each request;
     * Bundle.getInt yields 0 when a key is absent.
     */
    private int modelId;
    private int stateId;
    private int orderId;

    @Override
    public void initView(View view) {
        super.initView(view);
        //find view
        txtCatogrey = (TextView) view.findViewById(R.id.tv_catogrey);
        txtSpec = (TextView) view.findViewById(R.id.tv_spec);
        txtRentMoney = (TextView) view.findViewById(R.id.tv_rentmoney);
        txtMinRentMoney = (TextView) view.findViewById(R.id.tv_minrentmoney);
        txtRentCycle = (TextView) view.findViewById(R.id.tv_rentcycle);
        txtPeichan = (TextView) view.findViewById(R.id.tv_peichan);
        txtYajin = (TextView) view.findViewById(R.id.tv_yajin);
        txtId = (TextView) view.findViewById(R.id.tv_id);
        txtBrand = (TextView) view.findViewById(R.id.tv_brand);
        txtStatus = (TextView) view.findViewById(R.id.tv_status);
        txtModel = (TextView) view.findViewById(R.id.tv_model);
        txtApplyDate = (TextView) view.findViewById(R.id.tv_applydate);
        container_status = (LinearLayout) view.findViewById(R.id.container_status);
        container_buyinfo = (LinearLayout) view.findViewById(R.id.container_buyinfo);
        container_orginfo = (LinearLayout) view.findViewById(R.id.container_orginfo);
        container_rentInfo = (LinearLayout) view.findViewById(R.id.container_rentInfo);
        //find view onclick listener
        view.findViewById(R.id.ly_catogrey_content).setOnClickListener(this);
        view.findViewById(R.id.ly_spc_content).setOnClickListener(this);
        view.findViewById(R.id.ly_rentmoney_content).setOnClickListener(this);
        view.findViewById(R.id.ly_minrentmoney_content).setOnClickListener(this);
        view.findViewById(R.id.ly_rentcycle_content).setOnClickListener(this);
        view.findViewById(R.id.ly_peichan_content).setOnClickListener(this);
        view.findViewById(R.id.ly_yajin_content).setOnClickListener(this);
        view.findViewById(R.id.ly_rule_content).setOnClickListener(this);

        // Without arguments the method returns here, before the ids are read and before
        // showLoading, so the ids stay 0 and the containers keep the visibility set in the layout.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        modelId = bundle.getInt("key_model_id");
        stateId = bundle.getInt("key_state_id");
        orderId = bundle.getInt("key_order_id");
        // Each branch sets all four containers: ORIGIN_INSTALL shows only the status section,
        // APPLY_INSTALL shows the purchase and rental sections, and ONLINE shows the purchase and
        // self-supplied sections. Any other type leaves the layout defaults untouched.
        FacilityDetailEntranceType entranceType = FacilityDetailEntranceType.valueOf(bundle.getInt("key_type"));
        if (entranceType == FacilityDetailEntranceType.ORIGIN_INSTALL) {
            container_status.setVisibility(View.VISIBLE);
            container_buyinfo.setVisibility(View.GONE);
            container_orginfo.setVisibility(View.GONE);
            container_rentInfo.setVisibility(View.GONE);
        } else if (entranceType == FacilityDetailEntranceType.APPLY_INSTALL) {
            container_status.setVisibility(View.GONE);
            container_buyinfo.setVisibility(View.VISIBLE);
            container_orginfo.setVisibility(View.GONE);
            container_rentInfo.setVisibility(View.VISIBLE);
        } else if (entranceType == FacilityDetailEntranceType.ONLINE) {
            container_status.setVisibility(View.GONE);
            container_buyinfo.setVisibility(View.VISIBLE);
            container_orginfo.setVisibility(View.VISIBLE);
            container_rentInfo.setVisibility(View.GONE);
        }
        // The loading view stays up until one of the onRequest callbacks swaps it for content or
        // the error view.
        mLoadingLayout.showLoading();
    }

    @Override
    protected void onRequest() {
        // The room id comes from AccountCache at request time rather than from the arguments, so
        // it follows the currently cached room.
        BusinessApis.fetchFacilityDetailInfo(activity, modelId, stateId, orderId, AccountCache.getRoomId(), new ResponesCallBack<ResultBean<FacilityDetailInfo>>() {
            @Override
            public void onResposeResult(ResultBean<FacilityDetailInfo> result) {
                // Both callbacks end the refresh first, so the pull indicator stops whether the
                // call succeeds, is rejected or fails in transport.
                finishRefresh();
                // A success flag with null data is handled as an error, so fillBlanks never
                // receives null.
                if (result.isSuccess() && result.getData() != null) {
                    fillBlanks(result.getData());
                    mLoadingLayout.showContent();
                } else {
                    mLoadingLayout.showError();
                    UIUtils.showToast(result.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                finishRefresh();
                mLoadingLayout.showError();
                UIUtils.showToast(errorMsg);
            }
        });

    }

    private void fillBlanks(FacilityDetailInfo info) {
        // The major and minor category names are passed with " - " between them, giving a single
        // "major - minor" label.
        CalveriaUtils.markView(txtCatogrey, StringUtils.toString(info.maxCategoryName, " - ", info.minCategoryName));
        CalveriaUtils.markView(txtId, StringUtils.toString(info.code));
        CalveriaUtils.markView(txtBrand, StringUtils.toString(info.brandName));
        CalveriaUtils.markView(txtSpec, StringUtils.toString(info.specName));
        CalveriaUtils.markView(txtModel, StringUtils.toString(info.modelName));
        CalveriaUtils.markView(txtStatus, StringUtils.toString(info.estateStatusName));
        CalveriaUtils.markView(txtRentMoney, StringUtils.toString(info.temrPriceDesc));
        CalveriaUtils.markView(txtRentCycle, StringUtils.toString(info.payTermUnitDesc));
        CalveriaUtils.markView(txtMinRentMoney, StringUtils.toString(info.minRentUnit));
        CalveriaUtils.markView(txtPeichan, StringUtils.toString(info.damageCompensationPriceDesc));
        CalveriaUtils.markView(txtApplyDate, StringUtils.toString(info.applyDateTime));
        CalveriaUtils.markView(txtYajin, StringUtils.toString(info.depositMoneyDesc));
        // The remark is only stored here; it is shown on its own page when the rule row is tapped.
        ruleInfo = info.rentRemark;
        // Sent through the default EventBus so any registered subscriber receives the description
        // URL; this fragment keeps no copy of it.
        EventBus.getDefault().post(new Event.FacilityDetailLinkEvent(info.descriptionUrl));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_facility_detail;
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_facility_detail;
    }

    @Override
    public void onClick(View v) {
        // Only the rule row triggers an action here; the other rows registered in initView reach
        // this method without matching.
        if (v.getId() == R.id.ly_rule_content) {
            UIHelper.showFacilityDetailRule(activity, ruleInfo);
        }
    }
}
