/*
 * Drives one CountDownTimer, built in init, that rewrites the text each second and at the end
 * restores the saved label and colour. The counting flag ties the parts together: the setEnabled
 * override keeps the button off while it is true, so the bound EditText's watcher cannot enable it
 * mid-countdown, and onFinish clears it before enabling again. startCountdown must be called to
 * begin; detaching the view finishes an active countdown at once.
 */
package com.calveria.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Button;

/**
 * Verification-code button with a 60 second countdown. While counting it is disabled, drawn in
 * the before colour and reads leftText + seconds + rightText; at the end it shows its original
 * label again in the after colour. Bound to an EditText, it is enabled only while that field holds
 * text and no countdown runs.
 */
public class TimeView extends Button {

    private static final int DEFAULT_COUNTDOWN = 60;

    private int beforeColor = Color.GRAY;
    private int afterColor;
    private String leftText = "";
    private String rightText = "s";
    private CharSequence label;
    private boolean counting;
    private EditText editText;
    private CountDownTimer timer;

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The text colour at construction becomes the end colour unless setAfterColor replaces it.
        afterColor = getCurrentTextColor();
        // A 60000 ms countdown ticking every 1000 ms.
        timer = new CountDownTimer(DEFAULT_COUNTDOWN * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are floored, so 59400 ms left shows "59s" with the default texts.
                setText(leftText + millisUntilFinished / 1000 + rightText);
            }

            @Override
            public void onFinish() {
                counting = false;
                setTextColor(afterColor);
                setText(label);
                // counting is already false, so the override lets this through: enabled when no
                // field is bound or the field holds text.
                setEnabled(editText == null || !TextUtils.isEmpty(editText.getText()));
            }
        };
    }

    public void setBeforeColor(int beforeColor) {
        this.beforeColor = beforeColor;
    }

    public void setAfterColor(int afterColor) {
        this.afterColor = afterColor;
    }

    public void setLeftTextOnChange(String leftText) {
        this.leftText = leftText;
    }

    public void setRightTextOnChange(String rightText) {
        this.rightText = rightText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
        // The button's state follows the field's current text at once, before any edit happens.
        setEnabled(!TextUtils.isEmpty(editText.getText()));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }

    /** Stays disabled while the countdown runs, whoever asks. */
    @Override
    public void setEnabled(boolean enabled) {
        // While counting, false is passed on whatever the caller asked.
        super.setEnabled(enabled && !counting);
    }

    public void startCountdown() {
        // The label is saved only on the first start, so restarting mid-count does not save a text
        // such as "42s" as the label.
        if (!counting) {
            label = getText();
        }
        counting = true;
        setTextColor(beforeColor);
        setEnabled(false);
        // Cancelling first makes a repeated start restart the full 60 seconds.
        timer.cancel();
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // An active countdown is stopped and its finish step run by hand, so flag, text and colour
        // are restored.
        if (counting) {
            timer.cancel();
            timer.onFinish();
        }
        super.onDetachedFromWindow();
    }
}
