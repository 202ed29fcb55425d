/*
 * Hosts two tabs of DoorLockAuthFragment, one for keys given to others and one for keys received.
 * The tabs differ only in the mode put in their argument bundle. onStart sets the title and an add
 * button that opens login verification with the add-account redirect.
 */
package com.calveria.plugin.lockauth;

import android.os.Bundle;
import android.view.View;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseViewPagerFragment;
import com.calveria.common.base.pager.ViewPageFragmentAdapter;
import com.calveria.common.constants.Constants;
import com.calveria.common.utils.UIUtils;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 智能锁验证
 */
@Route(path = "/auth/pager")
public class DoorLockAuthPagerFragment extends BaseViewPagerFragment {


    @Override
    public void onStart() {
        super.onStart();
        getTitleBar().getTitleCtv().setText(com.calveria.lib.language.R.string.pair_keys);
        getTitleBar().setRightDrawable(UIUtils.getDrawable(com.calveria.common.R.drawable.btn_add_blue));
        getTitleBar().getRightCtv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showLoginVertify(getActivity(), Constants.LOGIN_REDIRECT.INDEX_ADD_ACCOUNT, 1);
            }
        });
    }

    @Override
    protected void setScreenPageLimit() {
        // A limit of 2 keeps both tab fragments alive while switching, so neither list reloads
        // just from being scrolled away.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        String[] titles = getResources().getStringArray(com.calveria.common.R.array.door_lock_auth_array);
        // Titles come from door_lock_auth_array by index: entry 0 names the owner tab and entry 1
        // names the guest tab, so the array needs at least two entries.
        adapter.addTab(titles[0], "owner", DoorLockAuthFragment.class, getBundle(Constants.LOCK_AUTH.CATALOG_OWNER));
        adapter.addTab(titles[1], "guest", DoorLockAuthFragment.class, getBundle(Constants.LOCK_AUTH.CATALOG_GUEST));
    }

    private Bundle getBundle(int type) {
        Bundle bundle = new Bundle();
        // The key must match the one DoorLockAuthFragment.initData reads to choose its request
        // URL.
        bundle.putInt("key_doorlock_auth", type);
        return bundle;
    }


}
