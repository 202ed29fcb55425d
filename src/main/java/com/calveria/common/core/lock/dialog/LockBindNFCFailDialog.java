/*
 * Shows a full-screen dialog saying that binding an NFC card failed, titled with the given name,
 * and offers two choices reported through OnBackCall. newInstance caches one instance statically.
 * show(String) displays the dialog and fills the title once onCreate has looked up the views. Both
 * buttons dismiss the dialog first, which clears the cache, and then call the callback.
 */
package com.calveria.common.core.lock.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calveria.common.R;
import com.calveria.common.utils.UIUtils;

/**
 * 绑定NFC失败弹窗
 */
public class LockBindNFCFailDialog extends Dialog{
    /**
     * Cached instance, set by newInstance and cleared by dismiss.
     */
    private static LockBindNFCFailDialog lockBindNFCFailDialog;

    private TextView title;
    private TextView tvstatus;
    private TextView btn_next_time;
    private TextView btn_now;

    private OnBackCall onBackCall;
    public interface OnBackCall{
        void onNextTimes();
        void onNowCreate();
    }

    /**
     * Returns the cached dialog when one exists, keeping its first callback. A new onBackCall
     * passed meanwhile has no effect.
     */
    public static LockBindNFCFailDialog newInstance(Activity activity,OnBackCall onBackCall) {
        if (lockBindNFCFailDialog == null){
            lockBindNFCFailDialog = new LockBindNFCFailDialog(activity);
            lockBindNFCFailDialog.onBackCall = onBackCall;
        }
        return lockBindNFCFailDialog;
    }

    private LockBindNFCFailDialog(Activity activity) {
        this(activity, R.style.home_notice_dialog);
    }

    private LockBindNFCFailDialog(Activity activity, int id) {
        super(activity, id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCancelable(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.home_notice_dialog_animation);
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_bindnfc_fail, null);
        setContentView(view);
        tvstatus = view.findViewById(R.id.tvstatus);
        btn_next_time = view.findViewById(R.id.btn_next_time);
        btn_now = view.findViewById(R.id.btn_now);
        title = view.findViewById(R.id.title);
        // The remark is rendered from HTML markup in the string resource.
        tvstatus.setText(Html.fromHtml(UIUtils.getString(com.calveria.lib.language.R.string.lock_item_bindnfc_fail_remark)));
        onListener();
    }

    /**
     * The back key is ignored; only the buttons close the dialog.
     */
    @Override
    public void onBackPressed() {

    }
    /**
     * 监听事件
     */
    private void onListener(){
        btn_next_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onBackCall != null){
                    onBackCall.onNextTimes();
                }
            }
        });
        btn_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button calls onBackCall without a null check, so newInstance must be given
                // a non-null callback.
                dismiss();
                onBackCall.onNowCreate();
            }
        });
    }

    /**
     * Returns early if the dialog is already showing. The title is set after super.show() because
     * title is only found in onCreate during the first show.
     */
    public void show(String bleName) {
        if (isShowing()) {
            return;
        }
        super.show();
        title.setText(bleName);
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        // Clears the cache so the next newInstance builds a fresh dialog.
        lockBindNFCFailDialog = null;
    }

}
