/*
 * Logs a user in with a four-digit code sent to the mobile number passed in "key_login_name", by
 * text message or by a voice call. Opening the screen starts the resend countdown at once; each
 * code request that succeeds restarts its own countdown, and the voice-code link appears only when
 * the text-code countdown runs out. The login button is enabled only while exactly four characters
 * are entered. Each failed login raises a counter that reveals the login-in-trouble link from the
 * third failure on.
 */
package com.calveria.plugin.account.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderActivity;
import com.calveria.common.bean.CustomRegisterBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.callback.OnNextListener;
import com.calveria.common.core.dialog.VoiceSMSCodeDialog;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.BottomLinePwdView;
import com.calveria.common.widget.TimeViewNew;
import com.calveria.plugin.account.R;
import com.calveria.plugin.account.utils.LoginUtil;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/account/FillSMSCodeActivity")
public class FillSMSCodeActivity extends BaseHeaderActivity implements View.OnClickListener {
    private TimeViewNew mBtnGetCode;
    private BottomLinePwdView mPwdCodeView;
    private String mobile;
    private Button mLoginButton;
    private TimeViewNew mVoiceSMSCode;
    /**
     * Counts failed logins for this instance only; reset to zero on success and never decremented.
     */
    private int loginFailedCount = 0;

    private AppCompatCheckedTextView mRightCtv;
    private TextView mTvSendMobile;


    @Override
    public int getLayoutId() {
        return R.layout.activity_fill_sms_code;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        getTitleBar().setTitleText("");
        mRightCtv = getTitleBar().getRightCtv();
        getTitleBar().setRightText(com.calveria.lib.language.R.string.login_in_trouble);
        // Stays hidden until the third failed attempt; see recordLoginFailure.
        mRightCtv.setVisibility(View.GONE);
        mRightCtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showLoginInTroubleActivity(FillSMSCodeActivity.this);
            }
        });

        getTitleBar().getDivider().setVisibility(View.GONE);
        mTvSendMobile = (TextView) view.findViewById(R.id.tv_send_mobile);
        mPwdCodeView = (BottomLinePwdView) view.findViewById(R.id.pwd_code_view);
        mBtnGetCode = (TimeViewNew) view.findViewById(R.id.btn_getcode);
        mLoginButton = (Button) view.findViewById(R.id.loginButton);
        mVoiceSMSCode = (TimeViewNew) view.findViewById(R.id.voice_sms_code);


        mLoginButton.setOnClickListener(this);
        // Keeps the cursor after the last digit, and the watcher below repeats this on every
        // change, so typing always appends to the code.
        mPwdCodeView.setSelection(mPwdCodeView.length());
        mPwdCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPwdCodeView.setSelection(mPwdCodeView.length());
                // Re-evaluated on each change, including when a request failure clears the field,
                // so the button follows the current length.
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBtnGetCode.setOnClickListener(this);
        String resend=getResources().getString(com.calveria.lib.language.R.string.resend);
        String getCodeStr=getResources().getString(com.calveria.lib.language.R.string.register_get_sms_code);
        mBtnGetCode.setTickChangeListener(millisUntilFinished -> {
            // Integer division floors the remaining time, so 59500 ms shows "(59s)" followed by
            // the resend text.
            mBtnGetCode.setText("(" + millisUntilFinished / 1000 + "s)" + resend);
            mBtnGetCode.setTextColor(Color.parseColor("#88919A"));
        });
        mBtnGetCode.setTickFinishListener(() -> {
            // The voice-code option becomes visible only after the first text-code countdown
            // finishes, so the user waits out one text message before a call can be asked for.
            mVoiceSMSCode.setVisibility(View.VISIBLE);
            mBtnGetCode.setText(getCodeStr);
            mBtnGetCode.setTextColor(Color.parseColor("#3DA5FF"));
        });



        mVoiceSMSCode.setOnClickListener(this);
        mVoiceSMSCode.setText(Html.fromHtml(getResources().getString(com.calveria.lib.language.R.string.voice_sms_code_get)));
        final String sendingFormat = getResources().getString(com.calveria.lib.language.R.string.voice_sms_code_sending);
        mVoiceSMSCode.setTickChangeListener(millisUntilFinished -> {
            // The sending format is filled with the remaining whole seconds, worked out the same
            // way as for the text-code button.
            mVoiceSMSCode.setText(String.format(sendingFormat, millisUntilFinished / 1000));
            mVoiceSMSCode.setTextColor(Color.parseColor("#88919A"));
        });

        mVoiceSMSCode.setTickFinishListener(() -> {
            mVoiceSMSCode.setText(com.calveria.lib.language.R.string.voice_sms_code_again);
            mVoiceSMSCode.setTextColor(Color.parseColor("#3DA5FF"));
        });

    }

    @Override
    public void initData(Bundle bundle) {
        mobile = getIntent().getStringExtra("key_login_name");
        if (!TextUtils.isEmpty(mobile)) {
            // Groups the digits 3-4-4 from the first eleven characters, so "12345678901" is shown
            // as "123 4567 8901".
            String groupedMobile = mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile
                    .substring(7, 11);
            mTvSendMobile.setText(String.format(getResources().getString(com.calveria.lib.language.R.string.sms_code_send), groupedMobile));
        }
        // Starts counting at once on the assumption that a code was already sent before this
        // screen opened, so the user cannot ask again straight away.
        mBtnGetCode.startCountdown();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_getcode) {
            getSMSCode();

        } else if (id == R.id.loginButton) {
            handlerLogin();

        } else if (id == R.id.voice_sms_code) {
            getVoiceSMSCode();
        }
    }

    private void handlerLogin() {
        if (StringUtils.isEmpty(mPwdCodeView.getText().toString())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.quick_verifi_code);
            return;
        }
        // Rejects codes shorter than four characters before any request; together with the
        // four-character button rule, only a four-digit entry is submitted.
        if (mPwdCodeView.getText().toString().length() < 4) {
            UIUtils.showToast(com.calveria.lib.language.R.string.quick_hind_code_wrong);
            return;
        }


        UIHelper.showWaitingDialog(this);

        BusinessApis.login(this, mobile, "", mPwdCodeView.getText().toString(), "1", "", "", "", "", new ResponesCallBack<ResultBean<CustomRegisterBean>>() {
            @Override
            public void onResposeResult(ResultBean<CustomRegisterBean> result) {
                // A server rejection keeps the entered code so it can be checked, but it still
                // counts as a failure.
                if (!result.isSuccess()) {
                    UIHelper.hideWaitingDialog();
                    UIUtils.showToast(result.getMessage());
                    recordLoginFailure();
                    return;
                }
                loginFailedCount = 0;
                UIHelper.hideWaitingDialog();
                com.calveria.plugin.account.utils.LoginUtil.handlerLoginSuccess(FillSMSCodeActivity.this, mobile, "", result.getData());
            }

            @Override
            public void onRequestFailure(int code, String message) {
                UIHelper.hideWaitingDialog();
                // Clearing the field also disables the login button through the text watcher until
                // four digits are typed again.
                mPwdCodeView.setText("");
                recordLoginFailure();
                // The code and message are handed to LoginUtil as strings, which decides what to
                // show or where to go next.
                com.calveria.plugin.account.utils.LoginUtil.onLoginErrorNext(mobile, "", FillSMSCodeActivity.this, "" + code, message);
            }
        });

    }

    private void recordLoginFailure() {
        loginFailedCount = loginFailedCount + 1;

        // With the counter starting at 0, the first two failures leave the link hidden and the
        // third and any after it show it.
        if (loginFailedCount >= 3) {
            mRightCtv.setVisibility(View.VISIBLE);
        } else {
            mRightCtv.setVisibility(View.GONE);
        }
    }

    private void getSMSCode() {
        if (!StringUtils.isPhone(mobile)) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_mobile);
            return;
        }

        BusinessApis.getSMSCode(activity, mobile, "07", new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> result) {
                // Any non-zero error code is a failure, and the server message is appended to the
                // localized failure text.
                if (result.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + result
                            .getMessage());
                    return;
                }

                // The countdown restarts only after a successful send, so a failed request leaves
                // the button available at once.
                mBtnGetCode.startCountdown();

                // The server message is preferred; the default success text is shown only when the
                // server sends none.
                UIUtils.showToast(StringUtils.isEmpty(result.getMessage()) ? UIUtils.getString(com.calveria.lib.language.R.string
                        .send_msg_success) : result.getMessage());

            }

            @Override
            public void onRequestFailure(int code, String message) {
                UIUtils.showToast(message);
            }
        });

    }

    private void getVoiceSMSCode() {
        if (!StringUtils.isPhone(mobile)) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_mobile);
            return;
        }

        // Uses the same request as the text code with a different type value, and gives the same
        // handling of non-zero error codes.
        BusinessApis.getSMSCode(activity, mobile, "08", new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> result) {
                if (result.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + result
                            .getMessage());
                    return;
                }

                // Starts the voice link's own countdown, which does not touch the text-code
                // countdown.
                mVoiceSMSCode.startCountdown();
                VoiceSMSCodeDialog voiceSMSCodeDialog = new VoiceSMSCodeDialog(FillSMSCodeActivity.this);
                voiceSMSCodeDialog.setOnNextListener(new OnNextListener() {
                    @Override
                    public void onNext() {
                        // The dialog only informs; its next action just closes it.
                        voiceSMSCodeDialog.dismiss();
                    }
                });
                voiceSMSCodeDialog.show();

            }

            @Override
            public void onRequestFailure(int code, String message) {
                UIUtils.showToast(message);
            }
        });

    }

    private void updateSubmitButton() {

        // Exactly four characters are required, so both 3 and 5 leave the button disabled.
        mLoginButton.setEnabled(mPwdCodeView.getText().length() == 4);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both countdowns so their tick and finish listeners stop changing views of a
        // destroyed screen.
        mBtnGetCode.stop();
        mVoiceSMSCode.stop();

    }

    @Override
    public boolean hasBackButton() {
        return true;
    }
}
