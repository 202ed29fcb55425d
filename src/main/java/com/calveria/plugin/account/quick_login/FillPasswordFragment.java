/*
 * Shows a password field for quick login with a phone number taken from the fragment arguments,
 * and submits the password through LoginUtil. initView finds the views and routes every click to
 * one onClick switch. initData reads the number. Each text change re-checks whether the login
 * button should be enabled. The forget-password and back-to-quick-login links disable themselves
 * when tapped, and onResume re-enables them, so a second tap before the fragment resumes does
 * nothing.
 */
package com.calveria.plugin.account.quick_login;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.widget.edit.EditTextWithDelete;
import com.calveria.plugin.account.R;
import com.calveria.plugin.account.utils.LoginUtil;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 *
 * @Description: 快捷登录 输入密码
 */
@Route(path = "/fill/pass/word/fragment")
public class FillPasswordFragment extends BaseHeaderFragment implements View.OnClickListener {

    private EditTextWithDelete mEditPwd;
    private TextView mPwdRemind;
    private TextView mLogin;
    private View mTvForget;
    private TextView mMobileError;
    private String mMobile;
    /**
     * Whether the password is shown as plain text. It starts false to match the masked field, and
     * only the iv_pwd click flips it.
     */
    private boolean isPwdShown = false;
    private ImageView mIvPwd;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fill_password;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The transparency flag is set before delegating view creation to the base class.
        isNeedTransparent(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View v) {
        super.initView(v);

        mEditPwd = (EditTextWithDelete) v.findViewById(R.id.edit_pwd);
        mTvForget = v.findViewById(R.id.tv_forget);
        mPwdRemind = (TextView) v.findViewById(R.id.pwd_remind);
        mLogin = (TextView) v.findViewById(R.id.login);
        mMobileError = (TextView) v.findViewById(R.id.mobile_error);
        mIvPwd = (ImageView) v.findViewById(R.id.iv_pwd);
        mIvPwd.setOnClickListener(this);
        v.findViewById(R.id.iv_close).setOnClickListener(this);

        // Runs on every edit, so the login button is enabled exactly while the field is non-empty.
        // Before the first edit, the button keeps whatever state the layout gives it.
        mEditPwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }
        });

        // The back link shows the quick_back string, underlined over its whole length.
        setUnderlineSpanStart2End(mMobileError);
        mMobileError.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onClick disabled these links before opening another screen, so they are switched back on
        // when the user returns here.
        mTvForget.setClickable(true);
        mMobileError.setClickable(true);
    }


    /**
     * Underlines the whole string from 0 to its length. An empty string gives a zero-length span
     * and no visible underline.
     */
    private void setUnderlineSpanStart2End(TextView messageText) {
        String mobileError = getResources().getString(com.calveria.lib.language.R.string.quick_back);
        SpannableString msp = new SpannableString(mobileError);
        msp.setSpan(new UnderlineSpan(), 0, msp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        messageText.setText(msp);
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        super.initData(saveInstanceState);
        Bundle bundle = getArguments();
        // Assumes arguments were supplied. If the key is absent, the number is null and is still
        // passed on unchanged to the login and navigation calls.
        mMobile = bundle.getString("jump_key_phone_num");
    }

    private void updateSubmitButton() {
        mLogin.setEnabled(!StringUtils.isEmpty(mEditPwd.getText().toString()));
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on view id. Each branch matches one of the listeners registered in initView.
        if (id == R.id.tv_forget) {
            mTvForget.setClickable(false);
            UIHelper.showForgetPwd(getContext(), mMobile);
        } else if (id == R.id.login) {
            handlerQuickLogin();
        } else if (id == R.id.mobile_error) {
            mMobileError.setClickable(false);
            // Reopens quick login with the same number, then finishes the host activity so this
            // screen is not left underneath.
            UIHelper.showQuickLogin(activity, mMobile);
            activity.finish();
        } else if (id == R.id.iv_close) {
            activity.finish();
        } else if (id == R.id.iv_pwd) {
            // Toggles between plain and masked text. Swapping the transformation method resets the
            // text, so the cursor is moved back to the end each time.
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

    private void handlerQuickLogin() {
        // Checks run in order: empty first, then CalveriaUtils.validPassword, then submit. The
        // reminder is hidden with INVISIBLE rather than GONE, so the layout keeps its space.
        if (StringUtils.isEmpty(mEditPwd.getText().toString())) {
            mPwdRemind.setVisibility(View.VISIBLE);
            mPwdRemind.setText(com.calveria.lib.language.R.string.no_empty_pwd);
        } else if (!CalveriaUtils.validPassword(mEditPwd.getText().toString())) {
            mPwdRemind.setVisibility(View.VISIBLE);
            mPwdRemind.setText(UIUtils.getString(com.calveria.lib.language.R.string.pwd_wrong));
        } else {
            mPwdRemind.setVisibility(View.INVISIBLE);
            // Sends the number and password, two nulls, and the literal "07" exactly as given.
            LoginUtil.handleQuickLogin(getActivity(), mMobile, mEditPwd.getText().toString(), null, null, "07");
        }
    }

}
