/*
 * Generic confirm dialog built from the dialog_notice layout, with a title, a content container
 * and two buttons. The back key and outside taps cannot close it. Each button handler is attached
 * only when a non-empty label is given, and it runs the caller's listener or, if that is null, the
 * inherited dismissClick, passing this dialog and button code 0. The caller therefore decides
 * whether a button closes the dialog: a non-null listener must dismiss it itself.
 */
package com.calveria.common.core.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calveria.common.R;

public class DialogNotice extends CommonDialog {

    @Override
    protected void init(Context context) {
        setCancelable(false);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so layout parameters on the root are not applied;
        // setContentView then uses this view as the whole window.
        content = LayoutInflater.from(context).inflate(R.layout.dialog_notice, null);
        container = (FrameLayout) content.findViewById(R.id.content_container);
        titleTv = (TextView) content.findViewById(R.id.txt_title);
        positiveBt = (Button) content.findViewById(R.id.positive_bt);
        negativeBt = (Button) content.findViewById(R.id.negative_bt);
        setContentView(content);
    }

    public DialogNotice(Context context) {
        super(context);
    }

    public DialogNotice(Fragment fragment, int themeResId) {
        // The theme applies to the fragment's context, which must not be null when this runs.
        super(fragment.getContext(), themeResId);
    }

    @Override
    public void setNegativeButton(String label, final DialogInterface.OnClickListener listener) {
        // An empty label leaves the button's click behaviour as it was before.
        if (!TextUtils.isEmpty(label)) {
            negativeBt.setText(label);
            negativeBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(DialogNotice.this, 0);
                    } else {
                        dismissClick.onClick(DialogNotice.this, 0);
                    }
                }
            });
        }
    }

    @Override
    public void setPositiveButton(String label, final DialogInterface.OnClickListener listener) {
        // Same rule as the negative button: a null listener falls back to dismissClick.
        if (!TextUtils.isEmpty(label)) {
            positiveBt.setText(label);
            positiveBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(DialogNotice.this, 0);
                    } else {
                        dismissClick.onClick(DialogNotice.this, 0);
                    }
                }
            });
        }
    }

}
