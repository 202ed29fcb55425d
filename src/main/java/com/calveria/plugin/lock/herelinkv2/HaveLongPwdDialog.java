/*
 * Shows a full-screen dialog, kept as one instance per owning activity, whose text names an item
 * and offers a remove action. A static field holds the current instance. newInstance creates it
 * and stores the callback, and show fills in the text once the first show has built the views.
 * dismiss clears the field, so the next newInstance builds a new dialog. The getting button
 * dismisses and then calls onRemove, while the setting button only dismisses.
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

import com.calveria.common.utils.UIUtils;
import com.calveria.plugin.lock.R;

public class HaveLongPwdDialog extends Dialog {
    /**
     * Shared by every caller and holds at most one dialog. dismiss sets it back to null.
     */
    private static HaveLongPwdDialog haveLongPwdDialog;

    /**
     * While an instance for this activity exists, later calls return it unchanged, and the callback
     * passed now is ignored. One left from another activity is replaced.
     */
    public static HaveLongPwdDialog newInstance(Activity activity, OnBackCall onBackCall) {
        // The owner check compares references, so a dialog kept from an earlier activity is never
        // reused for a different one.
        if (haveLongPwdDialog == null || haveLongPwdDialog.getOwnerActivity() != activity) {
            haveLongPwdDialog = new HaveLongPwdDialog(activity);
            haveLongPwdDialog.onBackCall = onBackCall;
        }
        return haveLongPwdDialog;

    }

    private HaveLongPwdDialog(Activity context) {
        this(context, R.style.home_notice_dialog);
        // Recording the owner is what lets newInstance tell which activity a kept instance belongs
        // to.
        setOwnerActivity(context);
    }

    private HaveLongPwdDialog(Activity context, int defStyle) {
        super(context, defStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCancelable(true);
        // Setting the window to match parent in both directions makes the dialog fill the screen.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.home_notice_dialog_animation);
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_havelongpwd_layout, null);
        setContentView(view);
        tvstatus = view.findViewById(R.id.tvstatus);
        btn_getting = view.findViewById(R.id.btn_getting);
        btn_setting = view.findViewById(R.id.btn_setting);
        onListener();
    }

    private TextView tvstatus;
    private TextView btn_getting;
    private TextView btn_setting;

    private OnBackCall onBackCall;

    public interface OnBackCall {

        void onRemove();
    }

    private void onListener() {
        btn_getting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first clears the shared instance, so a callback that calls
                // newInstance again gets a new dialog.
                dismiss();
                if (onBackCall != null) {
                    onBackCall.onRemove();
                }
            }
        });
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        //禁止物理返回键
    }

    public void show(String name) {
        if (isShowing()) return;
        // On the first call, super.show runs onCreate, which binds tvstatus. Setting the text
        // before this line would reach a null field.
        super.show();
        String remark = UIUtils.getString(com.calveria.lib.language.R.string.lock_longpwd_manager_remark);
        // Every literal %s in the localized remark is replaced by name; with name Door, each %s
        // becomes Door. The result is parsed as HTML, so markup in the string is rendered.
        remark = remark.replace("%s", name);
        tvstatus.setText(Html.fromHtml(remark));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the field here lets the next newInstance create a fresh dialog instead of
        // returning this dismissed one.
        haveLongPwdDialog = null;
    }
}
