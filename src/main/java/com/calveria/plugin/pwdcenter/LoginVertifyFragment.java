/*
 * Checks the user's login password against the cached one before opening one of several password
 * or account screens. initData reads the target screen index from the host activity's "args"
 * bundle and an origin value from the fragment arguments. handlerNextDirect validates the typed
 * text, opens the screen that matches the index, posts LoginEntry(true) and finishes the activity.
 * Pressing back posts LoginEntry(false) and finishes instead, so listeners on the EventBus get an
 * outcome from either path.
 */
package com.calveria.plugin.pwdcenter;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.Event;
import com.calveria.common.constants.Constants;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.ui.SimpleBackActivity;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.editutil.EmojiOutFilter;
import com.calveria.common.utils.editutil.NoBlankFilter;
import com.calveria.plugin_pwdcenter.R;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 登录密码验证界面
 * 
 */
@Route(path = "/pwdcenter/LoginVertifyFragment")
public class LoginVertifyFragment extends BaseHeaderFragment implements View.OnClickListener {

    /**
     * Index of the screen to open after verification, compared against the
     * Constants.LOGIN_REDIRECT values in handlerNextDirect; it stays 0 when the host is not a
     * SimpleBackActivity.
     */
    private int pageIndex;
    private EditText mEtPwd;
    /**
     * Origin value read from the fragment arguments and passed unchanged to the door-lock password
     * screen.
     */
    private int mComeWhere;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_vertify;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_loginvertify);
        mEtPwd = (EditText) view.findViewById(R.id.et_pwd);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        view.findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        // The 16-character cap here and the 8-character minimum in handlerNextDirect together
        // accept passwords of 8 to 16 characters; blanks and emoji are dropped while typing.
        mEtPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16), new NoBlankFilter(), new EmojiOutFilter() });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both values are read only when the fragment sits in a SimpleBackActivity, which also has
        // swipe-back turned off here.
        if (activity instanceof SimpleBackActivity) {
            activity.setSwipeBackEnable(false);
            Bundle bundle = activity.getIntent().getBundleExtra("args");
            pageIndex = bundle.getInt("direct2whitch");
            Bundle fragArgs = getArguments();
            mComeWhere = fragArgs.getInt("jump_key_come_where");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            handlerNextDirect();
        } else if (id == R.id.tv_forget_pwd) {
            UIHelper.showForgetPwd(getActivity(), "");
        }
    }

    /**
     * 验证完毕跳向下一步
     *
     */
    private void handlerNextDirect() {
        // The checks run in order: empty, shorter than 8, not equal to AccountCache.getLoginPwd().
        // Each shows a toast and returns before any navigation. For example, "abc" stops at the
        // length check with the field kept, while a wrong 10-character entry is cleared and
        // focused again.
        if (mEtPwd.getText() == null || StringUtils.isEmpty(mEtPwd.getText().toString())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.hint_input_pwd));
            return;
        }
        if (mEtPwd.getText().toString().length() < 8) {
            UIUtils.showToast(com.calveria.lib.language.R.string.pwd_must_not_less_8);
            return;
        }
        if (!mEtPwd.getText().toString().equals(AccountCache.getLoginPwd())) {
            UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.pwd_not_right_retry));
            mEtPwd.setText("");
            mEtPwd.requestFocus();// 设置获得焦点
            return;
        }

        // If pageIndex matches none of these branches, no screen opens, but the success event is
        // still posted and the activity still finishes.
        if (pageIndex == Constants.LOGIN_REDIRECT.INDEX_MODIFY_LOGIN_PWD) {
            UIHelper.showModifyLoginPwd(activity);
        } else if (pageIndex == Constants.LOGIN_REDIRECT.INDEX_MODIFY_DOORLOCK_PWD) {
            // The modify door-lock branch stores TYPE_MODIFY in AccountCache first. It then opens
            // the same screen as the set branch, passing false where that branch passes true.
            AccountCache.setDoorLockEntranceActivityType(Constants.DoorLockEntranceActivityType.TYPE_MODIFY);
            UIHelper.showDoorLockPwdSet(activity, false, mComeWhere);
        } else if (pageIndex == Constants.LOGIN_REDIRECT.INDEX_MODIFY_PAY_PWD) {
            UIHelper.showModifyPayPwd(activity);
        } else if (pageIndex == Constants.LOGIN_REDIRECT.INDEX_SET_PAY_PWD) {
            UIHelper.showSetPayPwd(activity);
        } else if (pageIndex == Constants.LOGIN_REDIRECT.INDEX_ADD_ACCOUNT) {
            UIHelper.showAddAccount(activity);
        } else if (pageIndex == Constants.LOGIN_REDIRECT.INDEX_SET_DOORLOCK_PWD) {
            UIHelper.showDoorLockPwdSet(activity, true, mComeWhere);
        }
        EventBus.getDefault().post(new Event.LoginEntry(true));
        activity.finish();
    }

    @Override
    public int setTitle() {
        return com.calveria.lib.language.R.string.title_fragment_loginvertify;
    }

    @Override
    public boolean onBackClick() {
        // Reports a cancelled verification and closes the host; returning true tells the base
        // class the back press is handled.
        EventBus.getDefault().post(new Event.LoginEntry(false));
        activity.finish();
        return true;
    }
}
