/*
 * Result-summary dialog built from the dialog_list layout: setMsg writes a total, a success count
 * and a fail count into formatted message rows. The third and fourth rows are hidden when there
 * are no failures. Each button runs its listener, or the inherited dismissClick when that is null.
 * setMsg depends on the views that init looks up, so it must run after init.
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
import com.calveria.common.utils.UIUtils;

public class DialogList extends CommonDialog {

    private Context context;
    private TextView tvMsg1;
    private TextView tvMsg2;
    private TextView tvMsg3;
    private TextView tvMsg4;

    @Override
    protected void init(Context context) {
        // The back key and outside taps cannot close it.
        setCancelable(false);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
        container = (FrameLayout) content.findViewById(R.id.content_container);
        titleTv = (TextView) content.findViewById(R.id.txt_title);
        tvMsg1 = (TextView) content.findViewById(R.id.tv_msg1);
        tvMsg2 = (TextView) content.findViewById(R.id.tv_msg2);
        tvMsg3 = (TextView) content.findViewById(R.id.tv_msg3);
        tvMsg4 = (TextView) content.findViewById(R.id.tv_msg4);
        positiveBt = (Button) content.findViewById(R.id.positive_bt);
        negativeBt = (Button) content.findViewById(R.id.negative_bt);
        setContentView(content);
    }

    public DialogList(Context context) {
        super(context);
        this.context = context;
    }

    public DialogList(Fragment fragment, int themeResId) {
        // This constructor leaves context null.
        super(fragment.getContext(), themeResId);
    }
    
    /**
     * For example, fail "3" shows the fail text in row 3 and leaves row 4 with its layout text,
     * while fail "0" or empty hides rows 3 and 4. Nothing here makes them visible again, so a
     * later call with a nonzero fail count sets the text on rows that stay hidden.
     */
    public void setMsg(String num, String success, String fail) {
        tvMsg1.setText(UIUtils.getString(com.calveria.lib.language.R.string.owner_auth_dialog_resut, num));
        tvMsg2.setText(UIUtils.getString(com.calveria.lib.language.R.string.owner_auth_dialog_success, success));
        if (TextUtils.isEmpty(fail) || "0".equals(fail)) {
            tvMsg3.setVisibility(View.GONE);
            tvMsg4.setVisibility(View.GONE);
        } else {
            tvMsg3.setText(UIUtils.getString(com.calveria.lib.language.R.string.owner_auth_dialog_fail, fail));
        }
    }

    @Override
    public void setNegativeButton(String label, final DialogInterface.OnClickListener listener) {
        // An empty label leaves the button without a handler from this method; a null listener
        // falls back to dismissClick with button code 0.
        if (!TextUtils.isEmpty(label)) {
            negativeBt.setText(label);
            negativeBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(DialogList.this, 0);
                    } else {
                        dismissClick.onClick(DialogList.this, 0);
                    }
                }
            });
        }
    }

    @Override
    public void setPositiveButton(String label, final DialogInterface.OnClickListener listener) {
        if (!TextUtils.isEmpty(label)) {
            // Same fallback as the negative button: a null listener uses dismissClick.
            positiveBt.setText(label);
            positiveBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(DialogList.this, 0);
                    } else {
                        dismissClick.onClick(DialogList.this, 0);
                    }
                }
            });
        }
    }

}
