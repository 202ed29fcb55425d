/*
 * Presents a four-digit keypad that either sets a door-lock password (MODE 0) or checks one
 * against the cached value (MODE 1), both read from the launching intent in initData. Grid taps
 * append digits to pwdStr and light the matching indicator. checkPwd acts once four digits are in,
 * 50 ms later on the UI looper, and rightOrWrong plays a blink or a shake that also clears pwdStr.
 * isAnimating, set by the animation listeners, drops taps while an animation runs. After the blink
 * ends, the screen routes onward by mode and click type and finishes 500 ms later.
 */
package com.calveria.plugin.lockentrance;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseActivity;
import com.calveria.common.bean.Event;
import com.calveria.common.constants.Constants;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.CommonDialog;
import com.calveria.common.core.lock.LockManager;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/lockentrance/main")
public class DoorLockEntranceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Length of a full password; indicators holds one view per digit, so indices 0 to PWD_COUNT-1
     * are the valid ones.
     */
    private static final int PWD_COUNT = 4;
    //gridview
    private GridView gridViewPwd;
    //顶部按钮 取消
    private TextView cancel;
    //相关提示
    private TextView info;
    private LinearLayout bottomContainer;
    //忘记密码
    private TextView forget;
    private TextView showFirst, showSecond, showThird, showFourth;
    private TextView[] indicators;
    private String firstPwd;//密码
    private String pwdStr = "";//密码框密码
    /**
     * 0 sets a new password and 1 verifies; it stays 0 when the intent carries no extras.
     */
    private int MODE = 0;
    /**
     * Stored password for the current person, loaded in initData only outside set mode.
     */
    private String doorlockpwd;
    /**
     * 开门失败的震动效果
     */
    private Animation mShakeAnimation;
    /**
     * 开门成功的闪烁效果
     */
    private Animation mAlphaAnimation;
    /**
     * Intent flag that, in set mode, opens the notice dialog on start and lets its confirm button
     * start login verification.
     */
    private boolean shown = false;
    /**
     * True between an animation's start and end; the grid listener ignores every tap while it is
     * set.
     */
    private boolean isAnimating = false;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_doorlock_pwd;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        info = (TextView) view.findViewById(R.id.label);

        showFirst = (TextView) view.findViewById(R.id.showFirst);
        showSecond = (TextView) view.findViewById(R.id.showSecond);
        showThird = (TextView) view.findViewById(R.id.showThird);
        showFourth = (TextView) view.findViewById(R.id.showFourth);

        cancel = (TextView) view.findViewById(R.id.cancel);
        forget = (TextView) view.findViewById(R.id.forget);
        gridViewPwd = (GridView) view.findViewById(R.id.gridviewPwd);
        bottomContainer = (LinearLayout) view.findViewById(R.id.button_container);
        cancel.setOnClickListener(this);
        forget.setOnClickListener(this);
        gridViewPwd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isAnimating) {
                    return;
                }
                if ( MODE == 0) {//设置密码
                    // Skipping position 11 leaves the prompt untouched when the tap cancels the
                    // screen.
                    if (position != 11) {//除取消以外，其他点击都要随时改变提示语
                        if (StringUtils.isEmpty(firstPwd))
                            info.setText(UIUtils.getString(com.calveria.lib.language.R.string.set_open_pwd));
                        else
                            info.setText(com.calveria.lib.language.R.string.input_again);
                    }
                } else {
                    if (position != 11) {
                        info.setText(UIUtils.getString(com.calveria.lib.language.R.string.input_open_pwd));
                    }
                }
                // Keypad layout: positions 0-8 are digits 1-9, 9 is a blank key, 10 is zero and 11
                // is cancel, so tapping position 4 appends "5".
                int num = position + 1;//数字从1开始
                if (position == 9) {//隐藏键直接返回
                    return;
                } else if (position == 11) {//取消
                    finish();
                } else if (pwdStr.length() >= PWD_COUNT) {//已满，忽略
                    return;
                } else if (position == 10) {//0
                    // Taps after the fourth digit are dropped; indicator enteredLength-1 lights for the digit
                    // just added.
                    if (pwdStr.length() < PWD_COUNT) {
                        pwdStr += "0";
                        int enteredLength = pwdStr.length();
                        indicators[enteredLength - 1].setSelected(true);
                    }
                } else {//1-9（不包括10）
                    if (pwdStr.length() < PWD_COUNT) {
                        pwdStr += num;
                        int enteredLength = pwdStr.length();
                        indicators[enteredLength - 1].setSelected(true);
                    }
                }
                // Called after every accepted tap; it does nothing until pwdStr holds four digits.
                checkPwd(pwdStr);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            MODE = bundle.getInt("doorlock_pwd_mode");
            shown = bundle.getBoolean("doorlock_pwd_show");
        }

        // Order matches digit position, so the third digit entered lights showThird.
        indicators = new TextView[]{showFirst, showSecond, showThird, showFourth};
        mShakeAnimation = AnimationUtils.loadAnimation(this, R.anim.pwd_shake);
        mAlphaAnimation = AnimationUtils.loadAnimation(this, R.anim.pwd_alpha);
        DoorLockEntranceAdapter adapter = new DoorLockEntranceAdapter(this);
        gridViewPwd.setAdapter(adapter);

        if (MODE == 0) {//设置密码
            info.setText(com.calveria.lib.language.R.string.set_open_pwd);
            if(shown)
                showSetPwdDialog();
        } else {
            info.setText(com.calveria.lib.language.R.string.input_open_pwd);
            // If this value is null, String.equals returns false and each attempt is treated as
            // wrong.
            doorlockpwd = AccountCache.getDoorlockPwd(AccountCache.getPersonId());
        }
    }

    /**
     * Exit closes the screen; confirm starts login verification with the set-password redirect
     * index.
     */
    private void showSetPwdDialog(){
        CommonDialog commonDialog = new CommonDialog(this, com.calveria.common.R.style.dialog_common);
        commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        commonDialog.setMessage(UIUtils.getString(com.calveria.lib.language.R.string.info_set_4_open_pwd));
        commonDialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(shown)
                            UIHelper.showLoginVertify(DoorLockEntranceActivity.this, Constants.LOGIN_REDIRECT.INDEX_SET_DOORLOCK_PWD_WHTH_VERTIFACTION, 1);
                    }
                });
        commonDialog.show();
    }

    private void checkPwd(final String inputPwd) {
        if (inputPwd.length() == PWD_COUNT) {
            // The Handler is created on the UI thread, so the check runs there 50 ms later on the
            // four-digit string passed in, not on the live pwdStr.
            new Handler().postDelayed(new Runnable() {//延时处理
                @Override
                public void run() {
                    if (MODE == 1) {//输入密码
                        // A mismatch shakes and clears the entry so the user can retry at once; a
                        // match blinks, and the listener in alphaView leaves the screen.
                        if (!rightOrWrong(inputPwd, doorlockpwd)) {
                            info.setText(com.calveria.lib.language.R.string.pwd_wrong_retry);
                        }else{// 密码验证成功
                            info.setText(com.calveria.lib.language.R.string.pwd_has_passed);
                        }
                    } else {//设置密码
                        // First pass: store the entry, unlight all indicators and clear pwdStr so
                        // the next four digits become the confirmation; returning here skips the
                        // comparison and its animation.
                        if (StringUtils.isEmpty(firstPwd)) {//未设置
                            firstPwd = inputPwd;
                            for (TextView indicator : indicators) {
                                indicator.setSelected(false);
                            }
                            info.setText(UIUtils.getString(com.calveria.lib.language.R.string.input_again));
                            pwdStr = "";
                            return;
                        }
                        // Example: entering 1234 then 1234 saves "1234" and blinks; 1234 then 5678
                        // shakes and clears firstPwd, so the next four digits start over as a
                        // first entry.
                        boolean isMatch = rightOrWrong(inputPwd, firstPwd);
                        if (isMatch) {//两次密码一致
                            // Saves the password, posts SetDoorlockPwdEvent on the default bus and
                            // marks that a password exists; navigation waits until the blink ends.
                            AccountCache.saveDoorlockPwd(AccountCache.getPersonId(), inputPwd.trim());
                            EventBus.getDefault().post(new Event.SetDoorlockPwdEvent());
                            AccountCache.setDoorPassword(true);
                        } else {
                            info.setText(com.calveria.lib.language.R.string.not_matching_pwd_retry);
                            firstPwd = "";
                        }
                    }

                }

            }, 50);
        }
    }

    /**
     * Besides returning the result, it starts the matching animation, and both branches clear
     * pwdStr, so callers get a fresh entry either way.
     */
    private boolean rightOrWrong(String inputPwd, String expectedPwd) {
        if (inputPwd.equals(expectedPwd)) {
            alphaView();
            return true;
        } else {
            shakeView();
            return false;
        }
    }

    /**
     * 开门成功的闪烁效果
     */
    private void alphaView() {
        // Indicators stay selected during the blink, unlike the shake path, which unlights them.
        for (TextView view : indicators) {
            view.startAnimation(mAlphaAnimation);
        }
        pwdStr = "";
        // Attached after startAnimation; the animation begins on the next draw, so
        // onAnimationStart still runs and sets isAnimating.
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                // Set mode goes to the success screen; verify mode opens the door-lock screen for
                // click type 0, notifies LockManager for types 1-4, and does nothing extra for
                // other values.
                if(MODE == 0){
                    UIHelper.showSetOpenDoorPwdSuccessActivity(DoorLockEntranceActivity.this);
                }else{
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
                }
                // The screen stays visible 500 ms after routing before it closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 开门失败的震动效果
     */
    private void shakeView() {
        // Unlighting before the shake leaves an empty indicator row once the animation ends.
        for (TextView v : indicators) {
            v.setSelected(false);
            v.startAnimation(mShakeAnimation);
        }
        // Each call replaces the listener; clearing isAnimating on end is what reopens the keypad.
        mShakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Cleared at once, but the keypad stays blocked by isAnimating until the shake ends.
        pwdStr = "";
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel text view and grid position 11 both close the screen.
        if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.forget) {
            showForgetDialog();
        }
    }


    private void showForgetDialog() {
        CommonDialog commonDialog = new CommonDialog(this, com.calveria.common.R.style.dialog_common);
        commonDialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.info_notice));
        commonDialog.setMessage(UIUtils.getString(com.calveria.lib.language.R.string.vertify_reset_open_pwd));
        commonDialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel),null);
        commonDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Starts login verification with the modify-password redirect index and
                        // closes this screen at once rather than waiting for a result.
                        UIHelper.showLoginVertify(DoorLockEntranceActivity.this, Constants.LOGIN_REDIRECT.INDEX_MODIFY_DOORLOCK_PWD, 1);
                        finish();
                    }
                });
        commonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 拦截返回键
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    // Only non-repeated back events are consumed, so a single back press does not
                    // dismiss the dialog; auto-repeated events pass through to default handling.
                    return true;
                }
                return false;
            }
        });
        commonDialog.show();
    }

    /**
     * Delivered on the main thread for Event.LoginEntry; finishes the screen when the event
     * reports no access and ignores it otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEntry(final Event.LoginEntry loginEntry) {
        if (!loginEntry.isAccessible()) {
            finish();
        }
    }
}
