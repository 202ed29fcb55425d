/*
 * Last intro step: a single image that closes when tapped and writes false to the intro flag
 * through AccountCache.saveIntroducetMe on any dismissal.
 */
package com.calveria.plugin.me;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calveria.common.core.cache.AccountCache;

public class IntroduceMeSecondStepDialog extends Dialog {

    public static IntroduceMeSecondStepDialog newInstance(Context context) {
        return new IntroduceMeSecondStepDialog(context);
    }

    public IntroduceMeSecondStepDialog(Context context) {
        this(context, com.calveria.common.R.style.dialog_introcude);
    }

    public IntroduceMeSecondStepDialog(Context context, int theme) {
        super(context, theme);
        ImageView introduceView = (ImageView) getLayoutInflater().inflate(com.calveria.common.R.layout.view_introduce, null);
        introduceView.setBackgroundResource(R.mipmap.introduce_me2);
        introduceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setContentView(introduceView);

        // The flag is written in the dismiss listener, not in the click handler, so it is saved
        // however the dialog closes, including dismiss calls made from outside.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AccountCache.saveIntroducetMe(false);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不可取消
        setCancelable(false);
    }

}
