/*
 * Resolves the server address: the address saved in AccountCache for the build's flavor string, or
 * the base_url string resource when none is saved.
 */
package com.calveria.common.core.http;

import android.text.TextUtils;

import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;

public class Utils {

    private static final String ENDPOINT = "";

    public static String getIp() {
        String ip = "";
        if (TextUtils.isEmpty(ENDPOINT)) {
            ip = AccountCache.getOtherIp(UIUtils.getString(R.string.flavor));
            if (TextUtils.isEmpty(ip)) {
                ip = UIUtils.getString(com.calveria.common.R.string.base_url);
            }
        }
        return ip;
    }


}
