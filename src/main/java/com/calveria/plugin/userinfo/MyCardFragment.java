/*
 * Declares a routed header screen that supplies only its layout and title resource to the base
 * fragment.
 */
package com.calveria.plugin.userinfo;

import com.calveria.common.base.BaseHeaderFragment;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/userInfo/MyCardFragment")
public class MyCardFragment extends BaseHeaderFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mycard;
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_mycard;
    }
}
