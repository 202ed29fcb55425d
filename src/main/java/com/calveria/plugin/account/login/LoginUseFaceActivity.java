/*
 * Signs a user in by face verification. The user enters an 11-digit mobile number and the server
 * is asked whether face login is allowed for it. If the reply holds a token and a ticket id,
 * camera and storage permissions are requested and the verification SDK starts with the token. A
 * passed check hands the number and ticket id to LoginUtil.handleLogin, while other results show a
 * cancel toast or open a failure screen. The mobile field is read at each step, and links switch
 * to SMS-code or password login.
 */
package com.calveria.plugin.account.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.security.realidentity.ErrorCode;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;
import com.herelink.permission.runtime.Permission;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseActivity;
import com.calveria.common.bean.CheckIsCanUseFaceLoginBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.edit.EditTextWithDelete;
import com.calveria.plugin.account.R;
import com.calveria.plugin.account.utils.LoginUtil;

import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/account/LoginUseFaceActivity")
public class LoginUseFaceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read again inside the asynchronous server and verification callbacks, so whatever the field
     * holds at that moment is what gets sent.
     */
    private EditTextWithDelete mEditMobile;
    private Button mLoginButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_use_face;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        findViewById(R.id.close).setOnClickListener(this);

        mEditMobile = rootView.findViewById(R.id.editMobile);
        mEditMobile.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text not starting with "1" is wiped at once. The nested onTextChanged fired
                // by setText sees empty text, passes this check and only refreshes the button.
                if (!TextUtils.isEmpty(s)&&!s.toString().startsWith("1")){
                    mEditMobile.setText("");
                    UIUtils.showToast("请输入合法的手机号码");
                }
                updateSubmitButton();
            }
        });
        mLoginButton = rootView.findViewById(R.id.loginButton);
        mLoginButton.setOnClickListener(this);

        rootView.findViewById(R.id.tv_login_code).setOnClickListener(this);
        rootView.findViewById(R.id.tv_login_pwd).setOnClickListener(this);
    }

    /**
     * Uses mEditMobile directly, so it needs initView to have assigned it first.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 优先使用传入的登录名，否则使用缓存的手机号
        String loginName = getIntent().getStringExtra("key_login_name");
        if (TextUtils.isEmpty(loginName)) {
            loginName = AccountCache.getMobile();
        }
        // setText fires the watcher, so a prefilled value that does not start with "1" is cleared
        // with a toast.
        mEditMobile.setText(loginName);
        // Puts the cursor after the prefilled number, or at 0 when nothing was found.
        mEditMobile.setSelection(TextUtils.isEmpty(loginName)?0:loginName.length());
        updateSubmitButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            UIHelper.showMain(this);
        } else if (id == R.id.loginButton) {
            next();
        } else if (id == R.id.tv_login_code) {
            // Unlike the password branch below, this opens the SMS-code screen without finishing
            // this one, so back returns here.
            UIHelper.showLoginUseSMSCode(this,mEditMobile.getText().toString());
        } else if (id == R.id.tv_login_pwd) {
            UIHelper.showLoginUsePwd(this,mEditMobile.getText().toString());
            finish();
        }
    }
    private void next(){
        // The empty check runs before isPhone so each case gets its own message.
        if (StringUtils.isEmpty(mEditMobile.getText().toString())){
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.input_username));
            return;
        }
        if (!StringUtils.isPhone(mEditMobile.getText().toString())){
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.hint_right_mobile));
            return;
        }
        // Both callbacks hide this dialog before doing anything else.
        UIHelper.showWaitingDialog(this);
        BusinessApis.checkIsCanUseFace(activity, mEditMobile.getText().toString(), "1", new ResponesCallBack<ResultBean<CheckIsCanUseFaceLoginBean>>() {
            @Override
            public void onResposeResult(final ResultBean<CheckIsCanUseFaceLoginBean> resultBean) {
                UIHelper.hideWaitingDialog();
                // A nonzero error code shows the server message and stops.
                if (resultBean.getErrorCode()!=0){
                    DialogHelper.showOK(LoginUseFaceActivity.this, resultBean.getMessage());
                    return;
                }
                // With no token but a remark, the remark is shown in a dialog as the reason face
                // login cannot proceed.
                if (TextUtils.isEmpty(resultBean.getData().getToken()) && !TextUtils.isEmpty(resultBean.getData().getRemark())) {
                    DialogHelper.showOK(LoginUseFaceActivity.this, resultBean.getData().getRemark());
                    return;
                }

                // Verification starts only when both token and ticket id are non-empty. For
                // example, a token with an empty ticket id falls to the else branch and at most
                // shows the remark as a toast.
                if (!TextUtils.isEmpty(resultBean.getData().getToken()) && !TextUtils.isEmpty(resultBean.getData().getTicketId())) {
                    openAliYunFace(resultBean.getData().getToken(), resultBean.getData().getTicketId());
                } else {
                    if (!TextUtils.isEmpty(resultBean.getData().getRemark())){
                        UIUtils.showToast(resultBean.getData().getRemark());
                    }
                }
            }

            @Override
            public void onRequestFailure(int status, String desc) {
                UIHelper.hideWaitingDialog();
                DialogHelper.showOK(activity, "", desc);

            }
        });
    }

    /**
     * The SDK starts only once the camera and storage groups are granted. On denial, only a toast
     * asks for the permissions and nothing else happens.
     */
    private void openAliYunFace(final String token, final String ticketId) {
        AndPermission.with(activity)
                .runtime()
                .permission(Permission.Group.CAMERA,Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        RPVerify.start(activity, token, new RPEventListener() {
                            @Override
                            public void onFinish(RPResult rpResult, ErrorCode errorCode) {
                                // AUDIT_PASS logs in with the ticket id from the server reply, and
                                // AUDIT_NOT shows the has_cancelled string. Any other result opens
                                // the failure screen with the token, number and ticket id.
                                if (rpResult == RPResult.AUDIT_PASS) {
                                    //核验成功，发起登录请求
                                    LoginUtil.handleLogin(activity, mEditMobile.getText().toString(), "", "", "2", ticketId, "1");
                                } else if (rpResult == RPResult.AUDIT_NOT) {
                                    UIUtils.showToast(com.calveria.lib.language.R.string.has_cancelled);
                                } else {
                                    UIHelper.showAliYunFaceVerifyFailedActivity(activity, token, mEditMobile.getText().toString(), ticketId);
                                }
                            }
                        });
                    }
                })

                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        UIUtils.showToast("请同意相机和文件相关权限。");

                    }
                })
                .start();
    }

    private void updateSubmitButton(){
        // Enabled only at exactly 11 characters, so "1380013800" (10 characters) keeps it
        // disabled. The watcher already guarantees the text starts with "1".
        mLoginButton.setEnabled(mEditMobile.getText().length()==11?true:false);
    }

}
