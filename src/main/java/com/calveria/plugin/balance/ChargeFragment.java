/*
 * A top-up screen: the user enters an amount and picks Alipay or WX, and submit asks the server
 * for a payment order that PaySDK then carries out. initView binds the views and the row click
 * targets, and initData then adds the amount watcher and the check listeners, so initView must run
 * first or those fields are still null. doCharge checks the amount and routes to one of the two
 * channel methods. Each channel method shows a waiting dialog, calls BusinessApis, and on success
 * requests the PHONE permission before handing the order to PaySDK with an AppChargeListener. A
 * successful PayEvent closes the hosting activity.
 */
package com.calveria.plugin.balance;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.AliPayCore;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.WXPayCore;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.permission.OnPermissionResultListener;
import com.calveria.common.permission.PermissionHelper;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.PermissionsUtils;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.edit.EditTextWithDelete;
import com.calveria.lib.payment.PaySDK;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered with ARouter under /balance/ChargeFragment so it can be opened by path; the view
 * fields below stay null until initView binds them.
 */
@Route(path = "/balance/ChargeFragment")
public class ChargeFragment extends BaseHeaderFragment implements View.OnClickListener {

    EditTextWithDelete mEtMoney;
    RadioButton        mRbAlipay;
    RelativeLayout     mRlAlipay;
    RadioButton        mRbWXpay;
    RelativeLayout     mRlWxpay;
    Button             mBtnSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_charge;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_charge);

        // The rl_* rows are the tap targets; tapping one only checks the radio button inside it,
        // and the check listeners from initData clear the other button.
        mEtMoney = (EditTextWithDelete) view.findViewById(R.id.et_money);
        mRbAlipay = (RadioButton) view.findViewById(R.id.rb_alipay);
        mRlAlipay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
        mRbWXpay = (RadioButton) view.findViewById(R.id.rb_wxpay);
        mRlWxpay = (RelativeLayout) view.findViewById(R.id.rl_wxpay);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);

        mRlAlipay.setOnClickListener(this);
        mRlWxpay.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Row taps select a channel, and only btn_submit starts a charge.
        int id = v.getId();
        if (id == R.id.rl_alipay) {
            mRbAlipay.setChecked(true);
        } else if (id == R.id.rl_wxpay) {
            mRbWXpay.setChecked(true);
        } else if (id == R.id.btn_submit) {
            doCharge();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Submit is enabled only while the field has text; whether that text is a usable amount is
        // decided later in doCharge.
        mEtMoney.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                mBtnSubmit.setEnabled(!StringUtils.isEmpty(mEtMoney.getText()));
            }
        });

        // The two listeners keep the buttons mutually exclusive. Checking Alipay unchecks WX,
        // which fires the WX listener, but its isChecked guard is false then, so the chain stops
        // after one step.
        mRbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mRbAlipay.isChecked()) {
                    mRbWXpay.setChecked(false);
                }
            }
        });

        mRbWXpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mRbWXpay.isChecked()) {
                    mRbAlipay.setChecked(false);
                }
            }
        });

    }

    /**
     * Runs on the main thread. Only a successful PayEvent finishes the activity (PayFragment posts
     * one after a balance payment); a failed one leaves this screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeCharge(Event.PayEvent event) {
        if (event.isPaySuccess()) {
            activity.finish();
        }
    }

    /**
     * 充值
     */
    private void doCharge() {
        //先做验证
        float m = -1f;
        // Any text that Float rejects, such as "12a", shows the wrong-amount hint and stops here.
        try {
            m = Float.parseFloat(mEtMoney.getText().toString());
        } catch (Exception e) {
            UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.hint_right_money));
            return;
        }

        // Example: "0.005" parses to 0.005, which is below 0.01, so the too-small hint shows;
        // "0.01" passes. The parsed float only gates the request, and the raw field text is what
        // goes to the server.
        if (m < 0.01f) {
            UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.hint_money_so_less));
            return;
        }

        // If neither channel is checked, submit passes validation and then does nothing.
        if (mRbAlipay.isChecked()) {
            doChargeByAlipay();
        } else if (mRbWXpay.isChecked()) {
            doChargeByWXpay();
        }

    }

    /**
     * 微信充值
     */
    private void doChargeByWXpay() {
        // The dialog is hidden in both callbacks, so it closes whether the order request succeeds
        // or fails.
        UIHelper.showWaitingDialog(activity);
        BusinessApis.chargeByWeixin(activity, AccountCache.getPersonId(), mEtMoney.getText().toString(),
                AccountCache.getMobile(), new ResponesCallBack<ResultBean<WXPayCore>>() {
                    @Override
                    public void onResposeResult(ResultBean<WXPayCore> response) {
                        UIHelper.hideWaitingDialog();
                        if (response.isSuccess()) {
                            // The whole WXPayCore payload is serialised back to JSON and given to
                            // PaySDK as its parameter string, while the Alipay path passes only
                            // getPayInfo().
                            final String params = GsonHelper.getGson().toJson(response.getData());
                            // PaySDK is started only after the PHONE permission is granted; if it
                            // is denied, a fixed toast shows and no payment starts.
                            PermissionHelper.requestPermission(activity, new OnPermissionResultListener() {
                                @Override
                                public void onPermissionsGranted(List<String> granted) {
                                    PaySDK.getIntance(activity).toPay(activity, PaySDK.PayMode.WXPAY, params, new AppChargeListener(activity));
                                }

                                @Override
                                public void onPermissionsDenied(List<String> granted) {
                                    UIUtils.showToast(activity, "支付失败：您拒绝了获取手机状态权限");
                                }
                            }, PermissionsUtils.PHONE);
                        } else {
                            // A response that is not a success gives the generic wrong-order toast
                            // and starts no payment.
                            UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.get_wrong_order));
                        }
                    }

                    @Override
                    public void onRequestFailure(int code, String msg) {
                        UIHelper.hideWaitingDialog();
                        // A request failure shows the server or transport message as is, with no
                        // retry.
                        UIUtils.showToast(msg);
                    }
                });
    }

    /**
     * 阿里支付充值
     */
    private void doChargeByAlipay() {
        UIHelper.showWaitingDialog(activity);

        // Same flow as the WX path, with the same amount text, person id and mobile, but it
        // returns an AliPayCore.
        BusinessApis.chargeByAlipay(activity, AccountCache.getPersonId(), mEtMoney.getText().toString(),
                AccountCache.getMobile(), new ResponesCallBack<ResultBean<AliPayCore>>() {
                    @Override
                    public void onResposeResult(final ResultBean<AliPayCore> response) {
                        UIHelper.hideWaitingDialog();
                        if (response.isSuccess()) {
                            PermissionHelper.requestPermission(activity, new OnPermissionResultListener() {
                                @Override
                                public void onPermissionsGranted(List<String> granted) {
                                    // response is declared final because getData() is read later,
                                    // inside the permission callback; only its payInfo string is
                                    // passed to PaySDK.
                                    PaySDK.getIntance(activity).toPay(activity, PaySDK.PayMode.ALIPAY, response.getData().getPayInfo(), new AppChargeListener(activity));
                                }

                                @Override
                                public void onPermissionsDenied(List<String> granted) {
                                    UIUtils.showToast(activity, "支付失败：您拒绝了获取手机状态权限");
                                }
                            }, PermissionsUtils.PHONE);
                        } else {
                            UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.get_wrong_order));
                        }
                    }

                    @Override
                    public void onRequestFailure(int code, String msg) {
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(msg);
                    }
                });
    }
}
