/*
 * Caches UnLockingLocksCache objects as JSON keyed by lock number in two separate SimpleCache
 * directories, a main one and a temporary one under a temp subfolder. The same lock number can
 * therefore hold a different value in each. Both stores use Integer.MAX_VALUE as the save time.
 */
package com.calveria.common.core.cache;

import android.text.TextUtils;

import com.calveria.common.bean.UnLockingLocksCache;
import com.calveria.common.utils.FileHelper;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.SimpleCache;
import com.calveria.common.utils.UIUtils;

import java.io.File;

/**
 *
 * 开锁中公寓号缓存
 *
 */
public class UnLockingRoomInfoCache {

    /**
     * 缓存管理器
     */
    private static SimpleCache cacheManager;
    /**
     * 临时缓存管理器
     */
    private static SimpleCache tempCacheManager;

    /**
     * 缓存时间
     */
    private final static int SAVE_TIME = Integer.MAX_VALUE;

    static {

        String fastLockRoomInfoFilePath = FileHelper.getCacheRootDirectory(UIUtils.getContext());
        String fastLockRoomInfoFileRootPath = fastLockRoomInfoFilePath + File.separator + "locks" + File.separator + "fastlocks" + File.separator + "roominfo" + File.separator;
        String tempLockRoomInfoFileRootPath = fastLockRoomInfoFilePath + File.separator + "temp" + File.separator + "locks" + File.separator + "fastlocks" + File.separator + "roominfo" + File.separator;

        tempCacheManager = SimpleCache.get(new File(tempLockRoomInfoFileRootPath));
        // Both managers are created once at class load from the same cache root; only the temp
        // path adds the leading temp folder.
        cacheManager = SimpleCache.get(new File(fastLockRoomInfoFileRootPath));
    }

    /**
     * 缓存
     */
    public static void save(String locksnr, UnLockingLocksCache unLockingRoom) {
        String unLockingRoomJson = GsonHelper.createGsonString(unLockingRoom);
        // Unlike get, save has no try block, so a serialization or write exception reaches the
        // caller.
        cacheManager.put(locksnr, unLockingRoomJson, SAVE_TIME);
    }

    /**
     * 读取缓存
     */
    public static UnLockingLocksCache get(String locksnr) {
        try {
            String unlockingRoomStr = cacheManager.getAsString(locksnr);
            // A missing or empty stored string returns null before parsing; read or parse errors
            // also return null.
            if (TextUtils.isEmpty(unlockingRoomStr)) {
                return null;
            }
            return GsonHelper.changeGsonToBean(unlockingRoomStr, UnLockingLocksCache.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 临时缓存
     */
    public static void tempSave(String locksnr, UnLockingLocksCache unLockingRoom) {
        String unLockingRoomJson = GsonHelper.createGsonString(unLockingRoom);
        // Writes only to the temp directory; the main entry for this lock number is untouched.
        tempCacheManager.put(locksnr, unLockingRoomJson, SAVE_TIME);
    }

    /**
     * 读取临时缓存
     */
    public static UnLockingLocksCache tempGet(String locksnr) {
        try {
            String unlockingRoomStr = tempCacheManager.getAsString(locksnr);
            // Same null rules as get, but read from the temp store.
            if (TextUtils.isEmpty(unlockingRoomStr)) {
                return null;
            }
            return GsonHelper.changeGsonToBean(unlockingRoomStr, UnLockingLocksCache.class);
        } catch (Exception e) {
            return null;
        }
    }


}
