/*
 * Wraps a platform Dialog around an inflated layout whose LoadingView bounces four shape images.
 * The window is a square of 30% of screen width, and the back key and outside touches cannot
 * cancel it. The constructor builds everything at once, so show and dismiss only toggle the
 * prepared dialog. The setters change text, background colour, outside-touch cancelling or the
 * dismiss callback afterwards.
 */
package com.calveria.common.widget.bounceloading;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.calveria.common.R;
import com.calveria.common.utils.UIUtils;

public class BounceLoadingDialog {

    private Context mContext;

    private Dialog mDialog;
    private View mDialogContentView;
    private LoadingView mLoadingView;

    /**
     * Read at dismiss time by the forwarding listener installed in init, so it may be set before
     * or after show; null means nothing is called.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    public BounceLoadingDialog(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        mDialog = new Dialog(mContext, R.style.shape_dialog);
        mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog, null, false);
        mLoadingView = mDialogContentView.findViewById(R.id.loadView);

        mLoadingView.addBitmaps(R.drawable.shape_loading_1);
        mLoadingView.addBitmaps(R.drawable.shape_loading_2);
        mLoadingView.addBitmaps(R.drawable.shape_loading_3);
        mLoadingView.addBitmaps(R.drawable.shape_loading_4);

        mDialog.setContentView(mDialogContentView);

        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        // Both sides use screen width so the window is square, e.g. a 1080 px wide screen gives
        // 324 x 324.
        layoutParams.height = (int) (UIUtils.getScreenW() * 0.3);
        layoutParams.width = (int) (UIUtils.getScreenW() * 0.3);
        mDialog.getWindow().setAttributes(layoutParams);

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                }
            }
        });
    }

    /**
     * The layout's root background must be a GradientDrawable, or the cast throws
     * ClassCastException.
     */
    public void setBackground(int color) {
        ((GradientDrawable) mDialogContentView.getBackground()).setColor(color);
    }

    public void setLoadingText(CharSequence text) {
        mLoadingView.setLoadingText(text);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * On the platform Dialog, passing true also turns cancelable back on, overriding the
     * setCancelable(false) from init.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

}
