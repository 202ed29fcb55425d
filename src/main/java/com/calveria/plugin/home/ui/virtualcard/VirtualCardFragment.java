/*
 * Header fragment registered with ARouter at /virtual/card. It supplies
 * fragment_virtual_card_layout as its layout and, after the base initView runs, sets the title bar
 * to home_virtual_card.
 */
package com.calveria.plugin.home.ui.virtualcard;

import android.view.View;

import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.plugin.home.R;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/virtual/card")
public class VirtualCardFragment extends BaseHeaderFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_virtual_card_layout;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.home_virtual_card);
    }
}
