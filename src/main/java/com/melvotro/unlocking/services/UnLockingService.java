/*
 * Runs as a started service that receives intents from the home-screen widget and the unlock
 * notification and routes them by action. An action can redraw either surface, cancel the
 * notification, open a lock at a slot position, or jump to an app page. An unlock first passes
 * gating checks, marks the cached lock bean as loading and redraws, sets a timeout on a background
 * HandlerThread, then asks FastLockManager to open the door. The outcome arrives through EventBus
 * as an Event.OpenRoomStatus in onUpdateWidget, which cancels the timeout, writes success or
 * failure onto the same cached bean, redraws, and schedules a normal redraw. Lock statuses live on
 * the beans in UnLockingRoomInfoCache, which the widget and notification builders also read.
 */
package com.melvotro.unlocking.services;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.melvotro.unlocking.Common.FastLockManager;
import com.melvotro.unlocking.notification.UnLockingNotification;
import com.melvotro.unlocking.utils.NoClearSPUtil;
import com.melvotro.unlocking.widget.UnLockingWidget;
import com.calveria.common.UIHelper;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.UnLockingLocksCache;
import com.calveria.common.constants.FastUnLockingConstant;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.cache.UnLockingRoomInfoCache;
import com.calveria.common.utils.FastUnLockingSPUtil;
import com.calveria.common.utils.UIUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnLockingService extends Service {

    private static final String tag = "UnLockingService";
    /**
     * Kept so onDestroy can quit the background thread that onCreate creates.
     */
    private Looper looper;
    private ServiceHandler handler;

    /**
     * Fires when no widget unlock result has come back within LOCK_TIME_OUT, and redraws the
     * widget from the cache. It runs on the background handler thread.
     */
    Runnable widgetTimeOut = new Runnable() {
        @Override
        public void run() {
            updateWidget(true);
        }
    };

    /**
     * The same timeout for unlocks started from the notification. It is kept separate so a result
     * for one surface cancels only that surface's timeout.
     */
    Runnable notifTimeOut = new Runnable() {
        @Override
        public void run() {
            updateNotif(true);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melvotro.unlocking.widget.room");
        registerReceiver(mIntentReceiver, filter);
        // EventBus throws if the same subscriber registers twice, so this check guards against a
        // repeated registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Timeouts, delayed redraws and error toasts all run on this thread's looper, not on the
        // main thread.
        HandlerThread thread = new HandlerThread("UnLockingThread",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        this.looper = thread.getLooper();
        this.handler = new ServiceHandler(looper);
    }

    //外部启动服务
    public static void startUnLockingService(Activity activity, String action) {
        // Lets an activity send one of the actions that onStartCommand handles.
        Intent intent = new Intent(activity, UnLockingService.class);
        intent.setAction(action);
        activity.startService(intent);
    }

    /**
     * Only logs the action it receives. It is registered in onCreate and must be unregistered in
     * onDestroy.
     */
    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(tag, "onReceive() ：action ：" + intent.getAction());
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Default slot used when the intent has no position extra.
        int pos = 0;
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if ("com.melvotro.unlocking.widget.update".equals(action)) {
                    //更新widget
                    updateWidget(true);
                } else if ("com.melvotro.unlocking.widget.open.room".equals(action)) {
                    //开锁
                    if (updateWidget(false)) {
                        return super.onStartCommand(intent, flags, startId);
                    }

                    // A true result means the fingerprint page was opened instead, so no unlock is
                    // attempted.
                    if (checkFinger()) {
                        return super.onStartCommand(intent, flags, startId);
                    }

                    // Removing before posting keeps a single pending timeout, so repeated taps
                    // restart the window instead of stacking timeouts.
                    handler.removeCallbacks(widgetTimeOut);
                    handler.postDelayed(widgetTimeOut, FastUnLockingConstant.LOCK_TIME_OUT);

                    pos = intent.getIntExtra("position", 0);
                    String roomId = AccountCache.getRoomId();
                    String personId = AccountCache.getPersonId();
                    // The key list is non-null and non-empty here, because updateWidget(false)
                    // returned false for the same room just before.
                    UnLockingLocksCache unLockingLocksCache = UnLockingRoomInfoCache.get(roomId);
                    ArrayList<DoorlockPrivilegeBean> majorKeys = unLockingLocksCache.getMajorKeys();
                    // A position past the end of the list just redraws the widget with the current
                    // list. For example, a tap on slot 3 after the list shrinks to two locks takes
                    // this path.
                    if (pos < majorKeys.size()) {
                        DoorlockPrivilegeBean bean = majorKeys.get(pos);
                        LockInfo lockInfo = new LockInfo(personId, roomId, bean);
                        // The status is set on the cached bean itself, so the redraw below and
                        // later updates see the loading state.
                        bean.setStatus("widget_icon_room_status_load");
                        UnLockingWidget.updateHasRoomWidget(UnLockingService.this, unLockingLocksCache.getMajorKeys(), "com.melvotro.unlocking.widget.no.click");
                        // isEffective returns a Boolean, so the null check comes first to avoid an
                        // unboxing exception.
                        if (lockInfo.isEffective() != null && lockInfo.isEffective()) {
                            // Passes false here and true in the notification path, the same value
                            // the failure event below uses for isNotif.
                            FastLockManager.getInstance().openDoor(UnLockingService.this, lockInfo, false, pos);
                        } else {
                            // A lock that is not effective fails through the same event as a real
                            // result, so onUpdateWidget still cancels the timeout and shows the
                            // failure.
                            EventBus.getDefault().post(new Event.OpenRoomStatus("widget_locks_status_fail", false, pos, "开门失败"));
                        }
                    } else {
                        updateWidget(true);
                    }
                } else if ("com.melvotro.unlocking.widget.refresh.ic".equals(action)) {
                    // Shows the refresh loading state first, then draws the current lock list over
                    // it.
                    openWidgetLoading();
                    updateWidget(true);
                } else if (action.startsWith("com.melvotro.unlocking.notif.open.room")) {
                    //开锁
                    KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                    // Taps made while the device is locked are ignored.
                    if (km.isKeyguardLocked()) {
                        return super.onStartCommand(intent, flags, startId);
                    }
                    // updateNotif(false) returns false when the user is logged in, the protocol is
                    // accepted, notification unlocking is switched on and a cache exists for the
                    // room. In every other case it has already cancelled the notification.
                    if (updateNotif(false)) {
                        return super.onStartCommand(intent, flags, startId);
                    }

                    if (checkFinger()) {
                        return super.onStartCommand(intent, flags, startId);
                    }

                    handler.removeCallbacks(notifTimeOut);
                    handler.postDelayed(notifTimeOut, FastUnLockingConstant.LOCK_TIME_OUT);

                    pos = intent.getIntExtra("position", 0);
                    String roomId = AccountCache.getRoomId();
                    String personId = AccountCache.getPersonId();
                    UnLockingLocksCache unLockingLocksCache = UnLockingRoomInfoCache.get(roomId);
                    ArrayList<DoorlockPrivilegeBean> majorKeys = unLockingLocksCache.getMajorKeys();
                    if (pos < majorKeys.size()) {
                        DoorlockPrivilegeBean bean = majorKeys.get(pos);
                        LockInfo lockInfo = new LockInfo(personId, roomId, bean);
                        bean.setStatus("widget_icon_room_status_load");
                        UnLockingNotification.updateNotif(this, unLockingLocksCache.getMajorKeys(), "com.melvotro.unlocking.notif.no.click");
                        if (lockInfo.isEffective() != null && lockInfo.isEffective()) {
                            FastLockManager.getInstance().openDoor(UnLockingService.this, lockInfo, true, pos);
                        } else {
                            EventBus.getDefault().post(new Event.OpenRoomStatus("widget_locks_status_fail", true, pos, "开门失败"));
                        }
                    } else {
                        // When the position is out of range, the notification is removed and then
                        // posted again from the current list, without a no-click action.
                        UnLockingNotification.cancelNotif(this);
                        UnLockingNotification.updateNotif(this, unLockingLocksCache.getMajorKeys());
                    }
                } else if ("com.melvotro.unlocking.notif.update".equals(action)) {
                    updateNotif(true);
                } else if ("com.melvotro.unlocking.notif.cancel".equals(action)) {
                    UnLockingNotification.cancelNotif(this);
                } else if (action.startsWith("go.app.page:")) {
                    //跳转到app
                    toAppPage(action);
                }
            }
        } else {
            // A null intent arrives when the system restarts the service after killing it, because
            // the default onStartCommand result is START_STICKY. The widget is then redrawn.
            updateWidget(true);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //检查安全性，指纹
    private boolean checkFinger() {
        // Seconds since the epoch, the same unit as the stored time of the last successful
        // opening.
        int now = (int) (System.currentTimeMillis() / 1000L);
        int lastTime = FastUnLockingSPUtil.getInt("lastOpenDoorSucessTime", 0);
        // 432000 seconds = 5 days since the last successful opening
        if (lastTime > 0 && Math.abs(now - lastTime) > FastUnLockingConstant.LOCK_STATUS_OVER_FIVE) {
            // Uses the same go.app.page: action format that onStartCommand routes to toAppPage.
            toAppPage("go.app.page:com.calveria.fingerprint.FingerprintHelper");
            return true;
        } else {
            return false;
        }
    }

    private void toAppPage(String page) {
        UIHelper.showMain2Page(page);
    }

    /**
     * Returns true whenever it has drawn the lock list or a blocking state. It returns false only
     * when ifForce is false and login, protocol status and a non-empty lock list all allow an
     * unlock, which callers use as a precondition check. The checks run in order, so a logged-out
     * user sees the login prompt even when there are no locks.
     */
    private boolean updateWidget(boolean ifForce) {
        if (!AccountCache.isLogin()) {
            UnLockingWidget.UpdateNoRoomWidget(this, "com.melvotro.unlocking.widget.to.login");
            return true;
        }
        // A protocol status of "0" shows the no-open state; any other value, null included,
        // passes.
        if ("0".equals(AccountCache.getQuickUnlockProtocolStatus())) {
            UnLockingWidget.UpdateNoRoomWidget(this, "com.melvotro.unlocking.widget.no.open");
            return true;
        } else {
            //widget展示分为两种
            UnLockingLocksCache unLockingLocksCache = UnLockingRoomInfoCache.get(AccountCache.getRoomId());
            if (unLockingLocksCache == null || unLockingLocksCache.getMajorKeys() == null || unLockingLocksCache.getMajorKeys().size() == 0) {
                UnLockingWidget.UpdateNoRoomWidget(this, "com.melvotro.unlocking.widget.no.lock");
                return true;
            } else {
                if (ifForce) {
                    UnLockingWidget.updateHasRoomWidget(UnLockingService.this, unLockingLocksCache.getMajorKeys());
                    return true;
                }
            }
        }
        return false;
    }

    private void openWidgetLoading() {
        UnLockingWidget.UpdateNoRoomWidget(this, "widget_icon_refresh_status_load");
    }

    /**
     * Same contract as updateWidget, but for the notification. Every blocking case cancels the
     * notification, and the user's notification-unlocking switch, read with false as the default,
     * must also be on.
     */
    private boolean updateNotif(boolean ifForce) {
        if (!AccountCache.isLogin()) {
            UnLockingNotification.cancelNotif(this);
            return true;
        }
        if ("0".equals(AccountCache.getQuickUnlockProtocolStatus())) {
            UnLockingNotification.cancelNotif(this);
            return true;
        }
        Boolean isOpen = NoClearSPUtil.getBoolean(FastUnLockingConstant.SP.KEY_IS_OPEN_NOTIF_UNLOCKING(), false);
        if (!isOpen) {
            UnLockingNotification.cancelNotif(this);
            return true;
        }
        UnLockingLocksCache unLockingLocksCache = UnLockingRoomInfoCache.get(AccountCache.getRoomId());
        if (unLockingLocksCache == null) {
            UnLockingNotification.cancelNotif(this);
            return true;
        }

        if (ifForce) {
            UnLockingNotification.updateNotif(this, unLockingLocksCache.getMajorKeys());
            return true;
        }
        return false;
    }

    /**
     * Writes the outcome onto the cached bean at position and redraws with the no-click action.
     * After LOCK_STATUS_WAIT_TIME it redraws through the normal forced path. The delayed redraw is
     * posted even when the cache is gone.
     */
    private void updateLockStatus(int position, String status, boolean isWidget) {
        UnLockingLocksCache unLockingLocksCache = UnLockingRoomInfoCache.get(AccountCache.getRoomId());
        if (unLockingLocksCache != null) {
            // position is the index sent with the unlock request, so it points into the same list
            // order the slots were drawn from.
            unLockingLocksCache.getMajorKeys().get(position).setStatus(status);
            if (isWidget) {
                UnLockingWidget.updateHasRoomWidget(UnLockingService.this, unLockingLocksCache.getMajorKeys(), "com.melvotro.unlocking.widget.no.click");
            } else {
                UnLockingNotification.updateNotif(this, unLockingLocksCache.getMajorKeys(), "com.melvotro.unlocking.notif.no.click");
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isWidget) {
                    updateWidget(true);
                } else {
                    updateNotif(true);
                }
            }
        }, FastUnLockingConstant.LOCK_STATUS_WAIT_TIME);
    }

    /**
     * POSTING delivers the event on the thread that posted it. That is whatever thread reports the
     * lock result, or the main thread for the failures posted in onStartCommand.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUpdateWidget(final Event.OpenRoomStatus openRoomStatus) {
        // The matching timeout is cancelled first, so it cannot fire later and redraw over the
        // result.
        if (openRoomStatus.isNotif()) {
            handler.removeCallbacks(notifTimeOut);
        } else {
            handler.removeCallbacks(widgetTimeOut);
        }
        // Any status other than success is treated as a failure.
        if ("widget_locks_status_success".equals(openRoomStatus.getOpenRoomStatus())) {
            if (openRoomStatus.isNotif()) {
                updateLockStatus(openRoomStatus.getPosition(), "widget_locks_status_success", false);
            } else {
                updateLockStatus(openRoomStatus.getPosition(), "widget_locks_status_success", true);
            }
        } else {
            if (openRoomStatus.isNotif()) {
                updateLockStatus(openRoomStatus.getPosition(), "widget_locks_status_fail", false);
            } else {
                updateLockStatus(openRoomStatus.getPosition(), "widget_locks_status_fail", true);
            }
            // The text noErrorMessage marks a failure that needs no toast.
            if (!"noErrorMessage".equals(openRoomStatus.getErrorMsg())) {
                // The Thread serves only as a Runnable and is never started, so run executes on
                // the handler's background looper.
                handler.post(new Thread() {
                    @Override
                    public void run() {
                        UIUtils.showToast(openRoomStatus.getErrorMsg());
                    }
                });
            }
        }
    }

    /**
     * Static, so it holds no reference to the service. It adds nothing to Handler beyond binding
     * to the background looper.
     */
    private static final class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the app's task also removes the notification.
        UnLockingNotification.cancelNotif(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mIntentReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pending timeouts and delayed redraws are dropped before the looper quits, so none of
        // them run against a destroyed service.
        handler.removeCallbacksAndMessages(null);
        looper.quit();
    }
}
