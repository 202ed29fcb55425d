/*
 * Lets the user change the payment password by entering the current password, a new one and an SMS
 * code. The cached mobile number is shown. getVertifyCode requests a code and starts the countdown
 * only on a successful reply. setPayPwd validates all three fields locally, then calls
 * BusinessApis.modifyPayPwdByOldPwd with the person id and finishes the activity on success. The
 * two password fields have their own show/hide toggles, each driven by its own flag, so changing
 * one never affects the other.
 */
package com.calveria.plugin.pwdcenter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.common.widget.TimeView;
import com.calveria.common.widget.edit.EditTextWithDelete;
import com.calveria.plugin_pwdcenter.R;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 支付密码通过原密码及短信验证修改
 * 
 */
@Route(path = "/pwdcenter/ModifyPayPwdByOldPwdFragment")
public class ModifyPayPwdByOldPwdFragment extends BaseHeaderFragment implements View.OnClickListener {

    private TextView mTvMobile;
    private EditTextWithDelete mEtVertifyCode;
    private EditTextWithDelete mEtOldPwd;
    private EditTextWithDelete mEtNewPwd;
    private TimeView mBtnVertifycode;
    private ImageView mIvPwdOld;
    private ImageView mIvPwdNew;
    /**
     * Display state of the two password fields; each flag is read and flipped only by the tap on
     * its own eye icon.
     */
    private boolean isOldPwdShown = false;
    private boolean isNewPwdShown = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_paypwd_by_oldpwd;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_modifypwd);
        mTvMobile = (TextView) view.findViewById(R.id.tv_mobile);
        mEtVertifyCode = (EditTextWithDelete) view.findViewById(R.id.et_vertifycode);
        // et_pwn is the current-password field and et_againpwd the new-password field; setPayPwd
        // and the request use them in that role.
        mEtOldPwd = (EditTextWithDelete) view.findViewById(R.id.et_pwn);
        mEtNewPwd = (EditTextWithDelete) view.findViewById(R.id.et_againpwd);
        mBtnVertifycode = (TimeView) view.findViewById(R.id.btn_getcode);
        mBtnVertifycode.setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        mIvPwdOld = (ImageView) view.findViewById(R.id.iv_pwd_old);
        mIvPwdNew = (ImageView) view.findViewById(R.id.iv_pwd_new);
        mIvPwdOld.setOnClickListener(this);
        mIvPwdNew.setOnClickListener(this);
        
        // The watcher is attached after this text is set, so it checks only later changes, not the
        // cached number.
        mTvMobile.setText(AccountCache.getMobile());
        mTvMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that does not start with "1" is replaced by an empty string, which the
                // isEmpty guard then ignores, so the clear does not trigger a second toast.
                if (!TextUtils.isEmpty(s)) {
                    if (!s.toString().startsWith("1")) {
                        mTvMobile.setText("");
                        UIUtils.showToast("请输入合法的手机号码");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Together with the minimums in setPayPwd, the code must be exactly 4 characters and each
        // password exactly 6, with blanks and emoji filtered while typing.
        mEtVertifyCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4), new NoBlankFilter(), new EmojiOutFilter() });
        mEtOldPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6), new NoBlankFilter(), new EmojiOutFilter() });
        mEtNewPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6), new NoBlankFilter(), new EmojiOutFilter() });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_getcode) {
            getVertifyCode();
        } else if (id == R.id.btn_submit) {
            setPayPwd();
        } else if (id == R.id.iv_pwd_old) {
            // Toggles the current-password field between plain and masked text, keeping the cursor
            // at the end and updating its icon.
            if (!isOldPwdShown) {
                isOldPwdShown = true;
                mEtOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEtOldPwd.setSelection(mEtOldPwd.getText().length());
                mIvPwdOld.setImageResource(com.calveria.common.R.drawable.ic_pwd_show);
            } else {
                isOldPwdShown = false;
                mEtOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtOldPwd.setSelection(mEtOldPwd.getText().length());
                mIvPwdOld.setImageResource(com.calveria.common.R.drawable.ic_pwd_hide);
            }
        } else if (id == R.id.iv_pwd_new) {
            // Same toggle for the new-password field, using its own flag and icon.
            if (!isNewPwdShown) {
                isNewPwdShown = true;
                mEtNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEtNewPwd.setSelection(mEtNewPwd.getText().length());
                mIvPwdNew.setImageResource(com.calveria.common.R.drawable.ic_pwd_show);
            } else {
                isNewPwdShown = false;
                mEtNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtNewPwd.setSelection(mEtNewPwd.getText().length());
                mIvPwdNew.setImageResource(com.calveria.common.R.drawable.ic_pwd_hide);
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getVertifyCode() {
        UIHelper.showWaitingDialog(activity);
        BusinessApis.getVetfyCode(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<String>>() {

            @Override
            public void onResposeResult(ResultBean<String> result) {
                UIHelper.hideWaitingDialog();

                // A non-zero error code means no code was sent; the server message is shown and
                // the countdown button is left idle.
                if (result.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + result.getMessage());
                    return;
                }
                mBtnVertifycode.startCountdown();
                UIUtils.showToast(com.calveria.lib.language.R.string.send_msg_success);
            }

            @Override
            public void onRequestFailure(int errCode, String msg) {
                // Failure before any server result; hiding the dialog here keeps it from staying
                // on screen.
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(msg);
            }
        });
    }

    /**
     * 更新支付密码
     */
    private void setPayPwd() {
        // Validation order: code present, code length 4, old password present and 6 long, new
        // password present and 6 long, then old and new must differ. The first failing check shows
        // a toast and returns. For example, old "123456" with new "123456" passes every length
        // check and is stopped only by the equality test.
        if (StringUtils.isEmpty(mEtVertifyCode.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.no_empty_vertifycode);
            return;
        }
        if (mEtVertifyCode.getText().length() < 4) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_vertify_code);
            return;
        }
        if (StringUtils.isEmpty(mEtOldPwd.getText())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.no_empty_old_paypwd));
            return;
        }

        if (mEtOldPwd.getText().length() < 6) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.input_6_old_paypwd));
            return;
        }

        if (StringUtils.isEmpty(mEtNewPwd.getText())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.input_new_paypwd));
            return;
        }

        if (mEtNewPwd.getText().length() < 6) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.input_6_new_paypwd));
            return;
        }

        // Compares the full strings. The request goes out only when the new password differs from
        // the current one.
        if (mEtOldPwd.getText().toString().equals(mEtNewPwd.getText().toString())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_pwd_old_can_not_equals_new));
            return;
        }
        UIHelper.showWaitingDialog(activity);
        // Arguments after the person id are the old password, the SMS code and the new password,
        // all as typed.
        BusinessApis.modifyPayPwdByOldPwd(activity, AccountCache.getPersonId(), mEtOldPwd.getText().toString(), mEtVertifyCode.getText().toString(),
                mEtNewPwd.getText().toString(), new ResponesCallBack<ResultBean<String>>() {
                    @Override
                    public void onResposeResult(ResultBean<String> result) {
                        UIHelper.hideWaitingDialog();

                        // Only error code 0 is success. Otherwise the server message follows the
                        // failure text and the form stays filled for another try.
                        if (result.getErrorCode() != 0) {
                            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_paypwd_faild_with) + result.getMessage());
                            return;
                        }

                        UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_paypwd_success));
                        // On success the host activity finishes, closing this screen.
                        activity.finish();
                    }

                    @Override
                    public void onRequestFailure(int errCode, String msg) {
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(msg);
                    }
                });
    }

}
