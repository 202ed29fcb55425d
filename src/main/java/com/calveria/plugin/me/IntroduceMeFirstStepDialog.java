/*
 * First of two intro images. Tapping it opens the second step and closes this one. Back presses
 * and outside taps do not cancel it.
 */
package com.calveria.plugin.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class IntroduceMeFirstStepDialog extends Dialog {

    public static IntroduceMeFirstStepDialog newInstance(Context context) {
        return new IntroduceMeFirstStepDialog(context);
    }

    public IntroduceMeFirstStepDialog(Context context) {
        this(context, com.calveria.common.R.style.dialog_introcude);
    }

    public IntroduceMeFirstStepDialog(final Context context, int theme) {
        super(context, theme);
        // The context must be an Activity, or this cast throws ClassCastException.
        setOwnerActivity((Activity) context);

        ImageView introduceView = (ImageView) getLayoutInflater().inflate(com.calveria.common.R.layout.view_introduce, null);
        introduceView.setBackgroundResource(R.mipmap.introduce_me1);
        introduceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same context is passed on, so the next step opens over the same activity
                // before this one is dismissed.
                IntroduceMeSecondStepDialog.newInstance(context).show();
                dismiss();
            }
        });

        setContentView(introduceView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不可取消
        setCancelable(false);
    }

}
