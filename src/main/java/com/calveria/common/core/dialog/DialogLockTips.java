/*
 * Plain dialog showing a message with an OK button that runs a caller-supplied listener and then
 * closes. The views are looked up only in onCreate, which Dialog runs when it is first shown, so
 * setMessage works only after that.
 */
package com.calveria.common.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calveria.common.R;

/**
 * 智能锁密保提示类
 */
public class DialogLockTips extends Dialog {
    private OnDialogClickListener mListener;
    private TextView mMessage;

    public DialogLockTips(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lock_tips);
        mMessage = (TextView) findViewById(R.id.message);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, tapping OK does nothing and the dialog stays open.
                if (mListener != null) {
                    mListener.onClick(v);
                    dismiss();
                }
            }
        });
    }

    public void setMessage(String message) {
        // An empty or null message keeps the text from the layout.
        if (!TextUtils.isEmpty(message)) {
            mMessage.setText(message);
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(true);
    }

    public interface OnDialogClickListener {
        void onClick(View view);
    }
}
