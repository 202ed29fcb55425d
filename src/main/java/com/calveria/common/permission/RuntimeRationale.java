/*
 * Explains a pending permission request with a dialog that lists the permissions by readable name,
 * one per line, inside the hint_permissions text. The user's choice decides whether the request
 * continues or is abandoned.
 */
package com.calveria.common.permission;

import android.content.Context;
import android.text.TextUtils;

import com.herelink.permission.Rationale;
import com.herelink.permission.RequestExecutor;
import com.herelink.permission.runtime.Permission;
import com.calveria.common.core.dialog.DialogHelper;
import com.calveria.common.utils.UIUtils;
import com.calveria.lib.language.R;

import java.util.List;

public class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
        List<String> permissionNames = Permission.transformText(context, data);
        String message = context.getString(R.string.hint_permissions, TextUtils.join("\n", permissionNames));

        DialogHelper.showCancelWithOK(context, message, UIUtils.getString(R.string.cancel), UIUtils.getString(R.string.ok), new DialogHelper.DialogHelperListener() {
            @Override
            public void onLeftClick() {
                // Cancel abandons the pending request through the executor.
                executor.cancel();
            }

            @Override
            public void onRightClick() {
                // OK lets the library go on to prompt for the listed permissions.
                executor.execute();
            }
        });
    }
}
