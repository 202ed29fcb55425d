package com.calveria.common.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Text button with a 60 second countdown that leaves the label to its listeners: every second
 * the TickChangeListener gets the time left, and at the end the TickFinishListener runs. The
 * view is disabled while counting and enabled again when the countdown finishes.
 */
public class TimeViewNew extends Button {

    private static final int DEFAULT_COUNTDOWN = 60;

    private CountDownTimer timer;
    private TickChangeListener tickChangeListener;
    private TickFinishListener tickFinishListener;

    public interface TickChangeListener {
        void onTickChangeListener(long millisUntilFinished);
    }

    public interface TickFinishListener {
        void onTickFinishListener();
    }

    public TimeViewNew(Context context) {
        this(context, null);
    }

    public TimeViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        timer = new CountDownTimer(DEFAULT_COUNTDOWN * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tickChangeListener != null) {
                    tickChangeListener.onTickChangeListener(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                if (tickFinishListener != null) {
                    tickFinishListener.onTickFinishListener();
                }
            }
        };
    }

    public void setTickChangeListener(TickChangeListener tickChangeListener) {
        this.tickChangeListener = tickChangeListener;
    }

    public void setTickFinishListener(TickFinishListener tickFinishListener) {
        this.tickFinishListener = tickFinishListener;
    }

    public void startCountdown() {
        setEnabled(false);
        timer.start();
    }

    /**
     * Cancels the countdown without calling the finish listener.
     */
    public void stop() {
        timer.cancel();
    }
}
