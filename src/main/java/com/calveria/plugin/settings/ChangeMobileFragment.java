/*
 * Lets the user replace the account's phone number with a new one. The current number comes from
 * the hosting activity's "args" bundle. Text watchers copy each field into a string field and then
 * re-evaluate the submit button. The code button asks BusinessApis.changeMobileVerCode to send a
 * code to the new number and starts its countdown when the send succeeds. Submit validates the
 * fields and sends the old number, new number, code and ID number to BusinessApis.changeMobile; on
 * success it stores the new number as the login name, logs out and routes to the main screen and
 * then login. The ID number is shown and required only when the cached authentication status is 1
 * or 2.
 */
package com.calveria.plugin.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.AccountUtils;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.ChineseFilter;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.common.widget.TimeView;
import com.calveria.common.widget.edit.EditTextWithDelete;

import java.util.HashMap;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/setting/ChangeMobileFragment")
public class ChangeMobileFragment extends BaseHeaderFragment implements View.OnClickListener {

    /**
     * Key under which the caller places the current phone number inside the "args" bundle extra of
     * the hosting activity's intent.
     */
    public static final String DATA_KEY = "mobile_key";
    EditTextWithDelete mEtMobileNum;
    EditTextWithDelete mEtVertifyCode;
    EditTextWithDelete mEtIDNum;
    TimeView mBtnVertifycode;
    Button mBtnSubmit;
    LinearLayout mIdLayout;
    TextView mOldNum;
    private String oldMobile;
    /**
     * Copies of the field texts, refreshed by the watchers in initData; updateSubmitButton and
     * getVertifyCode read these copies rather than the views.
     */
    private String mobileNumer;
    private String vertifyCode;
    private String IDNum;
    /**
     * Fixed once in initView; it decides whether the ID row is visible and whether
     * updateSubmitButton and handlerChangeMobile require an ID number.
     */
    private boolean isHasCardAuthen = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_mibile;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_changemobile);
        mEtMobileNum = (EditTextWithDelete) view.findViewById(R.id.et_mobileNum);
        mEtVertifyCode = (EditTextWithDelete) view.findViewById(R.id.et_vertifycode);
        mEtIDNum = (EditTextWithDelete) view.findViewById(R.id.et_IDNum);
        mBtnVertifycode = (TimeView) view.findViewById(R.id.btn_getcode);
        mBtnVertifycode.setOnClickListener(this);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mIdLayout = (LinearLayout) view.findViewById(R.id.idLayout);
        mOldNum = (TextView) view.findViewById(R.id.tv_oldNum);
        // The hosting activity must supply a bundle extra named "args"; getBundleExtra returns
        // null without it, and the chained getString call would then throw.
        oldMobile = activity.getIntent().getBundleExtra("args").getString(DATA_KEY);
        mOldNum.setText(oldMobile);
        // 认证状态为 1 或 2 时需要填写身份证号
        isHasCardAuthen = AccountCache.getAuthenStatus() == 1
                || AccountCache.getAuthenStatus() == 2;
        mIdLayout.setVisibility(isHasCardAuthen ? View.VISIBLE : View.GONE);
        // Together with the minimum-length check in handlerChangeMobile, an accepted code is 4 to 6
        // characters.
        mEtVertifyCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new NoBlankFilter(), new EmojiOutFilter()});
        // ID numbers are capped at 20 characters, with blanks, emoji and Chinese characters
        // filtered out.
        mEtIDNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new NoBlankFilter(), new EmojiOutFilter(), new ChineseFilter()});
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mEtMobileNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any input whose trimmed text does not start with "1" is wiped, and a toast is
                // shown; for example, typing "2" empties the field. The setText("") call re-enters
                // this watcher with empty text, which passes the check.
                if (!TextUtils.isEmpty(s.toString().trim()) && !s.toString().trim().startsWith("1")) {
                    mEtMobileNum.setText("");
                    UIUtils.showToast("请输入合法的手机号码");
                }
                mobileNumer = mEtMobileNum.getText().toString();
                updateSubmitButton();
            }
        });

        mEtVertifyCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                vertifyCode = mEtVertifyCode.getText().toString();
                // Enables the code button only while the mobile field has text; this is
                // re-evaluated on changes to the code field.
                mBtnVertifycode.setEnabled(!StringUtils.isEmpty(mEtMobileNum.getText()));
                updateSubmitButton();
            }
        });
        mBtnVertifycode.setEditText(mEtMobileNum);
        mEtIDNum.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                IDNum = mEtIDNum.getText().toString();
                updateSubmitButton();
            }
        });
    }

    /**
     * Checks emptiness only, and format checks happen in handlerChangeMobile. For example, without
     * authentication, a mobile "13800000000" with an empty code keeps submit disabled, and typing
     * "1234" enables it.
     */
    private void updateSubmitButton() {
        if (!isHasCardAuthen) {
            mBtnSubmit.setEnabled(StringUtils.isEmpty(mobileNumer) ||
                    StringUtils.isEmpty(vertifyCode) ? false : true);
        } else {
            mBtnSubmit.setEnabled(StringUtils.isEmpty(mobileNumer) ||
                    StringUtils.isEmpty(vertifyCode)
                    || StringUtils.isEmpty(IDNum) ? false : true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_getcode) {
            getVertifyCode();
        } else if (id == R.id.btn_submit) {
            handlerChangeMobile();
        }
    }
    /**
     * 获取验证码
     */
    private void getVertifyCode() {
        // Refuses to request a code for the number the user already has.
        if (oldMobile.equals(mobileNumer)) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.hint_new_moile));
            return;
        }
        if (!StringUtils.isPhone(mobileNumer)) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.hint_right_mobile));
            return;
        }
        // The waiting dialog shown here is hidden in both callbacks, whether the request succeeds
        // or fails.
        UIHelper.showWaitingDialog(getActivity());
        BusinessApis.changeMobileVerCode(getActivity(), mobileNumer, new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> result) {
                UIHelper.hideWaitingDialog();
                // Error code 0 means the code was sent. Only then is startCountdown called, so a
                // failed send leaves the button untouched for another try.
                if (result.getErrorCode() == 0) {
                    mBtnVertifycode.startCountdown();
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_success));
                } else {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_with) + result.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int stateCode, String errorMsg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errorMsg);
            }
        });
    }
    /**
     * 校验信息
     */
    private void handlerChangeMobile() {
        //非空校验
        if (StringUtils.isEmpty(mEtMobileNum.getText())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.hind_mobile));
            return;
        }
        if (!StringUtils.isPhone(mEtMobileNum.getText())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.hint_right_mobile));
            return;
        }
        if (StringUtils.isEmpty(mEtVertifyCode.getText())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.no_empty_vertifycode));
            return;
        }
        // A code such as "123" is rejected here even though the filter would accept it.
        if (mEtVertifyCode.getText().length() < 4){
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.hint_right_vertify_code));
            return;
        }
        // The ID number is required only for accounts whose authentication status made the ID row
        // visible.
        if (isHasCardAuthen) {
            if (StringUtils.isEmpty(mEtIDNum.getText())) {
                UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.no_empty_idcard));
                return;
            }
        }
        // Always sends "idno", which is empty when the ID row is hidden. The old number is read
        // from the label, which initView filled with oldMobile.
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("mobile", mOldNum.getText().toString());
        mHashMap.put("newmobile", mEtMobileNum.getText().toString());
        mHashMap.put("verifycode", mEtVertifyCode.getText().toString());
        mHashMap.put("idno", mEtIDNum.getText().toString());
        UIHelper.showWaitingDialog(activity);
        BusinessApis.changeMobile(activity, mHashMap, new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> result) {
                UIHelper.hideWaitingDialog();
                // Success here is judged by isSuccess, not by the error-code check that
                // getVertifyCode uses.
                if (result.isSuccess()) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.change_mobile_success));
                    //修改手机号后，将新手机号保存为登录名
                    AccountCache.saveLoginName(mEtMobileNum.getText().toString());
                    // After saving the new login name, the session is ended and the user is sent
                    // to the main screen and then login. Finishing the activity means back
                    // navigation cannot return to this form.
                    AccountUtils.Logout(activity);
                    UIHelper.showMainThenLogin(activity);
                    activity.finish();
                } else {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.change_mobile_faild_with) + result.getMessage());
                }
            }

            @Override
            public void onRequestFailure(int stateCode, String errorMsg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(errorMsg);
            }
        });
    }

}
