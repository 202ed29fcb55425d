package com.calveria.common.core.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Plain platform dialogs: an AppCompat AlertDialog builder and a spinner wait dialog.
 */
public class V7DialogHelper {

    public static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * An indeterminate, non-cancelable-by-touch spinner with message; not yet shown.
     */
    public static ProgressDialog getWaitDialog(Context context, String message) {
        ProgressDialog waitDialog = new ProgressDialog(context);
        waitDialog.setIndeterminate(true);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.setMessage(message);
        return waitDialog;
    }
}
