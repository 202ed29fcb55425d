package com.calveria.common.permission;

import android.app.Activity;
import android.text.TextUtils;

import com.calveria.common.core.dialog.DialogHelper;
import com.herelink.permission.runtime.Permission;

import java.util.List;

/**
 * Permission dialogs.
 */
public class Utils {

    /**
     * Names the always-denied permissions and offers the app's settings page.
     */
    public static void showSettingDialog(Activity activity, List<String> permissions) {
        DialogHelper.showPerDialog(activity, TextUtils.join("\n", Permission.transformText(activity, permissions)));
    }
}
