/*
 * A payment chooser for the bills passed in the fragment arguments: it shows their total, fetches
 * the account balance, and pays by balance, Alipay or WX. handlerPay serialises all bill details
 * into moneyInfo, which every payment request then sends, so the requests depend on handlerPay
 * having run first. For balance payments, doPayByCharge only sends the user to set or enter a
 * payment password; the actual payByCharge request starts when the ACTION_PAYPWD_RIGHT broadcast
 * or a VertifyPayPwdSuccessEvent arrives. The receiver for that broadcast is registered in
 * initView and unregistered in onDestroy. A successful PayEvent, or choosing to pay later in the
 * back dialog, closes the activity.
 */
package com.calveria.plugin.balance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.AliPayCore;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.SubmitBillInfo;
import com.calveria.common.bean.WXPayCore;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.router.RouterUtils;
import com.calveria.common.permission.OnPermissionResultListener;
import com.calveria.common.permission.PermissionHelper;
import com.calveria.common.utils.BusHelper;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.PermissionsUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.bounceloading.BounceLoadingDialog;
import com.calveria.lib.payment.PaySDK;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 选择支付方式的界面
 */
@Route(path = "/balance/PayFragment")
public class PayFragment extends BaseHeaderFragment implements View.OnClickListener {
    /**
     * Bills from the "data" argument. If it is null or empty, the total is never filled in and
     * handlerPay returns at once.
     */
    private List<SubmitBillInfo>  mBills;
    /**
     * Taken from the arguments unchanged, and 0 when the key is missing. It is forwarded with
     * every payment request, as mpaymentType is.
     */
    private int                   mCoupon;
    private RadioButton mRbAlipay;
    private RadioButton mRbWXpay;
    private RadioButton mRbCharge;
    private int                   mpaymentType;

    /**
     * 充值、带支付
     */
    private TextView mIvTotal;
    /**
     * Holds the bill total as text; initCharge and handlerPay parse it back with Double, so it
     * must stay a plain number string.
     */
    private TextView mIvMoney;
    /**
     * Used only by payByCharge; the Alipay and WX paths use UIHelper's waiting dialog instead.
     */
    private BounceLoadingDialog _waitDialog;
    /**
     * A JSON array of each bill's detail object, in bill order, rebuilt on every submit.
     */
    private String              moneyInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_pay);

        mIvMoney = (TextView) view.findViewById(R.id.iv_money);
        mRbAlipay = (RadioButton) view.findViewById(R.id.rb_alipay);
        mRbWXpay = (RadioButton) view.findViewById(R.id.rb_wxpay);
        mRbCharge = (RadioButton) view.findViewById(R.id.rb_charge);
        mIvTotal = (TextView) view.findViewById(R.id.total);

        view.findViewById(R.id.rl_charge).setOnClickListener(this);
        view.findViewById(R.id.rl_alipay).setOnClickListener(this);
        view.findViewById(R.id.rl_wxpay).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        // Listens for the action that reports a correct payment password, which triggers
        // payByCharge.
        _waitDialog = new BounceLoadingDialog(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calveria.apartment_ACTION_PAYPWD_RIGHT");
        // From API 33 the receiver is registered with the not-exported flag; older versions
        // instead limit senders to holders of a permission named after this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mReceiver, filter, activity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_charge) {
            handlerCharge();
        } else if (id == R.id.rl_alipay) {
            selectPayByAly();
        } else if (id == R.id.rl_wxpay) {
            selectPayByWX();
        } else if (id == R.id.btn_submit) {
            handlerPay();
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initView; unregistering a receiver that was never registered
        // throws, so the two must stay paired.
        activity.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The balance request is sent first; its callback reads mIvMoney, which is filled just
        // below from the bills.
        initCharge();

        Bundle args = getArguments();
        if (args != null) {
            mBills = args.getParcelableArrayList("data");
            mCoupon = args.getInt("coupon");
            mpaymentType = args.getInt("paymentType");
        }

        if (mBills != null && !mBills.isEmpty()) {
            mIvMoney.setText(getTotal(mBills));
        }
    }

    /**
     * Sums each bill's toPayAmount exactly with BigDecimal and skips amounts that do not parse.
     * Example: "12.50", "abc" and "3" give 0 + 12.50 + 3 = "15.50".
     */
    private String getTotal(List<SubmitBillInfo> billInfos) {
        BigDecimal v = new BigDecimal(0);
        for (SubmitBillInfo info : billInfos) {
            BigDecimal tmp;
            try {
                tmp = new BigDecimal(info.detail.toPayAmount);
            } catch (NumberFormatException e) {
                continue;
            }
            v = v.add(tmp);
        }

        return String.valueOf(v);
    }

    /**
     * 初始化充值及余额
     */
    private void initCharge() {
        BusinessApis.getAccountBalance(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> response) {
                // The server's balance string is shown as is and then parsed back for comparison.
                if (response.isSuccess()) {
                    mIvTotal.setText(response.getData());

                    try {
                        double total = Double.parseDouble(mIvTotal.getText().toString());
                        double money = Double.parseDouble(mIvMoney.getText().toString());
                        // Example: a balance of 50.00 and bills of 80 gives 80 > 50, so Alipay is
                        // preselected; if the two are equal, the current selection stays.
                        if (money > total) {
                            selectPayByAly();
                        }
                    } catch (Exception e) {
                        // If either text cannot be parsed, Alipay is preselected as well.
                        e.printStackTrace();
                        selectPayByAly();
                    }
                } else {
                    UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.get_banlance_falied));
                }
            }

            // On request failure the balance view is left unchanged, with no message.
            @Override
            public void onRequestFailure(int code, String msg) {

            }
        });
    }

    private void handlerPay() {
        if (mBills == null || mBills.isEmpty()) {
            return;
        }

        // Only info.detail is serialised, not the whole SubmitBillInfo.
        List<Object> objs = new ArrayList<>();
        for (SubmitBillInfo info : mBills) {
            objs.add(info.detail);
        }
        moneyInfo = GsonHelper.getGson().toJson(objs);

        // A balance payment is refused when the bills exceed the shown balance. If either value
        // does not parse, it returns without any message.
        if (mRbCharge.isChecked()) {
            try {
                double total = Double.parseDouble(mIvTotal.getText().toString());
                double money = Double.parseDouble(mIvMoney.getText().toString());
                if (money > total) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.hint_not_enough_money));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            doPayByCharge();
        } else if (mRbAlipay.isChecked()) {
            doPayByAlipay();
        } else if (mRbWXpay.isChecked()) {
            doPayByWXpay();
        }
    }

    /**
     * 微信支付
     */
    private void doPayByWXpay() {
        UIHelper.showWaitingDialog(activity);

        // Sends the shared moneyInfo, coupon and payment type; the server returns the WX order
        // that PaySDK needs.
        BusinessApis.payByWeixin(activity, AccountCache.getPersonId(), moneyInfo, mCoupon,
                mpaymentType, new ResponesCallBack<ResultBean<WXPayCore>>() {
                    @Override
                    public void onResposeResult(ResultBean<WXPayCore> response) {
                        UIHelper.hideWaitingDialog();
                        if (response.isSuccess()) {
                            // As in ChargeFragment, the full payload is serialised to JSON as
                            // PaySDK's parameter string.
                            final String params = GsonHelper.getGson().toJson(response.getData());
                            PermissionHelper.requestPermission(activity, new OnPermissionResultListener() {
                                @Override
                                public void onPermissionsGranted(List<String> granted) {
                                    PaySDK.getIntance(activity).toPay(activity, PaySDK.PayMode.WXPAY, params, new AppPayListener(activity));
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
                        // Unlike the top-up screen, a failure here shows the message in an OK
                        // dialog, and dismissing it finishes the activity.
                        DialogHelper.showOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.info_notice), msg,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.finish();
                                    }
                                });
                    }
                });
    }

    /**
     * 阿里支付
     */
    private void doPayByAlipay() {
        UIHelper.showWaitingDialog(activity);

        BusinessApis.payByAlipay(activity, AccountCache.getPersonId(), moneyInfo, mCoupon, mpaymentType,
                new ResponesCallBack<ResultBean<AliPayCore>>() {
                    @Override
                    public void onResposeResult(final ResultBean<AliPayCore> response) {
                        UIHelper.hideWaitingDialog();
                        // A success response with null data is also treated as a wrong order,
                        // before getPayInfo() could be read.
                        if (response.isSuccess() && response.getData() != null) {
                            PermissionHelper.requestPermission(activity, new OnPermissionResultListener() {
                                @Override
                                public void onPermissionsGranted(List<String> granted) {
                                    PaySDK.getIntance(activity).toPay(activity, PaySDK.PayMode.ALIPAY, response.getData().getPayInfo(), new AppPayListener(activity));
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
                        DialogHelper.showOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.info_notice), msg,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.finish();
                                    }
                                });
                    }
                });
    }

    /**
     * 余额支付
     */
    private void doPayByCharge() {
        // A balance payment needs a payment password. Without one, the dialog's right button opens
        // the password setup flow and the left one does nothing.
        if (!AccountCache.isHasPayPwd()) {
            DialogHelper.show(activity, UIUtils.getString(com.calveria.lib.language.R.string.hint_set_paypwd_first), UIUtils.getString(com.calveria.lib.language.R.string.cancel),
                    UIUtils.getString(com.calveria.lib.language.R.string.setting), new DialogHelper.DialogHelperListener() {
                        @Override
                        public void onLeftClick() {

                        }

                        @Override
                        public void onRightClick() {
                            UIHelper.showLoginVertify(activity, Constant.INDEX_SET_PAY_PWD, 1);
                        }
                    });
        } else {
            // With a password set, PayPwdActivity collects it; the payment continues through
            // mReceiver or the VertifyPayPwdSuccessEvent subscriber, and both call payByCharge.
            RouterUtils.navigate(activity,"/balance/PayPwdActivity");
        }
    }

    private void handlerCharge() {
        selectPayByBalance();
    }


    /**
     * The three radio buttons are kept exclusive by hand: each select method checks one and clears
     * the other two.
     */
    private void selectPayByBalance() {
        mRbCharge.setChecked(true);
        mRbWXpay.setChecked(false);
        mRbAlipay.setChecked(false);
    }

    private void selectPayByAly() {
        mRbWXpay.setChecked(false);
        mRbAlipay.setChecked(true);
        mRbCharge.setChecked(false);
    }

    private void selectPayByWX() {
        mRbAlipay.setChecked(false);
        mRbWXpay.setChecked(true);
        mRbCharge.setChecked(false);
    }

    /**
     * Sends the moneyInfo built by the last handlerPay together with the coupon and payment type,
     * and charges the account balance.
     */
    private void payByCharge() {
        _waitDialog.show();
        BusinessApis.payByCharge(getActivity(), AccountCache.getPersonId(),
                moneyInfo, mCoupon, mpaymentType,
                new ResponesCallBack<ResultBean<String>>() {
                    @Override
                    public void onResposeResult(ResultBean<String> response) {
                        _waitDialog.dismiss();
                        if (!response.isSuccess()) {
                            // Failure is posted through EventBus directly and success through
                            // BusHelper. The subscribers in this package finish their activity
                            // only on success.
                            EventBus.getDefault().post(new Event.PayEvent(false));
                            UIUtils.showToast(response.getMessage());
                        } else {
                            BusHelper.post(new Event.PayEvent(true));
                            activity.finish();
                            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.pay_success));
                        }
                    }

                    @Override
                    public void onRequestFailure(int code, String msg) {
                        _waitDialog.dismiss();
                        DialogHelper.showOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.info_notice), msg,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.finish();
                                    }
                                });
                    }
                });
    }

    /**
     * Reacts only to the password-correct action and ignores any other intent.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.calveria.apartment_ACTION_PAYPWD_RIGHT".equals(action)) {
                payByCharge();
            }
        }
    };


    @Override
    public boolean onBackClick() {
        // Back asks for confirmation: "pay later" finishes the activity and posts a failed
        // PayEvent, while "continue" leaves the screen as it is.
        DialogHelper.showCancelWithOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.hint_pay_later),
                UIUtils.getString(com.calveria.lib.language.R.string.pay_later), UIUtils.getString(com.calveria.lib.language.R.string.pay_continue), new DialogHelper.DialogHelperListener() {
                    @Override
                    public void onLeftClick() {
                        activity.finish();
                        EventBus.getDefault().post(new Event.PayEvent(false));
                    }

                    @Override
                    public void onRightClick() {

                    }
                });
        // Returns true whatever the user picks, because the dialog decides whether the screen
        // closes.
        return true;
    }

    /**
     * Runs on the main thread; a successful payment reported from any path closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payedSuccress(Event.PayEvent event) {
        if (event.isPaySuccess()) {
            activity.finish();
        }
    }

    /**
     * 输入支付密码成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payByCharge(Event.VertifyPayPwdSuccessEvent event) {
        // A second route into the same balance request, for when password verification is reported
        // by event rather than by broadcast.
        payByCharge();
    }
}
