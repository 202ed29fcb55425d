/*
 * Reports whether the app may draw overlay windows, choosing the check by SDK level. Below KitKat
 * it returns true without checking, from M on it asks Settings.canDrawOverlays, and in between it
 * queries AppOpsManager through reflection.
 */
package com.calveria.plugin.home.utils;

import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;

public class FloatUtils {

    public static boolean checkFloatPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                Class<?> cls = Class.forName("android.content.Context");
                Field declaredField = cls.getDeclaredField("APP_OPS_SERVICE");
                declaredField.setAccessible(true);
                // APP_OPS_SERVICE is static, so the object passed to get is ignored; a value that
                // is not a String ends the check with false.
                Object obj = declaredField.get(cls);
                if (!(obj instanceof String))
                    return false;
                String serviceName = (String) obj;
                obj = cls.getMethod("getSystemService", String.class).invoke(context, serviceName);
                cls = Class.forName("android.app.AppOpsManager");
                Field modeAllowedField = cls.getDeclaredField("MODE_ALLOWED");
                modeAllowedField.setAccessible(true);
                // The op result for the calling uid and this package is compared with
                // MODE_ALLOWED, also read by reflection; any other mode gives false.
                Integer mode = (Integer) cls.getMethod("checkOp", new Class[]{Integer.TYPE,
                        Integer.TYPE, String.class}).invoke(obj, new Object[]{Integer.valueOf(24),
                        Integer.valueOf(Binder.getCallingUid()), context.getPackageName()});
                if (mode.intValue() == modeAllowedField.getInt(cls)) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                return false;
            }

        } else {
            if (Settings.canDrawOverlays(context)) {
                return true;
            }
            return false;
        }
    }
}
