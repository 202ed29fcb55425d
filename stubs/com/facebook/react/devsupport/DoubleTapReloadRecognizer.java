/* Stand-in for React Native (com.facebook.react): no JS engine or bundle runs here. */
package com.facebook.react.devsupport;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * True on the second R key press within 200 ms, unless the focus is in a text field.
 */
public class DoubleTapReloadRecognizer {

    private static final long DOUBLE_TAP_DELAY = 200;
    private long mLastRPress;

    public boolean didDoubleTapR(int keyCode, View view) {
        if (keyCode == KeyEvent.KEYCODE_R && !(view instanceof EditText)) {
            long now = SystemClock.uptimeMillis();
            if (mLastRPress != 0 && now - mLastRPress < DOUBLE_TAP_DELAY) {
                mLastRPress = 0;
                return true;
            }
            mLastRPress = now;
        }
        return false;
    }
}
