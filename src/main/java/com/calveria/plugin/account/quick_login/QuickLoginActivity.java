/*
 * Collects a phone number for quick login, prefilled from the "jump_key_phone_num" intent extra,
 * and rejects input whose first character is not 1 both while typing and on submit. The next
 * button runs handleNext. It stops if an account is already logged in and reminds on an empty
 * entry. Otherwise it requires a trimmed value that starts with 1 and is exactly 11 characters
 * long, then records click type 2 in AccountCache and hands the number to
 * LoginUtil.handleVerifyNum. The delete icon closes the screen.
 */
package com.calveria.plugin.account.quick_login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.base.BaseActivity;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.utils.SimpleTextWatcher;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.widget.edit.EditTextWithDelete;
import com.calveria.plugin.account.R;
import com.calveria.plugin.account.utils.LoginUtil;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/account/quick_login")
public class QuickLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditTextWithDelete mEditAccount;
    private TextView mReminder;
    private TextView mNext;

    @Override
    public int getLayoutId() {
        return R.layout.activity_quick_login;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        // The number is read and set before the watcher is attached at the end of initView, so a
        // prefilled number that does not start with 1 is kept and is only rejected when handleNext
        // runs.
        String mobileNum = getIntent().getStringExtra("jump_key_phone_num");
        mEditAccount = (EditTextWithDelete) root.findViewById(R.id.editMobile);
        mReminder = (TextView) root.findViewById(R.id.reminder);
        mNext = root.findViewById(R.id.next);
        root.findViewById(R.id.iv_delete).setOnClickListener(this);
        mNext.setOnClickListener(this);

        if (!TextUtils.isEmpty(mobileNum)) {
            mEditAccount.setText(mobileNum);
            // Puts the cursor after the prefilled digits so typing continues at the end.
            mEditAccount.setSelection(mobileNum.length());
        }
        mEditAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // Only the first character is checked here: typing "2" clears the field at
                    // once and shows the reminder. Clearing fires this callback again with empty
                    // text, which the isEmpty guard skips, so the reminder stays visible.
                    if (!s.toString().startsWith("1")) {
                        mEditAccount.setText("");
                        mReminder.setText(UIUtils.getString(com.calveria.lib.language.R.string.quick_login_phone_remind));
                    } else {
                        mReminder.setText("");
                    }
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.next) {
            handleNext();
        } else if (id == R.id.iv_delete) {
            finish();
        }
    }

    private void handleNext() {
        if (AccountCache.isLogin()) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.have_login));
            return;
        }
        // The value is trimmed before every check here, so leading or trailing spaces never count
        // toward emptiness or length.
        if (TextUtils.isEmpty(mEditAccount.getText().toString().trim())) {
            mReminder.setText(UIUtils.getString(com.calveria.lib.language.R.string.quick_hind_mobile));
            return;
        }
        // For "13800000000" both checks pass; "1380000000" has 10 characters and falls through to
        // the reminder.
        if (mEditAccount.getText().toString().trim().startsWith("1") && mEditAccount.getText().toString().trim().length() == 11) {
            mReminder.setText("");
            // 2: quick login
            AccountCache.setClickType(2);
            // The click type is stored before this call because later screens, such as
            // RatifyAccordFragment, read it from AccountCache to pick their next step.
            LoginUtil.handleVerifyNum(this, mEditAccount.getText().toString().trim(), mNext);
        } else {
            mReminder.setText(UIUtils.getString(com.calveria.lib.language.R.string.quick_login_phone_remind));
        }
    }
}
