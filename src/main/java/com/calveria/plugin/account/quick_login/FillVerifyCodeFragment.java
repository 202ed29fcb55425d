/*
 * Collects an SMS verification code for quick login and submits it through LoginUtil. initData
 * reads the phone number and a countdown flag from the arguments, sets the initial label, and
 * installs tick and finish listeners on the TimeViewNew. While counting down, the label shows the
 * remaining seconds. When the countdown finishes, the label becomes a clickable link whose span
 * calls simpleGetVerifyCode, and that method restarts the countdown after a successful SMS
 * request. onDestroyView stops the timer.
 */
package com.calveria.plugin.account.quick_login;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * @Description: 快捷登录 输入验证码
 */
@Route(path = "/fill/verify/code/fragment")
public class FillVerifyCodeFragment extends BaseHeaderFragment implements View.OnClickListener {
    private EditTextWithDelete mVerifyCode;
    private TextView mVerifyCodeRemind;
    private TextView mLogin;
    private TimeViewNew mBtnGetCode;
    private String mMobile;
    private TextView mErrorNum;
    /**
     * Read from the arguments. When true, the countdown starts right away in initData.
     */
    private boolean mIsCountDown;
    private TextView tvNoCode;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fill_verify_code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isNeedTransparent(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        mBtnGetCode = (TimeViewNew) v.findViewById(R.id.btn_getcode);
        tvNoCode = (TextView) v.findViewById(R.id.tv_no_code);
        tvNoCode.setOnClickListener(this);
        mVerifyCode = (EditTextWithDelete) v.findViewById(R.id.verify_code);
        mVerifyCodeRemind = (TextView) v.findViewById(R.id.verify_code_remind);
        mLogin = (TextView) v.findViewById(R.id.login);
        mErrorNum = (TextView) v.findViewById(R.id.error_num);
        // The error_num link gets the underlined quick_back text, and tapping it goes back to
        // quick login.
        setUnderlineSpanStart2End(mErrorNum);
        mErrorNum.setOnClickListener(this);
        v.findViewById(R.id.iv_delete).setOnClickListener(this);
        mLogin.setOnClickListener(this);
    }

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
        mMobile = bundle.getString("jump_key_phone_num");
        mIsCountDown = bundle.getBoolean("is_count_down");
        // The label is the quick_fill_code_before string with the number filled in. Only the CN
        // branch sets it here, underlining the last 4 characters: for a 20-character label, that
        // is 16 to 20. Other locales keep the layout text until the first tick.
        String label = String.format(getResources().getString(com.calveria.lib.language.R.string.quick_fill_code_before), mMobile);
        if (getResources().getConfiguration().locale.getCountry().equals ("CN")) {
            final SpannableString spantext = new SpannableString(label);
            spantext.setSpan(new UnderlineSpan(), label.length() - 4, label.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mBtnGetCode.setText(spantext);
        }

        // Rebuilds the label on every tick. millisUntilFinished is in milliseconds and is shown as whole seconds
        // with truncation: 59900 shows as 59. CN underlines the last 4 characters and other
        // locales the last 25. The built string must be at least that long or setSpan throws
        // IndexOutOfBoundsException.
        mBtnGetCode.setTickChangeListener(new TimeViewNew.TickChangeListener()
        {
            @Override
            public void onTickChangeListener(long millisUntilFinished)
            {
                // The locale is read again on every tick, so the branch follows the current
                // configuration.
                if (getResources().getConfiguration().locale.getCountry().equals ("CN")) {
                    String label = getResources().getString(com.calveria.lib.language.R.string.have_send);
                    String getCodeAgain = getResources().getString(com.calveria.lib.language.R.string.quick_get_again);
                    label = String.format(label, mMobile);
                    // The seconds come after the formatted have_send text and before
                    // quick_get_again. For example, 1500 ms gives "1" followed by that suffix, and
                    // the 4 underlined characters are counted from the end of the result.
                    label += (millisUntilFinished / 1000) + getCodeAgain;
                    final SpannableString spantext = new SpannableString(label);
                    spantext.setSpan(new UnderlineSpan(), label.length() - 4, label.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mBtnGetCode.setText(spantext);
                } else {
                    String label = String.format(getResources().getString(com.calveria.lib.language.R.string.quick_fill_code_change), mMobile);
                    // Non-CN labels end in the seconds plus "s". At 9 seconds, "9s" is 2
                    // characters, so the last 23 characters of the formatted
                    // quick_fill_code_change text are underlined as well.
                    label += (millisUntilFinished / 1000) + "s";
                    final SpannableString spantext = new SpannableString(label);
                    spantext.setSpan(new UnderlineSpan(), label.length() - 25, label.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mBtnGetCode.setText(spantext);
                }
            }
        });

        mBtnGetCode.setTickFinishListener(new TimeViewNew.TickFinishListener()
        {
            @Override
            public void onTickFinishListener()
            {
                // The clickable part is the last smsCodeStrSub.length() characters of the
                // formatted text. For a 30-character string and a 6-character sub string, the link
                // covers 24 to 30.
                String smsCodeStr = UIUtils.getString(com.calveria.lib.language.R.string.quick_have_send_code);
                String smsCodeStrSub = UIUtils.getString(com.calveria.lib.language.R.string.quick_have_send_code_sub);
                smsCodeStr = String.format(smsCodeStr, mMobile);
                final SpannableString minSpan = new SpannableString(smsCodeStr);
                MyClickableSpan clickableSpan = new MyClickableSpan();
                minSpan.setSpan(clickableSpan, smsCodeStr.length() - smsCodeStrSub.length() , smsCodeStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mBtnGetCode.setText(minSpan);
                // Re-enables the button. LinkMovementMethod is needed for the ClickableSpan to
                // receive taps inside the TextView.
                mBtnGetCode.setEnabled(true);
                mBtnGetCode.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });

        // If the flag is false, no countdown runs and the label set above stays as it is.
        if (mIsCountDown)
        {
            mBtnGetCode.startCountdown();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the self-disabling done in onClick when the user comes back.
        mErrorNum.setClickable(true);
        tvNoCode.setClickable(true);
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login) {
            handlerQuickLogin();
        } else if (id == R.id.error_num) {
            mErrorNum.setClickable(false);
            UIHelper.showQuickLogin(activity, mMobile);
            activity.finish();
        } else if (id == R.id.iv_delete) {
            activity.finish();
        } else if (id == R.id.btn_getcode) {
            // Starts the countdown directly without sending any request. The SMS request path is
            // the clickable span shown after the countdown finishes.
            mBtnGetCode.startCountdown();
        } else if (id == R.id.tv_no_code) {
            // Disables itself until the next onResume, then opens the in-app browser with the url
            // and title keys in a Bundle.
            tvNoCode.setClickable(false);
            Bundle bundle = new Bundle ();
            String url = "http://kb.example/FAQs/ArticleID/61";
            bundle.putString ("url", url);
            String title = getResources ().getString (com.calveria.lib.language.R.string.title_activity_problem);
            bundle.putString ("title", title);
            UIHelper.showCompatBrowseAct(getActivity (), bundle);
        }
    }

    private void handlerQuickLogin() {
        // An empty code shows quick_verifi_code. A code shorter than 4 characters, such as "123",
        // shows quick_hind_code_wrong. "1234" is accepted. The reminder is cleared with an empty
        // string rather than hidden.
        String verifyCode = "";
        if (StringUtils.isEmpty(mVerifyCode.getText().toString())) {
            mVerifyCodeRemind.setText(com.calveria.lib.language.R.string.quick_verifi_code);
        } else if (mVerifyCode.getText().toString().length() < 4) {
            mVerifyCodeRemind.setText(com.calveria.lib.language.R.string.quick_hind_code_wrong);
        } else {
            mVerifyCodeRemind.setText("");
            verifyCode = mVerifyCode.getText().toString();
            // Password and the third argument are null for code login, and "1" is passed as is.
            LoginUtil.handleQuickLogin(getActivity(), mMobile, null, null, verifyCode, "1");
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Stops the countdown when the view is torn down. The tick and finish listeners write to
        // mBtnGetCode and call getResources.
        mBtnGetCode.stop();
    }

    /**
     * Link span for the resend text. It keeps the default link drawing from super, then overrides
     * the color with color38B2E2, and a tap requests a new code.
     */
    private class MyClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds)
        {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(com.calveria.common.R.color.color38B2E2));
        }
        @Override
        public void onClick(View widget) {
            // 发送验证码
            simpleGetVerifyCode();
        }
    }


    /**
     * Requests an SMS code for the number with the literal "07". Error code 0 counts as success
     * and shows a success toast. Any other code shows the failure prefix plus the server message.
     * A transport failure shows its own message.
     */
    public void simpleGetVerifyCode() {
        BusinessApis.getSMSCode(getActivity(), mMobile, "07", new ResponesCallBack<ResultBean<String>>() {

            @Override
            public void onResposeResult(ResultBean<String> resultBean) {
                if (resultBean.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + resultBean.getMessage());
                } else {
                    // The response can arrive after the view is gone. The countdown restarts only
                    // while getView() is non-null, though the toast still shows.
                    if (getView() != null) {
                        mBtnGetCode.startCountdown();
                    }
                    UIUtils.showToast(com.calveria.lib.language.R.string.send_msg_success);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String errorMsg) {
                UIUtils.showToast(errorMsg);
            }
        });
    }
}
