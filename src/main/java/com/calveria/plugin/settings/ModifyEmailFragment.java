/*
 * Lets the user change the bound email address, prefilled with the current one passed in by the
 * host activity. initView reads that address. initData adds a length cap, blank and emoji filters,
 * and a watcher that enables submit only while the field has text. On click the text is sent only
 * if it differs from the original and passes StringUtils.isMail. An error code of 0 returns the
 * field's text to the caller as an OK result and closes the activity.
 */
package com.calveria.plugin.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.common.widget.AutoEmailCompleteTextView;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/setting/ModifyEmailFragment")
public class ModifyEmailFragment extends BaseHeaderFragment implements View.OnClickListener {

    private AutoEmailCompleteTextView mEtEmail;

    private Button mBtnSubmit;

    /**
     * Email passed in by the caller, compared on click so that an unchanged address sends no
     * request.
     */
    private String originalEmail;

    @Override
    public void onClick(View v) {

        String email = mEtEmail.getText().toString();
        // An unchanged address returns silently, with no dialog or toast.
        if (email.equals(originalEmail)) return;
        // A malformed address opens an OK dialog instead of a toast and sends nothing.
        if (!StringUtils.isMail(email)) {
           DialogHelper.showOK(activity,UIUtils.getString(com.calveria.lib.language.R.string.hint_right_email));
            return;
        }
        UIHelper.showWaitingDialog(activity);
        BusinessApis.modifyEmail(activity, AccountCache.getPersonId(), email, new ResponesCallBack<ResultBean<String>>() {

            @Override
            public void onResposeResult(ResultBean<String> bean) {
                UIHelper.hideWaitingDialog();
                // Only error code 0 counts as success; any other code shows a generic failure
                // toast without the server's message.
                if (bean.getErrorCode() == 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_success));
                    Intent intent = new Intent();
                    // This reads the field when the response arrives, not the email value that was
                    // sent.
                    intent.putExtra("email", mEtEmail.getText().toString());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_failed));
                }
            }

            @Override
            public void onRequestFailure(int code, String msg) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(msg);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_input_email;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_bindemail);
        mEtEmail = (AutoEmailCompleteTextView) view.findViewById(R.id.et_email);
        mBtnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        // Requires the host to be a SimpleBackActivity whose intent carries an args bundle; the
        // address is read from it under the key email_key.
        Intent intent = ((SimpleBackActivity) activity).getIntent();
        Bundle args = intent.getBundleExtra("args");
        originalEmail = args.getString("email_key");
        // Prefilled text moves the cursor to its end and enables submit at once, because the
        // watcher is not attached until initData runs.
        if (!StringUtils.isEmpty(originalEmail)) {
            mEtEmail.setText(originalEmail);
            mEtEmail.setSelection(originalEmail.length());
            mBtnSubmit.setEnabled(true);
        }
    }

    @Override
    public void initData(Bundle state) {
        // Caps the address at 50 characters and filters out blanks and emoji as they are typed.
        mEtEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50),
                new NoBlankFilter(), new EmojiOutFilter()});
        mEtEmail.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s, so the button tracks the current text
                // after every change.
                mBtnSubmit.setEnabled(!StringUtils.isEmpty(mEtEmail.getText()));
            }
        });
    }
}
