/*
 * Wraps one private SharedPreferences file, fast_unlocking_no_clear, behind static methods. A
 * singleton opened with the application context holds the preferences. Writes go through setValue,
 * which picks the typed put from the value's runtime class and commits synchronously. Reads use
 * typed getters with caller-supplied defaults, or getValue for an untyped lookup.
 */
package com.melvotro.unlocking.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calveria.common.base.BaseApplication;

import java.util.Map;
import java.util.Set;

public class NoClearSPUtil {

    private SharedPreferences sp;
    /**
     * The application context is read when the field is initialised, before the constructor opens
     * the preferences.
     */
    private Context context = BaseApplication.getInstance();
    private static final String SP_NAME = "fast_unlocking_no_clear";

    private static class SPUtilInstance {
        /**
         * Holder-class idiom: the instance is created on the first getInstance call, and class
         * initialisation makes that creation thread-safe.
         */
        static NoClearSPUtil instance = new NoClearSPUtil();
    }

    private NoClearSPUtil() {
        sp = context.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
    }

    public static NoClearSPUtil getInstance() {
        return SPUtilInstance.instance;
    }

    private SharedPreferences getSp() {
        // Reopens the preferences lazily if the field is null.
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
        }
        return sp;
    }

    public static boolean setValue(String key, Object obj) {
        SharedPreferences.Editor editor = getInstance().getSp().edit();
        // commit() writes synchronously and returns whether it succeeded. Null or an unsupported
        // type such as Double writes nothing and returns false.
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
        } else if (obj instanceof Set) {
            // The Set is stored as a string set, so its elements are expected to be Strings.
            return editor.putStringSet(key, (Set<String>) obj).commit();
        }
        return false;
    }

    public static Object getValue(String key) {
        // Loads the whole map, then returns the entry only if the key exists, so a missing key
        // gives null.
        Map<String, ?> map = getAll();
        boolean contains = contains(key);
        Object res = null;
        if (contains) {
            res = map.get(key);
        }
        return res;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getInstance().getSp().getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getInstance().getSp().getString(key, defValue);
    }

    public static Float getFloat(String key, float defValue) {
        return getInstance().getSp().getFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getInstance().getSp().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getInstance().getSp().getLong(key, defValue);
    }

    public static Set getSet(String key, Set defValue) {
        return getInstance().getSp().getStringSet(key, defValue);
    }

    public static boolean contains(String key) {
        return getInstance().getSp().contains(key);
    }

    public static Map<String, ?> getAll() {
        return getInstance().getSp().getAll();
    }

    /**
     * Returns the class's fully qualified name, or null for a null class.
     */
    private static String getKey(Class clazz) {
        if (clazz != null) {
            return clazz.getName();
        }
        return null;
    }
}
