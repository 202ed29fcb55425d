/*
 * Shows a read-only page after authentication, with the name and ID card number read from
 * AccountCache, under its own title set in initView.
 */
package com.calveria.plugin.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.core.cache.AccountCache;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 认证完成后显示用户认证信息
 */
@Route(path = "/userInfo/AuthenInfoFragment")
public class AuthenInfoFragment extends BaseHeaderFragment {

    TextView mName;
    TextView mCardNo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_success_authen;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_authentic);
        mName = (TextView) view.findViewById(R.id.name);
        mCardNo = (TextView) view.findViewById(R.id.cardNo);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both values come straight from the account cache; no request is made.
        mName.setText(AccountCache.getName());
        mCardNo.setText(AccountCache.getIDCard());
    }
}
