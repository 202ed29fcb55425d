/*
 * Runs a button that, once started, disables itself and counts down in whole seconds on its label,
 * then re-enables with a different colour and text when the time runs out. Colours, duration and
 * the two labels come from style attributes in the constructor, which also builds the timer once;
 * startCountdown and stop drive that same timer.
 */
package com.calveria.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.calveria.common.R;

/**
 * 文件描述：倒计时按钮
 */
public class CountDownButton extends Button {
    private final static int DEFAULT_COUNTDOWN = 60;
    private int beforeColor;
    private int afterColor;
    /**
     * Countdown length in seconds, 60 unless set by attribute.
     */
    private int countDown;
    private String beforeText;
    private String afterText;
    private CountDownTimer timer;

    public CountDownButton(Context context) {
        this(context,null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownButton);
        beforeColor = typedArray.getColor(R.styleable.CountDownButton_beforeColor,Color.DKGRAY);
        afterColor = typedArray.getColor(R.styleable.CountDownButton_afterColor,Color.parseColor("#0085cf"));
        countDown = typedArray.getInt(R.styleable.CountDownButton_countDown,DEFAULT_COUNTDOWN);
        beforeText = typedArray.getString(R.styleable.CountDownButton_beforeText);
        afterText = typedArray.getString(R.styleable.CountDownButton_afterText);
        typedArray.recycle();


        setTextColor(beforeColor);
        setText(beforeText);

        timer = new CountDownTimer(countDown*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, using integer division; for example, 59999 ms shows 59.
                setText(String.valueOf(millisUntilFinished/1000)+"s后可重新获取");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setTextColor(afterColor);
                setText(afterText);
            }
        };


    }

    /**
     * 开始计时
     */
    public void startCountdown(){
        // Resets the colour, because a finished run leaves afterColor in place; disabling blocks
        // further taps until onFinish.
        setTextColor(beforeColor);
        setEnabled(false);
        timer.start();
    }

    /**
     * 停止计时
     */
    public void stop(){
        // CountDownTimer.cancel does not call onFinish, so the button keeps its disabled state and
        // its last countdown label.
        timer.cancel();
    }




}
