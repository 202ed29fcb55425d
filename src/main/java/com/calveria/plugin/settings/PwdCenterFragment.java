/*
 * Shows the password centre with entries for the login, door lock and pay passwords. onClick
 * routes the taps. The pay entry first passes through CalveriaUtils.actionByAuthenSubmit and then
 * opens either the pay password tabs or the set-pay-password screen, depending on hasPayPwd. Two
 * EventBus handlers keep the screen in step: one relabels the door lock row, and one records that
 * a pay password now exists.
 */
package com.calveria.plugin.settings;

import android.view.View;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/setting/PwdCenterFragment")
public class PwdCenterFragment extends BaseHeaderFragment implements View.OnClickListener {
    /**
     * Read once from AccountCache in initView and set to true by changePayPwd; it decides which
     * pay password screen opens.
     */
    private boolean hasPayPwd = false;
    private TextView mPayPwd;
    private TextView mDoorLock;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pwd_center;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_pwdcenter);

        mPayPwd = (TextView) view.findViewById(R.id.txt_pay_pwd);
        mDoorLock = (TextView) view.findViewById(R.id.info_doorlock_pwd);

        view.findViewById(R.id.modify_login_pwd).setOnClickListener(this);
        view.findViewById(R.id.modify_doorlock_pwd).setOnClickListener(this);
        view.findViewById(R.id.modify_pay_pwd).setOnClickListener(this);

        // Any exception from the cache read is swallowed and leaves hasPayPwd false, so the
        // set-pay-password screen is the one offered.
        try {
            hasPayPwd = AccountCache.isHasPayPwd();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.modify_login_pwd) {
            UIHelper.showModifyOrForgetPwd(activity);
        } else if (id == R.id.modify_doorlock_pwd) {
            AccountCache.setClickType(5);
            UIHelper.showLoginVertify(activity, 1, 1);
        } else if (id == R.id.modify_pay_pwd) {
            // hasPayPwd is read when setAction runs, not when the row is tapped, so a
            // SetPayPwdEvent handled in between changes which screen opens.
            CalveriaUtils.actionByAuthenSubmit(activity, new CalveriaUtils.ActionAuthenLisntener() {
                @Override
                public void setAction() {
                    if (hasPayPwd)
                        UIHelper.showPayPwdActivity(activity);
                    else {
                        UIHelper.showSetPayPwd(activity);
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread because it sets view text; once a door lock password is set, the row
     * switches to the modify wording.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeDoorLock(Event.SetDoorlockPwdEvent event) {
        mDoorLock.setText(UIUtils.getString(com.calveria.lib.language.R.string.modify_mobile_doorlockpwd));
    }

    /**
     * Updates the cache and hasPayPwd, so the pay entry opens the modify screen from now on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePayPwd(Event.SetPayPwdEvent event) {
        AccountCache.setHasPayPwd(true);
        hasPayPwd = true;
    }
}
