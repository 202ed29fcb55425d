/*
 * Runs when the account is found signed in on another device and decides whether the user may
 * continue on this one. With the "isNeedCheckId" extra set, the user confirms a notice and the
 * screen asks the server whether face verification is available, then runs RPVerify or falls back
 * to a dialog that takes an identity number and logs in again with the cached name and password.
 * Without that extra, the account is logged out, the main screen is shown and an event asks for
 * the other-device notice. BaseApplication's check-identity flag is raised in onCreate and cleared
 * in onDestroy, so it stays true exactly while this screen exists.
 */
package com.calveria.plugin.account.check;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.alibaba.security.realidentity.ErrorCode;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;
import com.herelink.permission.runtime.Permission;
import com.melvotro.unlocking.services.UnLockingService;
import com.calveria.common.R;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseActivity;
import com.calveria.common.base.BaseApplication;
import com.calveria.common.bean.CheckIsCanUseFaceLoginBean;
import com.calveria.common.bean.CustomRegisterBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.CheckIdentityDialog;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.AccountUtils;
import com.calveria.common.utils.ActivityStack;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.SystemTool;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.plugin.account.utils.LoginUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/account/login_check")
public class LoginCheckActivity extends BaseActivity {
    /**
     * Log tag; only showLogin writes with it.
     */
    private static final String tag = "LoginCheckActivity";
    /**
     * Kept as a field so that onDestroy can dismiss the dialog and the positive button can read
     * its input text after showCheckDialog returns.
     */
    private CheckIdentityDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.pay_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or false "isNeedCheckId" extra takes the forced-logout path instead of the
        // identity check.
        if(getIntent().getExtras().getBoolean("isNeedCheckId",false)){
            showLogin(AccountCache.getLoginName(), AccountCache.getLoginPwd(),SystemTool.getUniqueCode(this));
        } else {
            show2Login();
        }
        // Set after either branch, even though show2Login calls finish(); finish() only schedules
        // destruction, so onDestroy still resets the flag to false afterwards.
        BaseApplication.setCheckIdentifyState(true);
    }

    private void show2Login() {
        UnLockingService.startUnLockingService(this, "com.melvotro.unlocking.notif.cancel");
        UnLockingService.startUnLockingService(this, "com.melvotro.unlocking.widget.update");

        AccountUtils.Logout(this);
        Activity mCurrActivity = ActivityStack.currentActivity();
        // Opens the main screen unless the tracked top activity is already named "MainActivity",
        // so the user lands on main without stacking a second copy of it.
        if(mCurrActivity != null&&!TextUtils.equals(mCurrActivity.getClass().getSimpleName(),"MainActivity")){
            UIHelper.showMain(this.activity);
        }
        // Posted after the logout and navigation so that whichever screen is on top can show the
        // other-device notice; this screen then closes at once.
        EventBus.getDefault().post(new Event.ShowOtherDeviceLoginDialog());
        finish();
    }

    private void showLogin(final String account, final String password,final String deviceSign){
        Log.d(tag, "您的账号在其他设备上登录，请输入身份验证");
        UnLockingService.startUnLockingService(this, "com.melvotro.unlocking.notif.cancel");
        UnLockingService.startUnLockingService(LoginCheckActivity.this, "com.melvotro.unlocking.widget.update");

        DialogHelper.showOK(this, UIUtils.getString(com.calveria.lib.language.R.string.account_has_login_in_other_device), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The identity check starts only once the user confirms the notice; the
                    // account, password and device sign are carried through unchanged to the
                    // fallback dialog.
                    checkIsCanUseFace(account,password,deviceSign);
                }
            }, new boolean[]{true});
    }

    private void checkIsCanUseFace(final String account, final String password,final String deviceSign){
        UIHelper.showWaitingDialog(activity);
        // The query is made with AccountCache.getLoginName(), not the account parameter, which is
        // only passed on to the face and dialog steps.
        BusinessApis.checkIsCanUseFace(activity, AccountCache.getLoginName(), "4", new ResponesCallBack<ResultBean<CheckIsCanUseFaceLoginBean>>() {
            @Override
            public void onResposeResult(ResultBean<CheckIsCanUseFaceLoginBean> result) {
                UIHelper.hideWaitingDialog();
                // Face verification is attempted only when the data carries both a non-empty token
                // and a non-empty ticket id; a null data object or either empty value drops to the
                // identity-number dialog.
                if (result.getData() != null && !TextUtils.isEmpty(result.getData().getToken()) && !TextUtils.isEmpty(result.getData().getTicketId())) {
                    openAliYunFace(account, result.getData().getToken(), result.getData().getTicketId());
                    // This screen stays open while face verification runs. The outcome is handled
                    // in the RPVerify listener, which finishes it.
                } else {
                    showCheckDialog(account, password,deviceSign);
                }
            }
            @Override
            public void onRequestFailure(int code, String message) {
                UIHelper.hideWaitingDialog();
                // A failed request also falls back to the dialog, so the user still has a way to
                // confirm identity when the face check cannot be reached.
                showCheckDialog(account, password,deviceSign);
            }
        });
    }

    /**
     * Camera and storage runtime permissions must be granted before RPVerify starts. If they are
     * denied, a toast is shown, the account is logged out and this screen finishes.
     */
    private void openAliYunFace(final String mobile, final String token, final String ticketId) {
        // The token goes to RPVerify to start the session, while the ticket id is what later
        // proves the pass to LoginUtil.handleLogin.
        AndPermission.with(activity).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                RPVerify.start(activity, token, new RPEventListener() {
                    @Override
                    public void onFinish(RPResult auditResult, ErrorCode errorCode) {
                        if (auditResult == RPResult.AUDIT_PASS) {
                            // A pass logs in through LoginUtil with the mobile and ticket id; the
                            // empty strings fill credential slots that this login does not use.
                            LoginUtil.handleLogin(activity, mobile, "", "", "2", ticketId, "1");
                            finish();
                        } else if (auditResult == RPResult.AUDIT_NOT) {
                            UIUtils.showToast(com.calveria.lib.language.R.string.has_cancelled);
                            finish();
                        } else {
                            // Any result other than pass or not-pass, such as a failed audit,
                            // opens the retry screen with the same token and the login title
                            // instead of logging the user out.
                            UIHelper.showChangeMobileAliYunFaceVerifyFailedActivity(activity, token, UIUtils.getString(com.calveria.lib.language.R.string.login));
                            finish();
                        }
                    }
                });
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                UIUtils.showToast("请同意相机和文件相关权限。");
                AccountUtils.Logout(LoginCheckActivity.this);
                finish();
            }
        }).start();
    }

    /**
     * Every way out of the dialog except a successful login ends with logout and finish(): the
     * negative button and the cancel listener do both, while a wrong entry or a failed request
     * keeps the dialog open for another try.
     */
    private void showCheckDialog(final String account,final String password,final String deviceSign) {
        dialog = new CheckIdentityDialog(this);
        dialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.plz_input_login_pwd));
        dialog.setTitle(UIUtils.getString(com.calveria.lib.language.R.string.identify));
        dialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        AccountUtils.Logout(LoginCheckActivity.this);
                        dialogInterface.dismiss();
                        finish();
                        try {
                            if (ActivityStack.hasActivity("PermissionActivity")||
                                    ActivityStack.hasActivity("UpdateTipActivity")||
                                    ActivityStack.hasActivity("UpdateForceActivity")){
                            }
                        } catch ( Exception e ){
                        }
                    }
                });
        dialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // An empty entry is rejected with a toast before any request, and the
                        // dialog stays open.
                        if (StringUtils.isEmpty(dialog.getInputText())) {
                            UIUtils.showToast(com.calveria.lib.language.R.string.input_idcard_number);
                            return;
                        }
                        UIHelper.showWaitingDialog(LoginCheckActivity.this);
                        // The same cached account and password are sent again with the "ChgDevice"
                        // marker and the typed identity text, so the server can approve the move
                        // to this device.
                        BusinessApis.login(LoginCheckActivity.this, account, password, "", "", "", "", "ChgDevice", dialog.getInputText(), new ResponesCallBack<ResultBean<CustomRegisterBean>>() {
                            @Override
                            public void onResposeResult(ResultBean<CustomRegisterBean> result) {
                                UIHelper.hideWaitingDialog();
                                // A rejected login shows the server message and leaves the dialog
                                // up, so the user can correct the number and press again.
                                if (!result.isSuccess()) {
                                    UIUtils.showToast(result.getMessage());
                                    return;
                                }
                                handlerLoginSuccess(result.getData());
                                dialog.dismiss();
                                // Success moves to the home tab of the main screen; finish() then
                                // removes this screen, whose onDestroy clears the check-identity
                                // flag.
                                UIHelper.showMain2Page("go.app.page:com.calveria.apartment.v2.ui.main.tab.HomeFragment");
                                finish();
                            }

                            @Override
                            public void onRequestFailure(int code, String message) {
                                UIHelper.hideWaitingDialog();
                                UIUtils.showToast(message);
                            }
                        });
                    }
                });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling counts as refusing the check, so it logs out just as the negative
                // button does.
                dialog.dismiss();
                AccountUtils.Logout(LoginCheckActivity.this);
                finish();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back events with a repeat count of zero are consumed, so an ordinary back press
                // neither closes the dialog nor reaches the cancel listener; the user has to
                // choose one of the two buttons.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()
                        == 0) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    private void handlerLoginSuccess(CustomRegisterBean loginData) {
        // The returned login data is saved before the events go out, so subscribers that react to
        // LoginEvent can read the new account.
        CalveriaUtils.savePersonDatas(loginData);
        // This event also reaches close below, so any other open check screen closes along with
        // this one.
        EventBus.getDefault().post(new Event.CheckIdentifyStateEvent());
        EventBus.getDefault().post(new Event.LoginEvent());

        UnLockingService.startUnLockingService(LoginCheckActivity.this, "com.melvotro.unlocking.notif.update");
        UnLockingService.startUnLockingService(LoginCheckActivity.this, "com.melvotro.unlocking.widget.update");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(Event.CheckIdentifyStateEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its activity when the screen is finished
        // while it is still showing.
        if (dialog != null) dialog.dismiss();
        BaseApplication.setCheckIdentifyState(false);
    }
}
