/*
 * Clears the signed-in account's local data and exits the app. Logout resets flags and IDs in
 * AccountCache, removes the stored ticket setting and deletes three lock cache folders, then posts
 * LogoutEvent. exit clears the current person's fingerprint time, finishes every tracked activity
 * and ends the process.
 */
package com.calveria.common.utils;

import android.content.Context;

import com.calveria.common.base.BaseApplication;
import com.calveria.common.bean.Event;
import com.calveria.common.core.cache.AccountCache;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号工具
 */

public class AccountUtils {

    private static final String TAG = "AccountUtils";

    /**
     * ctx is not read; the ticket setting is removed through the application instance instead.
     */
    public static void Logout(Context ctx) {
        AccountCache.setIsShowRedDot(false);
        AccountCache.clear();
        AccountCache.savePersonId("");
        SettingHelper.remove(BaseApplication.getInstance(), "key_person_ticket");
        AccountCache.setRoomId("");
        AccountCache.saveLoginInSession(false);
        removeCacheFiles();
        // Posted last, so subscribers react only after the account data and cache folders are
        // gone.
        EventBus.getDefault().post(new Event.LogoutEvent());
    }

    public static void Logout() {
        Logout(BaseApplication.getInstance());
    }

    /**
     * Each path is the cache root plus locks and one subfolder, ending in a separator.
     */
    private static void removeCacheFiles() {
        String cacheDir = FileHelper.getCacheRootDirectory(UIUtils.getContext());
        DataCleanManager.cleanCustomCache(cacheDir + File.separator + "locks" + File.separator + "locklist" + File.separator);
        DataCleanManager.cleanCustomCache(cacheDir + File.separator + "locks" + File.separator + "roominfo" + File.separator);
        DataCleanManager.cleanCustomCache(cacheDir + File.separator + "locks" + File.separator + "roomlist" + File.separator);
    }

    /**
     * 清理退出登录指纹在本地缓存记录中的存储
     */
    public static void exit() {
        // The person ID is read while the cache still holds it, before activities finish and the
        // process is killed.
        AccountCache.clearFingerTime(AccountCache.getPersonId());
        ActivityStack.finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        System.gc();
    }
}
