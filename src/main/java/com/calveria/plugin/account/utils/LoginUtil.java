/*
 * Drives the account screens' login and phone-verification flows as static helpers that call
 * BusinessApis and react in its callbacks. handleLogin and the deprecated handleQuickLogin send
 * the request; on success they go to handlerLoginSuccess, and on failure they go to
 * onLoginErrorNext, which parses the error code and switches on it. handlerLoginSuccess writes the
 * account into AccountCache, broadcasts a LoginEvent, starts the unlocking service and opens the
 * main page. handleVerifyNum checks a mobile number, and handleVerifyResult then routes on the
 * returned type code, for type 1 by calling handleGetVerifyCode to send an SMS code.
 */
package com.calveria.plugin.account.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.melvotro.unlocking.services.UnLockingService;
import com.calveria.common.R;
import com.calveria.common.UIHelper;
import com.calveria.common.bean.CustomRegisterBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.VerifyMobileNumBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.CommonDialog;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.AccountUtils;
import com.calveria.common.utils.SettingHelper;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.common.widget.TimeView;

import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.SdkExecuteCallBack;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录模块
 */
public class LoginUtil {
    /**
     * 登录
     *
     * @param mActivity
     * @param username  用户名
     * @param password  密码
     * @param source    来源
     * @param activityType
     */
    public static void handleLogin(final Activity mActivity, final String username, final String password, String clientId, String source, String mUuid, String activityType) {
        // The waiting dialog is hidden in both callbacks, whatever the outcome.
        UIHelper.showWaitingDialog(mActivity);
        // The two empty strings are passed through unchanged to BusinessApis.login.
        BusinessApis.login(mActivity, username, password, clientId, source, mUuid, activityType, "", "", new ResponesCallBack<ResultBean<CustomRegisterBean>>() {
            @Override
            public void onResposeResult(final ResultBean<CustomRegisterBean> result) {
                UIHelper.hideWaitingDialog();
                if (!result.isSuccess()) {
                    // A server-side failure goes through the same error-code handling as a
                    // transport failure.
                    onLoginErrorNext(username, password, mActivity, result.getErrorCode(), result.getMessage());
                    return;
                }
                handlerLoginSuccess(mActivity, username, password, result.getData());
            }

            @Override
            public void onRequestFailure(int errcode, String exception) {
                UIHelper.hideWaitingDialog();
                onLoginErrorNext(username, password, mActivity, "" + errcode, exception);
            }
        });
    }


    /**
     * Converts a string error code to int and delegates to the private overload. If the code is
     * not a number (for example "abc"), the exception is printed and nothing is shown to the user.
     */
    public static void onLoginErrorNext(String username, String password, Activity mActivity, String errcode, String exception) {
        try {
            int error = Integer.parseInt(errcode);
            onLoginErrorNext(username, password, mActivity, error, exception);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 快捷登录
     *
     * @param mActivity
     * @param username
     * @param password
     * @param source 来源
     */
    @Deprecated
    public static void handleQuickLogin(final Activity mActivity, final String username, final String password, String clientId, String addServiceData, String source) {
        UIHelper.showWaitingDialog(mActivity);
        BusinessApis.quickLogin(mActivity, username, password, clientId, addServiceData, source, new ResponesCallBack<ResultBean<CustomRegisterBean>>() {
            @Override
            public void onResposeResult(final ResultBean<CustomRegisterBean> bean) {
                // Success here also requires non-null data. Any other server reply shows only a
                // toast with the message, skipping the error-code switch that handleLogin uses.
                if (bean.isSuccess() && bean.getData() != null) {
                    UIHelper.hideWaitingDialog();
                    handlerLoginSuccess(mActivity, username, password, bean.getData());
                    return;
                }
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(bean.getMessage());
            }

            @Override
            public void onRequestFailure(int errcode, String exception) {
                UIHelper.hideWaitingDialog();
                onLoginErrorNext(username, password, mActivity, "" + errcode, exception);
            }
        });
    }


    public static void handlerLoginSuccess(Activity mActivity, String username, String password, CustomRegisterBean data) {
        // When a different user logs in, the three stored room keys are removed, so the previous
        // account's room selection does not carry over. If the same name logs in again, they are
        // kept.
        if (!username.equals(AccountCache.getLoginName())) {
            SettingHelper.remove(UIUtils.getContext(), "key_room_id");
            SettingHelper.remove(UIUtils.getContext(), "key_room_org_id");
            SettingHelper.remove(UIUtils.getContext(), "key_room_name");
        }
        // The cache is written before LoginEvent is posted, so listeners reading AccountCache see
        // the new account.
        AccountCache.saveMobile(data.getMobile());
        AccountCache.saveLoginName(username);
        AccountCache.saveLoginPwd(password);

        /**
         * 切换账号,重置首页消息红点标志位
         */
        AccountCache.setIsShowRedDot(true);

        CalveriaUtils.savePersonDatas(data);
        EventBus.getDefault().post(new Event.LoginEvent());

        // Starts the unlocking service twice, once per action string, to refresh the notification
        // and the widget.
        UnLockingService.startUnLockingService(mActivity, "com.melvotro.unlocking.notif.update");
        UnLockingService.startUnLockingService(mActivity, "com.melvotro.unlocking.widget.update");

        // The SDK binding result is ignored, so a failure here does not affect the login flow.
        HereLinkManager.getInstance().userBindSdk(data.getIotV2RefCustomerId(), new SdkExecuteCallBack() {
            @Override
            public void result(int code, String msg) {

            }
        });

        // With a non-empty remark, the user must confirm the dialog before reaching the main page,
        // and this activity is not finished in that branch. Without a remark, the main page opens
        // at once and the activity is finished.
        if (!TextUtils.isEmpty(data.getAuthOneToOneRemark())) {
            final CommonDialog authOneToOneDialog = new CommonDialog(mActivity, R.style.dialog_common);
            authOneToOneDialog.setMessage(data.getAuthOneToOneRemark(), Gravity.START);
            authOneToOneDialog.setPositiveButton(UIUtils.getString(com.calveria.lib.language.R.string.do_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UIHelper.showMain2Page("go.app.page:com.calveria.apartment.v2.ui.main.tab.HomeFragment");
                }
            });
            authOneToOneDialog.show();
        } else {
            UIHelper.showMain2Page("go.app.page:com.calveria.apartment.v2.ui.main.tab.HomeFragment");
            mActivity.finish();
        }
    }

    /**
     * Chooses the reaction by numeric error code. 43010 offers a change-password path, 43505 logs
     * out and opens the login check screen, 43008 shows a plain OK dialog, and any other code
     * shows the message as a toast.
     */
    private static void onLoginErrorNext(String username, String password, Activity mActivity, int errcode, String exception) {
        switch (errcode) {
            case 43010: {
                DialogHelper.showCancelWithOK(mActivity, UIUtils.getString(com.calveria.lib.language.R.string.login_failed), exception, UIUtils.getString(com.calveria.lib.language.R.string.cancel), UIUtils.getString(com.calveria.lib.language.R.string.modify_pwd), new DialogHelper.DialogHelperListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        // Opens the forgot-password screen with the mobile number cached from an
                        // earlier successful login.
                        UIHelper.showForgetPwd(mActivity, AccountCache.getMobile());
                    }
                });
                break;
            }
            case 43505: {
                // The name and password are saved after the logout call, so these are the values
                // in the cache when the check screen opens.
                AccountUtils.Logout(mActivity);
                AccountCache.saveLoginName(username);
                AccountCache.saveLoginPwd(password);
                Bundle bundle = new Bundle();
                // The check screen is opened with the isNeedCheckId flag set to true.
                bundle.putBoolean("isNeedCheckId", true);
                UIHelper.showLoginCheck(mActivity, bundle);
                mActivity.finish();
                break;
            }
            case 43008: {
                DialogHelper.showOK(mActivity, "", exception);
                break;
            }
            default: {
                UIUtils.showToast(exception);
                break;
            }
        }
    }

    /**
     * 处理获取验证码
     *
     * @param mobile
     */
    public static void handleGetVerifyCode(final Activity mActivity, final String mobile, String type, final boolean isNeedCountdown, final TimeView mTimeView, final TextView next) {
        // The optional button is switched to a "getting code" state while the request runs, and
        // every failure path restores its normal text and background.
        if (next != null) {
            next.setText(com.calveria.lib.language.R.string.getting_verification_code);
            next.setBackgroundResource(R.drawable.shape_bg_getting);
        }
        BusinessApis.getSMSCode(mActivity, mobile, type, new ResponesCallBack<ResultBean<String>>() {
            @Override
            public void onResposeResult(final ResultBean<String> result) {
                // Any non-zero error code counts as failure, even though the request itself
                // completed.
                if (result.getErrorCode() != 0) {
                    if (next != null) {
                        next.setText(com.calveria.lib.language.R.string.next);
                        next.setBackgroundResource(R.drawable.selector_rect_orange_radius);
                    }
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + result.getMessage());
                    return;
                }
                if (next != null) {
                    next.setText(com.calveria.lib.language.R.string.send_msg_success);
                    next.setBackgroundResource(R.drawable.shape_bg_getting);
                }
                // The countdown runs only when the caller asks for it and passes a TimeView;
                // handleVerifyResult passes false and null.
                if (isNeedCountdown && mTimeView != null) {
                    mTimeView.startCountdown();
                }
                UIUtils.showToast(com.calveria.lib.language.R.string.send_msg_success);
                UIHelper.showFillVerifyCodeFragment(mActivity, mobile, true);
                // After a successful send, the fill-code screen opens and the current activity is
                // closed.
                mActivity.finish();
            }

            @Override
            public void onRequestFailure(int errcode, String exception) {
                if (next != null) {
                    next.setText(com.calveria.lib.language.R.string.next);
                    next.setBackgroundResource(R.drawable.selector_rect_orange_radius);
                }
                UIUtils.showToast(exception);
            }
        });
    }

    /**
     * 验证手机号码并获取验证码
     *
     * @param mobile
     */
    public static void handleVerifyNum(final Activity mActivity, final String mobile, final TextView next) {
        UIHelper.showWaitingDialog(mActivity);
        BusinessApis.verifyNum(mActivity, mobile, new ResponesCallBack<ResultBean<VerifyMobileNumBean>>() {
            @Override
            public void onResposeResult(final ResultBean<VerifyMobileNumBean> resultBean) {
                UIHelper.hideWaitingDialog();
                // A non-zero error code shows the failure toast and stops here; only a zero code
                // reaches handleVerifyResult.
                if (resultBean.getErrorCode() != 0) {
                    UIUtils.showToast(UIUtils.getString(com.calveria.lib.language.R.string.send_msg_faild_with) + resultBean.getMessage());
                    return;
                }
                handleVerifyResult(resultBean, mActivity, next);
            }

            @Override
            public void onRequestFailure(int errcode, String exception) {
                UIHelper.hideWaitingDialog();
                UIUtils.showToast(exception);
            }
        });
    }

    private static void handleVerifyResult(ResultBean<VerifyMobileNumBean> resultBean, Activity mActivity, TextView next) {
        VerifyMobileNumBean verifyMobile = resultBean.getData();
        // Null data ends silently, after the waiting dialog has already been hidden.
        if (verifyMobile == null) return;
        try {
            // Type 1 requests an SMS code with type "07" and no countdown. Type 2 opens the
            // password screen and finishes the activity. Type 3 stores the protocol URL and opens
            // the set-password screen without finishing. Any other code does nothing.
            if (verifyMobile.getTypeCode() == 1) {
                handleGetVerifyCode(mActivity, verifyMobile.getMobile(), "07", false, null, next);
            } else if (verifyMobile.getTypeCode() == 2) {
                UIHelper.showFillPwdFragment(mActivity, verifyMobile.getMobile());
                mActivity.finish();
            } else if (verifyMobile.getTypeCode() == 3) {
                AccountCache.setSignUul(verifyMobile.getSysProtocolUrl());
                UIHelper.showSetPwdFragment(mActivity, verifyMobile.getMobile(), verifyMobile.getSysProtocolUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
