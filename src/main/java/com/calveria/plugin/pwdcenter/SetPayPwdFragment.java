/*
 * Lets the signed-in account set a payment password after confirming it with a verification code
 * from the server. initView binds the views, shows the cached mobile number and routes every click
 * to onClick, which picks an action by view id. getVertifyCode asks the server for a code for the
 * cached person id and starts the countdown button only when the request succeeds. setPayPwd
 * checks the inputs locally and stops at the first failure, then submits them; on success it
 * updates AccountCache, posts an event and closes the activity. Both network calls show a waiting
 * dialog, and every callback path hides it.
 */
package com.calveria.plugin.pwdcenter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.TimeView;
import com.calveria.common.widget.edit.EditTextWithDelete;
import com.calveria.plugin_pwdcenter.R;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/pwdcenter/SetPayPwdFragment")
public class SetPayPwdFragment extends BaseHeaderFragment implements View.OnClickListener {

    private TextView mTvMobile;
    private EditTextWithDelete mEtVertifyCode;
    private EditTextWithDelete mEtPwd;
    private EditTextWithDelete mEtAgainpwd;
    private TimeView mBtnVertifycode;
    private ImageView mIvPwd;
    private ImageView mIvPwdAgain;

    /**
     * Visibility flags for the two password fields. While a flag is false, the next tap on the
     * matching eye icon reveals that field, and each tap flips the flag.
     */
    private boolean isPwdShown = false;
    private boolean isAgainPwdShown = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_paypwd;
    }

    @Override
    public void initView(View parentView) {
        super.initView(parentView);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_setpwd);
        mTvMobile = (TextView) parentView.findViewById(R.id.tv_mobile);
        mEtVertifyCode = (EditTextWithDelete) parentView.findViewById(R.id.et_vertifycode);
        mEtPwd = (EditTextWithDelete) parentView.findViewById(R.id.et_pwn);
        mEtAgainpwd = (EditTextWithDelete) parentView.findViewById(R.id.et_againpwd);
        mBtnVertifycode = (TimeView) parentView.findViewById(R.id.btn_getcode);
        // The fragment itself is the listener for all four clickable views, and onClick tells them
        // apart only by view id.
        mBtnVertifycode.setOnClickListener(this);
        parentView.findViewById(R.id.btn_submit).setOnClickListener(this);
        mIvPwd = (ImageView) parentView.findViewById(R.id.iv_pwd);
        mIvPwdAgain = (ImageView) parentView.findViewById(R.id.iv_pwd_again);
        mIvPwd.setOnClickListener(this);
        mIvPwdAgain.setOnClickListener(this);
        // The text is filled from the cache before the watcher below is attached, so the watcher
        // never checks this first value.
        mTvMobile.setText(AccountCache.getMobile());

        mTvMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text that does not start with "1" is wiped. The setText("") below
                // runs this callback again with empty text, which the isEmpty test lets pass, so
                // the wipe does not repeat.
                if (!TextUtils.isEmpty(s) && !s.toString().startsWith("1")) {
                    mTvMobile.setText("");
                    UIUtils.showToast("请输入合法的手机号码");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_getcode) {
            getVertifyCode();
        } else if (id == R.id.btn_submit) {
            setPayPwd();
        } else if (id == R.id.iv_pwd) {
            if (!isPwdShown) {
                isPwdShown = true;
                mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Moving the cursor to the end after the transformation swap keeps typing at the
                // end of the text; for example, after 8 characters it sits at position 8.
                mEtPwd.setSelection(mEtPwd.getText().length());
                mIvPwd.setImageResource(com.calveria.common.R.drawable.ic_pwd_show);
            } else {
                isPwdShown = false;
                mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtPwd.setSelection(mEtPwd.getText().length());
                mIvPwd.setImageResource(com.calveria.common.R.drawable.ic_pwd_hide);
            }
        } else if (id == R.id.iv_pwd_again) {
            if (!isAgainPwdShown) {
                isAgainPwdShown = true;
                mEtAgainpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEtAgainpwd.setSelection(mEtAgainpwd.getText().length());
                mIvPwdAgain.setImageResource(com.calveria.common.R.drawable.ic_pwd_show);
            } else {
                isAgainPwdShown = false;
                mEtAgainpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtAgainpwd.setSelection(mEtAgainpwd.getText().length());
                mIvPwdAgain.setImageResource(com.calveria.common.R.drawable.ic_pwd_hide);
            }
        }
    }

    private void getVertifyCode() {
        UIHelper.showWaitingDialog(activity);
        // The code is requested for the cached person id, not for the number shown in mTvMobile.
        BusinessApis.getVetfyCode(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> resultBean) {
                UIHelper.hideWaitingDialog();
                // Any non-zero error code counts as failure: the server message is added after the
                // localized prefix and the countdown is not started.
                if (resultBean.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + resultBean.getMessage());
                    return;
                }
                // The countdown starts only after the server reports the send as successful.
                mBtnVertifycode.startCountdown();
                UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_success));
            }

            @Override
            public void onRequestFailure(int code, String error) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(error);
            }
        });
    }

    private void setPayPwd() {
        // The checks run in this order, each with its own toast: code present, code at least 4
        // characters, password present, password at least 6, confirmation present, confirmation at
        // least 6, then both passwords equal. For example, the code "123" fails the length check
        // before either password is read.
        if (StringUtils.isEmpty(mEtVertifyCode.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.no_empty_vertifycode);
            return;
        }
        if (mEtVertifyCode.getText().length() < 4) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_vertify_code);
            return;
        }
        if (StringUtils.isEmpty(mEtPwd.getText())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.no_empty_paypwd));
            return;
        }
        if (mEtPwd.getText().length() < 6) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.hint_right_paypwd));
            return;
        }
        if (StringUtils.isEmpty(mEtAgainpwd.getText())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.input_paypwd_agin));
            return;
        }
        if (mEtAgainpwd.getText().length() < 6) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_paypwd);
            return;
        }
        // The full strings are compared. On a mismatch only the confirmation field is cleared, so
        // the first password stays for the retry.
        if (!mEtPwd.getText().toString().equals(mEtAgainpwd.getText().toString())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.not_matching_pwd_retry);
            mEtAgainpwd.getText().clear();
            mEtAgainpwd.setFocusable(true);
            return;
        }
        UIHelper.showWaitingDialog(activity);
        // Only the first password field is sent; the equality check above ensures the confirmation
        // holds the same text.
        BusinessApis.setPayPwd(activity, AccountCache.getPersonId(), mEtPwd.getText().toString(), mEtVertifyCode.getText().toString(), new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> resultBean) {
                UIHelper.hideWaitingDialog();
                if (resultBean.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.set_paypwd_faild_with) + resultBean.getMessage());
                    return;
                }
                // On success the cached flag is updated and SetPayPwdEvent is posted on the
                // default EventBus for any subscribers, before the host activity closes.
                AccountCache.setHasPayPwd(true);
                EventBus.getDefault().post(new Event.SetPayPwdEvent());
                UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.set_pay_pwd_success));
                activity.finish();
            }

            @Override
            public void onRequestFailure(int code, String error) {
                // A transport failure only hides the dialog and shows the error text, and the
                // entered fields stay as typed.
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(error);
            }
        });
    }

}
