/*
 * Withdraws balance to a chosen account card. onRequest from the refresh base class and
 * RefreshAccountCardEvent both run requestData, which fetches the balance into totalMoney and the
 * card list into currentCard in two independent calls. Every edit of the amount is checked against
 * totalMoney and a minimum of 1 to gate the submit button. Submit needs a card and then opens
 * pay-password entry; success arrives as the ACTION_PAYPWD_RIGHT broadcast or as
 * VertifyPayPwdSuccessEvent, and each runs pickupBalance, which posts the withdrawal and shows the
 * delay in days. The receiver is registered in initData and unregistered in onDestroy.
 */
package com.calveria.plugin.balance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.refresh.BaseRefreshFragment;
import com.calveria.common.bean.CustomAccountNumberBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.PickupInfo;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.EditUtil;
import com.calveria.common.widget.bounceloading.BounceLoadingDialog;
import com.calveria.common.widget.edit.EditTextWithDelete;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

//提现
@Route(path = "/balance/PickupFragment")
public class PickupFragment extends BaseRefreshFragment implements View.OnClickListener {

    private Button mBtnSubmit;

    private EditTextWithDelete mEtMoney;

    /**
     * -1 means the balance is not loaded yet; it changes only when a fetched balance parses as a
     * number.
     */
    private double totalMoney = -1;
    /**
     * Result of the last amount check; submit is enabled only when this is true and the field is
     * not empty.
     */
    private boolean isInputRight = true;
    /**
     * Target of the withdrawal: set from the fetched list or from a SelectAccountCardEvent, and
     * null when the list is empty.
     */
    private CustomAccountNumberBean currentCard;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pickup;
    }

    private TextView mTvPickupInfo;
    private TextView mTvAccount;
    /**
     * Format for the maximum-withdrawal text, filled with the balance string or "---".
     */
    private String format;

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_pickup);
        mTvPickupInfo = (TextView) view.findViewById(R.id.tv_pickup_info);
        mEtMoney = (EditTextWithDelete) view.findViewById(R.id.et_money);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mTvAccount = (TextView) view.findViewById(R.id.tv_account);
        view.findViewById(R.id.my_account_content).setOnClickListener(this);

        mBtnSubmit.setOnClickListener(this);
        format = UIUtils.getString(com.calveria.lib.language.R.string.max_pickup_format);
        // Created here so it exists before pickupBalance can show it.
        _waitDialog = new BounceLoadingDialog(activity);
        mEtMoney.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                EditUtil.nineDigitsAndKeepTwoDecimals(mEtMoney, charSequence);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until the balance loads, each edit shows the failure toast and leaves the button
                // state as it was.
                if (totalMoney == -1) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.get_banlance_falied));
                    return;
                }
                try {
                    // With totalMoney 100, an amount of 100 passes while 100.01 or 0.5 fails;
                    // empty or unparsable text lands in the catch and also fails.
                    double amount = Double.parseDouble(s.toString());
                    isInputRight = true;
                    if (amount > totalMoney) {
                        isInputRight = false;
                    }
                    if (amount < 1) {
                        isInputRight = false;
                    }
                } catch (Exception e) {
                    isInputRight = false;
                }
                // Equivalent to enabling only when the field has text and isInputRight is true.
                mBtnSubmit.setEnabled(StringUtils.isEmpty(mEtMoney.getText()) || !isInputRight ? false : true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectCardEvent(Event.SelectAccountCardEvent event) {
        // A card chosen on another screen replaces the current one until the next requestData
        // resets it to the default card.
        currentCard = event.getCard();
        initCardName(currentCard);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCardEvent(Event.RefreshAccountCardEvent event) {
        requestData();
    }

    @Override
    public void onMenuClick() {
        UIHelper.showPickupDetail(activity);
    }

    private void requestData() {
        // Balance and cards are requested separately and each callback calls finishRefresh, so it
        // runs once per response.
        BusinessApis.getAccountBalance(activity, AccountCache.getPersonId(),
                new ResponesCallBack<ResultBean<String>>() {
                    @Override
                    public void onResposeResult(ResultBean<String> result) {
                        finishRefresh();
                        if (result == null || result.getErrorCode() != 0) {
                            UIUtils.showToast(activity, UIUtils.getString(com.calveria.lib.language.R.string.get_banlance_falied));
                        } else {
                            String balance = result.getData();
                            try {
                                // totalMoney changes only when parsing succeeds; otherwise it
                                // keeps its old value, which may still be -1.
                                totalMoney = Double.parseDouble(balance);
                                mTvPickupInfo.setText(String.format(format, balance));
                            } catch (Exception e) {
                                mTvPickupInfo.setText(String.format(format, "---"));
                            }
                        }
                    }

                    @Override
                    public void onRequestFailure(int code, String desc) {
                        finishRefresh();
                        UIUtils.showToast(desc);
                    }
                });
        BusinessApis.getAccountCards(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<List<CustomAccountNumberBean>>>() {
            @Override
            public void onResposeResult(ResultBean<List<CustomAccountNumberBean>> result) {
                finishRefresh();

                if (result.getErrorCode() == 0 && result.getData() != null) {
                    if (!result.getData().isEmpty()) {
                        // Takes the first card whose isDefault is 1, else the first card; e.g.
                        // isDefault values 0, 1, 1 select the second card.
                        currentCard = result.getData().get(0);
                        for (CustomAccountNumberBean card : result.getData()) {
                            if (1 == StringUtils.toInt(card.getIsDefault())) {
                                currentCard = card;
                                break;
                            }
                        }
                    } else {
                        // With no cards, currentCard is cleared so handlerPick shows the notice
                        // dialog.
                        currentCard = null;
                    }
                    initCardName(currentCard);
                }
            }

            @Override
            public void onRequestFailure(int code, String desc) {
                finishRefresh();
            }
        });
    }

    private void initCardName(CustomAccountNumberBean card) {
        if (card != null) {
            String accountNumber = StringUtils.toString(card.getAccountNumber());
            // Masks the number: more than 4 characters keeps two at each end (123456 becomes
            // 12******56), 2 to 4 keeps one (1234 becomes 1******4), and 0 or 1 character is shown
            // unchanged.
            if (accountNumber.length() > 4) {
                accountNumber = accountNumber.substring(0, 2) + "******" + accountNumber.substring(accountNumber.length() - 2);
            } else if (accountNumber.length() > 1) {
                accountNumber = accountNumber.substring(0, 1) + "******" + accountNumber.substring(accountNumber.length() - 1);
            }
            // Type label: 1066001 takes the alipay string, 1066002 the wechat string, and any
            // other code the other string.
            String type = "1066001".equals(card.getAcctType()) ? getString(com.calveria.lib.language.R.string.alipay) :
                    "1066002".equals(card.getAcctType()) ? getString(com.calveria.lib.language.R.string.wechat) :
                            UIUtils.getString(com.calveria.lib.language.R.string.other);
            mTvAccount.setText(type + "·" + accountNumber);
        } else {
            mTvAccount.setText("");
        }
    }

    @Override
    protected void onRequest() {
        requestData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_account_content) {
            UIHelper.showAccountCards(activity, 0);
        } else if (id == R.id.btn_submit) {
            handlerPick();
        }
    }

    /**
     * Pay-password entry opens only when a card is set; the withdrawal itself starts after that.
     */
    private void handlerPick() {
        if (currentCard == null) {
            DialogHelper.showCancelWithOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.info_pickup_account_notice));
        } else {
            UIHelper.showPayPwd(activity);
        }
    }

    /**
     * Only broadcasts with this action trigger a withdrawal in mReceiver.
     */
    private final static String ACTION_PAYPWD_RIGHT = "com.calveria.apartment_ACTION_PAYPWD_RIGHT";
    private BounceLoadingDialog _waitDialog;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_PAYPWD_RIGHT.equals(intent.getAction())) {
                pickupBalance();
            }
        }
    };

    /**
     * Relies on currentCard being set, which handlerPick checks before pay-password entry opens;
     * the amount is read from the field at this moment.
     */
    private void pickupBalance() {
        _waitDialog.show();
        String accountCardType = "";
        // Maps the stored type code to the value this API takes: 1066001 becomes 0, 1066002
        // becomes 1, anything else an empty string.
        if ("1066001".equals(currentCard.getAcctType())) {
            accountCardType = "0";
        } else if ("1066002".equals(currentCard.getAcctType())) {
            accountCardType = "1";
        }
        BusinessApis.pickupBalance(activity,
                AccountCache.getPersonId(),
                mEtMoney.getText().toString(),
                accountCardType,
                StringUtils.toString(currentCard.getOpenId()),
                currentCard.getName(),
                currentCard.getAccountNumber(),
                new ResponesCallBack<ResultBean<PickupInfo>>() {
                    @Override
                    public void onResposeResult(final ResultBean<PickupInfo> result) {
                        _waitDialog.dismiss();
                        // On success the activity closes only after the user taps OK on the delay
                        // dialog; otherwise the server message is shown and the screen stays open.
                        if (result.isSuccess()) {
                            DialogHelper.showOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.info_pickup_title),
                                    String.format(UIUtils.getString(com.calveria.lib.language.R.string.info_pickup_notice), StringUtils.toString(result.getData().delayDays)),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            activity.finish();
                                        }
                                    });
                        } else {
                            DialogHelper.showOK(activity, result.getMessage());
                        }
                    }

                    @Override
                    public void onRequestFailure(int code, String desc) {
                        _waitDialog.dismiss();
                        UIUtils.showToast(desc);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pickByCharge(Event.VertifyPayPwdSuccessEvent event) {
        pickupBalance();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PAYPWD_RIGHT);
        // From API 33 the flag overload marks the receiver as not exported; below that, the
        // permission overload accepts only senders holding the package's
        // DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(this.mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(this.mReceiver, filter, activity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with registration in initData; unregistering a receiver that was never registered
        // throws IllegalArgumentException, so initData must have run.
        activity.unregisterReceiver(mReceiver);
    }

}
