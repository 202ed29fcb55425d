/*
 * A static help screen opened by the /balance/HelpFragment route, which only inflates
 * fragment_help and sets the header title.
 */
package com.calveria.plugin.balance;

import android.view.View;

import com.calveria.common.base.BaseHeaderFragment;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/balance/HelpFragment")
public class HelpFragment extends BaseHeaderFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_help;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
       getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_help);
    }
}
