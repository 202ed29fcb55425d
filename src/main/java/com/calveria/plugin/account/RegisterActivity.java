/*
 * Registration screen that collects a mobile number, an SMS code and a password, then registers
 * and logs the user in. Two countdown buttons request a code from BusinessApis.getSMSCode: type
 * "00" for a text message and type "09" for a voice call. Each countdown starts only after the
 * server answers with errorCode 0. Text watchers call updateSubmitButton so the register button
 * follows the inputs. handlerRegister runs the full validation, calls BusinessApis.regist, and on
 * success passes the same mobile and password to LoginUtil.handleLogin. initData attaches watchers
 * to the views that initView looks up, so it relies on running after initView.
 */
package com.calveria.plugin.account;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.dialog.VoiceSMSCodeDialog;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.common.widget.TimeViewNew;
import com.calveria.common.widget.edit.EditTextWithDelete;
import com.calveria.plugin.account.utils.LoginUtil;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 注册
 */

@Route(path = "/account/register")
public class RegisterActivity extends BaseHeaderActivity implements View.OnClickListener {

    /**
     * The mobile field's length is the gate for both the code button and the register button:
     * exactly 11 characters.
     */
    private EditTextWithDelete mEtMobile;
    private EditTextWithDelete mEtSMSCode;
    private EditTextWithDelete mEtPassword;
    private Button mBtnRegister;
    private TextView mReadInfo;
    private ImageView mIvPwd;
    /**
     * Tracks whether the password is currently shown as plain text. Toggled by the iv_pwd icon in
     * onClick.
     */
    private boolean isPwdShown = false;
    /**
     * Text-code button with a countdown. Its finish listener also reveals the voice-code button.
     */
    private TimeViewNew mSMSCode;
    private TimeViewNew mVoiceSMSCode;

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_register;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // An optional number passed by the caller to prefill the mobile field. It may be null,
        // which the setSelection call below handles.
        String phoneNum = getIntent().getStringExtra("jump_key_phone_num");
        getTitleBar().getDivider().setVisibility(View.GONE);
        mEtMobile = view.findViewById(R.id.et_mobile);
        mSMSCode = view.findViewById(R.id.btn_getcode);
        mEtSMSCode = view.findViewById(R.id.et_vertifycode);
        mEtPassword = view.findViewById(R.id.et_password);
        mBtnRegister = view.findViewById(R.id.btn_register);
        mReadInfo = view.findViewById(R.id.readInfo);
        mVoiceSMSCode = view.findViewById(R.id.voice_sms_code);
        mSMSCode.setOnClickListener(this);

        String resend = getResources().getString(com.calveria.lib.language.R.string.resend);
        String getCodeStr = getResources().getString(com.calveria.lib.language.R.string.register_get_sms_code);
        // Seconds come from integer division, so 59500 ms shows "(59s)" followed by the resend
        // text, in grey while counting.
        mSMSCode.setTickChangeListener(mills -> {
            mSMSCode.setText("(" + mills / 1000 + "s)" + resend);
            mSMSCode.setTextColor(Color.parseColor("#88919A"));
        });
        // When the countdown ends, the label and blue colour are restored and the voice-code
        // option is made visible.
        mSMSCode.setTickFinishListener(() -> {
            mVoiceSMSCode.setVisibility(View.VISIBLE);
            mSMSCode.setText(getCodeStr);
            mSMSCode.setTextColor(Color.parseColor("#3DA5FF"));
        });

        // Blocks spaces and emoji and caps the password at 16 characters. Together with the
        // 8-character minimum in handlerRegister, this gives an accepted length of 8 to 16.
        mEtPassword.setFilters(new InputFilter[]{new NoBlankFilter(), new EmojiOutFilter(), new InputFilter.LengthFilter(16)});
        mBtnRegister.setOnClickListener(this);
        mEtMobile.setText(phoneNum);
        // Puts the cursor after the prefilled number. A null or empty number gives position 0, so
        // phoneNum.length() is never called on null.
        mEtMobile.setSelection(TextUtils.isEmpty(phoneNum) ? 0 : phoneNum.length());
        // Only a prefilled 11-character number turns the code button blue and enabled here.
        // Otherwise its state is left unchanged until the mobile watcher runs.
        if (mEtMobile.getText().toString().length() == 11) {
            mSMSCode.setTextColor(Color.parseColor("#3DA5FF"));
            mSMSCode.setEnabled(mEtMobile.getText().toString().length() == 11);
        }

        // Computes the initial button state from any prefilled text, since no watcher has fired
        // yet.
        updateSubmitButton();
        mIvPwd = view.findViewById(R.id.iv_pwd);
        mIvPwd.setOnClickListener(this);
        mVoiceSMSCode.setOnClickListener(this);
        mVoiceSMSCode.setText(Html.fromHtml(getResources().getString(com.calveria.lib.language.R.string.voice_sms_code_get)));

        String sendingText = getResources().getString(com.calveria.lib.language.R.string.voice_sms_code_sending);
        // sendingText is a format string that takes the remaining whole seconds, so 30000 ms
        // formats with 30.
        mVoiceSMSCode.setTickChangeListener(mills -> {
            String s = String.format(sendingText, mills / 1000);
            mVoiceSMSCode.setText(s);
            mVoiceSMSCode.setTextColor(Color.parseColor("#88919A"));

        });
        mVoiceSMSCode.setTickFinishListener(() -> {
            mVoiceSMSCode.setText(com.calveria.lib.language.R.string.voice_sms_code_again);
            mVoiceSMSCode.setTextColor(Color.parseColor("#3DA5FF"));
        });

        // The clickable span covers the last N characters, where N is the length of the
        // user_protocol string. The layout of the text therefore relies on the agreement text
        // ending with that protocol text.
        SpannableString spannableString = new SpannableString(UIUtils.getString(com.calveria.lib.language.R.string.register_agree_user_protocol));
        spannableString.setSpan(new MyClickableSpan(), spannableString.length() - UIUtils.getString(com.calveria.lib.language.R.string.user_protocol).length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mReadInfo.setText(spannableString);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        mReadInfo.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Numbers must start with "1". Any other first character clears the whole field and shows
        // a toast. The clearing fires this watcher again with empty text, which passes the check.
        mEtMobile.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && !s.toString().startsWith("1")) {
                    mEtMobile.setText("");
                    UIUtils.showToast("请输入合法的手机号码");
                }
                // The code button is enabled at exactly 11 characters. At 10 or 12 it is disabled
                // and greyed.
                mSMSCode.setEnabled(mEtMobile.getText().toString().length() == 11);
                if (mEtMobile.getText().toString().length() == 11) {
                    mSMSCode.setTextColor(Color.parseColor("#3DA5FF"));
                } else {
                    mSMSCode.setTextColor(Color.parseColor("#88919A"));
                }
                updateSubmitButton();
            }
        });
        mEtSMSCode.addTextChangedListener(new SimpleTextWatcher() {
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
    public void onResume() {
        super.onResume();
        // Makes the agreement text tappable again on return to the screen. The null check covers a
        // call before initView has looked the view up.
        if (mReadInfo != null) {
            mReadInfo.setClickable(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_getcode:
                getSMSCode();
                break;
            case R.id.btn_register:
                handlerRegister();
                break;
            case R.id.iv_pwd:
                // Switches between plain and masked display and swaps the eye icon. The cursor is
                // put back at the end after each switch.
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
                break;
            case R.id.voice_sms_code:
                getVoiceSMSCode();
                break;
        }
    }

    /**
     * Requests a voice code (type "09") after checking the number with StringUtils.isPhone. No
     * waiting dialog is shown here. On success the voice countdown starts and an informational
     * dialog opens, and the dialog's next action only dismisses it.
     */
    private void getVoiceSMSCode() {
        if (!StringUtils.isPhone(mEtMobile.getText().toString())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_mobile);
            return;
        }
        BusinessApis.getSMSCode(activity, mEtMobile.getText().toString(), "09", new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> resultBean) {
                // A non-zero errorCode means the server refused. The message is appended to the
                // failure text, and the countdown is not started, so the user can retry at once.
                if (resultBean.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + resultBean.getMessage());
                    return;
                }
                mVoiceSMSCode.startCountdown();
                VoiceSMSCodeDialog voiceSMSCodeDialog = new VoiceSMSCodeDialog(RegisterActivity.this);
                voiceSMSCodeDialog.setOnNextListener(() -> voiceSMSCodeDialog.dismiss());
                voiceSMSCodeDialog.show();
            }

            @Override
            public void onRequestFailure(int errorCode, String message) {
                UIUtils.showToast(message);
            }
        });
    }

    /**
     * Validates in order and stops with a toast at the first failure: mobile empty, mobile not a
     * phone number, code empty, code shorter than 4, password empty, password shorter than 8, and
     * validPassword rejecting the password. For example, code "123" stops at the length check. The
     * button only enables at exactly 4 code digits, but this method accepts 4 or more.
     */
    private void handlerRegister() {
        if (StringUtils.isEmpty(mEtMobile.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hind_mobile);
            return;
        }
        if (!StringUtils.isPhone(mEtMobile.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_mobile);
            return;
        }

        if (StringUtils.isEmpty(mEtSMSCode.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.no_empty_vertifycode);
            return;
        }
        if (mEtSMSCode.getText().length() < 4) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_vertify_code);
            return;
        }
        if (StringUtils.isEmpty(mEtPassword.getText())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.no_empty_pwd));
            return;
        }
        if (mEtPassword.getText().length() < 8) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.pwd_must_not_less_8));
            return;
        }
        if (!CalveriaUtils.validPassword(mEtPassword.getText().toString())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.pwd_not_right));
            return;
        }
        // The waiting dialog is hidden in both callbacks, so every completed request dismisses it.
        UIHelper.showWaitingDialog(activity);
        BusinessApis.regist(activity, mEtMobile.getText().toString(), mEtSMSCode.getText().toString(), mEtPassword.getText().toString(), new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> resultBean) {
                UIHelper.hideWaitingDialog();
                if (resultBean.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.register_failed_with) + resultBean.getMessage());
                    return;
                }
                UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.register_success));
                // Logs in immediately with the credentials just registered. The remaining four
                // arguments are passed as empty strings.
                LoginUtil.handleLogin(activity, mEtMobile.getText().toString(), mEtPassword.getText().toString(), "", "", "", "");
            }

            @Override
            public void onRequestFailure(int errorCode, String message) {
                UIHelper.hideWaitingDialog();
                // Request failures are shown in an OK dialog, while server-side errors (non-zero
                // errorCode) are shown as toasts.
                onLoginErrorNext(errorCode, message);
            }
        });
    }

    /**
     * Shows the message in a dialog with an OK button. errorCode is not used in deciding what to
     * show.
     */
    private void onLoginErrorNext(int errorCode, String message) {
        DialogHelper.showOK(activity, message);
    }

    /**
     * Requests a text code (type "00") behind a waiting dialog. The countdown starts only on
     * errorCode 0. The success toast prefers the server's message and falls back to the default
     * send-success text.
     */
    private void getSMSCode() {
        if (!StringUtils.isPhone(mEtMobile.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_mobile);
            return;
        }
        UIHelper.showWaitingDialog(this);
        BusinessApis.getSMSCode(activity, mEtMobile.getText().toString(), "00", new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> resultBean) {
                UIHelper.hideWaitingDialog();
                if (resultBean.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + resultBean.getMessage());
                    return;
                }
                mSMSCode.startCountdown();
                UIUtils.showToast(StringUtils.isEmpty(resultBean.getMessage()) ? UIUtils.getString(com.calveria.lib.language.R.string.send_msg_success) : resultBean.getMessage());
            }

            @Override
            public void onRequestFailure(int errorCode, String message) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(message);
            }
        });
    }

    /**
     * Opens the protocol page bundled in the app's assets, titled with the service-protocol
     * string.
     */
    private void readUserProtocol() {
        UIHelper.openBrowser(activity, "file:///android_asset/protocol.html", UIUtils.getString(com.calveria.lib.language.R.string.service_protocol));
    }

    /**
     * Enabled only when the mobile has 11 characters, the code has exactly 4, and the password is
     * non-empty. Password length and format are checked only when the button is pressed.
     */
    private void updateSubmitButton() {
        mBtnRegister.setEnabled(
                mEtMobile.getText().length() == 11
                        && mEtSMSCode.getText().length() == 4 && !TextUtils.isEmpty(mEtPassword.getText())
        );
    }

    /**
     * Stops both countdowns so their tick and finish listeners do not keep updating views after
     * the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSMSCode.stop();
        mVoiceSMSCode.stop();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Link style for the protocol part of the agreement text: blue with no underline. A tap opens
     * the protocol page.
     */
    private class MyClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(com.calveria.common.R.color.color3DA5FF));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            readUserProtocol();
        }
    }

}
