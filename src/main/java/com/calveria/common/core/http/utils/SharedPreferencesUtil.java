/*
 * Typed read and write helpers over the app's default SharedPreferences for any caller holding a
 * Context. put picks the editor method from the value's runtime type, and get picks the getter
 * from the default value's type, so a value must be read back with a default of the type it was
 * stored as. Every write path ends in SharedPreferencesCompat.apply, which commits synchronously.
 * put returns that result, while remove and clear discard it.
 */
package com.calveria.common.core.http.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences存取数据工具类
 */

public class SharedPreferencesUtil {

    /**
     * 获取SharedPreferences对象
     *
     * @param context
     * @return
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * 按类型存储数据
     *
     * @param context
     * @param key
     * @param object
     * @return
     */
    public static boolean put(Context context, String key, Object object) {
        SharedPreferences.Editor edit = getSharedPreferences(context).edit();
        // A null value writes nothing and returns false, so passing null does not delete a key;
        // remove does that.
        if (object != null) {
            if (object instanceof String) {
                edit.putString(key, (String) object);
            } else if (object instanceof Integer) {

                edit.putInt(key, (int) object);

            } else if (object instanceof Boolean) {

                edit.putBoolean(key, (boolean) object);

            } else if (object instanceof Float) {

                edit.putFloat(key, (float) object);

            } else if (object instanceof Long) {

                edit.putLong(key, (long) object);

            } else {

                // Any other type is stored as its toString text. For example, a Double 3.5 becomes
                // the string "3.5", which get returns only when given a String default.
                edit.putString(key, object.toString());

            }

            return SharedPreferencesCompat.apply(edit);
        } else {
            return false;
        }
    }

    /**
     * get
     *
     * @param context
     * @param key
     * @param defaultObj
     * @return
     */
    public static Object get(Context context, String key, Object defaultObj) {
        SharedPreferences sp = getSharedPreferences(context);

        // A null default, or one of any other type, falls through to return null. If the stored
        // value's type differs from the default's, the SharedPreferences getter throws
        // ClassCastException.
        if (defaultObj instanceof String) {
            return sp.getString(key, (String) defaultObj);
        } else if (defaultObj instanceof Integer) {
            return sp.getInt(key, (int) defaultObj);
        } else if (defaultObj instanceof Boolean) {
            return sp.getBoolean(key, (boolean) defaultObj);
        } else if (defaultObj instanceof Float) {
            return sp.getFloat(key, (float) defaultObj);
        } else if (defaultObj instanceof Long) {
            return sp.getLong(key, (long) defaultObj);
        }

        return null;
    }


    /**
     * 移除key值
     *
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清空
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }


    /**
     * 查询key值是否存在
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean contains(Context context, String key) {
        return getSharedPreferences(context).contains(key);
    }

    /**
     * 返回所有的键值对
     *
     * @param context
     * @return
     */
    public static Map<String, ?> getAll(Context context) {
        return getSharedPreferences(context).getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射 查找apply的方法
         *
         * @return
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            // Looks up Editor's public no-argument apply method and returns null if
            // NoSuchMethodException is thrown.
            try {
                Class clz = SharedPreferences.Editor.class;

                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 使用commit同步提交
         *
         * @param editor
         */
        public static boolean apply(SharedPreferences.Editor editor) {

            // commit writes on the calling thread and returns whether the write succeeded.
            return editor.commit();
        }
    }
}
