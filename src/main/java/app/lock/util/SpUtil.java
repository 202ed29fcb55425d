/*
 * Reads and writes single values in the app's default shared preferences, picking the typed
 * accessor from the runtime class of the value or of the default. Writes and removals go through
 * EditorCompat, which saves synchronously with commit.
 */
package app.lock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.Method;

public class SpUtil {
    /**
     * The default's type decides which getter runs, so a String default reads a string; a default
     * of any other class, or null, returns null without reading.
     */
    public static Object get(Context ctx, String key, Object defaultObject) {
        SharedPreferences sp = getPreferences(ctx);
        if ((defaultObject instanceof String)) {
            return sp.getString(key, (String)defaultObject);
        }
        if ((defaultObject instanceof Integer)) {
            return sp.getInt(key, ((Integer)defaultObject).intValue());
        }
        if ((defaultObject instanceof Boolean)) {
            return sp.getBoolean(key, ((Boolean)defaultObject).booleanValue());
        }
        if ((defaultObject instanceof Float)) {
            return Float.valueOf(sp.getFloat(key, ((Float)defaultObject).floatValue()));
        }
        if ((defaultObject instanceof Long)) {
            return Long.valueOf(sp.getLong(key, ((Long)defaultObject).longValue()));
        }
        return null;
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static class EditorCompat {
        /**
         * Looked up by reflection once, when the class initialises; it is null if Editor has no
         * apply method.
         */
        public static final Method applyMethod = findApplyMethod();

        public static void apply(SharedPreferences.Editor editor) {
            // commit writes to storage on the calling thread before it returns.
            editor.commit();
        }

        public static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }
    }

    public static void put(Context ctx, String key, Object object) {
        SharedPreferences.Editor editor = getPreferences(ctx).edit();
        // A null value returns before anything is written, leaving any stored value unchanged.
        if (object == null) {
            return;
        }
        if ((object instanceof String)) {
            editor.putString(key, (String)object);
        } else if ((object instanceof Integer)) {
            editor.putInt(key, ((Integer)object).intValue());
        } else if ((object instanceof Boolean)) {
            editor.putBoolean(key, ((Boolean)object).booleanValue());
        } else if ((object instanceof Float)) {
            editor.putFloat(key, ((Float)object).floatValue());
        } else if ((object instanceof Long)) {
            editor.putLong(key, ((Long)object).longValue());
        } else {
            // Types without a dedicated setter are stored as their toString text, and they read
            // back only with a String default.
            editor.putString(key, object.toString());
        }
        EditorCompat.apply(editor);
    }

    public static void remove(Context ctx, String key) {
        SharedPreferences.Editor editor = getPreferences(ctx).edit();
        editor.remove(key);
        EditorCompat.apply(editor);
    }
}
