/*
 * Edits the user's personal signature. initView sets the title, finds the views and caps input at
 * 20 characters. initData reads the current signature from the activity intent's "args" bundle
 * under DATA_KEY, fills the field, and uses a text watcher to update the submit button and
 * remaining-count indicator. A click calls modifyPersonalSign, which skips unchanged text and
 * otherwise sends customerId and personsign through updateUserInfo. On error code 0 it returns the
 * signature as the activity result and finishes.
 */
package com.calveria.plugin.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;

import java.util.HashMap;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/userInfo/PersonSignFragment")
public class PersonSignFragment extends BaseHeaderFragment implements View.OnClickListener{

    /**
     * Key under which the caller puts the current signature inside the "args" bundle.
     */
    public static final String DATA_KEY = "sign_key";

    private Button mBtnSubmit;
    private EditText mEtContent;
    private TextView mInputIndicator;
    /**
     * Stays null when no signature was passed, so any text counts as changed.
     */
    private String originalSign;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personsign;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_personsign);
        mEtContent = (EditText) view.findViewById(R.id.et_content);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mInputIndicator = (TextView) view.findViewById(R.id.inputIndicator);
        // The length cap of 20 matches the 20 used in the indicator texts.
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new NoBlankFilter(), new EmojiOutFilter()});
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        // Requires the launching intent to carry an "args" bundle, since it is read without a null
        // check.
        Bundle intentBundle = intent.getBundleExtra("args");
        String sign = intentBundle.getString(DATA_KEY);
        if (!StringUtils.isEmpty(sign)) {
            originalSign = sign;
            mEtContent.setText(sign);
            mBtnSubmit.setEnabled(true);
            // For example, a 12-character signature shows 20 - 12 = 8 remaining.
            mInputIndicator.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.extra_limit), 20 - sign.length()));
        } else {
            mBtnSubmit.setEnabled(false);
            mInputIndicator.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.input_limit), 20));
        }
        // This replaces the state set in either branch: the button is enabled only when the text
        // is not empty and differs from the original.
        mBtnSubmit.setEnabled(!TextUtils.isEmpty(mEtContent.getText())
                && !TextUtils.equals(originalSign, mEtContent.getText()));
        mEtContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Once typing starts, any non-empty text enables the button, even text equal to
                // the original. modifyPersonalSign then ignores that submit.
                mBtnSubmit.setEnabled(!TextUtils.isEmpty(mEtContent.getText()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Empty text shows the full limit. Otherwise the remainder is shown, for example
                // 14 for six characters.
                if(s.length()==0){
                    mInputIndicator.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.input_limit), 20));
                }else {
                    mInputIndicator.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.extra_limit), 20 - s.length()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Registered only on the submit button, so each click submits the current field text.
        modifyPersonalSign(mEtContent.getText().toString());
    }

    private void modifyPersonalSign(final String personalSign){
        // Unchanged text returns silently, without a toast or request.
        if (personalSign.equals(originalSign)) {
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("customerId", AccountCache.getPersonId());
        params.put("personsign", personalSign);
        // Both callbacks hide this dialog.
        UIHelper.showWaitingDialog(activity);
        BusinessApis.updateUserInfo(activity, params,
                new ResponesCallBack<ResultBean<String>>() {
                    @Override
                    public void onResposeResult(ResultBean<String> resultBean) {
                        UIHelper.hideWaitingDialog();
                        // Success is judged only by an error code of 0 on a non-null result.
                        if (resultBean != null &&
                                resultBean.getErrorCode() == 0) {
                            Intent intent = new Intent();
                            // The caller receives the new signature under "personsign" with
                            // RESULT_OK.
                            intent.putExtra("personsign", personalSign);
                            activity.setResult(Activity.RESULT_OK, intent);
                            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_success));
                            activity.finish();
                        } else {
                            // A null result falls back to the modify_failed string; otherwise the
                            // server message is shown.
                            UIUtils.showToast(resultBean != null ? resultBean.getMessage() : UIUtils.getString(com.calveria.lib.language.R.string.modify_failed));
                        }
                    }

                    @Override
                    public void onRequestFailure(int errorCode, String msg) {
                        UIHelper.hideWaitingDialog();
                        // A failed request shows the callback's message and keeps the screen open
                        // for another try.
                        UIUtils.showToast(msg);
                    }
                });
    }
}
