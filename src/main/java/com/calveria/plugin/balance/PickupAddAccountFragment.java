/*
 * Adds a withdrawal account card for the current person, whose name is read from AccountCache and
 * shown as not editable while the user types an account number and picks a type in the radio
 * group. Submitting with rb_alipay checked goes straight to the confirm dialog with type 1066001
 * and an empty openId. Any other choice first fetches WeChat keys, stores them in BaseApplication
 * and sends a WeChat auth request; a later TransWXOpenIdEvent then carries the openId into the
 * same dialog with type 1066002. Confirming lists the existing cards to decide whether the new one
 * becomes the default, then posts the add request and, on success, posts RefreshAccountListEvent
 * and closes the activity.
 */
package com.calveria.plugin.balance;

import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.CustomAccountNumberBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.WXKeysBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.common.widget.edit.EditTextWithDelete;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered with ARouter under this path so the screen can be opened by route instead of by class
 * reference.
 */
@Route(path = "/balance/PickupAddAccountFragment")
public class PickupAddAccountFragment extends BaseHeaderFragment implements View.OnClickListener {

    private TextView name;
    private EditTextWithDelete number;
    private RadioGroup rgb;
    Button btnOK;
    /**
     * Holder name read once in initView; it is both displayed and sent as the card holder name in
     * addAccountCard.
     */
    private String personName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_accountcard;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_add_accountcard);
        rgb = ((RadioGroup) view.findViewById(R.id.rg));
        name = (TextView) view.findViewById(R.id.name);
        number = (EditTextWithDelete) view.findViewById(R.id.number);
        btnOK = (Button) view.findViewById(R.id.btn_submit);
        btnOK.setOnClickListener(this);
        personName = AccountCache.getName();
        name.setText(personName + UIUtils.getString(com.calveria.lib.language.R.string.Info_cannot_modify));
        // Caps the number at 50 characters alongside NoBlankFilter and EmojiOutFilter; setFilters
        // replaces any filters set earlier, for example from the layout.
        number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), new NoBlankFilter(), new EmojiOutFilter()});
        number.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Submit is enabled only while the field has text; before the first edit its state
                // comes from the layout.
                btnOK.setEnabled(!StringUtils.isEmpty(s));
            }
        });
    }

    /**
     * Second half of the WeChat path: the delivered openId is used only if rb_alipay is still
     * unchecked, so switching the radio to rb_alipay in between drops the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getOpenId(Event.TransWXOpenIdEvent event) {
        if (!(rgb.getCheckedRadioButtonId() == R.id.rb_alipay)) {
            addAccount("1066002", event.getOpenId());
        }
    }

    @Override
    public void onClick(View v) {
        // Any checked id other than rb_alipay, including no selection (-1), takes the WeChat path.
        if (!(rgb.getCheckedRadioButtonId() == R.id.rb_alipay)) {
            BusinessApis.getWXConfig(activity, new ResponesCallBack<ResultBean<WXKeysBean>>() {
                @Override
                public void onResposeResult(ResultBean<WXKeysBean> result) {
                    // Only a non-null result with error code 0 and data continues; code 0 with
                    // null data, or a null result, gives no feedback.
                    if (result != null && result.getErrorCode() == 0 && result.getData() != null) {
                        WXKeysBean bean = result.getData();
                        // App id and key are stored before the auth request goes out, so they are
                        // already set when the openId comes back.
                        BaseApplication.setWX_AppID(bean.getAppid());
                        BaseApplication.setWX_AppSecerect(bean.getApi_key());
                        weChatAuth(bean);
                    } else if (result != null && result.getErrorCode() != 0) {
                        UIUtils.showToast(result.getMessage());
                    }
                }

                @Override
                public void onRequestFailure(int code, String message) {
                    UIUtils.showToast(message);
                }
            });
        } else {
            addAccount("1066001", "");
        }
    }

    /**
     * Created on first use and reused; registerApp still runs on every call with the app id from
     * the latest config.
     */
    private IWXAPI api;

    private void weChatAuth(WXKeysBean bean) {

        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity, bean.getAppid(), true);
        }
        api.registerApp(bean.getAppid());

        // Without the WeChat app no request is sent, so no openId event follows and no account is
        // added.
        if (!api.isWXAppInstalled()) {
            DialogHelper.showOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.install_wechat));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";     // 用于授权，获取用户信息（昵称、头像。。。。。。)
        req.state = "calveria_pay-by WeChar";
        // The outcome is not returned here; the flow continues only when a TransWXOpenIdEvent
        // reaches getOpenId.
        api.sendReq(req);
    }

    /**
     * Nothing is sent to the server until the user confirms the dialog.
     */
    private void addAccount(final String acctType, final String openId) {
        showAddAccountDialog(acctType, openId);
    }

    private void showAddAccountDialog(final String acctType, final String openId) {
        DialogHelper.showCancelWithOK(activity, UIUtils.getString(com.calveria.lib.language.R.string.if_add_account), new DialogHelper.DialogHelperListener() {
            // Cancel leaves the screen unchanged so the user can edit the number and submit again.
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                UIHelper.showWaitingDialog(activity);
                // Existing cards are fetched first so the new card becomes default only when none
                // of them already is.
                BusinessApis.getAccountCards(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<List<CustomAccountNumberBean>>>() {
                    @Override
                    public void onResposeResult(ResultBean<List<CustomAccountNumberBean>> result) {

                        if (result.getErrorCode() == 0) {
                            boolean hasDefault = false;
                            if (result.getData() != null && !result.getData().isEmpty()) {
                                for (CustomAccountNumberBean account : result.getData()) {
                                    // isDefault is parsed as an int and only 1 counts, so "1"
                                    // marks a default and "0" does not.
                                    if (1 == StringUtils.toInt(account.getIsDefault())) {
                                        hasDefault = true;
                                        break;
                                    }
                                }
                            }
                            // Passes !hasDefault as the default flag: an empty list gives true, a
                            // list with one card whose isDefault is 1 gives false. The number is
                            // read from the field now, at confirm time.
                            BusinessApis.addAccountCard(activity, AccountCache.getPersonId(), personName, acctType, number.getText().toString(), !hasDefault, openId, new ResponesCallBack<ResultBean<String>>() {

                                @Override
                                public void onResposeResult(ResultBean<String> result) {
                                    UIHelper.hideWaitingDialog();
                                    // On a non-zero error code the waiting dialog closes without a
                                    // message and the screen stays open.
                                    if (result.getErrorCode() == 0) {
                                        // Posted before finishing so account lists listening on
                                        // the bus can reload.
                                        EventBus.getDefault().post(new Event.RefreshAccountListEvent());
                                        UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.add_account_success));
                                        activity.finish();
                                    }
                                }

                                @Override
                                public void onRequestFailure(int code, String desc) {
                                    UIHelper.hideWaitingDialog();
                                    UIUtils.showToast(desc);
                                }
                            });
                        } else {
                            // The card list came back with an error code, so no add request is
                            // made and only the waiting dialog is closed.
                            UIHelper.hideWaitingDialog();
                        }
                    }

                    @Override
                    public void onRequestFailure(int code, String desc) {
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(desc);
                    }
                });
            }
        });
    }

}
