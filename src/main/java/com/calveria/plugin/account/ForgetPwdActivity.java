/*
 * Drives a password-reset screen. The user enters an 11-digit mobile number, asks for a
 * verification code by text or by voice, then types the code and a new password and submits. Text
 * watchers on the three fields keep the code button and the submit button enabled only when the
 * field lengths fit, and handlerModifyPwd re-checks every field before calling
 * BusinessApis.modifyPwd. The two TimeViewNew buttons count down after a successful request, and
 * the voice button becomes visible only when the text-code countdown finishes. After a successful
 * reset the screen logs in straight away through LoginUtil with the new password.
 */
package com.calveria.plugin.account;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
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
 * Registered under an ARouter path, so other modules open it by that path rather than by class.
 */
@Route(path = "/account/forgetPwd")
public class ForgetPwdActivity extends BaseHeaderActivity implements View.OnClickListener {
    private Button mBtnRegister;
    /**
     * Mobile number, received code and new password; all three are read again when the code is
     * requested, on submit, and inside the reset callback.
     */
    private EditTextWithDelete mEtMobile, mEtSMSCode, mEtPassword;
    /**
     * mSMSCode asks for a text code and mVoiceSMSCode for a voice code; each shows a countdown
     * after its request succeeds and its own label when idle.
     */
    private TimeViewNew mSMSCode, mVoiceSMSCode;
    private ImageView mIvPwd;
    /**
     * True while the password field shows plain text; flipped by the eye icon in onClick.
     */
    private boolean isPwdShown = false;

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_forgetpwd;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    /**
     * Binds the views and click listeners and sets up the tick and finish text for both countdown
     * buttons.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().getDivider().setVisibility(View.GONE);
        mEtMobile = (EditTextWithDelete) view.findViewById(R.id.et_mobile);
        mEtSMSCode = (EditTextWithDelete) view.findViewById(R.id.et_vertifycode);
        mEtPassword = (EditTextWithDelete) view.findViewById(R.id.et_password);
        mBtnRegister = (Button) view.findViewById(R.id.btn_register);
        mVoiceSMSCode = view.findViewById(R.id.voice_sms_code);

        mSMSCode = (TimeViewNew) view.findViewById(R.id.btn_getcode);
        mSMSCode.setOnClickListener(this);
        // Both labels are read once and captured by the lambdas below, so no tick looks up
        // resources again.
        final String resend = getResources().getString(com.calveria.lib.language.R.string.resend);
        final String getCodeStr = getResources().getString(com.calveria.lib.language.R.string.register_get_sms_code);
        // Each tick shows the whole seconds left before the resend label. For example, 59,400 ms
        // left gives "(59s)" because integer division drops the fraction.
        mSMSCode.setTickChangeListener(millisUntilFinished -> {
            mSMSCode.setText("(" + millisUntilFinished / 1000 + "s)" + resend);
            mSMSCode.setTextColor(Color.parseColor("#88919A"));
        });
        // The voice-code option only appears here, so a voice code can be asked for only after a
        // text-code countdown has run out.
        mSMSCode.setTickFinishListener(() -> {
            mVoiceSMSCode.setVisibility(View.VISIBLE);
            mSMSCode.setText(getCodeStr);
            mSMSCode.setTextColor(Color.parseColor("#3DA5FF"));
        });
        // The length filter caps the password at 16 characters, so handlerModifyPwd only needs to
        // check the lower bound.
        mEtPassword.setFilters(new InputFilter[]{new NoBlankFilter(), new EmojiOutFilter(), new InputFilter.LengthFilter(16)});
        mBtnRegister.setOnClickListener(this);
        mIvPwd = view.findViewById(R.id.iv_pwd);
        mIvPwd.setOnClickListener(this);
        mVoiceSMSCode.setOnClickListener(this);

        // Parsed as HTML, so any markup in the resource is rendered rather than shown as literal
        // tags.
        mVoiceSMSCode.setText(Html.fromHtml(getResources().getString(com.calveria.lib.language.R.string.voice_sms_code_get)));
        String sendingFormat = getResources().getString(com.calveria.lib.language.R.string.voice_sms_code_sending);
        mVoiceSMSCode.setTickChangeListener(millisUntilFinished -> {
            // The seconds value is a long, so sendingFormat needs an integer placeholder such as %d.
            String content = String.format(sendingFormat, millisUntilFinished / 1000);
            mVoiceSMSCode.setText(content);
            mVoiceSMSCode.setTextColor(Color.parseColor("#88919A"));
        });
        mVoiceSMSCode.setTickFinishListener(() -> {
            // Resets to a plain string resource rather than the HTML label set at start.
            mVoiceSMSCode.setText(com.calveria.lib.language.R.string.voice_sms_code_again);
            mVoiceSMSCode.setTextColor(Color.parseColor("#3DA5FF"));
        });
    }

    /**
     * Pre-fills the mobile field from the "key_login_name" extra, falling back to the cached
     * account mobile. The watchers are added only after this setText, so the pre-fill does not run
     * them.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        String loginName = getIntent().getStringExtra("key_login_name");
        if (TextUtils.isEmpty(loginName)) {
            loginName = AccountCache.getMobile();
        }
        mEtMobile.setText(loginName);
        // Puts the cursor at the end of the pre-filled number, or at 0 when there is none.
        mEtMobile.setSelection(TextUtils.isEmpty(loginName) ? 0 : loginName.length());
        // A cached 11-digit number enables the code button at once; an empty or shorter value
        // leaves it disabled.
        if (mEtMobile.getText().toString().length() == 11) {
            mSMSCode.setTextColor(Color.parseColor("#3DA5FF"));
        }
        mSMSCode.setEnabled(mEtMobile.getText().toString().length() == 11);
        mEtMobile.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that does not start with 1 clears the field. That setText runs this watcher
                // again with empty text, which passes the check, disables the code button and
                // refreshes the submit button.
                if(!TextUtils.isEmpty(s) && !s.toString().startsWith("1")){
                    mEtMobile.setText("");
                    UIUtils.showToast("请输入合法的手机号码");
                }
                mSMSCode.setEnabled(mEtMobile.getText().toString().length() == 11);
                if (mEtMobile.getText().toString().length() == 11) {
                    mSMSCode.setTextColor(Color.parseColor("#3DA5FF"));
                } else {
                    mSMSCode.setTextColor(Color.parseColor("#88919A"));
                }
                updateSubmitButton();
            }
        });
        // Each edit to the code or the password re-evaluates only the submit button.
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_getcode) {
            getSMSCode();
        } else if (id == R.id.btn_register) {
            handlerModifyPwd();
        } else if (id == R.id.iv_pwd) {
            // isPwdShown true means the password is shown in plain text. Changing the transformation
            // moves the cursor, so it is put back at the end each time.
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
        } else if (id == R.id.voice_sms_code) {
            getVoiceSMSCode();
        }
    }


    /**
     * Requests a voice code for the entered number. Unlike getSMSCode it shows no waiting dialog
     * and passes "10" where getSMSCode passes "01".
     */
    private void getVoiceSMSCode() {
        // An invalid number stops here with a toast, before any request is sent.
        if (!StringUtils.isPhone(mEtMobile.getText().toString())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_mobile);
            return;
        }
        BusinessApis.getSMSCode(activity, mEtMobile.getText().toString(), "10", new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> rb) {
                // A non-zero error code adds the server message to the failure prefix and starts
                // no countdown, so the button stays clickable.
                if (rb.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + rb.getMessage());
                    return;
                }
                // The countdown starts only on success; the dialog shown next is closed by its
                // next action.
                mVoiceSMSCode.startCountdown();
                VoiceSMSCodeDialog voiceSMSCodeDialog = new VoiceSMSCodeDialog(ForgetPwdActivity.this);
                voiceSMSCodeDialog.setOnNextListener(() -> voiceSMSCodeDialog.dismiss());
                voiceSMSCodeDialog.show();
            }

            @Override
            public void onRequestFailure(int errCode, String errMsg) {
                UIUtils.showToast(errMsg);
            }
        });
    }

    /**
     * Checks the mobile, the code and the password in that order, each first for empty and then
     * for form. The first failure shows its toast and returns; only when all pass is the reset
     * sent.
     */
    private void handlerModifyPwd() {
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
        // A code shorter than 4 characters, for example "123", is rejected here.
        if (mEtSMSCode.getText().length() < 4) {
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
        // Final password rule, applied after the empty and length checks, using
        // CalveriaUtils.validPassword.
        if(!CalveriaUtils.validPassword(mEtPassword.getText().toString())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.pwd_not_right));
            return;
        }
        // Both callbacks hide this waiting dialog, so every outcome of the request closes it.
        UIHelper.showWaitingDialog(activity);
        BusinessApis.modifyPwd(activity, mEtMobile.getText().toString(), mEtSMSCode.getText().toString(), mEtPassword.getText().toString(), new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> rb) {
                UIHelper.hideWaitingDialog();
                if (rb.getErrorCode() == 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_pwd_success));
                    // Reads the fields again when the response arrives, so it logs in with
                    // whatever they hold at that moment. The four remaining arguments are passed
                    // as empty strings.
                    LoginUtil.handleLogin(ForgetPwdActivity.this.activity, mEtMobile.getText().toString(), mEtPassword.getText().toString(), "", "", "", "");
                } else {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_pwd_failed_with) + rb.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int errCode, String errMsg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errMsg);
            }
        });
    }

    /**
     * Requests a text code with "01" behind a waiting dialog, which both callbacks hide.
     */
    private void getSMSCode() {
        if (!StringUtils.isPhone(mEtMobile.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_mobile);
            return;
        }
        UIHelper.showWaitingDialog(this);
        BusinessApis.getSMSCode(activity, mEtMobile.getText().toString(), "01", new ResponesCallBack<ResultBean<String>>() {

            @Override
            public void onResposeResult(ResultBean<String> rb) {
                UIHelper.hideWaitingDialog();
                if (rb.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + rb.getMessage());
                    return;
                }
                // The countdown starts only after a zero error code, so a failed send leaves the
                // button ready for another try.
                mSMSCode.startCountdown();
                // Shows the server message when it has one, or else the generic success text.
                UIUtils.showToast(StringUtils.isEmpty(rb.getMessage()) ? UIUtils.getString(com.calveria.lib.language.R.string.send_msg_success) : rb.getMessage());

            }

            @Override
            public void onRequestFailure(int errCode, String errMsg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errMsg);
            }
        });

    }


    /**
     * Enabled for an 11-character mobile, a code of exactly 4 characters and any non-empty
     * password. For example, "13800000000", "1234" and "a" enable it, and handlerModifyPwd then
     * rejects "a" as too short.
     */
    private void updateSubmitButton() {
        mBtnRegister.setEnabled((mEtMobile.getText().length() == 11 && mEtSMSCode.getText().length() == 4) && !TextUtils.isEmpty(mEtPassword.getText()));
    }

    /**
     * Stops both countdowns when the screen is destroyed, since their listeners write to views of
     * this screen.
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
}
