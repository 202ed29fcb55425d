/*
 * Shows a full-screen dialog built from the dialog_voice_sms_code layout, whose single OK button
 * passes taps to an OnNextListener. The caller creates the dialog, sets the listener with
 * setOnNextListener and then shows it. onCreate applies the window size, the animation and the
 * click wiring, so they take effect on first show.
 */
package com.calveria.common.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calveria.common.R;
import com.calveria.common.callback.OnNextListener;

public class VoiceSMSCodeDialog extends Dialog {

    private TextView btnOK;
    private OnNextListener mOnNextListener;

    public VoiceSMSCodeDialog(Activity activity) {
        this(activity, R.style.home_notice_dialog);

    }

    public VoiceSMSCodeDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Setting both dimensions to MATCH_PARENT makes the window cover the screen, and the
            // change only applies once written back through setAttributes.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.home_notice_dialog_animation);
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_voice_sms_code, null);
        setContentView(view);

        btnOK = view.findViewById(R.id.btnOK);
        onListener();
    }

    private void onListener() {
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a check, so setOnNextListener must run before the
                // user can tap OK.
                mOnNextListener.onNext();
            }
        });
    }

    public void setOnNextListener(OnNextListener onNextListener) {
        this.mOnNextListener = onNextListener;
    }


}
