/*
 * Lets a signed-in user replace the mobile number held in AccountCache. The current number is
 * shown masked, and the user types a new number. A code is requested by SMS or by voice call, and
 * the number and code are then submitted to the server together. Text watchers on the two inputs
 * keep the code button and the submit button enabled only while the inputs have the expected
 * lengths. Each code request starts a TimeViewNew countdown once the server accepts it, and
 * listeners set in initView relabel the buttons on each tick and when the countdown ends. On a
 * successful change the new number is written back to AccountCache before the main screen is
 * opened.
 */
package com.calveria.plugin.settings;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.calveria.common.widget.TimeViewNew;
import com.calveria.common.widget.edit.EditTextWithDelete;

import java.util.HashMap;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/setting/ChangeMobileActivity")
public class ChangeMobileActivity extends BaseHeaderActivity implements View.OnClickListener {
    /**
     * Voice-call code button. It counts down like mSMSCode but has its own labels and its own
     * request type.
     */
    private TimeViewNew mVoiceSMSCode;
    private EditTextWithDelete mEtMobile;
    /**
     * SMS code button, enabled only while the new number field holds exactly 11 characters.
     */
    private TimeViewNew mSMSCode;
    private EditTextWithDelete mEtSMSCode;
    private Button mBtnSubmit;

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_change_mobile;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_mibile;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mVoiceSMSCode = (TimeViewNew) view.findViewById(R.id.voice_sms_code);
        TextView tvCurrentMobile = (TextView) view.findViewById(R.id.tv_current_mobile);
        mEtMobile = (EditTextWithDelete) view.findViewById(R.id.et_mobile);
        mSMSCode = (TimeViewNew) view.findViewById(R.id.btn_getcode);
        mEtSMSCode = (EditTextWithDelete) view.findViewById(R.id.et_sms_code);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);

        // The current number comes from the cache, not from the screen, and each code request also
        // compares the typed number against it.
        String mobile = AccountCache.getMobile();

        // mask the middle four digits of the current number
        String maskMobile = mobile.substring(0, 3) + "****" + mobile.substring(7);

        // The mask keeps the first three and last four characters, so an 11-digit number shows as
        // three digits, four asterisks and four digits; the substring arithmetic needs a cached
        // number of at least seven characters.
        tvCurrentMobile.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.change_mobile_current_num), maskMobile));
        mEtMobile.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-blank text that does not start with 1 is wiped and a toast is shown. The
                // setText call fires this watcher again with empty text, which skips this branch
                // and disables the code button.
                if (!TextUtils.isEmpty(s.toString().trim()) && !s.toString().trim().startsWith("1")) {
                    mEtMobile.setText("");
                    UIUtils.showToast("请输入合法的手机号码");
                }
                // Enabling and colour follow the same 11-character test: blue when a code can be
                // requested, grey otherwise.
                mSMSCode.setEnabled(mEtMobile.getText().toString().length() == 11);
                if (mEtMobile.getText().toString().length() == 11) {
                    mSMSCode.setTextColor(Color.parseColor("#3DA5FF"));
                } else {
                    mSMSCode.setTextColor(Color.parseColor("#88919A"));
                }
                updateSubmitButton();
            }
        });

        mSMSCode.setOnClickListener(this);
        String resend = getResources().getString(com.calveria.lib.language.R.string.resend);
        String getCode = getResources().getString(com.calveria.lib.language.R.string.register_get_sms_code);
        // Each tick shows the whole seconds left before the resend text. For example, 59,400 ms
        // remaining gives (59s), because integer division drops the fraction.
        mSMSCode.setTickChangeListener(millisUntilFinished -> {
            mSMSCode.setText("(" + millisUntilFinished / 1000L + "s)" + resend);
            mSMSCode.setTextColor(Color.parseColor("#88919A"));
        });
        // When the SMS countdown ends, the voice-code option is made visible and the button
        // returns to its blue request label.
        mSMSCode.setTickFinishListener(() -> {
            mVoiceSMSCode.setVisibility(View.VISIBLE);
            mSMSCode.setText(getCode);
            mSMSCode.setTextColor(Color.parseColor("#3DA5FF"));
        });

        mEtSMSCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }
        });

        mVoiceSMSCode.setOnClickListener(this);
        // The voice button label is parsed as HTML from the string resource, so markup in that
        // resource is rendered rather than shown as text.
        mVoiceSMSCode.setText(Html.fromHtml(getResources().getString(com.calveria.lib.language.R.string.voice_sms_code_get)));
        String voiceSending = getResources().getString(com.calveria.lib.language.R.string.voice_sms_code_sending);

        // The sending resource is a format string that receives the whole seconds left, computed
        // the same way as for the SMS button.
        mVoiceSMSCode.setTickChangeListener(millisUntilFinished -> {
            String format = String.format(voiceSending, millisUntilFinished / 1000L);
            mVoiceSMSCode.setText(format);
            mVoiceSMSCode.setTextColor(Color.parseColor("#88919A"));
        });
        // After the voice countdown, the button offers a new voice request in blue.
        mVoiceSMSCode.setTickFinishListener(() -> {
            mVoiceSMSCode.setText(com.calveria.lib.language.R.string.voice_sms_code_again);
            mVoiceSMSCode.setTextColor(Color.parseColor("#3DA5FF"));
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on view id.
        if (id == R.id.btn_getcode) {
            getSMSCode();
        } else if (id == R.id.btn_submit) {
            handlerChangeMobile();
        } else if (id == R.id.voice_sms_code) {
            getVoiceSMSCode();
        }
    }

    /**
     * Requests an SMS code for the typed number after two local checks: the number must differ
     * from the cached current number and must pass StringUtils.isPhone. A waiting dialog is shown
     * for the request and hidden in both callbacks. Only an error code of 0 starts the countdown;
     * the toast then prefers the server message and falls back to the generic success text.
     */
    private void getSMSCode() {
        if (AccountCache.getMobile().equals(mEtMobile.getText().toString())) {
            //更换的手机号不能和现有手机号一样
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_new_moile);
            return;
        }

        if (!StringUtils.isPhone(mEtMobile.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_mobile);
            return;
        }
        UIHelper.showWaitingDialog(this);

        // The "02" argument is the request type sent with this SMS request; the voice request
        // sends "11" through the same API instead.
        BusinessApis.getSMSCode(activity, mEtMobile.getText().toString(), "02", new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> result) {
                UIHelper.hideWaitingDialog();
                if (result.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + result.getMessage());
                } else {
                    mSMSCode.startCountdown();
                    UIUtils.showToast(StringUtils.isEmpty(result.getMessage()) ? UIUtils.getString(com.calveria.lib.language.R.string.send_msg_success) : result.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int statusCode, String errorMessage) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errorMessage);
            }
        });

    }

    /**
     * Checks the inputs in order: number present, number valid, code present, code at least four
     * characters. It stops at the first failure with that check's own toast. Here success is read
     * from isSuccess rather than from the error code that the code requests test.
     */
    private void handlerChangeMobile() {
        if (StringUtils.isEmpty(mEtMobile.getText())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.hind_mobile));
            return;
        }
        if (!StringUtils.isPhone(mEtMobile.getText())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.hint_right_mobile));
            return;
        }

        if (StringUtils.isEmpty(mEtSMSCode.getText())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.no_empty_vertifycode));
            return;
        }
        if (mEtSMSCode.getText().length() < 4) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.hint_right_vertify_code));
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // The old number is read from the cache at submit time, so it is whatever the account
        // currently holds.
        map.put("mobile", AccountCache.getMobile());
        map.put("newmobile", mEtMobile.getText().toString());
        map.put("verifycode", mEtSMSCode.getText().toString());

        UIHelper.showWaitingDialog(activity);
        BusinessApis.changeMobile(activity, map, new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> result) {
                UIHelper.hideWaitingDialog();
                if (!result.isSuccess()) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.change_mobile_faild_with) + result.getMessage());
                } else {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.change_mobile_success));
                    // 此处登录名就是手机号
                    AccountCache.saveLoginName(mEtMobile.getText().toString());
                    // The cached mobile is replaced only after the server confirms the change, and
                    // before the main screen opens, so screens opened next read the new number.
                    AccountCache.saveMobile(mEtMobile.getText().toString());
                    UIHelper.showMain(ChangeMobileActivity.this);
                }
            }

            @Override
            public void onRequestFailure(int statusCode, String errorMessage) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errorMessage);
            }
        });
    }


    /**
     * Runs the same two checks as getSMSCode, but shows no waiting dialog and sends a different
     * request type. On success it starts the voice countdown and opens a VoiceSMSCodeDialog whose
     * next action only dismisses it. It also shows the same toast with the same fallback.
     */
    private void getVoiceSMSCode() {
        if (AccountCache.getMobile().equals(mEtMobile.getText().toString())) {
            //更换的手机号不能和现有手机号一样
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_new_moile);
            return;
        }

        if (!StringUtils.isPhone(mEtMobile.getText().toString())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_mobile);
            return;
        }

        BusinessApis.getSMSCode(activity, mEtMobile.getText().toString(), "11", new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> result) {
                if (result.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + result.getMessage());
                } else {
                    mVoiceSMSCode.startCountdown();
                    VoiceSMSCodeDialog dialog = new VoiceSMSCodeDialog(ChangeMobileActivity.this);
                    dialog.setOnNextListener(() -> {
                        dialog.dismiss();
                    });
                    dialog.show();
                    UIUtils.showToast(StringUtils.isEmpty(result.getMessage()) ? UIUtils.getString(com.calveria.lib.language.R.string.send_msg_success) : result.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int statusCode, String errorMessage) {
                UIUtils.showToast(errorMessage);
            }
        });

    }

    /**
     * Called from both text watchers. Submit is enabled only when the number has 11 characters and
     * the code has exactly 4; for example, a 5-character code leaves it disabled.
     */
    private void updateSubmitButton() {
        mBtnSubmit.setEnabled(mEtMobile.getText().length() == 11 && mEtSMSCode.getText().length() == 4);
    }

    /**
     * Both countdowns are stopped here, since either may still be running if the user leaves
     * during a wait.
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
