/*
 * An edit text, built on the delete-button edit text, that catches the Back key before the input
 * method sees it. It consumes Back and forwards it to an optional OnBackListener.
 */
package com.calveria.plugin.rent.inputrent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.calveria.common.widget.edit.EditTextWithDelete;

public class InputRentTimeEditText extends EditTextWithDelete {
    private OnBackListener listener;

    public void setOnBackListener(OnBackListener listener) {
        this.listener = listener;
    }
    public InputRentTimeEditText(Context context) {
        super(context);
    }

    public InputRentTimeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // No key action is checked, so the listener runs for both the key-down and the key-up
        // event of one press. Returning true keeps the input method from handling Back itself.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onBack();
            }
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public interface OnBackListener {
        void onBack();
    }
}
