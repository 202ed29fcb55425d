/*
 * Runs the main screen: a bottom navigation fragment swaps content fragments, while startup work
 * and incoming intents decide what opens on top. onCreate and onNewIntent both pass their intent
 * to handleIntent, which either sends a first-time logged-out user to SMS login or routes on the
 * toPage extra to a tab, fast unlocking, face verification, a dialog or a push message's page.
 * initView sets up the tabs, fetches announcements and starts door polling. initData shows
 * announcements carried in the intent, refreshes stale user info and schedules an update check.
 * EventBus subscribers reset the BLE lock, show a relogin dialog and start face verification.
 */
package com.calveria.plugin.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.security.realidentity.ErrorCode;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.herelink.permission.Action;
import com.herelink.permission.AndPermission;
import com.herelink.permission.runtime.Permission;
import com.melvotro.unlocking.services.UnLockingService;
import com.melvotro.unlocking.utils.Utils;
import com.calveria.common.UIHelper;
import com.calveria.common.base.BaseActivity;
import com.calveria.common.bean.AnnouncementBean;
import com.calveria.common.bean.CustomRegisterBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.MessageBean;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.callback.OnTabReselectListener;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.lock.LockManager;
import com.calveria.common.core.update.UpdateCenter;
import com.calveria.common.utils.AccountUtils;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.UIUtils;
import com.calveria.common.utils.CalveriaUtils;
import com.calveria.plugin.main.nav.NavFragment;
import com.calveria.plugin.main.nav.NavigationButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered with ARouter under the path /app/main, so other modules can open this screen by that
 * path.
 */
@Route(path = "/app/main")
public class MainActivity extends BaseActivity implements NavFragment.OnNavigationReselectListener {
    /**
     * Null until initNavTabs first runs, which looks it up once; every later call reuses the same
     * instance and only changes the selected tab.
     */
    private NavFragment mNavBar;

    /**
     * Makes the SMS login page open at most once per activity instance for a logged-out user;
     * after that, intents for a logged-out user fall through to the normal routing in
     * handleIntent.
     */
    private boolean isFirstCreate = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the existing activity, for example from a notification, is routed
        // the same way as the one that created it.
        handleIntent(intent, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent(),true);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Disables swipe-to-go-back here, so leaving goes through the double-press logic in
        // onBackClick.
        setSwipeBackEnable(false);
        // Picks the starting tab from the launching intent's toPage extra; when that extra is
        // absent, tab 1 is selected.
        initNavTabs(getIntent().getStringExtra("toPage"));
        getAnnouncements();
        UIHelper.openDoorPollingService(this);
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        super.initData(saveInstanceState);
        // "datas" holds the announcements as a JSON list. When it is empty, only the
        // announcement display is skipped.
        String announcements = getIntent().getStringExtra("datas");
        if(!TextUtils.isEmpty(announcements)) {

        //字符串转list
        List<AnnouncementBean> list = new Gson().fromJson(announcements, new TypeToken<List<AnnouncementBean>>(){}.getType());

        //如果公告列列表不为空，则显示
        if(list != null && !list.isEmpty() ) {
            // The raw JSON string is passed on, not the parsed list; parsing only checks that the
            // list has entries, so "[]" parses to an empty list and nothing is shown.
            UIHelper.showAnnouncements(this, announcements);
        }
        }
        String personId = AccountCache.getPersonId();
        String huid = AccountCache.getHuid();
        //数据异常，更新下
        if(!"".equals(personId) && "".equals(huid)) {
            // An account with a personId but an empty huid is treated as stale and fetched again.
            // Both values are compared with "", so a null value does not match either check.
            requestLastedUserInfo(this);
        }
        // The update check runs 500 ms later through a Handler on this thread's looper, after the
        // rest of initData has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //检查是否有新版本可更新
                new UpdateCenter(MainActivity.this, false).checkUpdate();
            }
        }, 500);
    }

    /**
     * Fetches the user record for the cached personId. On success with data, it saves the card
     * authentication details and posts RefreshCardAuthenEvent so subscribers reload. Failures are
     * ignored, so the stale cache stays until initData runs again.
     */
    private void requestLastedUserInfo(Context context) {
        BusinessApis.getUserInfo(context, AccountCache.getPersonId(), new ResponesCallBack<ResultBean<CustomRegisterBean>>() {
            @Override
            public void onResposeResult(ResultBean<CustomRegisterBean> result) {
                if (result.isSuccess() && result.getData() != null) {
                    CalveriaUtils.saveCardAuthen(result.getData());
                    EventBus.getDefault().post(new Event.RefreshCardAuthenEvent());
                }
            }

            @Override
            public void onRequestFailure(int status, String message) {

            }
        });
    }

    private void getAnnouncements() {
        // Asks only for announcements newer than the saved timestamp, which makes each
        // announcement appear once.
        BusinessApis.getAnnouncements(this, AccountCache.getAnnouncementTimeStamp(), new ResponesCallBack<ResultBean<List<AnnouncementBean>>>() {
            @Override
            public void onResposeResult(ResultBean<List<AnnouncementBean>> result) {
                if (result.isSuccess()) {
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        // The response time is integer-divided by 1000 before saving, e.g.
                        // 1700000000123 becomes "1700000000". It is saved only for a non-empty
                        // list, so an empty reply keeps the old timestamp.
                        AccountCache.saveAnnouncementTimeStamp(""+ result.getTime().getTime()/1000);
                        UIHelper.showAnnouncements(MainActivity.this, GsonHelper.createGsonString(result.getData()));
                    }
                }
            }

            @Override
            public void onRequestFailure(int status, String message) {

            }
        });
    }

    /**
     * A logged-out user on the first call gets the SMS login page. In all other cases,
     * logout_then_relogin reopens the main page on the home tab. Otherwise the unlocking
     * notification and widget are refreshed and toPage chooses the action.
     */
    private void handleIntent(Intent intent, boolean isFromOnCreate) {
        if(!AccountCache.isLogin() && isFirstCreate) {
            isFirstCreate = false;
            UIHelper.showLoginUseSMSCode(this, "");
        }else {
            if(intent.getBooleanExtra("logout_then_relogin", false)) {
                UIHelper.showMain2Page("go.app.page:com.calveria.apartment.v2.ui.main.tab.HomeFragment");
            } else {
                UnLockingService.startUnLockingService(this, "com.melvotro.unlocking.notif.update");
                UnLockingService.startUnLockingService(this, "com.melvotro.unlocking.widget.update");
                String toPage = intent.getStringExtra("toPage");
                if("go.app.page:com.calveria.apartment.v2.ui.main.tab.HomeFragment".equals(toPage)) {
                    initNavTabs(toPage);
                }
                // Home and fast unlocking both land on the home tab. Fast unlocking then opens its
                // page only for a logged-in user, because this branch is also reached by a
                // logged-out user after the first call.
                if ("go.app.page:com.calveria.apartment.v2.ui.main.tab.HomeFragment".equals(toPage)
                        || "go.app.page:com.calveria.apartment.v2.ui.fastunlocking.FastUnLockingFragment".equals(toPage)) {
                    initNavTabs("go.app.page:com.calveria.apartment.v2.ui.main.tab.HomeFragment");
                    if ("go.app.page:com.calveria.apartment.v2.ui.fastunlocking.FastUnLockingFragment".equals(toPage) && AccountCache.isLogin()) {
                        UIHelper.showFastUnlocking(activity);
                    }
                } else if ("go.app.page:com.calveria.fingerprint.FingerprintHelper".equals(toPage)) {
                    // The fingerprint target opens fast unlocking through LockManager for the
                    // cached personId.
                    LockManager.getInstance().openFastUnLocking(MainActivity.this, AccountCache.getPersonId());
                } else if ("go.app.page:com.melvotro.aliyun.face".equals(toPage)) {
                    // The lock comes as JSON in the lockinfor extra. openAliYunFace returns early
                    // if it parses to null, after refreshing the notification and widget.
                    String lockinfo = intent.getStringExtra("lockinfor");
                    LockInfo info = GsonHelper.changeGsonToBean(lockinfo, LockInfo.class);
                    openAliYunFace(info);
                } else if ("go.app.page:com.melvotro.dialog".equals(toPage)) {
                    String dialogMsg = intent.getStringExtra("dialogMsg");
                    // Shows the dialogMsg extra in an OK dialog.
                    DialogHelper.showOK(this, dialogMsg, new boolean[]{true});
                } else {
                    if (intent == null) {
                        return;
                    }
                    // Any other toPage falls back to a push message in the newIntent extra. A
                    // missing message or an empty topic does nothing.
                    final MessageBean messageBean = intent.getParcelableExtra("newIntent");
                    if (messageBean == null) {
                        return;
                    }
                    String topic = messageBean.getTopic();

                    if (StringUtils.isEmpty(topic)) {
                        return;
                    }
                    // Fee, ID-number change, notice and shared-resource topics open the message
                    // center. The three hotel queue topics open the device page. Unknown topics
                    // are ignored.
                    switch (topic) {
                        case "/CAPT/FEE/REMIND"://费用通知
                        case "/CAPT/CUSTOMER/REMIND/IDNOCHANGE"://证件号码改变
                        case "/CAPT/NOTICE/REMIND/CUSTOMER"://公告通知
                            UIHelper.showMessageCenter(this);
                            break;
                        case "/CAPT/MSG/SHARE_RESOURCE/USE_TIME_OUT"://开始计费通知
                        case "/CAPT/MSG/SHARE_RESOURCE/USE_SOON_TIME_OUT"://即将开始计费通知

                        case "/CAPT/MSG/SHARE_RESOURCE/QUEUE_CAN_USE"://排队可用通知
                        case "/CAPT/MSG/SHARE_RESOURCE/QUEUE_SOON_CAN_USE"://排队快可用通知
                        case "/CAPT/MSG/SHARE_RESOURCE/QUEUE_WAIT_TIME_OUT"://排队超时通知（到下一轮）
                        case "/CAPT/MSG/SHARE_RESOURCE/QUEUE_WAIT_TIME_UPDATE"://排队时间修改通知
                            UIHelper.showMessageCenter(this);
                            break;
                        case "/CHOTEL/QUEUE/USETIMEOUT"://挤占提醒
                        case "/CHOTEL/QUEUE/AVAILABLE"://排队可用通知
                        case "/CHOTEL/QUEUE/WAITTIMEOUT"://排队超时通知
                            UIHelper.showDevice(this);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 初始化底部 Tab
     */
    private void initNavTabs(String... datas) {
        // Finds the NavFragment already attached in nav_container and wires it to main_container,
        // with this activity as the reselect listener, only once.
        if(mNavBar == null) {
            // 获取主页对于的 Fragment
            FragmentManager fm = getSupportFragmentManager();
            mNavBar = (NavFragment) fm.findFragmentById(R.id.nav_container);
            mNavBar.setup(this, fm, R.id.main_container, this);
        }

        // Only the MineFragment target selects index 2. Any other result of Utils.getCommond,
        // including the HomeFragment target, selects index 1.
        if("go.app.page:com.calveria.apartment.v2.ui.main.tab.MineFragment".equals(Utils.getCommond(datas))) {
            mNavBar.select(2);
        } else {
            mNavBar.select(1);
        }
    }

    @Override
    public void onReselect(NavigationButton navigationButton) {
        //底部Tab点击监听器，如果 Fragment 实现了监听器接口
        //onTabReselect 就需要进行回调
        Fragment fragment = navigationButton.getFragment();
        if(fragment != null && fragment instanceof OnTabReselectListener) {
            OnTabReselectListener listener = (OnTabReselectListener) fragment;
            listener.onTabReselect();
        }
    }

    /**
     * Set by the first back press and cleared 1500 ms later. A second press inside that window
     * exits through AccountUtils.exit.
     */
    private boolean canFinish = false;
    @Override
    public boolean onBackClick() {
        if(!canFinish) {
            canFinish = true;
            UIUtils.showToast(com.calveria.lib.language.R.string.comm_hint_exit);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canFinish = false;
                }
            }, 1500);
            // Both branches return true, so the back press is always consumed here and never
            // finishes the activity directly.
            return true;
        } else {
            AccountUtils.exit();
            return true;
        }
    }

    /**
     * Refreshes the unlocking notification and widget even when info is null or has no token. When
     * the token from getAliyunToken is present, it asks for camera and storage permissions and
     * then starts RPVerify with that token.
     */
    private void openAliYunFace(LockInfo info) {
        UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.notif.cancel");
        UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.notif.update");
        UnLockingService.startUnLockingService(activity, "com.melvotro.unlocking.widget.update");
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.getAliyunToken())) {
            return;
        }

        AndPermission.with(activity).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // Camera and storage permissions are allowed.
                RPVerify.start(activity, info.getAliyunToken(), new RPEventListener(){//RPEventListener负责监听RPSDK的回调状态。
                    @Override
                    public void onFinish(RPResult auditResult, ErrorCode code) {
                        int status;
                        // Each RPResult maps to a numeric status: pass 1, fail 2, in audit 0, not
                        // audited -1, exception 500, anything else 404. Only a pass opens the door
                        // through LockManager; every other result shows the same failure toast.
                        if (auditResult == RPResult.AUDIT_PASS) {
                            status = 1;
                            LockManager.getInstance().openDoor(activity,info);
                        } else if (auditResult == RPResult.AUDIT_FAIL) {
                            status = 2;
                            UIUtils.showToast("身份验证失败");
                        } else if (auditResult == RPResult.AUDIT_IN_AUDIT) {
                            status = 0;
                            UIUtils.showToast("身份验证失败");
                        } else if (auditResult == RPResult.AUDIT_NOT) {
                            status = -1;
                            UIUtils.showToast("身份验证失败");
                        } else if (auditResult == RPResult.AUDIT_EXCEPTION) {
                            status = 500;
                            UIUtils.showToast("身份验证失败");
                        } else {
                            status = 404;
                            UIUtils.showToast("身份验证失败");
                        }
                        // The status is sent as a string together with the lock's ticket bid, e.g.
                        // AUDIT_FAIL sends "2".
                        getVerifyStatus(info.getTicketBid(), status+"");
                    }
                });
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // Camera and storage permissions are not allowed.
                UIUtils.showToast("请同意相机和文件相关权限。");
            }
        }).start();
    }

    /**
     * Reports the verification outcome to the server with a fixed 0 as the second argument. Both
     * the response and any failure are ignored.
     */
    private void getVerifyStatus(String ticketBid, String verifyStatus) {
        BusinessApis.getVerifyStatus(this, 0, ticketBid, verifyStatus, new ResponesCallBack() {

            @Override
            public void onResposeResult(Object result) {

            }

            @Override
            public void onRequestFailure(int status, String message) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Resets the BLE lock state before the activity is torn down.
        LockManager.getInstance().resetBleLock(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void blelockTimeout(Event.WaitingDialogHasTimeoutEvent event) {
        // When the waiting dialog times out, the BLE lock is reset in the same way as in
        // onDestroy.
        LockManager.getInstance().resetBleLock(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showOtherDeviceLoginDialog(Event.ShowOtherDeviceLoginDialog loginDialog) {
        // Confirming the dialog reopens the main page on the home tab, the same target used for
        // logout_then_relogin.
        DialogHelper.showOK(this, UIUtils.getString(com.calveria.lib.language.R.string.account_has_login_in_other_device_go_login), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UIHelper.showMain2Page("go.app.page:com.calveria.apartment.v2.ui.main.tab.HomeFragment");
            }
        }, new boolean[]{true});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toAliYunFace(Event.ToAliyunFaceEvent event) {
        // Lets other screens request face verification through EventBus, using the lock carried by
        // the event.
        openAliYunFace(event.getLockInfo());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
