/*
 * Receives the WeChat SDK's reply to a login authorization and turns the returned code into an
 * open ID. onCreate and onNewIntent hand each incoming intent to IWXAPI.handleIntent, which calls
 * onResp with this activity as handler. On success the code is exchanged through an HTTP request
 * built from the app ID, app secret and code; a non-empty open ID is posted on the EventBus as
 * TransWXOpenIdEvent and the screen closes. Cancel, denial, unknown errors and request failures
 * close the screen and show a toast.
 */
package com.calveria.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.WXKeyExtentBean;
import com.calveria.common.core.http.HttpManager;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate; onNewIntent relies on it already existing.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, BaseApplication.getWX_AppID(), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so getIntent() matches what was just handled. The
        // activity closes here only if the intent was not handled.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int result;
        // Assumes every response is a SendAuth.Resp; the code is read before errCode is checked
        // but used only on success.
        String code = ((SendAuth.Resp) baseResp).code;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // This branch does not finish; the request callbacks in getOpenID close the
                // screen.
                result = R.string.errcode_success;
                getOpenID(code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                // Each failure branch closes the screen and toasts its own message.
                finish();
                UIUtils.showToast(this, result);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                finish();
                UIUtils.showToast(this, result);
                break;
            default:
                result = R.string.errcode_unknown;
                finish();
                UIUtils.showToast(this, result);
                break;
        }
    }

    private void getOpenID(String code) {
        // The system property "wechat.api.url" can replace the base address; the default ends in a
        // slash, so the path is appended directly.
        String url = System.getProperty("wechat.api.url", "https://api.weixin.qq.com/") + "sns/oauth2/access_token?appid=" + BaseApplication.getWX_AppID() +
                "&secret=" + BaseApplication.getWX_AppSecerect() + "&code=" + code + "&grant_type=authorization_code";
        // The waiting dialog is shown before the async call and hidden in both callbacks.
        UIHelper.showWaitingDialog(this);
        HttpManager.getInstance().postAsync(url, new ResponesCallBack<WXKeyExtentBean>() {
            @Override
            public void onResposeResult(WXKeyExtentBean wxKeyExtentBean) {
                UIHelper.hideWaitingDialog();
                // With an empty open ID the dialog is hidden but the screen stays open and nothing
                // is posted.
                if (!StringUtils.isEmpty(wxKeyExtentBean.getOpenid())) {
                    // Subscribers to TransWXOpenIdEvent receive the ID before this screen
                    // finishes.
                    EventBus.getDefault().post(new Event.TransWXOpenIdEvent(wxKeyExtentBean.getOpenid()));
                    WXEntryActivity.this.finish();
                    UIUtils.showToast(R.string.errcode_success);
                }
            }

            @Override
            public void onRequestFailure(int responseCode, String responseString) {
                UIHelper.hideWaitingDialog();
                WXEntryActivity.this.finish();
                // The failure toast shows the raw response text.
                UIUtils.showToast(responseString);
            }
        });
    }

}
