/*
 * Shows a full-screen dialog, kept as one instance per owning activity, that explains creating a
 * long password and offers two actions. newInstance creates the instance and stores the callback
 * only when it creates one. onCreate, run by the first show, binds the views and fills in the
 * fixed remark. The two buttons dismiss and then call onGetting or onSetting. dismiss clears the
 * static field, so a later newInstance builds a new dialog.
 */
package com.calveria.plugin.lock.herelinkv2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calveria.common.bean.LockInfo;
import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.lock.R;

public class NotHaveLongPwdDialog extends Dialog {
    /**
     * Holds at most one dialog at a time for every caller and is reset to null in dismiss.
     */
    private static NotHaveLongPwdDialog notHaveLongPwdDialog;

    /**
     * The callback is applied only when a new instance is created; while one for this activity
     * exists it is ignored. One left from another activity is replaced.
     */
    public static NotHaveLongPwdDialog newInstance(Activity activity, OnBackCall onBackCall) {
        // The owner is compared by reference. A dialog from a previous activity is replaced, while
        // one from the same activity is returned with its original callback.
        if (notHaveLongPwdDialog == null || notHaveLongPwdDialog.getOwnerActivity() != activity) {
            notHaveLongPwdDialog = new NotHaveLongPwdDialog(activity);
            notHaveLongPwdDialog.onBackCall = onBackCall;
        }
        return notHaveLongPwdDialog;

    }

    private NotHaveLongPwdDialog(Activity context) {
        this(context, R.style.home_notice_dialog);
        // newInstance relies on this owner to decide whether the kept instance can be reused.
        setOwnerActivity(context);
    }

    private NotHaveLongPwdDialog(Activity context, int defStyle) {
        super(context, defStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCancelable(true);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.home_notice_dialog_animation);
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_nothavelongpwd_layout, null);
        setContentView(view);
        lockname = view.findViewById(R.id.lockname);
        tvstatus = view.findViewById(R.id.tvstatus);
        btn_getting = view.findViewById(R.id.btn_getting);
        btn_setting = view.findViewById(R.id.btn_setting);
        // The remark is set here once per instance, from the localized string parsed as HTML, so
        // it stays the same between shows.
        tvstatus.setText(Html.fromHtml(UIUtils.getString(com.calveria.lib.language.R.string.lock_longpwd_create_remark)));
        onListener();
    }

    private TextView lockname;
    private TextView tvstatus;
    private TextView btn_getting;
    private TextView btn_setting;

    private OnBackCall onBackCall;

    public interface OnBackCall {

        void onGetting();

        void onSetting();
    }

    private void onListener() {
        btn_getting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss before calling back, so the shared field is already null if
                // the callback asks for a new dialog.
                dismiss();
                if (onBackCall != null) {
                    onBackCall.onGetting();
                }
            }
        });
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onBackCall != null) {
                    onBackCall.onSetting();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        //禁止物理返回键
    }

    public void show(LockInfo lockInfo) {
        // A second call while the dialog is visible returns early instead of showing it again. The
        // first call also triggers onCreate.
        if (isShowing()) return;
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Without this reset, newInstance would keep returning the dismissed dialog for the same
        // activity.
        notHaveLongPwdDialog = null;
    }
}
