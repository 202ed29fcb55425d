/*
 * Shows a bottom-anchored dialog for typing a rent time, with cancel and OK actions. The views are
 * built in onCreate, so they exist only after the dialog is first shown. Back, cancel and OK all
 * dismiss it. Back and cancel clear the text. OK passes the text to the hosting context when that
 * context implements OnInputRentTimeListener, and clears it only then. Callers can show or hide
 * the soft keyboard through the input method service.
 */
package com.calveria.plugin.rent.inputrent;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calveria.plugin.rent.R;
import com.calveria.plugin.rent.callback.OnInputRentTimeListener;

public class InputRentTimeDialog extends AlertDialog {
    /**
     * The context handed to the constructor; it is used for inflating, for the input method
     * service, and as the receiver of the OK callback.
     */
    private Context mContext;
    private InputRentTimeEditText mEditText;
    private TextView mCancel,mOK;

    public InputRentTimeDialog(Context context) {
        this(context, R.style.InputRentDialog);
    }

    public InputRentTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout is deferred to here, so getEditText returns null until show() has run once.
        init(mContext);
    }

    private void init(Context context) {
        mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View rootView = View.inflate(mContext, R.layout.view_input_renttime, null);
        initView(rootView);
        initListener();
        setContentView(rootView);
        // Full width and wrapped height, together with bottom gravity, make the dialog span the
        // screen edge just above the keyboard.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(params);
    }

    private void initListener() {
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // An AlertDialog window can carry FLAG_ALT_FOCUSABLE_IM, which stops the soft
                    // keyboard from attaching to its fields. Clearing it when the field gains
                    // focus, and asking for an always-visible input state, lets the keyboard open
                    // for the edit text.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        // The edit text reports Back before the keyboard consumes it, so one Back press closes the
        // dialog instead of only hiding the keyboard.
        mEditText.setOnBackListener(new InputRentTimeEditText.OnBackListener() {
            @Override
            public void onBack() {
                InputRentTimeDialog.this.dismiss();
                InputRentTimeDialog.this.mEditText.getText().clear();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputRentTimeDialog.this.dismiss();
                InputRentTimeDialog.this.mEditText.getText().clear();
            }
        });
        mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputRentTimeDialog.this.dismiss();

                // The text is delivered only if the hosting context implements the listener.
                // Otherwise the dialog closes and the typed text is kept for the next show.
                if (mContext instanceof OnInputRentTimeListener) {
                    ((OnInputRentTimeListener) mContext).onClickSend(mEditText.getText().toString());
                    mEditText.getText().clear();
                }
            }
        });
    }

    private void initView(View rootView) {
        mEditText = (InputRentTimeEditText) rootView.findViewById(R.id.et_info);
        mCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        mOK = (TextView) rootView.findViewById(R.id.tv_ok);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void hideInputTimeKeyBoard() {
        hideSoftKeyboard();
    }

    public void hideSoftKeyboard() {
        try {
            // The call needs the edit text to exist and be attached, so it only has an effect
            // after the dialog has been shown.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public void showSoftKeyboard() {
        // show() runs first so that onCreate has created mEditText before the keyboard is
        // requested for it.
        show();
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
        }
    }

    public boolean isShowInputTimeKeyBoard() {
        return false;
    }
}
