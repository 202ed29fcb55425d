/*
 * Reads and writes one private preference file for the fast-unlocking feature, fetching it again
 * on each call; writes commit synchronously and report whether they succeeded.
 */
package com.calveria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calveria.common.constants.FastUnLockingConstant;

/**
 * Values of the fast-unlocking feature in their own preference file.
 */
public class FastUnLockingSPUtil {

    private static SharedPreferences getSp() {
        return UIUtils.getContext().getSharedPreferences(FastUnLockingConstant.SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean setValue(String key, Object obj) {
        SharedPreferences.Editor editor = getSp().edit();
        // The value's runtime type chooses the typed put; any other type, or null, writes nothing
        // and returns false. Reading a key with a getter of a different type than it was stored
        // with throws ClassCastException.
        if (obj instanceof String) {
            return editor.putString(key, (String) obj).commit();
        } else if (obj instanceof Boolean) {
            return editor.putBoolean(key, (Boolean) obj).commit();
        } else if (obj instanceof Float) {
            return editor.putFloat(key, (Float) obj).commit();
        } else if (obj instanceof Integer) {
            return editor.putInt(key, (Integer) obj).commit();
        } else if (obj instanceof Long) {
            return editor.putLong(key, (Long) obj).commit();
        }
        return false;
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }
}
