package com.calveria.common.utils;

import com.calveria.common.core.http.utils.SharedPreferencesUtil;

/**
 * The app settings store; the same typed put/get/remove/contains as SharedPreferencesUtil.
 */
public class SettingHelper extends SharedPreferencesUtil {
}
