/*
 * Lets a signed-in user reset the payment password by giving a verification code and an ID number.
 * initView binds the views, shows the cached mobile number, caps each input's length, blocks
 * blanks and emoji, and styles the countdown button. onClick then routes each tap to one of three
 * actions. Requesting a code sends the account's person id and starts the button countdown only
 * when the server reports error code 0. Submit checks the inputs locally in a fixed order and only
 * then sends the person id, ID number, code and new password, closing the host activity on
 * success.
 */
package com.calveria.plugin.settings;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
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

/**
 * Keeps no state beyond its view references and the show/hide flag for the password field; every
 * request goes through BusinessApis with a callback that hides the waiting dialog before anything
 * else.
 */
public class ForgetPayPwdFragment extends BaseHeaderFragment implements View.OnClickListener {

    private TextView mTvMobile;
    private EditTextWithDelete mEtVertifyCode;
    /**
     * ID number input, capped at 20 characters in initView and checked only for emptiness before
     * submit.
     */
    private EditTextWithDelete mEtId;
    private EditTextWithDelete mEtPwd;
    private TimeView mBtnVertifycode;
    private boolean isPwdShown = false;
    private ImageView mIvPwd;

    @Override
    public int getLayoutId() {
        return R.layout.plugin_settings_fragment_forget_pay_pwd;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mTvMobile = (TextView) view.findViewById(R.id.tv_mobile);
        mEtVertifyCode = (EditTextWithDelete) view.findViewById(R.id.et_vertifycode);
        mEtPwd = (EditTextWithDelete) view.findViewById(R.id.et_pwd);
        mEtId = (EditTextWithDelete) view.findViewById(R.id.et_id);
        mBtnVertifycode = (TimeView) view.findViewById(R.id.btn_getcode);
        view.findViewById(R.id.btn_getcode).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        mIvPwd = (ImageView) view.findViewById(R.id.iv_pwd);
        mIvPwd.setOnClickListener(this);

        // The watcher added below only reacts to later changes, because it is attached after this
        // setText.
        mTvMobile.setText(StringUtils.toString(AccountCache.getMobile()));
        mTvMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text that does not start with 1 is wiped and a toast is shown. The
                // nested call caused by setText("") sees an empty string and stops here, so it
                // cannot loop.
                if (!TextUtils.isEmpty(s) && !s.toString().startsWith("1")) {
                    mTvMobile.setText("");
                    UIUtils.showToast("请输入合法的手机号码");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each cap pairs with a check in setPayPwd: the code must be exactly 4 characters (cap 4,
        // minimum 4), the password exactly 6 (cap 6, minimum 6), and the ID number may be up to
        // 20.
        mEtVertifyCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4), new NoBlankFilter(), new EmojiOutFilter()});
        mEtId.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new NoBlankFilter(), new EmojiOutFilter()});
        mEtPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new NoBlankFilter(), new EmojiOutFilter()});


        // Underlines the button's label as it stands at this point, over its full length.
        setUnderlineSpanStart2End(mBtnVertifycode);
        // 时间组件，显示验证码的那个
        String resend = getResources().getString(com.calveria.lib.language.R.string.resend);
        // Both colours are set to the same value, so the button keeps one colour whether or not it
        // is counting down.
        mBtnVertifycode.setBeforeColor(Color.parseColor("#F1A824"));
        mBtnVertifycode.setAfterColor(Color.parseColor("#F1A824"));
        mBtnVertifycode.setLeftTextOnChange(resend + "(");
        mBtnVertifycode.setRightTextOnChange(")");
        mBtnVertifycode.setOnClickListener(this);
    }

    /**
     * Wraps the whole current text in a single UnderlineSpan; an empty label gives a span from 0
     * to 0.
     */
    private void setUnderlineSpanStart2End(Button view) {
        String mText = view.getText().toString();
        SpannableString spanableInfo = new SpannableString(mText);
        spanableInfo.setSpan(new UnderlineSpan(), 0, spanableInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spanableInfo);
    }

    @Override
    public void onClick(View v) {
        // The code button, the submit button and the eye icon all share this listener; any other
        // id falls through and does nothing.
        int id = v.getId();
        if (id == R.id.btn_getcode) {
            getVerifyCode();
        } else if (id == R.id.btn_submit) {
            setPayPwd();
        } else if (id == R.id.iv_pwd) {
            // isPwdShown true means the password is shown in plain text. The cursor is moved back to
            // the end after each switch of transformation method.
            if (!isPwdShown) {
                isPwdShown = true;
                mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEtPwd.setSelection(mEtPwd.getText().length());
                mIvPwd.setImageResource(com.calveria.common.R.drawable.ic_pwd_show);
            } else {
                isPwdShown = false;
                mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtPwd.setSelection(mEtPwd.getText().length());
                mIvPwd.setImageResource(com.calveria.common.R.drawable.ic_pwd_hide);
            }
        }
    }

    /**
     * The request is keyed by the cached person id, not by the mobile number shown on screen. A
     * failed send leaves the countdown unstarted.
     */
    private void getVerifyCode() {
        UIHelper.showWaitingDialog(activity);
        BusinessApis.getVetfyCode(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> bean) {
                UIHelper.hideWaitingDialog();
                // Any non-zero error code counts as failure, and the server's message is appended
                // to the localized prefix.
                if (bean.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + bean.getMessage());
                    return;
                }
                mBtnVertifycode.startCountdown();
                UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_success));
            }

            @Override
            public void onRequestFailure(int code, String msg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(msg);
            }
        });
    }

    /**
     * Checks run in this order and stop at the first failure: code empty, code shorter than 4, ID
     * empty, password empty, password shorter than 6. Example: the code 123 fails the second
     * check, so the ID and password are never examined.
     */
    private void setPayPwd() {
        if (StringUtils.isEmpty(mEtVertifyCode.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.no_empty_vertifycode);
            return;
        }
        if (mEtVertifyCode.getText().length() < 4) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_vertify_code);
            return;
        }
        if (StringUtils.isEmpty(mEtId.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.no_empty_idcard);
            return;
        }
        if (StringUtils.isEmpty(mEtPwd.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.input_new_paypwd);
            return;
        }
        if (mEtPwd.getText().length() < 6) {
            UIUtils.showToast(com.calveria.lib.language.R.string.input_6_new_paypwd);
            return;
        }

        UIHelper.showWaitingDialog(activity);
        // Arguments go in the order person id, ID number, code, new password, and the texts are
        // read only after every check has passed.
        BusinessApis.modifyPayPwdByIDCard(activity, AccountCache.getPersonId(), mEtId.getText().toString(), mEtVertifyCode.getText().toString(), mEtPwd.getText().toString(), new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> bean) {
                UIHelper.hideWaitingDialog();

                if (bean.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_paypwd_faild_with) + bean.getMessage());
                    return;
                }
                UIUtils.showToast(com.calveria.lib.language.R.string.forget_pwd_success);
                // Success closes the whole host activity, not just this fragment.
                activity.finish();
            }

            @Override
            public void onRequestFailure(int code, String msg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(msg);
            }
        });
    }
}
