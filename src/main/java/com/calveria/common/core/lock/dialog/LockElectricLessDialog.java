/*
 * Shows a full-screen notice from the dialog_lock_electric_less layout with a single OK button
 * that dismisses it. newInstance returns a new instance on each call, so nothing is cached. The
 * view and button listener are set up in the constructor, and onCreate only sizes the window to
 * its parent and sets the animation.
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

public class LockElectricLessDialog extends Dialog{
    public static LockElectricLessDialog newInstance(Activity activity) {
        return new LockElectricLessDialog(activity);
    }

    private LockElectricLessDialog(Activity activity) {
        this(activity, R.style.home_notice_dialog);
    }

    private LockElectricLessDialog(Activity activity, int id) {
        super(activity, id);
        View view = getLayoutInflater().inflate(R.layout.dialog_lock_electric_less, null);
        TextView btnOK = view.findViewById(R.id.btnOK);
        // The listener and the content view are both set in the constructor, so the button works
        // from the first show.
        btnOK.setOnClickListener(v -> dismiss());
        setContentView(view);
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
    }
}
