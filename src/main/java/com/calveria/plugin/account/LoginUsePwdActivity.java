/*
 * Drives a password login screen. The mobile field is pre-filled from the caller's extra or the
 * cached account mobile, and text watchers enable the login button only for an 11-character number
 * with an 8- to 16-character password. handlerLoginOperation checks the fields again before
 * passing them to LoginUtil.handleLogin. Other buttons open the forgot-password, register,
 * SMS-code or face-login screens, and the last two finish this one. A KeyboardWatcher on the
 * content view slides the body up just enough to clear the soft keyboard and back down, and shows
 * the title only while the keyboard is open.
 */
package com.calveria.plugin.account;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseActivity;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.utils.KeyboardWatcher;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.SystemTool;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.common.widget.edit.EditTextWithDelete;
import com.calveria.plugin.account.utils.LoginUtil;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered under an ARouter path, so it is opened by path rather than by class.
 */
@Route(path = "/account/login")
public class LoginUsePwdActivity extends BaseActivity implements View.OnClickListener, KeyboardWatcher.SoftKeyboardStateListener {
    /**
     * Container slid up over the keyboard; its untranslated top on screen is kept in locationY.
     */
    private View mBody;
    /**
     * Visible only while the soft keyboard is open.
     */
    private TextView mLoginTitle;
    private EditTextWithDelete editAccount;
    private EditTextWithDelete editPassword;
    private Button mLoginButton;
    private ImageView mIvPwd;
    private boolean isPwdShown = false;
    /**
     * Screen height in pixels, read in initData and used to find the space below the body.
     */
    private int mScreenHeight;
    /**
     * Top of mBody on screen before any slide; 0 means it has not been measured yet.
     */
    private int locationY = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_use_pwd;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        mLoginTitle = (TextView) view.findViewById(R.id.login_title);
        mBody = view.findViewById(R.id.body);
        editAccount = view.findViewById(R.id.editMobile);
        editPassword = view.findViewById(R.id.editPassword);
        mIvPwd = view.findViewById(R.id.iv_pwd);
        mIvPwd.setOnClickListener(this);
        findViewById(R.id.loginFail).setOnClickListener(this);
        mLoginButton = (Button) findViewById(R.id.loginButton);
        mLoginButton.setOnClickListener(this);
        view.findViewById(R.id.tv_login_code).setOnClickListener(this);
        // The watcher is not kept in a field; it reports keyboard changes through
        // onSoftKeyboardOpened and onSoftKeyboardClosed.
        new KeyboardWatcher(findViewById(android.R.id.content)).addSoftKeyboardStateListener(this);
        editAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field runs this watcher again with empty text, which passes the
                // check.
                if (!TextUtils.isEmpty(s) && !s.toString().startsWith("1")) {
                    editAccount.setText("");
                    UIUtils.showToast("请输入合法的手机号码");
                }
                updateSubmitButton();
            }
        });
        // The 16-character cap matches the upper bound that updateSubmitButton checks.
        editPassword.setFilters(new InputFilter[]{new NoBlankFilter(), new EmojiOutFilter(), new InputFilter.LengthFilter(16)});
        editPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }
        });

        view.findViewById(R.id.tv_login_face).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mScreenHeight = SystemTool.getScreenHeight(activity);
        String loginName = getIntent().getStringExtra("key_login_name");
        if (TextUtils.isEmpty(loginName)) {
            loginName = AccountCache.getMobile();
        }
        editAccount.setText(loginName);
        editAccount.setSelection(TextUtils.isEmpty(loginName) ? 0 : loginName.length());
        // Sets the button for the pre-filled number; it stays disabled until a password of at
        // least 8 characters is typed.
        updateSubmitButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loginButton) {
            handlerLoginOperation();
        } else if (id == R.id.loginFail) {
            // Passes the trimmed account so the next screen can pre-fill it.
            UIHelper.showForgetPwd(LoginUsePwdActivity.this, editAccount.getText().toString().trim());
        } else if (id == R.id.register) {
            UIHelper.showRegister(LoginUsePwdActivity.this, editAccount.getText().toString().trim());
        } else if (id == R.id.close) {
            UIHelper.showMain(this);
        } else if (id == R.id.iv_pwd) {
            if (!isPwdShown) {
                isPwdShown = true;
                editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                editPassword.setSelection(editPassword.getText().length());
                mIvPwd.setImageResource(com.calveria.common.R.drawable.ic_pwd_show);
            } else {
                isPwdShown = false;
                editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                editPassword.setSelection(editPassword.getText().length());
                mIvPwd.setImageResource(com.calveria.common.R.drawable.ic_pwd_hide);
            }

        } else if (id == R.id.tv_login_code) {
            // Passes the untrimmed account and finishes this screen, so Back does not return to
            // it.
            UIHelper.showLoginUseSMSCode(LoginUsePwdActivity.this, editAccount.getText().toString());
            finish();
        } else if (id == R.id.tv_login_face) {
            UIHelper.showLoginUseFace(LoginUsePwdActivity.this, editAccount.getText().toString());
            finish();
        }


    }


    /**
     * Checks for an empty account, the phone format, an empty password and a password under 8
     * characters, in that order. The first failure shows a toast and returns, so LoginUtil is
     * called only with values that pass every check.
     */
    private void handlerLoginOperation() {
        if (StringUtils.isEmpty(editAccount.getText().toString())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.input_username));
            return;
        }
        if (!StringUtils.isPhone(editAccount.getText().toString())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.hint_right_mobile));
            return;
        }

        if (StringUtils.isEmpty(editPassword.getText().toString())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.hint_input_pwd));
            return;
        }

        if (editPassword.length() < 8) {
            UIUtils.showToast(com.calveria.lib.language.R.string.pwd_must_not_less_6);
            return;
        }

        LoginUtil.handleLogin(LoginUsePwdActivity.this, editAccount.getText().toString(), editPassword.getText().toString(), "", "", "", "");
    }


    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        int[] location = new int[2];
        mBody.getLocationOnScreen(location);
        int y = location[1];
        // Only the first measurement is kept, because a later opening can happen while the body is
        // already moved, and getLocationOnScreen would then include that shift.
        if (locationY == 0) {
            locationY = y;
        }
        // spaceBelow is the free space below the body. For example, screen 1920, body top 600 and height
        // 900 give spaceBelow = 420. A 700-pixel keyboard then lifts the body by 280, so its bottom sits on
        // the keyboard.
        int spaceBelow = mScreenHeight - (locationY + mBody.getHeight());
        // When the keyboard fits in the space below, the body is not moved; only the title is
        // shown.
        if (keyboardHeight > spaceBelow) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBody, "translationY", 0, -(keyboardHeight - spaceBelow));
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        mLoginTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Starts from the current translation, so a slide cut off halfway eases back from where it
        // stopped. When the body was never moved it animates from 0 to 0.
        float y = mBody.getTranslationY();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBody, "translationY", y, 0);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        mLoginTitle.setVisibility(View.GONE);
    }

    private void updateSubmitButton() {
        // For example, an 11-digit number with a 7-character password stays disabled, and with 8
        // characters it enables.
        mLoginButton.setEnabled((editAccount.getText().length() == 11 && editPassword.getText().length() >= 8 && editPassword.getText().length() <= 16));
    }

}
