/*
 * Asks for an SMS verification code after a password has been entered, then submits number,
 * password and code together through LoginUtil. initData reads the number, password and countdown
 * flag from the arguments and installs countdown listeners. Those listeners rewrite the label each
 * tick and turn it into a resend link when the countdown finishes. Both the btn_getcode click and
 * the link call simpleGetVerifyCode. That method shows a waiting dialog and restarts the countdown
 * on success.
 */
package com.calveria.plugin.account.quick_login;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.TimeViewNew;
import com.calveria.common.widget.edit.EditTextWithDelete;
import com.calveria.plugin.account.R;
import com.calveria.plugin.account.utils.LoginUtil;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 *
 * @Description: 快捷登录
 */
@Route(path = "/pass/word/verify/code/fragment")
public class PasswordVerifyCodeFragment extends BaseHeaderFragment implements View.OnClickListener {
    private TextView mVerifyCode;
    private TimeViewNew mBtnGetCode;
    private EditTextWithDelete mEditCode;
    private TextView mTvNoCode;
    /**
     * mPwd comes from the key_pass_word argument. The login request is only sent when it is
     * non-empty.
     */
    private String mMobile, mPwd;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_verify_code_password;
    }

    @Override
    public void initView(View v) {
        super.initView(v);

        // Unlike the screens without a title bar, this one puts the verify_msm text in the base
        // class title bar.
        String verifyCodeMsm = getResources().getString(com.calveria.lib.language.R.string.verify_msm);
        getTitleBar().setTitleText(verifyCodeMsm);

        mBtnGetCode = (TimeViewNew) v.findViewById(R.id.btn_getcode);
        mEditCode = (EditTextWithDelete) v.findViewById(R.id.edit_code);
        mVerifyCode = (TextView) v.findViewById(R.id.verify_code);
        mTvNoCode = (TextView) v.findViewById(R.id.tv_no_code);

        v.findViewById(R.id.tv_ok).setOnClickListener(this);
        mTvNoCode.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        super.initData(saveInstanceState);
        Bundle bundle = getArguments();
        mMobile = bundle.getString("jump_key_phone_num");
        mPwd = bundle.getString("key_pass_word");
        boolean isCountDown = bundle.getBoolean("is_count_down");
        // The CN label underlines its last 4 characters, for example 18 to 22 of a 22-character
        // string. Other locales keep the layout text until the first tick.
        String label = String.format(getResources().getString(com.calveria.lib.language.R.string.quick_pwd_verify_code_before), mMobile);
        if (getResources().getConfiguration().locale.getCountry().equals ("CN")) {
            final SpannableString spantext = new SpannableString(label);
            spantext.setSpan(new UnderlineSpan(), label.length() - 4, label.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mBtnGetCode.setText(spantext);
        }

        mBtnGetCode.setTickChangeListener(new TimeViewNew.TickChangeListener() {
            @Override
            public void onTickChangeListener(long millisUntilFinished) {
                // CN ticks build the formatted text, then the seconds, then quick_get_again, and
                // underline the last 4 characters. The formatted text must be at least 4
                // characters long once the suffix is added.
                if (getResources().getConfiguration().locale.getCountry().equals ("CN")) {
                    String label = getResources().getString(com.calveria.lib.language.R.string.quick_pwd_verify_code_change);
                    String getCodeAgain = getResources().getString(com.calveria.lib.language.R.string.quick_get_again);
                    label = String.format(label, mMobile);
                    label += (millisUntilFinished / 1000) + getCodeAgain;
                    final SpannableString spantext = new SpannableString(label);
                    spantext.setSpan(new UnderlineSpan(), label.length() - 4, label.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mBtnGetCode.setText(spantext);
                } else {
                    String label = String.format(getResources().getString(com.calveria.lib.language.R.string.quick_pwd_verify_code_change), mMobile);
                    // Non-CN ticks underline the last 3 characters. At 45 seconds, "45s" fills
                    // exactly those 3. At 9 seconds, "9s" plus one character of the formatted text
                    // is underlined.
                    label += (millisUntilFinished / 1000) + "s";
                    final SpannableString spantext = new SpannableString(label);
                    spantext.setSpan(new UnderlineSpan(), label.length() - 3, label.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mBtnGetCode.setText(spantext);
                }
            }
        });

        mBtnGetCode.setTickFinishListener(new TimeViewNew.TickFinishListener() {
            @Override
            public void onTickFinishListener() {
                // The finish text is quick_pwd_verify_code_finish with the number filled in. The
                // link covers its last 4 characters for CN and its last 13 otherwise, so the
                // string must be at least that long.
                String codeStr = String.format(getResources().getString(com.calveria.lib.language.R.string.quick_pwd_verify_code_finish), mMobile);
                final SpannableString minSpan = new SpannableString(codeStr);
                MyClickableSpan clickableSpan = new MyClickableSpan();
                if (getResources().getConfiguration().locale.getCountry().equals ("CN")) {
                    minSpan.setSpan(clickableSpan, codeStr.length() - 4, codeStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    minSpan.setSpan(clickableSpan, codeStr.length() - 13, codeStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                mBtnGetCode.setText(minSpan);
                mBtnGetCode.setEnabled(true);
                // Re-enables the button. LinkMovementMethod lets the ClickableSpan receive taps.
                mBtnGetCode.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });

        // With the flag false, no countdown starts until a code request succeeds.
        if (isCountDown) {
            mBtnGetCode.startCountdown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the self-disabling done when the help link is tapped.
        mTvNoCode.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ok) {
            handlerLogin();
        } else if (id == R.id.btn_getcode) {
            // Here the button sends a real SMS request. The countdown only restarts once the
            // request succeeds.
            simpleGetVerifyCode();
        } else if (id == R.id.tv_no_code) {
            mTvNoCode.setClickable(false);
            Bundle bundle = new Bundle ();
            String url = "http://kb.example/FAQs/ArticleID/61";
            bundle.putString ("url", url);
            String title = getResources ().getString (com.calveria.lib.language.R.string.title_activity_problem);
            bundle.putString ("title", title);
            UIHelper.showCompatBrowseAct(getActivity (), bundle);
        }
    }

    private void handlerLogin() {
        String verifyCode = "";
        // mVerifyCode is the reminder TextView. An empty code and a code shorter than 4 characters
        // each show their own message, and a valid code hides the reminder with INVISIBLE.
        if (StringUtils.isEmpty(mEditCode.getText().toString())) {
            mVerifyCode.setVisibility(View.VISIBLE);
            mVerifyCode.setText(com.calveria.lib.language.R.string.no_empty_vertifycode);
        } else if (mEditCode.getText().toString().length() < 4) {
            mVerifyCode.setVisibility(View.VISIBLE);
            mVerifyCode.setText(com.calveria.lib.language.R.string.hint_right_vertify_code);
        } else {
            mVerifyCode.setVisibility(View.INVISIBLE);
            verifyCode = mEditCode.getText().toString();
            // If no password arrived in the arguments, nothing is sent after the reminder is
            // hidden.
            if (!TextUtils.isEmpty(mPwd)) {
                LoginUtil.handleQuickLogin(getActivity(), mMobile, mPwd, null, verifyCode, "1");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown along with the view, since the listeners touch mBtnGetCode and the
        // resources.
        mBtnGetCode.stop();
    }

    /**
     * Resend link span. It keeps the default link drawing from super, recolors it with
     * color38B2E2, and requests a new code when tapped.
     */
    private class MyClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(com.calveria.common.R.color.color38B2E2));
        }

        @Override
        public void onClick(View widget) {
            // 发送验证码
            simpleGetVerifyCode();
        }
    }

    public void simpleGetVerifyCode() {
        // The dialog opens before the request, and both callbacks hide it first, so every result
        // path closes it.
        UIHelper.showWaitingDialog(activity);
        BusinessApis.getSMSCode(getActivity(), mMobile, "07", new ResponesCallBack<ResultBean<String>>() {

            @Override
            public void onResposeResult(ResultBean<String> resultBean) {
                UIHelper.hideWaitingDialog();
                if (resultBean.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + resultBean.getMessage());
                } else {
                    // The countdown only restarts while the view still exists, because the
                    // response may arrive after onDestroyView.
                    if (getView() != null) {
                        mBtnGetCode.startCountdown();
                    }
                    UIUtils.showToast(com.calveria.lib.language.R.string.send_msg_success);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errorMsg);
            }
        });
    }
}
