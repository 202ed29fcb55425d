/*
 * Runs once per process. onCreate stores the instance, then starts the UI helpers, the crash
 * catcher, the router, the image loader and the two Bluetooth SDK managers, in that order; push
 * set-up waits for agreePrivacyPolicyinit. The static fields are process-wide holders that one
 * screen writes and another reads; they start empty and are lost when the process is recreated.
 */
package com.calveria.common.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calveria.common.bean.ContractRentBean;
import com.calveria.common.bean.DoorlockPrivilegeBean;
import com.calveria.common.bean.RoomRegisterVo;
import com.calveria.common.bean.WorkFlowTaskBean;
import com.calveria.common.R;
import com.calveria.common.core.crash.CrashCatcher;
import com.calveria.common.core.http.Utils;
import com.calveria.common.utils.UIUtils;
import com.calveria.rn.AppReactPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import com.melvotro.bleprotocol.BleManager;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.SdkExecuteCallBack;

/**
 * The application: sets up the shared core at start and keeps the session holders that screens
 * hand to each other.
 */
public class BaseApplication extends Application implements ReactApplication {

    /**
     * Assigned first in onCreate so that the initialisers after it can call getInstance; it is
     * null before onCreate runs.
     */
    private static BaseApplication instance;

    /**
     * Starts as an empty map and stays non-null unless saveSearchParams is given null.
     */
    private static HashMap<String, String> searchParams = new HashMap<String, String>();
    private static WorkFlowTaskBean currentRequest;
    private static ContractRentBean contract;
    private static RoomRegisterVo roomRegisterVo;
    private static List<DoorlockPrivilegeBean> locks;
    private static DoorlockPrivilegeBean doorlockPrivilege;
    /**
     * Holds -1 until saveCurrentDevice stores an id.
     */
    private static int currentDevice = -1;
    private static boolean checkIdentifyState;
    private static String WX_AppID;
    private static String WX_AppSecerect;

    /**
     * With developer support off there is no dev menu and the bundled script is loaded; the
     * package list holds only AppReactPackage, in an immutable list.
     */
    private ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.<ReactPackage>singletonList(new AppReactPackage());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UIUtils.init(this);
        CrashCatcher.getInstance().init(this);
        ARouter.init(this);
        initImageLoader();
        // Registration reads its keys from string resources and passes Utils.getIp in two places.
        // The callback body is empty, so the result code and message go nowhere.
        HereLinkManager.getInstance().sdkResgister(this, getString(R.string.herelink_business_key), getString(R.string.herelink_bid), true,
                Utils.getIp(), "", Utils.getIp(), new SdkExecuteCallBack() {
                    @Override
                    public void result(int code, String msg) {
                    }
                });
        // Initialised after the other SDK, with its keys also read from string resources.
        BleManager.getInstance().init(this, getString(R.string.herelink_v1_app_private_key), getString(R.string.herelink_v1_app_sign_key));
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * SDK set-up that may only run after the user agreed to the privacy policy.
     */
    public void agreePrivacyPolicyinit() {
        // Not called from onCreate, so a caller must invoke it once consent is given; debug output
        // is switched off before init.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    private void initImageLoader() {
        // Loader threads run at NORM_PRIORITY - 2, which is 3, and only one size per image is kept
        // in memory. Disk cache files are named by MD5 hash and capped at 50 * 1024 * 1024 =
        // 52,428,800 bytes, and LIFO serves the newest requests first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public static HashMap<String, String> getSearchParams() {
        // Returns the live map, so a caller's changes are seen by every other reader.
        return searchParams;
    }

    public static void saveSearchParams(HashMap<String, String> params) {
        // Keeps the caller's map itself, not a copy.
        searchParams = params;
    }

    public static void saveCurrentRequest(WorkFlowTaskBean request) {
        currentRequest = request;
    }

    public static WorkFlowTaskBean getCurrentRequest() {
        return currentRequest;
    }

    public static void saveContract(ContractRentBean bean) {
        contract = bean;
    }

    public static ContractRentBean getContract() {
        return contract;
    }

    public static void saveRoomRegisterVo(RoomRegisterVo vo) {
        roomRegisterVo = vo;
    }

    public static RoomRegisterVo getRoomRegisterVo() {
        return roomRegisterVo;
    }

    public static void setLocks(List<DoorlockPrivilegeBean> list) {
        // Stores the given list as it is, so later changes to it show through getLocks.
        locks = list;
    }

    public static List<DoorlockPrivilegeBean> getLocks() {
        return locks;
    }

    public static DoorlockPrivilegeBean getDoorlockPrivilege() {
        return doorlockPrivilege;
    }

    public static void saveCurrentDevice(int deviceId) {
        currentDevice = deviceId;
    }

    public static void setCheckIdentifyState(boolean state) {
        checkIdentifyState = state;
    }

    public static String getWX_AppID() {
        return WX_AppID;
    }

    public static void setWX_AppID(String appID) {
        WX_AppID = appID;
    }

    public static String getWX_AppSecerect() {
        return WX_AppSecerect;
    }

    public static void setWX_AppSecerect(String appSecerect) {
        WX_AppSecerect = appSecerect;
    }
}
