/*
 * Shows the account number, mobile and email from AccountCache and opens the change screens for
 * mobile and email for a result. Each change screen is started with its current value and a
 * request code. onActivityResult uses that code to decide which value to save back to AccountCache
 * and to the matching view. Only an OK result changes anything.
 */
package com.calveria.plugin.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/setting/AccountSafeFragment")
public class AccountSafeFragment extends BaseHeaderFragment implements View.OnClickListener {
    /**
     * Request codes keep the two change flows apart in onActivityResult.
     */
    private static final int REQUEST_CHANGEMOBILE = 2001;
    private static final int REQUEST_CHANGEMAIL = 2002;
    private TextView mAccount;
    private TextView mMobile;
    private TextView mEmail;

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_accountsafe);
        mAccount = (TextView) view.findViewById(R.id.account);
        mMobile = (TextView) view.findViewById(R.id.mobile);
        mEmail = (TextView) view.findViewById(R.id.email);

        // The views are filled once here; later changes reach them only through onActivityResult.
        mAccount.setText(AccountCache.getCustomerNo());
        mMobile.setText(AccountCache.getMobile());
        mEmail.setText(AccountCache.getEmail());

        view.findViewById(R.id.my_mobile_content).setOnClickListener(this);
        view.findViewById(R.id.my_email_content).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_safe;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_mobile_content) {
            // Changing the mobile first goes through CalveriaUtils.actionByAuthenSubmit; changing the
            // email does not.
            CalveriaUtils.actionByAuthenSubmit(getContext(), () -> showChangeMobile());
        } else if (id == R.id.my_email_content) {
            showEmail();
        }
    }

    private void showChangeMobile() {
        Bundle bundle = new Bundle();
        // An empty label is sent as "", so the next screen always gets a non-null starting value.
        bundle.putString("mobile_key", StringUtils.isEmpty(mMobile.getText()) ? "" : mMobile.getText().toString());
        UIHelper.showChangeMobile4Result(this, bundle, REQUEST_CHANGEMOBILE);

    }

    private void showEmail() {
        Bundle bundle = new Bundle();
        bundle.putString("email_key", StringUtils.isEmpty(mEmail.getText()) ? "" : mEmail.getText().toString());
        UIHelper.showChangeEmail4Result(this, bundle, REQUEST_CHANGEMAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or other result codes leave both the cache and the view unchanged.
        if (requestCode == REQUEST_CHANGEMOBILE && resultCode == Activity.RESULT_OK) {
            // The cache is saved first and then the label, so both hold the same value.
            String mobile = StringUtils.toString(data.getStringExtra("mobile"));
            AccountCache.saveMobile(mobile);
            mMobile.setText(mobile);
        } else if (requestCode == REQUEST_CHANGEMAIL && resultCode == Activity.RESULT_OK) {
            // Same pattern for email: the "email" extra is saved to AccountCache and shown.
            String email = StringUtils.toString(data.getStringExtra("email"));
            AccountCache.saveEmail(email);
            mEmail.setText(email);
        }
    }
}
