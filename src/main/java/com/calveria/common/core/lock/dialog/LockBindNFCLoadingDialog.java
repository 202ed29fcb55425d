/*
 * Shows a full-screen animated progress dialog while an NFC card is being bound, titled with the
 * lock name. The layout and GIF are set in the constructor, so the views exist before the first
 * show. newInstance caches one instance statically. No button is wired and back is ignored, so a
 * dismiss call from the caller closes the dialog and clears the cache.
 */
package com.calveria.common.core.lock.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calveria.common.R;
import com.calveria.common.bean.LockInfo;

import pl.droidsonroids.gif.GifImageView;

/**
 * 绑定NFC处理中弹窗
 */
public class LockBindNFCLoadingDialog extends Dialog{
    private static LockBindNFCLoadingDialog lockBindNFCLoadingDialog;

    private GifImageView imageView;
    private TextView title;
    private TextView tvstatus;

    public static LockBindNFCLoadingDialog newInstance(Activity activity) {
        if (lockBindNFCLoadingDialog == null){
            lockBindNFCLoadingDialog = new LockBindNFCLoadingDialog(activity);
        }
        return lockBindNFCLoadingDialog;
    }

    private LockBindNFCLoadingDialog(Activity activity) {
        this(activity, R.style.home_notice_dialog);

    }

    /**
     * Inflating here rather than in onCreate makes title usable right after construction, and
     * leaves onCreate to adjust only the window.
     */
    private LockBindNFCLoadingDialog(Activity activity, int id) {
        super(activity, id);
        View view = getLayoutInflater().inflate(R.layout.dialog_bindnfc_loading_view, null);
        setContentView(view);
        title = view.findViewById(R.id.title);
        imageView = view.findViewById(R.id.gifImageView);
        tvstatus = view.findViewById(R.id.tvstatus);
        imageView.setImageResource(R.drawable.gif_bindnfc_loading);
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
        onListener();
    }

    private void onListener(){

    }


    /**
     * Returns early if the dialog is already showing, so a repeated call does not change the
     * title.
     */
    public void show(LockInfo lockInfo) {
        if (isShowing()) {
            return;
        }
        super.show();
        title.setText(lockInfo.getTdName());
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        // After super.dismiss this instance no longer shows. The check therefore only passes when
        // the static field holds a different dialog still on screen, which is then dismissed too.
        if (lockBindNFCLoadingDialog != null&&lockBindNFCLoadingDialog.isShowing()){
            lockBindNFCLoadingDialog.dismiss();
        }
        // Clearing the cache lets the next newInstance build a new dialog with a freshly inflated
        // layout.
        lockBindNFCLoadingDialog = null;
    }

    @Override
    public void onBackPressed() {

    }
}
