/*
 * Builds the settings screen and sends each tap to the matching screen, dialog or server request.
 * initView makes this fragment the click listener for every row and the logout button, and onClick
 * picks the action by view id. Login state is read from AccountCache, and onResume reads it again
 * to show or hide the logout button and to show the masked mobile number. The account-safety row
 * runs a chain: the login gate, then actionByAuthenSubmit checks the cached authentication status,
 * then showVerifyDialog asks for confirmation, then checkIsCanUseFace asks the server which
 * identity check to use. That check leads either to an ID-number dialog or to RPVerify face
 * verification, and success on either path opens the change-mobile screen.
 */
package com.calveria.plugin.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.security.realidentity.ErrorCode;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;
import com.herelink.permission.runtime.Permission;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseHeaderFragment;
import com.calveria.common.bean.CheckIsCanUseFaceLoginBean;
import com.calveria.common.bean.CustomRegisterBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.callback.OnNextListener;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.CheckIdentityDialog;
import com.calveria.common.core.dialog.CommonDialog;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.update.UpdateCenter;
import com.calveria.common.utils.AccountUtils;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;

import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registers the fragment with ARouter under this path, so the router can create it from the path
 * string instead of a class reference.
 */
@Route(path = "/setting/SettingFragment")
public class SettingFragment extends BaseHeaderFragment implements View.OnClickListener {
    /**
     * Kept as a field because onResume shows or hides it each time the screen comes back.
     */
    private Button mbtnLogout;
    /**
     * Holds the masked mobile number, which onResume rewrites from AccountCache.
     */
    private TextView mTvMobile;
    /**
     * Log tag for the failure callbacks of the checkUser requests.
     */
    private static final String tag = "SettingFragment";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        getTitleBar().setTitleText(com.calveria.lib.language.R.string.title_fragment_setting);
        mbtnLogout = (Button) view.findViewById(R.id.btn_exit);
        LinearLayout llAccountSafe = (LinearLayout) view.findViewById(R.id.my_safe_content);//账号与安全
        LinearLayout llPwdManager = (LinearLayout) view.findViewById(R.id.my_pwd_manager); //密码设置
        LinearLayout llCancellationAccount = view.findViewById(R.id.my_cancellaction_account);//注销账户
        LinearLayout llAbout = (LinearLayout) view.findViewById(R.id.my_about_content);//关于我们
        LinearLayout llUpgrade = (LinearLayout) view.findViewById(R.id.my_update_content);//检查更新
        LinearLayout llFeedback = (LinearLayout) view.findViewById(R.id.my_feedback_content);//意见反馈
        LinearLayout llPrivacyProtocol = (LinearLayout) view.findViewById(R.id.privacy_protocol);//隐私保护
        LinearLayout llServiceProtocol = (LinearLayout) view.findViewById(R.id.userserivce_protocol);//用户服务条款
        mTvMobile = view.findViewById(R.id.tv_mobile);//手机号
        // Every row and the logout button share this fragment as listener, and onClick tells them
        // apart by view id. A new row therefore needs both a listener here and a branch in
        // onClick.
        llAccountSafe.setOnClickListener(this);
        llPwdManager.setOnClickListener(this);
        llCancellationAccount.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llUpgrade.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llPrivacyProtocol.setOnClickListener(this);
        llServiceProtocol.setOnClickListener(this);
        mbtnLogout.setOnClickListener(this);
        // Visibility is set here and refreshed again in onResume.
        mbtnLogout.setVisibility(AccountCache.isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mbtnLogout.setVisibility(AccountCache.isLogin() ? View.VISIBLE : View.GONE);
        if (AccountCache.isLogin()) {
            String mobile = AccountCache.getMobile();
            // mask the four digits after the first three
            String maskedMobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
            // Example: 12345678901 keeps characters 0–2 and 7 onward, giving 123****8901.
            mTvMobile.setText(maskedMobile);
        } else {
            // When logged out the text is cleared, so the number of a previous account does not
            // stay on screen.
            mTvMobile.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // The about, update, feedback and both protocol rows work without login; account safety,
        // password settings and account cancellation go through needLoginFirst first.
        int id = v.getId();
        if (id == R.id.my_safe_content) {//账号与安全
            // Account safety has two gates: after login, the authentication status decides whether
            // the verify dialog appears or the user is sent to authenticate.
            CalveriaUtils.needLoginFirst(activity, new OnNextListener() {
                @Override
                public void onNext() {
                    actionByAuthenSubmit(activity, new CalveriaUtils.ActionAuthenLisntener() {
                        @Override
                        public void setAction() {
                            showVerifyDialog();
                        }
                    });
                }
            });
        } else if (id == R.id.my_pwd_manager) {        //密码设置
            // Password settings need only a logged-in user and skip the authentication status
            // check.
            CalveriaUtils.needLoginFirst(activity, () -> UIHelper.showPwdCenter(activity));
        } else if (id == R.id.my_cancellaction_account) {//注销账户
            CalveriaUtils.needLoginFirst(activity, new OnNextListener() {
                @Override
                public void onNext() {
                    UIHelper.showCancelAccount(activity);
                }
            });
        } else if (id == R.id.my_about_content) {        //关于我们
            // Opens the about screen directly, with no login check.
            UIHelper.showAbout(activity);
        } else if (id == R.id.my_update_content) {//检查更新
            checkUpdate();
        } else if (id == R.id.my_feedback_content) {//意见反馈
            UIHelper.showFeedBack(activity);

        }else if(id == R.id.privacy_protocol){//隐私保护
            // The privacy page opens in the in-app browser under a fixed title string.
            UIHelper.openBrowser(activity, "http://faq.example/FAQs/ArticleID/246", "示例应用隐私政策");
        }else if(id == R.id.userserivce_protocol){//用户服务条款
            // The service terms are an asset bundled in the APK, so the page loads from the app
            // package rather than from the network.
            UIHelper.openBrowser(activity, "file:///android_asset/protocol.html", UIUtils.getString(com.calveria.lib.language.R.string.service_protocol));
        } else if (id == R.id.btn_exit) {                // 退出
            // Logout is confirmed in a dialog before anything is cleared.
            handlerExit();
        }
    }

    /**
     * Only the positive button goes on to checkIsCanUseFace. Cancel has no listener, so it just
     * closes the dialog and nothing is sent to the server.
     */
    public void showVerifyDialog() {
        CommonDialog commonDialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
        commonDialog.setMessage(com.calveria.lib.language.R.string.setting_verify_dialog);
        commonDialog.setNegativeButton(com.calveria.lib.language.R.string.cancel, null);
        commonDialog.setPositiveButton(com.calveria.lib.language.R.string.setting_verify_dialog_go, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the check starts, so the waiting dialog shown by
                // checkIsCanUseFace is the only one on screen.
                commonDialog.dismiss();
                checkIsCanUseFace();
            }
        });
        commonDialog.show();
    }

    /**
     * Gates an action on the cached authentication status. Status 1 or 2 calls listener.setAction
     * at once. Status 0 or 3 shows a dialog whose positive button opens the authentication entry
     * screen. Any other value does nothing. Each comparison reads AccountCache again instead of
     * reading the status once into a local.
     */
    public void actionByAuthenSubmit(Context context, CalveriaUtils.ActionAuthenLisntener listener) {
        if (1 == AccountCache.getAuthenStatus()) {
            listener.setAction();
        } else if (AccountCache.getAuthenStatus() == 0) {
            // Cancel closes with no action. The positive button dismisses this dialog and opens
            // the authentication entry with the context passed in, not the fragment's activity.
            CommonDialog cd = new CommonDialog(context, com.calveria.common.R.style.dialog_common);
            cd.setMessage(com.calveria.lib.language.R.string.change_mobile_need_verify);
            cd.setNegativeButton(com.calveria.lib.language.R.string.cancel, null);
            cd.setPositiveButton(com.calveria.lib.language.R.string.change_mobile_to_verify, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cd.dismiss();
                    UIHelper.showAuthenEnter(context);
                }
            });
            cd.show();
        } else if (2 == AccountCache.getAuthenStatus()) {
            listener.setAction();
        } else if (3 == AccountCache.getAuthenStatus()) {
            // Same prompt and buttons as the status 0 branch.
            CommonDialog cd = new CommonDialog(context, com.calveria.common.R.style.dialog_common);
            cd.setMessage(com.calveria.lib.language.R.string.change_mobile_need_verify);
            cd.setNegativeButton(com.calveria.lib.language.R.string.cancel, null);
            cd.setPositiveButton(com.calveria.lib.language.R.string.change_mobile_to_verify, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cd.dismiss();
                    UIHelper.showAuthenEnter(context);
                }
            });
            cd.show();

        }
    }

    /**
     * Sends the fixed argument "3" to checkUserMobile and reads the token, ticket id and remark
     * from the response. A waiting dialog covers the request, and both callbacks hide it before
     * deciding anything.
     */
    private void checkIsCanUseFace() {
        UIHelper.showWaitingDialog(activity);
        BusinessApis.checkUserMobile(activity, "3", new ResponesCallBack<ResultBean<CheckIsCanUseFaceLoginBean>>() {
            @Override
            public void onResposeResult(ResultBean<CheckIsCanUseFaceLoginBean> checkIsCanUseFaceLoginBeanResultBean) {
                UIHelper.hideWaitingDialog();
                // Null data, or an empty token with a remark, falls back to the ID-number check; a
                // token with a ticket id starts face verification; any other combination only
                // hides the waiting dialog.
                if (checkIsCanUseFaceLoginBeanResultBean.getData() == null || TextUtils.isEmpty(checkIsCanUseFaceLoginBeanResultBean.getData().getToken()) && !TextUtils.isEmpty(checkIsCanUseFaceLoginBeanResultBean.getData().getRemark())) {
                    showInputIdentityDialog(AccountCache.getMobile());
                } else if (!TextUtils.isEmpty(checkIsCanUseFaceLoginBeanResultBean.getData().getToken()) && !TextUtils.isEmpty(checkIsCanUseFaceLoginBeanResultBean.getData().getTicketId())) {
                    openAliYunFace(checkIsCanUseFaceLoginBeanResultBean.getData().getToken(), checkIsCanUseFaceLoginBeanResultBean.getData().getTicketId());
                }
            }

            @Override
            public void onRequestFailure(int httpStatus, String errorMsg) {
                // A failed request falls back to the ID-number dialog instead of ending the flow,
                // so the user can still reach the change-mobile screen.
                UIHelper.hideWaitingDialog();
                showInputIdentityDialog(AccountCache.getMobile());
            }
        });
    }

    /**
     * Collects an ID number and sends it to checkUser with the given phone and an empty ticket id.
     * The face path is the reverse: it sends a ticket id with an empty ID number.
     */
    private void showInputIdentityDialog(String phone) {
        CheckIdentityDialog dialog = new CheckIdentityDialog(activity);
        dialog.setIdentityContent(com.calveria.lib.language.R.string.change_mobile_need_input_identity);
        dialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel), null);
        dialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Empty input shows a hint and returns before any request is made.
                if (StringUtils.isEmpty(dialog.getInputText())) {
                    UIUtils.showToast(com.calveria.lib.language.R.string.input_idcard_number);
                    return;
                }
                UIHelper.showWaitingDialog(activity);
                // The request captures the dialog, so the dialog is dismissed only after the
                // server accepts the ID number.
                BusinessApis.checkUser(activity, "", dialog.getInputText(), phone, new ResponesCallBack<ResultBean<String>>() {
                    @Override
                    public void onResposeResult(ResultBean<String> stringResultBean) {
                        // A successful response opens the change-mobile screen; otherwise the
                        // dialog stays up and shows the error.
                        UIHelper.hideWaitingDialog();
                        if (!stringResultBean.isSuccess()) {
                            UIUtils.showToast(stringResultBean.getMessage());
                            return;
                        }
                        dialog.dismiss();
                        UIHelper.showChangeMobileActivity(activity);
                    }

                    @Override
                    public void onRequestFailure(int httpStatus, String errorMsg) {
                        // On a network failure the dialog stays up; the error is logged and shown
                        // as a toast so the user can try again.
                        Log.d(tag, "error = " + errorMsg);
                        UIHelper.hideWaitingDialog();
                        UIUtils.showToast(errorMsg);
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Asks for the camera and storage permission groups before starting face verification with the
     * server token. The ticket id is kept for the checkUser call that follows a passed audit.
     */
    private void openAliYunFace(String token, String ticketId) {
        AndPermission.with(activity).runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // RPVerify starts only from the granted callback. Its onFinish gets the
                        // audit result, which picks the branch below.
                        RPVerify.start(activity, token, new RPEventListener() {
                            @Override
                            public void onFinish(RPResult auditResult, ErrorCode errorCode) {
                                // Only a passed audit sends the ticket id to the server with an
                                // empty ID number; the server answer decides the next screen.
                                if (auditResult == RPResult.AUDIT_PASS) {
                                // 认证通过
                                UIHelper.showWaitingDialog(activity);
                                // The ID-number argument is empty here, so the server checks the
                                // ticket id from the face verification instead.
                                BusinessApis.checkUser(activity, ticketId, "", AccountCache.getMobile(), new ResponesCallBack<ResultBean<CustomRegisterBean>>() {
                                    @Override
                                    public void onResposeResult(ResultBean<CustomRegisterBean> response) {
                                        UIHelper.hideWaitingDialog();
                                        // If the server rejects the check, its message is shown
                                        // and the user stays on the settings screen.
                                        if (!response.isSuccess()) {
                                            UIUtils.showToast(response.getMessage());
                                            return;
                                        }
                                        // Success shows a toast, then opens the same change-mobile
                                        // screen as the ID-number path.
                                        UIUtils.showToast(com.calveria.lib.language.R.string.verify_pass);
                                        UIHelper.showChangeMobileActivity(activity);
                                    }

                                    @Override
                                    public void onRequestFailure(int httpStatus, String errorMsg) {
                                        Log.d(tag, "error = " + errorMsg);
                                        UIHelper.hideWaitingDialog();
                                        UIUtils.showToast(errorMsg);
                                    }
                                });
                                } else {
                                    // 认证不通过
                                    UIHelper.showChangeMobileAliYunFaceVerifyFailedActivity(activity, token, UIUtils.getString(com.calveria.lib.language.R.string.title_change_mobile));
                                }
                            }
                        });
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // If permission is denied, only a toast is shown; the flow stops and no
                        // ID-number fallback is offered.
                        UIUtils.showToast("请同意相机和文件相关权限。");
                    }
                }).start();

    }

    /**
     * On confirm, the server is told about the logout, the local account state is cleared through
     * AccountUtils.Logout, and then the hosting activity is finished. Cancel has no listener and
     * leaves everything as it was.
     */
    private void handlerExit() {
        CommonDialog dialog = new CommonDialog(activity, com.calveria.common.R.style.dialog_common);
        dialog.setMessage(UIUtils.getString(com.calveria.lib.language.R.string.exit_account));
        dialog.setNegativeButton(UIUtils.getString(com.calveria.lib.language.R.string.do_cancel), null);
        dialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback parameter named dialog hides the CommonDialog local, so this
                // dismisses through the DialogInterface passed in.
                dialog.dismiss();
                // No callback is given, so the local logout below runs whatever the server
                // replies.
                BusinessApis.logOut(activity, null);
                AccountUtils.Logout(activity);
                // Finishing the activity closes the settings screen, so it is never shown with
                // stale account data.
                activity.finish();
            }
        });
        dialog.show();
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
          // A new UpdateCenter is made on every tap and its check starts at once; nothing is kept
          // between taps.
          new UpdateCenter(activity, true).checkUpdate();
    }
}
