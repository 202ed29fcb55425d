package com.calveria.plugin.userinfo;

import com.calveria.common.base.BaseHeaderFragment;

/**
 * Static page; all content comes from the fragment_mycard layout.
 */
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
