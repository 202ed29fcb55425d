/*
 * Lets a user reset the login password by phone: they enter a mobile number, request a code by SMS
 * or by voice call, then submit that code with a new password. initView wires the fields and the
 * two countdown buttons. initData adds text watchers that enable the code and submit buttons only
 * for plausible input. onClick sends taps to the three request methods or to the show/hide
 * password toggle. Each request goes through BusinessApis with a ResponesCallBack, and a
 * successful reset logs the account out, opens the main screen for a new login and finishes the
 * host activity.
 */
package com.calveria.plugin.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.VoiceSMSCodeDialog;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.AccountUtils;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.common.widget.TimeViewNew;
import com.calveria.common.widget.edit.EditTextWithDelete;

public class NewForgetPwdFragment extends BaseFragment implements View.OnClickListener {
    private EditTextWithDelete mEtMobile;

    private EditTextWithDelete mEtVertifycode;
    private EditTextWithDelete mEtPassword;

    private ImageView mIvPwd;

    private TimeViewNew mSMSCode;

    private Button mBtnModifyPwd;

    /**
     * Whether the password field currently shows plain text; each tap on mIvPwd flips it.
     */
    private boolean isPwdShown = false;

    private TimeViewNew mVoiceSMSCode;


    @Override
    public int getLayoutId() {
        return R.layout.plugin_settings_fragment_forgetpwd;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mVoiceSMSCode = (TimeViewNew) view.findViewById(R.id.voice_sms_code);
        mEtMobile = (EditTextWithDelete) view.findViewById(R.id.et_mobile);
        mSMSCode = (TimeViewNew) view.findViewById(R.id.btn_getcode);
        mEtVertifycode = (EditTextWithDelete) view.findViewById(R.id.et_vertifycode);
        mEtPassword = (EditTextWithDelete) view.findViewById(R.id.et_password);
        mBtnModifyPwd = (Button) view.findViewById(R.id.btn_modifypwd);
        mIvPwd = view.findViewById(R.id.iv_pwd);

        // Blanks and emoji are dropped as they are typed, and input stops at 16 characters; the
        // 8-character minimum is only checked on submit in handlerModifyPwd.
        mEtPassword.setFilters(new InputFilter[]{new NoBlankFilter(), new EmojiOutFilter(), new InputFilter.LengthFilter
                (16)});

        //	获取验证码
        setUnderlineSpanStart2End(mSMSCode);
        // Resolved once so each countdown tick can build its label cheaply; the tick is divided by
        // 1000 to give seconds, so a tick of 59000 shows resend followed by (59s).
        final String resend = getResources().getString(com.calveria.lib.language.R.string.resend);
        mSMSCode.setOnClickListener(this);
        mSMSCode.setTickChangeListener(tick -> mSMSCode.setText(resend + "(" + (tick / 1000) + "s)"));
        // When the SMS countdown ends, the voice-code option is made visible and the button text
        // goes back to the plain resend label, giving a fallback when no SMS arrived.
        mSMSCode.setTickFinishListener(() -> {
            mVoiceSMSCode.setVisibility(View.VISIBLE);
            mSMSCode.setText(com.calveria.lib.language.R.string.resend);
        });

        mBtnModifyPwd.setOnClickListener(this);
        mIvPwd.setOnClickListener(this);

        // Prefills the cached mobile number and puts the cursor after its last digit.
        if (!TextUtils.isEmpty(AccountCache.getMobile())) {
            mEtMobile.setText(AccountCache.getMobile());
            mEtMobile.setSelection(AccountCache.getMobile().length());
        }
        mVoiceSMSCode.setOnClickListener(this);
        // The label resource is parsed as HTML, so markup in it is rendered rather than shown as
        // text.
        mVoiceSMSCode.setText(Html.fromHtml(getResources()
                .getString(com.calveria.lib.language.R.string.forget_voice_sms_code_get)));
        final String sending = getResources().getString(com.calveria.lib.language.R.string.voice_sms_code_sending);
        // While a voice call is pending, the label shows the sending format with the remaining
        // seconds in a muted colour; the finish listener below switches to the again label and an
        // accent colour.
        mVoiceSMSCode.setTickChangeListener(tick -> {
            String sendingInfo = String.format(sending, (tick / 1000));
            mVoiceSMSCode.setText(sendingInfo);
            mVoiceSMSCode.setTextColor(Color.parseColor("#88919A"));
        });
        mVoiceSMSCode.setTickFinishListener(() -> {
            mVoiceSMSCode.setText(com.calveria.lib.language.R.string.voice_sms_code_again);
            mVoiceSMSCode.setTextColor(Color.parseColor("#F1A824"));
        });
    }

    /**
     * Underlines the whole of the button's current text. The tick listeners later call setText
     * with plain strings, which replaces this span, so the underline lasts only until the first
     * countdown tick.
     */
    private void setUnderlineSpanStart2End(Button mSend) {
        String mTextGetCode = mSend.getText().toString();
        SpannableString mSpannable = new SpannableString(mTextGetCode);
        mSpannable.setSpan(new UnderlineSpan(), 0, mSpannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mSend.setText(mSpannable);
    }

    @Override
    public void initData(Bundle bundle) {

        mEtMobile.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that does not start with 1 is cleared with a toast. The setText call fires
                // this watcher again with empty text, which passes the check. The lines below read
                // the field rather than s, so they see the cleared value.
                if (!TextUtils.isEmpty(s) && !s.toString().startsWith("1")) {
                    mEtMobile.setText("");
                    UIUtils.showToast("请输入合法的手机号码");
                }
                // Enabled only at exactly 11 characters; 10 or 12 characters leave it disabled and
                // grey.
                mSMSCode.setEnabled(mEtMobile.getText()
                        .toString()
                        .length() == 11);
                if (mEtMobile.getText().toString().length() == 11) {
                    //当输入的手机号合法时，那么就显示手机号对应的颜色
                    mSMSCode.setTextColor(Color.parseColor("#3DA5FF"));
                } else {
                    //输入的手机号不合法时，显示灰色
                    mSMSCode.setTextColor(Color.parseColor("#88919A"));
                }
                updateSubmitButton();
            }

        });

        // Code and password edits only re-check the submit button; updateSubmitButton holds the
        // rule.
        mEtVertifycode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }
        });

        mEtPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_getcode) {
            handleGetVertifyCode();

        } else if (id == R.id.btn_modifypwd) {
            handlerModifyPwd();

        } else if (id == R.id.iv_pwd) {
            // After the transformation method changes, the cursor is set to the end so typing
            // continues after the last character.
            if (!isPwdShown) {
                isPwdShown = true;
                mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEtPassword.setSelection(mEtPassword.getText().length());
                mIvPwd.setImageResource(com.calveria.common.R.drawable.ic_pwd_show);
            } else {
                isPwdShown = false;
                mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtPassword.setSelection(mEtPassword.getText().length());
                mIvPwd.setImageResource(com.calveria.common.R.drawable.ic_pwd_hide);
            }
        } else {
            if (id == R.id.voice_sms_code) {
                getVoiceSMSCode();
            }
        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: empty mobile,
     * malformed mobile, empty code, code under 4 characters, empty password, password under 8
     * characters, then CalveriaUtils.validPassword. The request is sent only when all of them
     * pass.
     */
    private void handlerModifyPwd() {  //修改登陆密码
        if (StringUtils.isEmpty(mEtMobile.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hind_mobile);
            return;
        }
        if (!StringUtils.isPhone(mEtMobile.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_mobile);
            return;
        }
        if (StringUtils.isEmpty(mEtVertifycode.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.no_empty_vertifycode);
            return;
        }
        if (mEtVertifycode.getText().length() < 4) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_vertify_code);
            return;
        }
        if (StringUtils.isEmpty(mEtPassword.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.no_empty_pwd);
            return;
        }
        if (mEtPassword.getText().length() < 8) {
            UIUtils.showToast(com.calveria.lib.language.R.string.pwd_must_not_less_8);
            return;
        }
        if (!CalveriaUtils.validPassword(mEtPassword.getText().toString())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.pwd_not_right));
            return;
        }

        // The waiting dialog is hidden in both callbacks, so every outcome of the request closes
        // it.
        UIHelper.showWaitingDialog(activity);
        BusinessApis.modifyPwd(activity, mEtMobile.getText()
                .toString(), mEtVertifycode.getText()
                .toString(), mEtPassword.getText().toString(), new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> bean) {
                UIHelper.hideWaitingDialog();
                // errorCode 0 means success: the session is ended with Logout, the main screen is
                // opened for a fresh login, and finish removes this screen.
                if (bean.getErrorCode() == 0) {
                    UIUtils.showToast(com.calveria.lib.language.R.string.forget_pwd_success);
                    AccountUtils.Logout(activity);
                    UIHelper.showMainThenLogin(activity);
                    activity.finish();
                } else {
                    // Any other code shows the failure prefix followed by the server's message.
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_pwd_failed_with)
                            + bean.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMessage) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errorMessage);
            }
        });
    }

    /**
     * The button is enabled by length alone, so this format check still guards the request.
     */
    private void handleGetVertifyCode() {
        if (!StringUtils.isPhone(mEtMobile.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_mobile);
            return;
        }
        UIHelper.showWaitingDialog(activity);
        BusinessApis.getModVerCode(activity, mEtMobile.getText()
                .toString(), new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> bean) {
                UIHelper.hideWaitingDialog();
                if (bean.getErrorCode() == 0) {
                    // The countdown starts only after errorCode 0; on a failed send or a request
                    // error, no countdown begins.
                    mSMSCode.startCountdown();
                    UIUtils.showToast(com.calveria.lib.language.R.string.send_msg_success);
                } else {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with)
                            + bean.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMessage) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errorMessage);
            }
        });

    }

    /**
     * Requests the code by voice call. Unlike the other two requests it shows no waiting dialog.
     * On success it starts the voice countdown and opens a VoiceSMSCodeDialog whose next action
     * only dismisses it.
     */
    private void getVoiceSMSCode() {
        if (!StringUtils.isPhone(mEtMobile.getText()
                .toString())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_mobile);
            return;
        }
        // scene "10": voice verification code
        BusinessApis.getSMSCode(activity, mEtMobile.getText()
                .toString(), "10", new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> bean) {
                if (bean.getErrorCode() == 0) {
                    mVoiceSMSCode.startCountdown();
                    VoiceSMSCodeDialog smsDialog = new VoiceSMSCodeDialog(activity);
                    smsDialog.setOnNextListener(() -> smsDialog.dismiss());
                    smsDialog.show();
                } else {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with)
                            + bean.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMessage) {
                UIUtils.showToast(errorMessage);
            }
        });
    }

    /**
     * Submit is enabled only when the mobile has 11 characters, the code has exactly 4, and the
     * password is non-empty; for example, a 3- or 5-character code keeps it disabled.
     */
    private void updateSubmitButton() {
        if (mEtMobile.getText().length() == 11 && mEtVertifycode.getText().length() == 4 && !TextUtils.isEmpty
                (mEtPassword.getText())) {
            mBtnModifyPwd.setEnabled(true);
        } else {
            mBtnModifyPwd.setEnabled(false);
        }
    }
}
