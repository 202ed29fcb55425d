/*
 * Full-screen introduction image that closes when tapped and records through AccountCache that it
 * has been dismissed. The back key cannot close it, so tapping the image is the way out offered
 * here. Create it through newInstance or the constructors, which build the view and the dismiss
 * hook before it is shown.
 */
package com.calveria.common.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calveria.common.R;
import com.calveria.common.core.cache.AccountCache;

public class IntroduceBillDialog extends Dialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on first show, so until then the dialog still has Dialog's default cancelable
        // setting.
        this.setCancelable(false);
    }

    public static IntroduceBillDialog newInstance(Context context) {
        return new IntroduceBillDialog(context);
    }

    public IntroduceBillDialog(Context context) {
        this(context, R.style.dialog_introcude);
    }

    public IntroduceBillDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The root of view_introduce must be an ImageView, or this cast throws ClassCastException.
        ImageView image = (ImageView) (getLayoutInflater().inflate(R.layout.view_introduce, null));
        image.setBackgroundResource(R.mipmap.introduce_bill);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(image);
        // Runs on every dismissal, whether from the tap above or any other call to dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AccountCache.saveIntroducetBill(false);
            }
        });
    }

}
