/*
 * Lets the user top up a prepaid account for one service center, paying from the balance, by
 * Alipay or by WeChat Pay. The fragment arguments supply the user and center ids. initView wires
 * the three payment rows, the submit button and the price chooser, then loads the center's price
 * list and the account balance. On submit, doCharge checks the amount and branches on the checked
 * radio button. The Alipay and WeChat paths fetch an order from the server and hand it to PaySDK
 * once the phone-state permission is granted. The balance path first needs a pay password, and
 * either the password broadcast or the verified-password event then runs the balance charge.
 */
package com.calveria.plugin.prepay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.AliPayCore;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.PaymentChannel;
import com.calveria.common.bean.PrepayPriceInfo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.WXPayCore;
import com.calveria.common.callback.AppChargeListener;
import com.calveria.common.constants.Constants;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.permission.OnPermissionResultListener;
import com.calveria.common.permission.PermissionHelper;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.PermissionsUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.bounceloading.BounceLoadingDialog;
import com.calveria.lib.payment.PaySDK;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/prepay/charge")
public class PrepayChargeFragment extends BaseHeaderFragment implements View.OnClickListener {
    /**
     * The radio buttons show the chosen channel, and the row layouts are the click targets that
     * set them through the selectPayBy methods.
     */
    private RadioButton mRbAlipay, mRbWXpay, mRbCharge;
    private RelativeLayout mRlAlipay, mRlCharge, mRlWxpay;
    private Button mBtnSubmit;
    private TextView mTvTotal;
    private PrepayPriceChooser mPriceChooser;
    /**
     * Read from the arguments in onCreate, and both stay null when there are none. userId goes
     * into every charge request and centerId into the price-list request.
     */
    private String userId, centerId;
    /**
     * Loading dialog used only by the balance charge; the Alipay and WeChat paths use UIHelper's
     * waiting dialog instead.
     */
    private BounceLoadingDialog mWaitDialog;
    /**
     * Set in initCharge to true when the fetched balance parses to 0 or less. It stays false until
     * a numeric balance arrives.
     */
    private boolean isBalanceEmpty;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_prepay;
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_prepay_charge;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("key_user_id");
            centerId = getArguments().getString("key_center_id");
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mRbAlipay = (RadioButton) view.findViewById(R.id.rb_alipay);
        mRlAlipay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
        mRbWXpay = (RadioButton) view.findViewById(R.id.rb_wxpay);
        mRlWxpay = (RelativeLayout) view.findViewById(R.id.rl_wxpay);
        mRbCharge = (RadioButton) view.findViewById(R.id.rb_charge);
        mRlCharge = (RelativeLayout) view.findViewById(R.id.rl_charge);
        mRlCharge = (RelativeLayout) view.findViewById(R.id.rl_charge);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mPriceChooser = (PrepayPriceChooser) view.findViewById(R.id.priceChooser);
        mTvTotal = (TextView) view.findViewById(R.id.total);
        mRlAlipay.setOnClickListener(this);
        mRlWxpay.setOnClickListener(this);
        mRlCharge.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mWaitDialog = new BounceLoadingDialog(activity);
        // These two listeners keep Alipay and WeChat mutually exclusive even when a radio button
        // is tapped directly rather than its row. The balance button is cleared only by the row
        // handlers.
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
        // Writes the tapped amount into the input, or the displayed balance text when the
        // whole-balance item is tapped, then moves the cursor to the end. For example, tapping 50
        // writes "50" and puts the cursor at position 2.
        mPriceChooser.setOnPriceItemClickListener(new PrepayPriceChooser.onPriceItemClickListener() {
            @Override
            public void onPriceItemClick(int price, boolean isSelectTotal) {
                String charge = "";
                if (!isSelectTotal) {
                    charge = String.valueOf(price);
                } else {
                    charge = mTvTotal.getText().toString();
                }
                mPriceChooser.getInputPriceText().setText(charge);
                mPriceChooser.getInputPriceText().setSelection(charge.length());
            }
        });
        //初始化预付金列表
        initPriceList();
        //初始化预付金余额
        initCharge();
    }

    /**
     * Passes the center's detail to the price chooser. A failed or empty response leaves the
     * chooser unfilled, and a request failure is ignored.
     */
    private void initPriceList() {
        BusinessApis.getCenterDetail(activity, centerId, new ResponesCallBack<ResultBean<PrepayPriceInfo>>() {

            @Override
            public void onResposeResult(ResultBean<PrepayPriceInfo> response) {
                if (response.isSuccess() && response.getData() != null) {
                    mPriceChooser.setPriceDetail(response.getData());
                }
            }

            @Override
            public void onRequestFailure(int code, String message) {

            }
        });
    }

    private void handlerCharge() {
        selectPayByBalance();
    }

    /**
     * Row taps only change the selected channel; only the submit button starts a charge.
     */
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
            doCharge();
        }
    }

    /**
     * Shows the balance exactly as returned and marks whether it is empty. For example, "0" gives
     * isBalanceEmpty true and "25" gives false.
     */
    private void initCharge() {
        // The balance is requested for the cached person id, not the userId argument. The text set
        // on mTvTotal here is the ceiling later checked in doCharge and refreshByInput.
        BusinessApis.getAccountBalance(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> response) {
                if (!response.isSuccess()) {
                    UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.get_banlance_falied));
                    return;
                }
                // Null data leaves both the total text and the flag unchanged.
                if (response.getData() != null) {
                    String balance = StringUtils.toString(response.getData());
                    mTvTotal.setText(balance);
                    mPriceChooser.setTotalMoney(balance);
                    try {
                        // A balance that is not a number keeps the flag's previous value.
                        double value = Double.parseDouble(balance);
                        isBalanceEmpty = value > 0 ? false : true;
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onRequestFailure(int code, String message) {
                // A network failure falls back to Alipay, so a channel is still selected and the
                // submit button state is recomputed.
                selectPayByAly();
            }
        });

    }

    /**
     * Each selectPayBy method checks one button, clears the other two and then recomputes the
     * submit button. The Alipay and WeChat variants hide the whole-balance item.
     */
    private void selectPayByAly() {
        mRbWXpay.setChecked(false);
        mRbAlipay.setChecked(true);
        mRbCharge.setChecked(false);
        mPriceChooser.setTotalChooseVisibleAndSelectable(false, false);
        checkBtnEnable();
    }

    private void selectPayByBalance() {
        // Only balance payment shows the whole-balance item, and it passes isBalanceEmpty as the
        // second argument.
        mRbCharge.setChecked(true);
        mRbWXpay.setChecked(false);
        mRbAlipay.setChecked(false);
        mPriceChooser.setTotalChooseVisibleAndSelectable(true, isBalanceEmpty);
        checkBtnEnable();
    }

    private void selectPayByWX() {
        mRbAlipay.setChecked(false);
        mRbWXpay.setChecked(true);
        mRbCharge.setChecked(false);
        mPriceChooser.setTotalChooseVisibleAndSelectable(false, false);
        checkBtnEnable();
    }

    /**
     * Checks run in this order: the input must parse as a float, must be at least 0.01 and, for
     * balance payment, must not exceed the displayed balance. For example, "0.005" stops at the
     * minimum check, and "30" against a balance of "25" stops with the not-enough-money toast. An
     * unparseable balance text makes the method log and return without a message. If no channel is
     * checked, nothing happens.
     */
    private void doCharge() {
        float input = 0;
        try {
            input = Float.parseFloat(getInputText());
        } catch (Exception e) {
            UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.hint_right_money));
            return;
        }
        if (input < 0.01f) {
            UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.hint_money_so_less));
            return;
        }
        if (mRbCharge.isChecked()) {
            try {
                double total = Double.parseDouble(mTvTotal.getText().toString());
                if (Double.parseDouble(getInputText()) > total) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.hint_not_enough_money));
                    return;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
            doChargeByCharge();
        } else if (mRbAlipay.isChecked()) {
            doChargeByAlipay();
        } else if (mRbWXpay.isChecked()) {
            doChargeByWXpay();
        }
    }

    /**
     * Asks the server for a WeChat order for the entered amount and userId, then passes it to
     * PaySDK once the phone permission is granted. The waiting dialog is hidden first on both
     * success and failure.
     */
    private void doChargeByWXpay() {
        UIHelper.showWaitingDialog(activity);
        BusinessApis.preCharge(activity, PaymentChannel.wechat, AccountCache.getPersonId(), userId,
                getInputText(), new ResponesCallBack<ResultBean<WXPayCore>>() {
                    @Override
                    public void onResposeResult(ResultBean<WXPayCore> response) {
                        UIHelper.hideWaitingDialog();
                        if (!response.isSuccess()) {
                            UIUtils.showToast(activity,
                                    UIUtils.getString(com.calveria.lib.language.R.string.get_wrong_order));
                            return;
                        }
                        // The WeChat call receives the whole order serialised to JSON, while the
                        // Alipay path passes only getPayInfo.
                        final String params = GsonHelper.getGson().toJson(response.getData());
                        PermissionHelper.requestPermission(
                                activity, new OnPermissionResultListener() {
                                    @Override
                                    public void onPermissionsGranted(List<String> permissions) {
                                        PaySDK.getIntance(activity).toPay(activity, PaySDK.PayMode.WXPAY, params, new AppChargeListener(activity));
                                    }

                                    @Override
                                    public void onPermissionsDenied(List<String> permissions) {
                                        UIUtils.showToast(activity, "支付失败：您拒绝了获取手机状态权限");
                                    }
                                }, PermissionsUtils.PHONE);


                    }

                    @Override
                    public void onRequestFailure(int code, String message) {
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(message);
                    }
                });
    }

    /**
     * Same flow as the WeChat path but on the Alipay channel. response is final so that the
     * permission callback can read getPayInfo from it.
     */
    private void doChargeByAlipay() {
        UIHelper.showWaitingDialog(activity);
        BusinessApis.preCharge(activity, PaymentChannel.ali, AccountCache.getPersonId(), userId,
                getInputText(), new ResponesCallBack<ResultBean<AliPayCore>>() {
                    @Override
                    public void onResposeResult(final ResultBean<AliPayCore> response) {
                        UIHelper.hideWaitingDialog();
                        if (!response.isSuccess()) {
                            UIUtils.showToast(activity,
                                    UIUtils.getString(com.calveria.lib.language.R.string.get_wrong_order));
                            return;
                        }
                        PermissionHelper.requestPermission(
                                activity, new OnPermissionResultListener() {
                                    @Override
                                    public void onPermissionsGranted(List<String> permissions) {
                                        PaySDK.getIntance(activity).toPay(activity, PaySDK.PayMode.ALIPAY, response.getData().getPayInfo(), new AppChargeListener(activity));
                                    }

                                    @Override
                                    public void onPermissionsDenied(List<String> permissions) {
                                        UIUtils.showToast(activity, "支付失败：您拒绝了获取手机状态权限");
                                    }
                                }, PermissionsUtils.PHONE);

                    }

                    @Override
                    public void onRequestFailure(int code, String message) {
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(message);
                    }
                });
    }

    /**
     * Without a pay password, a dialog offers to open login verification redirected to the
     * set-password screen. With one, the pay-password screen opens, and its success comes back
     * through mReceiver or VertifyPayPwdSuccessEvent, both of which call payByCharge.
     */
    private void doChargeByCharge() {
        if (!AccountCache.isHasPayPwd()) {
            DialogHelper.show(activity, UIUtils.getString(com.calveria.lib.language.R.string.hint_set_paypwd_first),
                    UIUtils.getString(com.calveria.lib.language.R.string.cancel),
                    UIUtils.getString(com.calveria.lib.language.R.string.setting), new DialogHelper.DialogHelperListener() {
                        @Override
                        public void onRightClick() {
                            UIHelper.showLoginVertify(activity, Constants.LOGIN_REDIRECT.INDEX_SET_PAY_PWD, 1);
                        }

                        @Override
                        public void onLeftClick() {

                        }
                    });
        } else {
            UIHelper.showPayPwd(activity);
        }
    }

    /**
     * Charges the balance and reports the outcome by posting PayEvent, which this fragment's close
     * handler and the list fragment both receive. A network failure only shows a toast and posts
     * nothing.
     */
    private void payByCharge() {
        mWaitDialog.show();
        BusinessApis.preChargeByBalance(activity, AccountCache.getPersonId(), userId, getInputText(), new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> response) {
                mWaitDialog.dismiss();
                if (!response.isSuccess()) {
                    EventBus.getDefault().post(new Event.PayEvent(false));
                    UIUtils.showToast(response.getMessage());
                } else {
                    EventBus.getDefault().post(new Event.PayEvent(true));
                }
            }

            @Override
            public void onRequestFailure(int code, String message) {
                mWaitDialog.dismiss();
                UIUtils.showToast(message);
            }
        });
    }

    /**
     * On Android 13 and later the receiver is registered with the not-exported flag. On older
     * versions senders must hold a permission named after the package. The registration pairs with
     * the unregister in onDestroy.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.calveria.apartment_ACTION_PAYPWD_RIGHT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mReceiver, intentFilter, activity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void onDestroy() {
        activity.unregisterReceiver(mReceiver);
        super.onDestroy();
    }


    /**
     * Kept final so the same instance is both registered and unregistered.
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

    /**
     * Receives every PayEvent, including those posted by payByCharge, but reacts only to success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(Event.PayEvent event) {
        if (event.isPaySuccess()) {
            showRechargedSuccessDialog();
        }
    }

    /**
     * The right button opens the device screen, posts ClosePreListEvent so the prepay list
     * finishes its activity, and finishes this activity. The left button does nothing further.
     */
    private void showRechargedSuccessDialog() {
        DialogHelper.show(activity, "充值成功,前往使用设备", UIUtils.getString(com.calveria.lib.language.R.string.cancel),
                UIUtils.getString(com.calveria.lib.language.R.string.go_to_next),
                new DialogHelper.DialogHelperListener() {
                    @Override
                    public void onRightClick() {
                        UIHelper.showDevice(activity);
                        EventBus.getDefault().post(new Event.ClosePreListEvent());
                        activity.finish();
                    }

                    @Override
                    public void onLeftClick() {

                    }
                }, true);
    }

    /**
     * The chooser's edit text is the single source of the amount for validation and for every
     * charge request.
     */
    private String getInputText() {
        return mPriceChooser.getInputPriceText().getText().toString();
    }

    /**
     * Recomputes the button on each input change. Under balance payment it then disables the
     * button and shows a toast when the typed amount exceeds the displayed balance, such as 30
     * against 25. An unparseable value such as an empty string leaves the state set by
     * checkBtnEnable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshByInput(Event.PrepayPriceListEvent event) {
        checkBtnEnable();
        //验证预付金输入值是否有问题
        if (mRbCharge.isChecked()) {
            try {
                double total = Double.parseDouble(mTvTotal.getText().toString());
                if (Double.parseDouble(event.getText()) > total) {
                    UIUtils.showToast("超出最大可用余额，请重新输入");
                    mBtnSubmit.setEnabled(false);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }
    }

    /**
     * Overload reached through the verified-password event, with the same effect as the broadcast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payByCharge(Event.VertifyPayPwdSuccessEvent event) {
        payByCharge();
    }

    /**
     * Enabled only when a channel is checked and the input is non-empty; the value of the amount
     * is checked later, in doCharge.
     */
    private void checkBtnEnable() {
        boolean enable = (mRbAlipay.isChecked() || mRbCharge.isChecked() || mRbWXpay.isChecked()) && !StringUtils.isEmpty(getInputText());
        mBtnSubmit.setEnabled(enable);
    }
}
