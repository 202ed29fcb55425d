/*
 * Starts SMS-code login once the user has entered an 11-digit mobile number and ticked the
 * user-agreement box. A code is requested from the server and, on success, the code-entry screen
 * opens with the number. The agreement sentence ends in a clickable span that opens a bundled
 * protocol page. Two links switch to password or face login and finish this screen, and close
 * returns to the main screen.
 */
package com.calveria.plugin.account.login;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseActivity;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.edit.EditTextWithDelete;
import com.calveria.plugin.account.R;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/account/LoginUseSMSCodeActivity")
public class LoginUseSMSCodeActivity extends BaseActivity implements View.OnClickListener {

    private Button mLoginButton;
    private EditTextWithDelete editMobile;
    private TextView mReadInfo;
    private CheckBox check_agreeprotocol;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_use_sms_code;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        ((TextView) rootView.findViewById(R.id.tv_welcome)).setText(Html.fromHtml(getResources().getString(com.calveria.lib.language.R.string.login_welcome)));
        check_agreeprotocol=rootView.findViewById(R.id.check_agreeprotocol);
        editMobile = rootView.findViewById(R.id.editMobile);
        mLoginButton = findViewById(R.id.loginButton);
        mLoginButton.setOnClickListener(this);
        rootView.findViewById(R.id.tv_login_code).setOnClickListener(this);
        rootView.findViewById(R.id.tv_login_face).setOnClickListener(this);

        mReadInfo = rootView.findViewById(R.id.readInfo);
        SpannableString spannableString = new SpannableString(UIUtils.getString(com.calveria.lib.language.R.string.login_agree_user_protocol));
        // The clickable range is the last N characters of the sentence, where N is the length of
        // the separate user_protocol string. For example, a 20-character sentence and a
        // 6-character user_protocol give a span from 14 to 20, so the sentence must end with that
        // text.
        spannableString.setSpan(new MyClickableSpan(), spannableString.length() - UIUtils.getString(com.calveria.lib.language.R.string.user_protocol).length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mReadInfo.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        mReadInfo.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.close).setOnClickListener(this);
        editMobile.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the face login screen: text not starting with "1" is cleared, and
                // the nested call from setText sees empty text and only refreshes the button.
                if (!TextUtils.isEmpty(s)&&!s.toString().startsWith("1")){
                    editMobile.setText("");
                    UIUtils.showToast("请输入合法的手机号码");
                }
                updateSubmitButton();
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 优先使用传入的登录名，否则使用缓存的手机号
        String loginName = getIntent().getStringExtra("key_login_name");
        if (TextUtils.isEmpty(loginName)) {
            loginName = AccountCache.getMobile();
        }
        // setText fires the watcher above, so a prefilled value not starting with "1" is cleared
        // with a toast.
        editMobile.setText(loginName);
        editMobile.setSelection(TextUtils.isEmpty(loginName)?0:loginName.length());
        updateSubmitButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the agreement text clickable again on each return to this screen. The null check
        // covers mReadInfo, which is only set in initView.
        if (mReadInfo != null) {
            mReadInfo.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loginButton) {
            getSMSCode();
        } else if (id == R.id.tv_login_code) {
            // Despite the view id, this branch opens password login.
            UIHelper.showLoginUsePwd(this,editMobile.getText().toString());
            finish();
        } else if (id == R.id.tv_login_face) {
            UIHelper.showLoginUseFace(this,editMobile.getText().toString());
            finish();
        } else if (id == R.id.close) {
            UIHelper.showMain(this);
        }
    }

    private void getSMSCode() {
        // Only the agreement box is checked here. The number itself relies on the button being
        // enabled only for 11 characters starting with "1".
        if (!check_agreeprotocol.isChecked()){
            UIUtils.showToast("请勾选用户服务协议。");
            return;
        }
        UIHelper.showWaitingDialog(this);
        // The data string in the reply is not used, so success only moves on to code entry.
        BusinessApis.getSMSCode(activity, editMobile.getText().toString(), "07", new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(final ResultBean<String> resultBean) {
                UIHelper.hideWaitingDialog();
                if (resultBean.getErrorCode()!=0){
                    // The failure toast joins the localized prefix with the server's message.
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with)+resultBean.getMessage());
                    return;
                }
                UIUtils.showToast(com.calveria.lib.language.R.string.send_msg_success);
                // The number is read when the reply arrives, not when the request was sent.
                UIHelper.showFillSMSCodeActivity(LoginUseSMSCodeActivity.this,editMobile.getText().toString());
            }

            @Override
            public void onRequestFailure(int status, String desc) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(desc);
            }
        });
    }

    private void updateSubmitButton(){
        // Same exactly-11-characters rule as the face login screen.
        mLoginButton.setEnabled(editMobile.getText().length()==11?true:false);
    }

    /**
     * Tints the protocol link with the shared color resource and removes the underline, and a
     * click opens the protocol page.
     */
    private class MyClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(com.calveria.common.R.color.color3DA5FF));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            readUserProtocol();
        }
    }

    private void readUserProtocol() {
        // Opens the protocol HTML bundled in the app's assets, titled with the service_protocol
        // string.
        UIHelper.openBrowser(activity, "file:///android_asset/protocol.html", UIUtils.getString(com.calveria.lib.language.R.string.service_protocol));
    }
}
