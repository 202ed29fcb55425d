/*
 * Shows a prompt, without a title bar, to either set a door-lock password or skip it. initData
 * reads the LockInfo passed in the arguments under "jump_key_lock_info", and the skip path
 * forwards it. Either choice closes the host activity afterwards.
 */
package com.calveria.plugin.pwdcenter.open_door_pwd;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.plugin_pwdcenter.R;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/pwdcenter/modify/door/pwd/fragment")
public class ModifyDoorPwdFragment extends BaseHeaderFragment implements View.OnClickListener {


    private LockInfo mLockInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_door_pwd;
    }

    @Override
    public void initView(View parentView) {
        super.initView(parentView);
        parentView.findViewById(R.id.tv_set).setOnClickListener(this);
        TextView tvSkip = (TextView) parentView.findViewById(R.id.tv_skip);
        // Paint.setFlags replaces the paint's whole flag set with the underline flag alone.
        tvSkip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSkip.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        mLockInfo = (LockInfo) bundle.getParcelable("jump_key_lock_info");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_set) {
            // Opens the door-lock password setup, passing false and the cached click type
            // unchanged.
            UIHelper.showDoorLockPwdSet(activity, false, AccountCache.getClickType());
        } else if (id == R.id.tv_skip) {
            // Click types 0, 1 and 3 all open the same page with mLockInfo. For any other type,
            // skipping opens nothing and only closes this screen.
            if (AccountCache.getClickType() == 0) {
                UIHelper.showRatifyAccordFragment(getActivity(), null, mLockInfo);//进租客认证页面
            } else if (1 == AccountCache.getClickType() || 3 == AccountCache.getClickType()) {
                UIHelper.showRatifyAccordFragment(getActivity(), null, mLockInfo);//进租客认证页面
            }
        }
        // This runs after either branch, so the screen closes once the user taps set or skip.
        getActivity().finish();
    }


    //屏蔽标题栏
    @Override
    public boolean hasTitleBar() {
        return false;
    }
}
