/*
 * Caches LockInfo objects as JSON strings keyed by lock number, in a SimpleCache directory under
 * the app cache root, with each entry given an expiry when saved.
 */
package com.calveria.common.core.cache;

import com.calveria.common.bean.LockInfo;
import com.calveria.common.utils.FileHelper;
import com.calveria.common.utils.GsonHelper;
import com.calveria.common.utils.SimpleCache;
import com.calveria.common.utils.UIUtils;

import java.io.File;

/**
 *
 * 锁信息缓存
 *
 */
public class LockInfoCache {

    /**
     * 缓存管理器
     */
    private static SimpleCache cacheManager;
    /**
     * 缓存时间 72 小时
     */
    private final static int SAVE_TIME = 72 * 60 * 60;

    static {

        String lockListFileRootPath = FileHelper.getCacheRootDirectory(UIUtils.getContext()) + File.separator + "locks" + File.separator + "locklist" + File.separator;

        // Built once in the static initializer, so the directory path uses the context that
        // UIUtils returns at class load.
        cacheManager = SimpleCache.get(new File(lockListFileRootPath));
    }

    /**
     * 锁信息缓存
     *
     * @param locksnr  locksnr
     * @param lockInfo locksnr对应锁信息
     */
    public static void save(String locksnr, LockInfo lockInfo) {
        try {
            String lockInfoJson = GsonHelper.createGsonString(lockInfo);
            // SAVE_TIME is 72 * 60 * 60 = 259200; exceptions are caught, so save never throws.
            cacheManager.put(locksnr, lockInfoJson, SAVE_TIME);
        } catch (Exception e) {
        }
    }

    /**
     * 获取locksnr对应锁信息
     *
     * @param locksnr locksnr
     */
    public static LockInfo get(String locksnr) {
        try {
            String lockInfoJsonString = cacheManager.getAsString(locksnr);
            return GsonHelper.changeGsonToBean(lockInfoJsonString, LockInfo.class);
        } catch (Exception e) {
            // Any failure while reading or parsing yields null rather than an exception.
            return null;
        }
    }


}
