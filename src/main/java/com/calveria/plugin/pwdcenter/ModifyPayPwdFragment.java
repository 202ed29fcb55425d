/*
 * Offers two ways to change the payment password: one entry opens the screen that asks for the old
 * password, the other opens the ID card and SMS screen. The fragment keeps no state; onClick only
 * routes through UIHelper.
 */
package com.calveria.plugin.pwdcenter;

import android.view.View;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.plugin_pwdcenter.R;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 修改支付密码
 * 
 */
@Route(path = "/pwdcenter/ModifyPayPwdFragment")
public class ModifyPayPwdFragment extends BaseHeaderFragment implements View.OnClickListener {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_modify_paypwd;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_modifypwd);
        // Only these two views get this listener, so onClick handles exactly these two ids.
        view.findViewById(R.id.by_old_pwd).setOnClickListener(this);
        view.findViewById(R.id.by_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.by_old_pwd) {
            UIHelper.showModifyPayPwdByOld(activity);
        } else if (id == R.id.by_id) {
            UIHelper.showModifyPayPwdByID(activity);
        }
    }

}
