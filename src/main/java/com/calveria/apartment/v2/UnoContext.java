/*
 * Application subclass that sets up the app once per process: onCreate records the instance for
 * getInstance, then init configures analytics, networking, HTTP headers, image loading, push
 * notifications, fingerprint support and app modules, in that fixed order. The class also holds
 * process-wide static fields that screens set and read to hand objects to each other without
 * intents, such as a workflow task, room register data, lock lists, a contract and a pending key
 * and name. These live only as long as the process, and only their setters change them. logout
 * clears session preferences and request headers and broadcasts a logout intent, while exit clears
 * stored data and ends the process.
 */
package com.calveria.apartment.v2;

import android.app.Notification;
import android.content.Intent;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.vallalin.saas.basic.constants.AppTarget;
import com.vallalin.saas.beans.doorlock.DoorlockPrivilegeBean;
import com.vallalin.saas.beans.room.RoomRegisterVo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.calveria.apartment.v2.app.AppBootstrap;
import com.calveria.apartment.v2.app.SessionPrefs;
import com.calveria.apartment.v2.bean.ContractRentBean;
import com.calveria.apartment.v2.rn.BaseApplication;
import com.calveria.apartment.v2.ui.rentdate.bean.WorkFlowTaskBean;
import com.calveria.apartment.v2.vendor.network.NetworkManager;
import com.calveria.apartment.v2.vendor.net.volley.VolleyHeaders;
import com.calveria.common.util.AppCleaner;
import com.calveria.common.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class UnoContext extends BaseApplication {

    public static boolean enabled = true;

    /**
     * Nesting counter behind isBusy and setBusy: each setBusy(true) adds one and each
     * setBusy(false) subtracts one, so the app reads as busy until every start has been matched by
     * an end. Example: true, true, false leaves 1, so isBusy still returns true.
     */
    private static int busyCount = 0;

    /**
     * True only while the count is above zero, so a count of zero or less reads as not busy.
     */
    public static boolean isBusy() {
        return busyCount > 0;
    }

    public static void setBusy(boolean isBusy) {

        if (isBusy) {
            busyCount++;
        } else {
            busyCount--;
        }
    }

    /**
     * Assigned in onCreate, so getInstance returns null for any caller that runs before
     * Application.onCreate.
     */
    private static UnoContext instance;
    private static WorkFlowTaskBean workFlowTask;

    // for view used
    private static HashMap<String, String> params = new HashMap<String, String>();
    // for room register
    private static RoomRegisterVo roomRegisterVo = new RoomRegisterVo();

    private static DoorlockPrivilegeBean doorlockPrivilege;
    private static String pendingKey;
    private static String pendingName;

    private static ContractRentBean contractRent;

    private static List<DoorlockPrivilegeBean> locks;

    private static int position = 0;

    private static int index;

    private static boolean flag = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before init so that any setup step that reaches getInstance gets this object
        // rather than null.
        instance = this;
        init();
    }

    /**
     * Each step runs on the thread that calls onCreate, so application start waits for all of
     * them. initCore sets up NetworkManager before initHttpHeaders installs the Volley headers.
     */
    private void init() {
        initAnalytics();
        initCore();
        initHttpHeaders();
        initImageLoader();
        initJPush();
        initReserved();
        initFingerprint();
        initModules();
    }

    private void initModules() {
        AppBootstrap.init(this);
    }

    /**
     * The probe runs only when the stored flag is not already true. Success stores true, so later
     * starts skip the probe, while failure stores false, so the probe repeats on every start.
     */
    private void initFingerprint() {
        if (!SessionPrefs.isFingerprintSupported()) {
            try {
                // Class.forName succeeds only when the running Android version has the platform
                // fingerprint API; the loaded class is not used beyond this check.
                Class.forName("android.hardware.fingerprint.FingerprintManager");
                SessionPrefs.setFingerprintSupported(true);
            } catch (ClassNotFoundException e) {
                SessionPrefs.setFingerprintSupported(false);
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private void initReserved() {

        // reserved.
    }

    private void initAnalytics() {
        MobclickAgent.z(false);
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);
        // JPush is initialised with the application before the notification builder is registered.
        JPushInterface.init(this);
        initPushNotification();
    }

    private void initPushNotification() {

        // Notifications built from this use the app logo as the status bar icon, are removed when
        // tapped (FLAG_AUTO_CANCEL), and play the default sound.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getApplicationContext());

        builder.statusBarDrawable = R.mipmap.ic_logo;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_SOUND;

        // The same builder is registered under builder id 1 and as the default, so notifications
        // that ask for id 1 and those that name no builder look the same.
        JPushInterface.setPushNotificationBuilder(1, builder);
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    private void initCore() {
        NetworkManager.getInstance().init(this);
    }

    public static UnoContext getInstance() {
        return instance;
    }

    /**
     * 初始化ImageLoader
     */
    public void initImageLoader() {
        // Loader threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3. The disk cache is 50 * 1024
        // * 1024 = 52,428,800 bytes, and files are named by an MD5 hash of the image key. The
        // memory cache keeps one size per image, and LIFO order serves the newest request first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 设置http访问的Header参数
     */
    private void initHttpHeaders() {

        // Headers are installed only when a session value is stored. When it is empty,
        // VolleyHeaders is left untouched, so requests go out without these two headers unless
        // something else sets them.
        if (!StringUtils.isEmpty(SessionPrefs.getTicket())) {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("intebox_sso_tkt", SessionPrefs.getTicket());
            headers.put("intebox_sso_app", AppTarget.AptSvr.name());
            VolleyHeaders.setHeaders(headers);
        }
    }

    public void exit() {
        // Stored data is cleared and the current person's value is blanked before
        // MobclickAgent.onKillProcess lets analytics finish, and only then is the process killed.
        AppCleaner.clearAll();
        SessionPrefs.putPersonValue(SessionPrefs.getPersonId(), "");
        MobclickAgent.onKillProcess(this);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        System.gc();
    }

    public void logout() {
        // Done first, so the person id is read while the session preferences are still in place,
        // before SessionPrefs.clear runs.
        SessionPrefs.putPersonValue(SessionPrefs.getPersonId(), "");
        SessionPrefs.clear();
        SessionPrefs.setUserValue("");
        SessionPrefs.setRoomId("");
        SessionPrefs.setLoggedIn(false);
        // Passing null removes the shared Volley headers, so later requests carry no session
        // headers until they are set again.
        VolleyHeaders.setHeaders(null);
        // Any receiver registered for this action is told that the user logged out, after local
        // state has already been reset.
        sendBroadcast(new Intent("com.calveria.apartment_.LOGOUT"));
    }

    /**
     * These static setters store references and do not copy. A getter returns the very object the
     * last setter stored, so a change made by one screen is seen by every other reader.
     */
    public static void setWorkFlowTask(WorkFlowTaskBean workFlowTask) {
        UnoContext.workFlowTask = workFlowTask;
    }

    public static WorkFlowTaskBean getWorkFlowTask() {
        return workFlowTask;
    }

    public static void setParams(HashMap<String, String> params) {
        UnoContext.params = params;
    }

    public static HashMap<String, String> getParams() {
        return params;
    }

    public static void setRoomRegisterVo(RoomRegisterVo roomRegisterVo) {
        UnoContext.roomRegisterVo = roomRegisterVo;
    }

    public static RoomRegisterVo getRoomRegisterVo() {
        return roomRegisterVo;
    }

    public static DoorlockPrivilegeBean getDoorlockPrivilege() {
        return doorlockPrivilege;
    }

    public static void setLocks(List<DoorlockPrivilegeBean> locks) {
        UnoContext.locks = locks;
    }

    public static List<DoorlockPrivilegeBean> getLocks() {
        return locks;
    }

    public static void setPendingKey(String pendingKey) {
        UnoContext.pendingKey = pendingKey;
    }

    public static String getPendingKey() {
        return pendingKey;
    }

    public static void setPendingName(String pendingName) {
        UnoContext.pendingName = pendingName;
    }

    public static String getPendingName() {
        return pendingName;
    }

    public static void setContractRent(ContractRentBean contractRent) {
        UnoContext.contractRent = contractRent;
    }

    public static ContractRentBean getContractRent() {
        return contractRent;
    }

    public static void setPosition(int position) {
        UnoContext.position = position;
    }


    public static void setIndex(int index) {
        UnoContext.index = index;
    }

    /**
     * Process-wide boolean that starts false and is read back through isFlag.
     */
    public static void setFlag(boolean flag) {
        UnoContext.flag = flag;
    }

    public static boolean isFlag() {
        return flag;
    }

}
