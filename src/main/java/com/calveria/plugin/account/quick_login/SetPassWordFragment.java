/*
 * Lets the user choose a login password, reading the phone number and a url from its arguments. A
 * text watcher enables the next button only while the field is non-empty. On submit, handlerSetPwd
 * rejects input that is empty, shorter than 8 characters or fails CalveriaUtils.validPassword. It
 * then requests an SMS code with request type "07" and, on success, opens the password verify-code
 * screen with the number and password. Skipping sets click type 2 and opens the agreement screen,
 * and the eye icon toggles between masked and plain display.
 */
package com.calveria.plugin.account.quick_login;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.widget.edit.EditTextWithDelete;
import com.calveria.plugin.account.R;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/set/pass/word/fragment")
public class SetPassWordFragment extends BaseHeaderFragment implements View.OnClickListener {
    private EditTextWithDelete mEditPwd;
    private ImageView mIvPwd;
    private Button mTvSkip;
    private TextView mTvVerifyHint;
    private TextView mNext;

    private String mUrl;
    private String mMobile;
    /**
     * Starts false, so the first tap on the eye icon switches the field to plain text.
     */
    private boolean isPwdShown = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_pass_word;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        String title = this.getResources().getString(com.calveria.lib.language.R.string.quick_set_login_pwd_two);
        getTitleBar().setTitleText(title);
        mTvVerifyHint = root.findViewById(R.id.verify_code_hint);
        mEditPwd = (EditTextWithDelete) root.findViewById(R.id.edit_pwd);
        mNext = root.findViewById(R.id.next);
        mTvSkip = root.findViewById(R.id.tv_skip);
        mTvSkip.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mEditPwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, but it is not called before the first edit, so the button's
                // starting state comes from the layout.
                updateSubmitButton();
            }
        });
        setUnderlineSpanStart2End(mTvSkip);
        mIvPwd = (ImageView) root.findViewById(R.id.iv_pwd);
        mIvPwd.setOnClickListener(this);
    }

    /**
     * The span covers 0 to the full length, so the whole skip label is underlined;
     * EXCLUSIVE_EXCLUSIVE keeps text inserted at either end outside it.
     */
    private void setUnderlineSpanStart2End(Button view) {
        String text = getResources().getString(com.calveria.lib.language.R.string.set_password_skip);
        SpannableString spannableString = new SpannableString(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are read without a null check, so this route must be opened with a bundle;
        // absent keys leave the fields null.
        mUrl = bundle.getString("url");
        mMobile = bundle.getString("jump_key_phone_num");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the skip button that onClick disables, once the user is back on this screen.
        mTvSkip.setClickable(true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.next) {
            handlerSetPwd();
        } else if (id == R.id.tv_skip) {
            // Disabled until onResume so a quick second tap cannot open the agreement screen
            // twice.
            mTvSkip.setClickable(false);
            // 2: quick login
            AccountCache.setClickType(2);
            UIHelper.showRatifyAccordFragment(getActivity(), mMobile, null);
        } else if (id == R.id.iv_pwd) {
            // isPwdShown true means the password is currently shown in plain text. Swapping the
            // transformation method moves the cursor, so each branch puts it back at the end.
            if (!isPwdShown) {
                isPwdShown = true;
                mEditPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEditPwd.setSelection(mEditPwd.getText().length());
                mIvPwd.setImageResource(com.calveria.common.R.drawable.ic_pwd_show);
            } else {
                isPwdShown = false;
                mEditPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEditPwd.setSelection(mEditPwd.getText().length());
                mIvPwd.setImageResource(com.calveria.common.R.drawable.ic_pwd_hide);
            }
        }
    }

    private void updateSubmitButton() {
        // Any non-empty text, even one character, enables the button; the length and content rules
        // are checked only in handlerSetPwd.
        mNext.setEnabled(!StringUtils.isEmpty(mEditPwd.getText().toString()));
    }


    private void handlerSetPwd() {
        // Checks run in order and stop at the first failure. Empty text shows no_empty_pwd. A
        // value such as "abc12", with 5 characters, fails the length check. An 8-character value
        // must still pass CalveriaUtils.validPassword. Length and rule failures share one hint.
        if (StringUtils.isEmpty(mEditPwd.getText().toString())) {
            mTvVerifyHint.setText(com.calveria.lib.language.R.string.no_empty_pwd);
            return;
        } else if (mEditPwd.getText().toString().length() < 8) {
            mTvVerifyHint.setText(com.calveria.lib.language.R.string.quick_pwd_wrong_rule);
            return;
        } else if (!CalveriaUtils.validPassword(mEditPwd.getText().toString())) {
            mTvVerifyHint.setText(com.calveria.lib.language.R.string.quick_pwd_wrong_rule);
            return;
        }
        // The password is not sent with this SMS request; it is handed to the verify-code screen
        // once the code has been sent.
        handleGetPwdVerifyCode(getActivity(), mMobile, mEditPwd.getText().toString(), "07");
    }

    /**
     * Each callback path hides the waiting dialog shown at the start, so the dialog never outlives
     * the request.
     */
    public void handleGetPwdVerifyCode(final Activity activity, final String phoneNum, final String pwd, String requestType) {
        UIHelper.showWaitingDialog(activity);
        BusinessApis.getSMSCode(activity, phoneNum, requestType, new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> result) {
                // A nonzero error code keeps the user on this screen and toasts the server message
                // after the failure text.
                if (result.getErrorCode() != 0) {
                    UIHelper.hideWaitingDialog();
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + result.getMessage());
                } else {
                    UIHelper.hideWaitingDialog();
                    UIUtils.showToast(com.calveria.lib.language.R.string.send_msg_success);
                    // Only error code 0 moves the flow on, handing the number and the entered
                    // password to the verify-code screen together.
                    UIHelper.showPasswordVerifyCodeFragment(activity, phoneNum, pwd, true);
                }
            }

            @Override
            public void onRequestFailure(int requestId, String errorMsg) {
                // Request failures show only the error message and leave the password in place, so
                // the user can submit again.
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errorMsg);
            }
        });
    }

}
