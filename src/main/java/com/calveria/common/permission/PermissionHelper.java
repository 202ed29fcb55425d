/*
 * Static entry points that start runtime permission requests through AndPermission and report the
 * outcome to an OnPermissionResultListener. The three requestPermission overloads differ only in
 * the host the request is bound to: an activity, a fragment or a plain context. Each one attaches
 * a RuntimeRationale so the request can show an explanation dialog. Each also forwards the granted
 * and denied permission lists unchanged to the matching listener method.
 */
package com.calveria.common.permission;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.herelink.permission.AndPermission;

public class PermissionHelper {

    /**
     * 请求权限
     */
    public static void requestPermission(Activity activity, OnPermissionResultListener listener, String... permissions) {
        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(listener::onPermissionsGranted)
                .onDenied(listener::onPermissionsDenied)
                .start();
    }

    public static void requestPermission(Fragment fragment, OnPermissionResultListener listener, String... permissions) {
        AndPermission.with(fragment)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(listener::onPermissionsGranted)
                .onDenied(listener::onPermissionsDenied)
                .start();
    }

    public static void requestPermission(Context context, OnPermissionResultListener listener, String... permissions) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(listener::onPermissionsGranted)
                .onDenied(listener::onPermissionsDenied)
                .start();
    }

    /**
     * Checks the current grant state without starting a request or showing any dialog.
     */
    public static boolean hasPermissions(Context context,String... permissions){
        return AndPermission.hasPermissions(context,permissions);
    }
}
