/*
 * Caches raw server response strings as offline data in the default SharedPreferences, under keys
 * built by prefixing the caller's key, and reads them back. A read uses an empty-string default,
 * so a key that was never saved yields "" and is logged like any other value.
 */
package com.calveria.common.core.http.utils;

import android.util.Log;

import com.calveria.common.utils.UIUtils;

/**
 * 云端数据离线缓存工具类
 */

public class CloudDataUtilStore {

    private static final String tag = "CloudDataUtilStore";

    /**
     * Full key is this prefix plus the caller's key, e.g. key "list" becomes
     * "CloudDataUtilStore_sp_http_offline_data_list".
     */
    public static final String sp_http_offline_data = tag + "_sp_http_offline_data_";

    /**
     * 缓存服务端请求的数据
     *
     * @param key  键
     * @param data 数据
     * @return true-添加数据成功
     */
    public static boolean saveLastHttpResponesDataCmd(String key, String data) {
        return SharedPreferencesUtil.put(UIUtils.getContext(), sp_http_offline_data + key, data);
    }

    /**
     * 通过键取data
     */
    public static String getLastHttpResponesDataCmd(String key) {
        String data = (String) SharedPreferencesUtil.get(UIUtils.getContext(), sp_http_offline_data + key, "");

        Log.d(tag, "加载离线数据;key:" + key + "\ndata:" + data);

        return data;
    }
}
