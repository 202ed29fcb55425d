/*
 * Stores and reads single values in the app's default SharedPreferences, choosing the typed editor
 * or getter from the runtime class of the value passed in. Writes go through EditorApplier.commit,
 * so they are written synchronously and report success. Reads need a default of the expected type,
 * because that default both picks the getter and is returned when the key is absent.
 */
package device.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import java.lang.reflect.Method;

public class PrefsUtils {
    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A null value writes nothing and returns false; types other than the five listed are stored
     * as their toString text.
     */
    public static boolean putValue(Context context, String key, Object value) {
        SharedPreferences prefs = getPrefs(context);
        Editor editor = prefs.edit();
        boolean commited = false;
        if (value != null) {
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, ((Integer) value).intValue());
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Float) {
                editor.putFloat(key, ((Float) value).floatValue());
            } else if (value instanceof Long) {
                editor.putLong(key, ((Long) value).longValue());
            } else {
                // Values stored here come back as strings, so they can only be read with a String
                // default.
                editor.putString(key, value.toString());
            }
            commited = EditorApplier.commit(editor);
        }
        return commited;
    }

    /**
     * A null default, or one of any other type, returns null without touching the preferences.
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        Object result = null;
        SharedPreferences prefs = getPrefs(context);
        if (defaultValue instanceof String) {
            result = prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            result = Integer.valueOf(prefs.getInt(key, ((Integer) defaultValue).intValue()));
        } else if (defaultValue instanceof Boolean) {
            result = Boolean.valueOf(prefs.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
        } else if (defaultValue instanceof Float) {
            result = Float.valueOf(prefs.getFloat(key, ((Float) defaultValue).floatValue()));
        } else if (defaultValue instanceof Long) {
            result = Long.valueOf(prefs.getLong(key, ((Long) defaultValue).longValue()));
        }
        return result;
    }

    public static void removeValue(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        Editor editor = prefs.edit();
        editor.remove(key);
        EditorApplier.commit(editor);
    }

    public static class EditorApplier {
        /**
         * Resolved once when the class loads; lookupApply gives null if the Editor class has no
         * public no-argument apply method.
         */
        public static final Method applyMethod = lookupApply();

        public static Method lookupApply() {
            try {
                return Editor.class.getMethod("apply", new Class[0]);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        /**
         * commit blocks until the write is done and returns whether it succeeded.
         */
        public static boolean commit(Editor editor) {
            return editor.commit();
        }
    }
}
