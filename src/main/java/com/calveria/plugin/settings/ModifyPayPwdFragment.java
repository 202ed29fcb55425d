/*
 * Lets the user change the payment password by first requesting a verification code for the cached
 * account and then entering that code with the old and new six-character passwords. initView wires
 * the views, input filters and click handlers, and onClick sends each tap to getVerifyCode,
 * setPayPwd or an eye-icon toggle. getVerifyCode starts the TimeView countdown only when the
 * server answers with error code 0. setPayPwd checks the fields locally in a fixed order, sends
 * code, old and new password with the cached person id, and finishes the host activity on success.
 * Both requests open a waiting dialog that every callback path closes.
 */
package com.calveria.plugin.settings;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseFragment;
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

public class ModifyPayPwdFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvPwdOld;
    private ImageView mIvPwdNew;
    private TimeView mBtnVertifycode;
    private TextView mTvMobile;
    /**
     * These flags start false, so the first tap on an eye icon shows the text. The old icon
     * toggles mEtOldPwd and the new icon toggles mEtNewPwd.
     */
    private boolean isOldPwdShown = false;
    private boolean isNewPwdShown = false;
    private EditTextWithDelete mEtVertifyCode;
    private EditTextWithDelete mEtOldPwd;
    private EditTextWithDelete mEtNewPwd;

    @Override
    public int getLayoutId() {
        return R.layout.plugin_settings_fragment_modify_pay_pwd;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        mTvMobile = (TextView) contentView.findViewById(R.id.tv_mobile);
        mEtVertifyCode = (EditTextWithDelete) contentView.findViewById(R.id.et_vertifycode);
        mEtOldPwd = (EditTextWithDelete) contentView.findViewById(R.id.et_pwn);
        mEtNewPwd = (EditTextWithDelete) contentView.findViewById(R.id.et_againpwd);

        contentView.findViewById(R.id.btn_submit).setOnClickListener(this);
        mIvPwdOld = (ImageView) contentView.findViewById(R.id.iv_pwd_old);
        mIvPwdNew = (ImageView) contentView.findViewById(R.id.iv_pwd_new);

        mBtnVertifycode = (TimeView) contentView.findViewById(R.id.btn_getcode);
        // setUnderlineSpanStart2End takes a Button, so TimeView must be a Button subtype; the
        // underline covers only the text present at this moment, and a later setText replaces the
        // span.
        setUnderlineSpanStart2End(mBtnVertifycode);
        String vertifyText = getResources().getString(com.calveria.lib.language.R.string.resend);

        // The before and after colors are the same value, so the countdown state is not marked by
        // a color change.
        mBtnVertifycode.setBeforeColor(Color.parseColor("#F1A824"));
        mBtnVertifycode.setAfterColor(Color.parseColor("#F1A824"));
        // While counting down, the TimeView text is framed by the localized resend text plus "("
        // on the left and ")" on the right.
        mBtnVertifycode.setLeftTextOnChange(vertifyText+"(");
        mBtnVertifycode.setRightTextOnChange(")");

        mBtnVertifycode.setOnClickListener(this);
        mIvPwdOld.setOnClickListener(this);
        mIvPwdNew.setOnClickListener(this);
        //设置手机号
        mTvMobile.setText(AccountCache.getMobile());

        /**
         * 配置手机号的监听
         */
        mTvMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener is attached after the cached number is set, so that first value is
                // not checked here; only later changes are. Non-empty text not starting with "1"
                // is cleared and a toast shown, e.g. "2345" becomes empty. The clearing call
                // re-enters this method with empty text, which the isEmpty test lets through.
                if(!TextUtils.isEmpty(s) && !s.toString().startsWith("1")){
                    mTvMobile.setText("");
                    UIUtils.showToast("请输入合法的手机号码");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * 配置输入框的输入规则
         */
        mEtVertifyCode.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(4), new NoBlankFilter(), new EmojiOutFilter()});
        // LengthFilter caps the code at 4 and each password at 6 characters, so the minimum-length
        // checks in setPayPwd in effect demand exactly 4 and exactly 6. Blanks and emoji are
        // filtered as they are typed.
        mEtOldPwd.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6), new NoBlankFilter(), new EmojiOutFilter()});
        mEtNewPwd.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(6), new NoBlankFilter(), new EmojiOutFilter()});

    }

    /**
     * 设置按钮下划线
     */
    private void setUnderlineSpanStart2End(Button button) {
        String text = button.getText().toString();
        SpannableString ss = new SpannableString(text);

        // The span runs from index 0 to the full length, so every character of the current text is
        // underlined.
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        button.setText(ss);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; ids not matched below are ignored.
        int id = v.getId();
        if (id == R.id.btn_getcode) {
            getVerifyCode();
        } else if (id == R.id.btn_submit) {
            setPayPwd();
        } else if (id == R.id.iv_pwd_old) {
            // HideReturnsTransformationMethod shows the characters and
            // PasswordTransformationMethod masks them. The selection is moved to the end after
            // each swap so the cursor stays after the last character, and the icon follows the
            // flag.
            if(!isOldPwdShown) {
                isOldPwdShown = true;
                mEtOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEtOldPwd.setSelection(mEtOldPwd.getText().length());
                mIvPwdOld.setImageResource(com.calveria.common.R.drawable.ic_pwd_show);
            }else {
                isOldPwdShown = false;
                mEtOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtOldPwd.setSelection(mEtOldPwd.getText().length());
                mIvPwdOld.setImageResource(com.calveria.common.R.drawable.ic_pwd_hide);
            }
        } else if (id == R.id.iv_pwd_new) {
            // Same toggle as the old-password icon, applied to mEtNewPwd with its own flag.
            if(!isNewPwdShown) {
                isNewPwdShown = true;
                mEtNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEtNewPwd.setSelection(mEtNewPwd.getText().length());
                mIvPwdNew.setImageResource(com.calveria.common.R.drawable.ic_pwd_show);
            }else {
                isNewPwdShown = false;
                mEtNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtNewPwd.setSelection(mEtNewPwd.getText().length());
                mIvPwdNew.setImageResource(com.calveria.common.R.drawable.ic_pwd_hide);
            }
        }
    }

    /**
     * 设置支付密码
     */
    private void setPayPwd() {
        // Checks run in order (code empty, code short, old empty, old short, new empty, new short,
        // old equals new), and the first failure shows its toast and returns without a request.
        // E.g. code "12" stops at the second check.
        if(StringUtils.isEmpty(mEtVertifyCode.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.no_empty_vertifycode);
            return ;
        }
        if(mEtVertifyCode.getText().length() < 4){
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_vertify_code);
            return ;
        }
        if(StringUtils.isEmpty(mEtOldPwd.getText())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.no_empty_old_paypwd));
            return ;
        }
        if(mEtOldPwd.getText().length() < 6) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.input_6_old_paypwd));
            return;
        }
        if(StringUtils.isEmpty(mEtNewPwd.getText())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.input_new_paypwd));
            return ;
        }
        if(mEtNewPwd.getText().length() < 6) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.input_6_new_paypwd));
            return ;
        }

        // Compares string contents, so old "123456" with new "123456" stops here, while "123456"
        // with "123457" goes on to the request.
        if (mEtOldPwd.getText().toString().equals(mEtNewPwd.getText().toString())){
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_pwd_old_can_not_equals_new));
            return;
        }


        // The dialog is hidden in both callbacks, so every finished request closes it.
        UIHelper.showWaitingDialog(activity);
        // Arguments go as person id, old password, verification code, new password; the code comes
        // after the old password.
        BusinessApis.modifyPayPwdByOldPwd(activity
                , AccountCache.getPersonId()
                , mEtOldPwd.getText().toString()
                , mEtVertifyCode.getText().toString()
                , mEtNewPwd.getText().toString()

                 ,new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> result) {
                UIHelper.hideWaitingDialog();
                // Error code 0 means success. Any other value shows the localized failure prefix
                // followed by the server message.
                if (result.getErrorCode() != 0){
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_paypwd_faild_with) + result.getMessage());
                }else {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_pwd_success));
                    // Finishing the host activity closes this screen after a successful change.
                    activity.finish();
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String message) {
                // Transport-level failures show only the message passed to the callback.
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(message);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        UIHelper.showWaitingDialog(activity);
        BusinessApis.getVetfyCode(activity
                , AccountCache.getPersonId()
                , new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> result) {
                UIHelper.hideWaitingDialog();
                if (result.getErrorCode() != 0){
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + result.getMessage());
                }else {
                    // The countdown starts only after a successful send, so a failed request
                    // leaves the button's countdown idle.
                    mBtnVertifycode.startCountdown();
                    UIUtils.showToast(com.calveria.lib.language.R.string.send_msg_success);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String message) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(message);
            }
        });
    }
}
