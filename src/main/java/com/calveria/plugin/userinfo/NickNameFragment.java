/*
 * Edits the user's nickname. initView sets the title, finds the views and caps input at 20
 * characters. initData reads the current nickname from the activity intent's "args" bundle under
 * DATA_KEY, fills the field, and uses a text watcher to keep the submit button and the
 * remaining-count indicator in sync. A click calls modifyNickName. It rejects empty or unchanged
 * text, then sends customerId and nickname through updateUserInfo. On error code 0 it returns the
 * new name as the activity result, posts a refresh event and finishes.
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
import com.calveria.common.bean.Event;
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

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/userInfo/NickNameFragment")
public class NickNameFragment extends BaseHeaderFragment implements View.OnClickListener {

    /**
     * Key under which the caller puts the current nickname inside the "args" bundle.
     */
    public static final String DATA_KEY = "nickname_key";

    private Button mBtnSubmit;
    private EditText mEtContent;
    private TextView mInputIndicator;
    /**
     * Stays null when no nickname was passed. initData, the watcher and modifyNickName compare
     * against it.
     */
    private String originalName;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nickname;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_modifynickname);
        mEtContent = (EditText) view.findViewById(R.id.et_content);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mInputIndicator = (TextView) view.findViewById(R.id.inputIndicator);
        // The length cap of 20 matches the 20 used to compute the remaining-count indicator.
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new NoBlankFilter(), new EmojiOutFilter()});
    }

    @Override
    public void onClick(View v) {
        // Registered only on the submit button, so every click submits the current text.
        modifyNickName(mEtContent.getText().toString());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        // Requires the launching intent to carry an "args" bundle, since it is read without a null
        // check.
        Bundle intentBundle = intent.getBundleExtra("args");
        String originalNickName = intentBundle.getString(DATA_KEY);
        if (!StringUtils.isEmpty(originalNickName)) {
            originalName = originalNickName;
            mEtContent.setText(originalNickName);
            mBtnSubmit.setEnabled(true);
            // Shows how many characters remain. For example, "Tom" gives 20 - 3 = 17.
            mInputIndicator.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.extra_limit),
                    20 - originalNickName.length()));
        } else {
            mInputIndicator.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.input_limit), 20));
        }
        // This replaces the state set above, so an unchanged original leaves the button disabled.
        // With no original, originalName is null and the empty text is not equal to it, so the button
        // starts enabled. modifyNickName then rejects the empty submit.
        mBtnSubmit.setEnabled(!TextUtils.equals(originalName, mEtContent.getText()));
        // Enables submit only for non-empty text that differs from the original. Typing back to
        // exactly "Tom" disables it again.
        mEtContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                mBtnSubmit.setEnabled(!StringUtils.isEmpty(mEtContent.getText()) && !TextUtils.equals(originalName, mEtContent.getText()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Empty text shows the full limit of 20. Otherwise the remainder is shown, for
                // example 15 for five characters.
                if (s.length() == 0) {
                    mInputIndicator.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.input_limit), 20));
                } else {
                    mInputIndicator.setText(String.format(UIUtils.getString(com.calveria.lib.language.R.string.extra_limit), 20 - s.length()));
                }
            }
        });
    }

    private void modifyNickName(final String nickName) {
        // Empty input gets a toast and no request.
        if (TextUtils.isEmpty(nickName)) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.nickname_not_empty));
            return;
        }
        // Unchanged input returns silently, without a toast or request.
        if (nickName.equals(originalName)) {
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("customerId", AccountCache.getPersonId());
        params.put("nickname", nickName);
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
                            // The caller receives the new name under "nickname" with RESULT_OK.
                            intent.putExtra("nickname", nickName);
                            activity.setResult(Activity.RESULT_OK, intent);
                            EventBus.getDefault().post(new Event.RefreshCardAuthenEvent());
                            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_success));
                            activity.finish();

                        } else {
                            // A null result falls back to a fixed failure text; otherwise the
                            // server message is shown.
                            UIUtils.showToast(resultBean != null ? resultBean.getMessage() : "修改失败");
                        }
                    }

                    @Override
                    public void onRequestFailure(int errorCode, String msg) {
                        UIHelper.hideWaitingDialog();
                        // Network or server failure shows the callback's message and keeps the
                        // screen open.
                        UIUtils.showToast(msg);
                    }
                });
    }
}
