/*
 * Changes the login password using the old password. initView wires two password fields with input
 * filters, two eye icons and a confirm button, and onClick either toggles a field's visibility or
 * calls handleModify. handleModify validates both fields locally, then sends the cached person id
 * with old and new passwords. On success it logs the account out and routes to the main screen and
 * then login, so the next sign-in uses the new password.
 */
package com.calveria.plugin.settings;

import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseFragment;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.AccountUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.common.widget.edit.EditTextWithDelete;

/**
 * 根据旧密码修改
 */
public class ModifyPwdByOldPwdFragment extends BaseFragment implements View.OnClickListener {
    private EditTextWithDelete mEtOldPwd;
    private EditTextWithDelete mEtNewPwd;
    private ImageView mIvPwdOld;
    private ImageView mIvPwdNew;

    /**
     * Both flags start false, so the first tap on either eye icon reveals that field's text.
     */
    private boolean isOldPwdShown = false;
    private boolean isNewPwdShown = false;

    public static ModifyPwdByOldPwdFragment newInstance() {
        return new ModifyPwdByOldPwdFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.plugin_settings_fragment_modify_pwd;
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView(View contentView) {
        super.initView(contentView);

        mEtOldPwd = (EditTextWithDelete) contentView.findViewById(R.id.et_old_password);
        mEtNewPwd = (EditTextWithDelete) contentView.findViewById(R.id.et_new_password);
        mIvPwdOld = (ImageView) contentView.findViewById(R.id.iv_pwd_old);
        mIvPwdNew = (ImageView) contentView.findViewById(R.id.iv_pwd_new);

        View confirmButton = contentView.findViewById(R.id.btn_confirm);

        //过滤禁止输入空格
        mEtOldPwd.setFilters(new InputFilter[]{new NoBlankFilter(),new EmojiOutFilter(),new InputFilter.LengthFilter(16)});
        // Both fields block blanks and emoji and cap input at 16 characters; here the length
        // filter comes last in the chain.
        mEtNewPwd.setFilters(new InputFilter[]{new NoBlankFilter(),new EmojiOutFilter(),new InputFilter.LengthFilter(16)});


        mIvPwdOld.setOnClickListener(this);
        mIvPwdNew.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each icon toggles only its own field: the text is shown or masked, the cursor is put
        // back at the end of the text, and the icon image follows the flag.
        if (id == R.id.iv_pwd_old) {
            if(!isOldPwdShown) {
                isOldPwdShown = true;
                mEtOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEtOldPwd.setSelection(mEtOldPwd.getText().length());
                mIvPwdOld.setImageResource(com.calveria.common.R.drawable.ic_pwd_show);
            }else {
                isOldPwdShown = false;
                mEtOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtOldPwd.setSelection(mEtOldPwd.getText().length());
                mIvPwdOld.setImageResource(com.calveria.common.R.drawable.ic_pwd_hide);
            }
        } else if (id == R.id.iv_pwd_new) {
            if(!isNewPwdShown) {
                isNewPwdShown = true;
                mEtNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEtNewPwd.setSelection(mEtNewPwd.getText().length());
                mIvPwdNew.setImageResource(com.calveria.common.R.drawable.ic_pwd_show);
            }else {
                isNewPwdShown = false;
                mEtNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtNewPwd.setSelection(mEtNewPwd.getText().length());
                mIvPwdNew.setImageResource(com.calveria.common.R.drawable.ic_pwd_hide);
            }
        } else if (id == R.id.btn_confirm) {
            handleModify();
        }
    }

    /**
     * 处理修改逻辑
     */
    private void handleModify() {
        // The first failing check shows its toast and returns. The order is old empty, old
        // invalid, new empty, new invalid, old equals new.
        if (TextUtils.isEmpty(mEtOldPwd.getText().toString())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_pwd_new_old_pwd_not_empty));
            return;
        }
        // CalveriaUtils.validPassword judges the format, and the same pwd_not_right toast serves
        // both the old and the new field.
        if (!CalveriaUtils.validPassword(mEtOldPwd.getText().toString())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.pwd_not_right));
            return;
        }
        if (TextUtils.isEmpty(mEtNewPwd.getText().toString())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_pwd_new_new_pwd_not_empty));
            return;
        }
        if (!CalveriaUtils.validPassword(mEtNewPwd.getText().toString())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.pwd_not_right));
            return;
        }
        // Equal contents are rejected, e.g. "abc12345" for both fields.
        if (mEtOldPwd.getText().toString().equals(mEtNewPwd.getText().toString())){
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_pwd_old_can_not_equals_new));
            return;
        }

        // Every callback path below hides this dialog.
        UIHelper.showWaitingDialog(activity);
        BusinessApis.modifyPwdWithOld(activity
                , AccountCache.getPersonId()
                , mEtOldPwd.getText().toString()
                , mEtNewPwd.getText().toString()
                , new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(ResultBean<String> result) {
                UIHelper.hideWaitingDialog();
                // Success here is read from isSuccess, not from the error code.
                if (!result.isSuccess()){
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.modify_pwd_failed_with) + result.getMessage());
                }else {
                    // After the success toast, Logout runs, navigation goes to the main screen and
                    // then login, and the activity is finished last.
                    UIUtils.showToast(com.calveria.lib.language.R.string.modify_pwd_success);
                    // To login
                    AccountUtils.Logout(activity);
                    UIHelper.showMainThenLogin(activity);
                    activity.finish();
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String message) {
                // Request failures show only the message given to the callback and leave the
                // fields as typed.
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(message);
            }
        });
    }
}
