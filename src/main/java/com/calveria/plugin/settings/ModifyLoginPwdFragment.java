/*
 * Changes the account's login password using a verification code tied to the cached mobile number.
 * initView stores the mobile number once, and both the code request and the change request use it.
 * Watchers added in initData copy the code and new password into fields and enable submit only
 * while both have text. Submit checks the code length and the password rule, then sends mobile,
 * code and new password. On success it logs the account out, shows the main screen followed by
 * login, and closes the activity.
 */
package com.calveria.plugin.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.AccountUtils;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.common.widget.TimeView;
import com.calveria.common.widget.edit.EditTextWithDelete;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 通过短信验证码修改登录密码
 */
@Route(path = "/setting/ModifyLoginPwdFragment")
public class ModifyLoginPwdFragment extends BaseHeaderFragment implements View.OnClickListener {

    private TextView mTvMobile;
    private EditTextWithDelete mEtVertifyCode;
    private EditTextWithDelete mEtNewPwd;
    private TimeView mBtnVertifycode;
    private Button mBtnSubmit;
    /**
     * vertifyCode and newPwd copy the input texts on every change and stay null until the user
     * first types in each field. These copies, not the views, are what gets sent.
     */
    private String vertifyCode;
    private String mobile;
    private String newPwd;
    private boolean isPwdShown = false;
    private ImageView mIvPwd;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_loginpwd;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_Loginpwd);
        mTvMobile = (TextView) view.findViewById(R.id.tv_mobile);
        mEtVertifyCode = (EditTextWithDelete) view.findViewById(R.id.et_vertifycode);
        mEtNewPwd = (EditTextWithDelete) view.findViewById(R.id.et_newpwd);
        mBtnVertifycode = (TimeView) view.findViewById(R.id.btn_getcode);
        mBtnVertifycode.setOnClickListener(this);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);

        mobile = AccountCache.getMobile();
        mTvMobile.setText(mobile);
        // The cap of 4, together with the minimum-length check in handlerModifyPwd, means the code
        // must be exactly 4 characters.
        mEtVertifyCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4), new NoBlankFilter(), new EmojiOutFilter()});
        // The filter caps the password at 16 characters. Whether it is acceptable is decided by
        // CalveriaUtils.validPassword on submit.
        mEtNewPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new NoBlankFilter(), new EmojiOutFilter()});
        mIvPwd = (ImageView) view.findViewById(R.id.iv_pwd);
        mIvPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes the three clickable views. The eye icon switches the new password between plain
        // and masked text and keeps the cursor at the end.
        int id = v.getId();
        if (id == R.id.btn_getcode) {
            getVertifyCode();
        } else if (id == R.id.btn_submit) {
            handlerModifyPwd();
        } else if (id == R.id.iv_pwd) {
            if (!isPwdShown) {
                isPwdShown = true;
                mEtNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEtNewPwd.setSelection(mEtNewPwd.getText().length());
                mIvPwd.setImageResource(com.calveria.common.R.drawable.ic_pwd_show);
            } else {
                isPwdShown = false;
                mEtNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtNewPwd.setSelection(mEtNewPwd.getText().length());
                mIvPwd.setImageResource(com.calveria.common.R.drawable.ic_pwd_hide);
            }
        }
    }

    @Override
    public void initData(Bundle state) {
        mEtVertifyCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                vertifyCode = mEtVertifyCode.getText().toString();
                updateSubmitButton();
            }
        });
        mEtNewPwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                newPwd = mEtNewPwd.getText().toString();
                updateSubmitButton();
            }
        });
    }

    private void updateSubmitButton() {
        // Example: the code 1234 with an empty password gives false, so submit stays disabled
        // until both fields have text.
        mBtnSubmit.setEnabled(!(StringUtils.isEmpty(vertifyCode) || StringUtils.isEmpty(newPwd)));
    }

    private void getVertifyCode() {
        // Makes the code field focusable before the request is sent.
        mEtVertifyCode.setFocusable(true);
        UIHelper.showWaitingDialog(activity);
        // This request uses the mobile number rather than a person id, and success is judged by
        // isSuccess rather than by an error code.
        BusinessApis.getModVerCode(activity, mobile, new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> bean) {
                UIHelper.hideWaitingDialog();
                if (!bean.isSuccess()) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + bean.getMessage());
                    return;
                }
                // The countdown starts only after a successful reply, so a failed send leaves the
                // button unchanged.
                mBtnVertifycode.startCountdown();
                UIUtils.showToast(com.calveria.lib.language.R.string.send_msg_success);
            }

            @Override
            public void onRequestFailure(int code, String msg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(msg);
            }
        });
    }

    /** 修改登录密码 */
    private void handlerModifyPwd() {
        // The code checks read the view text, while the password check and the request use the
        // copies kept by the watchers.
        if (StringUtils.isEmpty(mEtVertifyCode.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.no_empty_vertifycode);
            return;
        }
        if (mEtVertifyCode.getText().length() < 4) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_vertify_code);
            return;
        }
        // A password rejected here shows a toast and sends nothing.
        if (!CalveriaUtils.validPassword(newPwd)) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.pwd_not_right));
            return;
        }
        UIHelper.showWaitingDialog(activity);
        // Sends the mobile number, code and new password in that order, all taken from the cached
        // fields.
        BusinessApis.modifyPwd(activity, mobile, vertifyCode, newPwd, new ResponesCallBack<ResultBean<String>>() {
                    @Override
                    public void onResposeResult(ResultBean<String> bean) {
                        UIHelper.hideWaitingDialog();
                        if (!bean.isSuccess()) {
                            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_pwd_failed_with) + bean.getMessage());
                            return;
                        }
                        UIUtils.showToast(com.calveria.lib.language.R.string.modify_pwd_success);
                        // The account is logged out before showing main-then-login so the user
                        // must sign in again with the new password; the activity is closed last.
                        AccountUtils.Logout(activity);
                        UIHelper.showMainThenLogin(activity);
                        activity.finish();
                    }

                    @Override
                    public void onRequestFailure(int code, String msg) {
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(msg);
                    }
                }
        );

    }
}
