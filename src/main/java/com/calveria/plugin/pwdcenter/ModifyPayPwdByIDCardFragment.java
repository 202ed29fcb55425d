/*
 * Lets the user reset the payment password by proving identity with an ID card number and an SMS
 * code. The cached mobile number is shown for reference. getVertifyCode asks the server to send a
 * code and starts the button countdown only on a successful reply. setPayPwd checks the code, the
 * ID and the new password locally, then sends them with the person id to
 * BusinessApis.modifyPayPwdByIDCard and finishes the activity on success. Each request shows a
 * waiting dialog, and both of its callbacks hide it.
 */
package com.calveria.plugin.pwdcenter;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.common.widget.TimeView;
import com.calveria.common.widget.edit.EditTextWithDelete;
import com.calveria.plugin_pwdcenter.R;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 支付密码通过身份证及短信验证修改
 * 
 */
@Route(path = "/pwdcenter/ModifyPayPwdByIDCardFragment")
public class ModifyPayPwdByIDCardFragment extends BaseHeaderFragment implements View.OnClickListener {

    private TextView mTvMobile;
    private EditTextWithDelete mEtVertifyCode;
    private EditTextWithDelete mEtPwd;
    private EditTextWithDelete mEtId;
    private TimeView mBtnVertifycode;
    private ImageView mIvPwd;
    /**
     * True while mEtPwd shows plain text; each tap on mIvPwd flips it.
     */
    private boolean isPwdShown = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_paypwd_by_idcard;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_modifypwd);
        mTvMobile = (TextView) view.findViewById(R.id.tv_mobile);
        mEtVertifyCode = (EditTextWithDelete) view.findViewById(R.id.et_vertifycode);
        mEtPwd = (EditTextWithDelete) view.findViewById(R.id.et_pwd);
        mEtId = (EditTextWithDelete) view.findViewById(R.id.et_id);
        mBtnVertifycode = (TimeView) view.findViewById(R.id.btn_getcode);
        view.findViewById(R.id.btn_getcode).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        mIvPwd = (ImageView) view.findViewById(R.id.iv_pwd);
        mIvPwd.setOnClickListener(this);

        // The watcher below is attached after this setText, so it does not check the cached number
        // itself.
        mTvMobile.setText(StringUtils.toString(AccountCache.getMobile()));

        mTvMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text that does not start with "1" is cleared and a toast is shown. Clearing
                // fires this callback again with empty text, which the isEmpty guard skips, so it
                // cannot loop.
                if (!TextUtils.isEmpty(s)) {
                    if (!s.toString().startsWith("1")) {
                        mTvMobile.setText("");
                        UIUtils.showToast("请输入合法的手机号码");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // These caps pair with the minimums in setPayPwd, so the code must be exactly 4 characters
        // and the password exactly 6. The ID may be up to 20 characters and is checked only for
        // emptiness.
        mEtVertifyCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4), new NoBlankFilter(), new EmojiOutFilter() });
        mEtId.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), new NoBlankFilter(), new EmojiOutFilter() });
        mEtPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6), new NoBlankFilter(), new EmojiOutFilter() });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_getcode) {
            getVertifyCode();
        } else if (id == R.id.btn_submit) {
            setPayPwd();
        } else if (id == R.id.iv_pwd) {
            // Switches between plain and masked display. The cursor goes back to the end of the
            // text, and the eye icon changes to match the new state.
            if (!isPwdShown) {
                isPwdShown = true;
                mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEtPwd.setSelection(mEtPwd.getText().length());
                mIvPwd.setImageResource(com.calveria.common.R.drawable.ic_pwd_show);
            } else {
                isPwdShown = false;
                mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtPwd.setSelection(mEtPwd.getText().length());
                mIvPwd.setImageResource(com.calveria.common.R.drawable.ic_pwd_hide);
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getVertifyCode() {
        UIHelper.showWaitingDialog(activity);
        BusinessApis.getVetfyCode(activity, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<String>>() {

            @Override
            public void onResposeResult(ResultBean<String> result) {
                UIHelper.hideWaitingDialog();

                // A non-zero error code means the server refused to send the code. Its message is
                // appended to the failure text, and the countdown is not started.
                if (result.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + result.getMessage());
                    return;
                }
                mBtnVertifycode.startCountdown();
                UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_success));
            }

            @Override
            public void onRequestFailure(int errCode, String msg) {
                // The request itself failed; the dialog must be hidden here as well, since
                // onResposeResult is not called on this path.
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(msg);
            }
        });
    }

    /**
     * 更新支付密码
     */
    private void setPayPwd() {
        // Validation runs in order: code present, code of 4 characters, ID present, password
        // present, password of 6 characters. The first failure shows its toast and no request is
        // sent. For example, code "123" stops at the second check, even if the ID is empty.
        if (StringUtils.isEmpty(mEtVertifyCode.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.no_empty_vertifycode);
            return;
        }
        if (mEtVertifyCode.getText().length() < 4) {
            UIUtils.showToast(com.calveria.lib.language.R.string.hint_right_vertify_code);
            return;
        }

        if (StringUtils.isEmpty(mEtId.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.no_empty_idcard);
            return;
        }

        if (StringUtils.isEmpty(mEtPwd.getText())) {
            UIUtils.showToast(com.calveria.lib.language.R.string.input_new_paypwd);
            return;
        }

        if (mEtPwd.getText().length() < 6) {
            UIUtils.showToast(com.calveria.lib.language.R.string.input_6_new_paypwd);
            return;
        }

        // The ID number, code and new password are sent as typed, after the person id and in that
        // order.
        UIHelper.showWaitingDialog(activity);
        BusinessApis.modifyPayPwdByIDCard(activity, AccountCache.getPersonId(), mEtId.getText().toString(), mEtVertifyCode.getText().toString(),
                mEtPwd.getText().toString(), new ResponesCallBack<ResultBean<String>>() {

                    @Override
                    public void onResposeResult(ResultBean<String> result) {
                        UIHelper.hideWaitingDialog();

                        // Only error code 0 counts as success. The server message is shown on
                        // failure and the screen stays open, so the user can correct the input and
                        // submit again.
                        if (result.getErrorCode() != 0) {
                            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_paypwd_faild_with) + result.getMessage());
                            return;
                        }
                        UIUtils.showToast(com.calveria.lib.language.R.string.modify_paypwd_success);
                        // On success the whole host activity is closed, not just this fragment.
                        activity.finish();
                    }

                    @Override
                    public void onRequestFailure(int errCode, String msg) {
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(msg);
                    }
                });
    }

}
