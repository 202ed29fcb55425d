/*
 * Confirmation screen reached after a new door-lock password is saved. Tapping tv_i_know runs the
 * same click-type routing as a successful verify, then closes the screen.
 */
package com.calveria.plugin.lockentrance;

import android.view.View;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseActivity;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.lock.LockManager;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/lockentrance/open/door/pwd/success/activity")
public class SetOpenDoorPwdSuccessActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_open_door_pwd_success;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        v.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click type 0 opens the door-lock screen; types 1-4 tell LockManager the password
                // passed for the current person; any other value only finishes.
                if( AccountCache.getClickType()==0){
                    UIHelper.showDoorLock(activity);
                }else if(1 == AccountCache.getClickType()){
                    LockManager.getInstance().notifyPWDPassed(AccountCache.getPersonId());
                }else if(2 == AccountCache.getClickType()){
                    LockManager.getInstance().notifyPWDPassed(AccountCache.getPersonId());
                }else if(3 == AccountCache.getClickType()){
                    LockManager.getInstance().notifyPWDPassed(AccountCache.getPersonId());
                }else if(4 == AccountCache.getClickType()){
                    LockManager.getInstance().notifyPWDPassed(AccountCache.getPersonId());
                }

                finish();
            }
        });
    }
}
