/*
 * Provides a rent-term input row that tracks the soft keyboard: the row appears when the keyboard
 * opens and hides when it closes. Pressing OK hides the keyboard and sends the typed text to the
 * host activity through OnInputRentTimeListener, then clears the field. Closing the keyboard with
 * text still in the field triggers the same OK path. Cancel only clears the field and hides the
 * keyboard.
 */
package com.calveria.plugin.rent.flow;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveria.common.base.BaseFragment;
import com.calveria.common.utils.StringUtils;
import com.calveria.plugin.rent.R;
import com.calveria.plugin.rent.callback.OnInputRentTimeListener;
import com.calveria.plugin.rent.utils.SoftKeyboardStateHelper;

@Deprecated
public class RentTimeInputFragment extends BaseFragment implements SoftKeyboardStateHelper.SoftKeyboardStateListener {

    private EditText mEditText;
    private TextView mCancel;
    private TextView mOK;
    private LinearLayout mInfoContent;

    @Override
    public int getLayoutId() {
        return R.layout.view_input_renttime;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        mInfoContent = (LinearLayout) contentView.findViewById(R.id.input_root);
        mEditText = (EditText) contentView.findViewById(R.id.et_info);
        mCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        mOK = (TextView) contentView.findViewById(R.id.tv_ok);
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(activity.getWindow().getDecorView());
        // Listens on the window's decor view, so it sees keyboard changes for the whole window.
        softKeyboardStateHelper.addSoftKeyboardStateListener(this);//监听手机软键盘的弹出和收缩

        mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // The text is sent and cleared only when the host accepts rent-term input;
                // otherwise the field keeps its text.
                if (activity instanceof OnInputRentTimeListener) {
                    ((OnInputRentTimeListener) activity).onClickSend(mEditText.getText().toString());
                    mEditText.getText().clear();
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.getText().clear();
                hideSoftKeyboard();
            }
        });
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        if (mInfoContent != null) {
            mInfoContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSoftKeyboardClosed() {
        if (mInfoContent != null) {
            mInfoContent.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(mEditText.getText().toString())) {
            mOK.performClick();
        }
    }

    /**
     * Uses the row's visibility as the open state, which the keyboard callbacks and
     * hideInputTimeKeyBoard keep in step.
     */
    public boolean isShowInputTimeKeyBoard() {
        return mInfoContent.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the row directly rather than waiting for the keyboard-closed callback.
     */
    public void hideInputTimeKeyBoard() {
        mInfoContent.setVisibility(View.GONE);
        hideSoftKeyboard();
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Focus must move to the field before the request so the keyboard attaches to it. SHOW_FORCED
     * asks the system to show it even without an explicit user tap.
     */
    public void showSoftKeyboard() {
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    public EditText getEditText() {
        return mEditText;
    }

}
