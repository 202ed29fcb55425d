/*
 * Adapts OnPermissionResultListener so that subclasses implement only a no-argument granted
 * callback, while denial is handled here by offering the settings dialog.
 */
package com.calveria.common.permission;

import android.app.Activity;

import com.herelink.permission.AndPermission;

import java.util.List;

public abstract class OnSimplePermissionResultListener implements OnPermissionResultListener {

    private Activity activity;

    public OnSimplePermissionResultListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsGranted(List<String> permissions) {
        onPermissionsGranted();
    }

    @Override
    public void onPermissionsDenied(List<String> permissions) {
        // Only permissions the user has blocked from being asked again lead to the settings
        // dialog; any other denial is ignored.
        if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
            Utils.showSettingDialog(activity, permissions);
        }
    }

    protected abstract void onPermissionsGranted();
}
