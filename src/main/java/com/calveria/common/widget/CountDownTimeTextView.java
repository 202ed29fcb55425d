/*
 * Shows a countdown as mm:ss text, updated once a second, and calls an optional listener when the
 * time reaches zero. The caller sets a duration in milliseconds, then calls start, which builds a
 * fresh CountDownTimer from that duration; cancelCountDown stops it without firing the listener.
 */
package com.calveria.common.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文件描述：倒计时控件
 */
public class CountDownTimeTextView extends TextView {
    private static final String CSS = "%02d:%02d";
    private static final int INTERVAL = 1000;//一秒
    /**
     * Duration in milliseconds; start does nothing while it is zero or negative.
     */
    private long mCountDownTime;
    private long mMinute;
    private long mSecond;
    private CountDownTimer mTimer = null;
    private onCountDownFinishListener mOnCountDownFinishListener;

    public interface onCountDownFinishListener{
        void onFinish();
    }

    public CountDownTimeTextView(Context context) {
        this(context, null);
    }

    public CountDownTimeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
    }

    /**
     * 设置倒计时时长（毫秒）
     */
    public void setCountDownTime(long countDownTime){
        this.mCountDownTime = countDownTime;
    }

    /**
     * 开始
     */
    public void start(){
        if(mCountDownTime <= 0){return;}//倒计时时间不大于0 直接不处理
        // Any running timer is cancelled and a new one is built with the duration set at that
        // moment, so a new setCountDownTime value takes effect on the next start.
        if(mTimer != null){
            mTimer.cancel();//停止倒计时
            mTimer = null;
        }
        if(mTimer == null){
            //这里倒计时时间和倒计时间隔需要手动传入
            mTimer = new CountDownTimer(mCountDownTime, INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining milliseconds into minutes and seconds; for example,
                    // 125000 ms gives 2 and 5, shown as "02:05".
                    mMinute = millisUntilFinished / (60 * 1000);
                    mSecond = (millisUntilFinished % (60 * 1000)) / 1000;
                    setText(Html.fromHtml(String.format(CSS, mMinute, mSecond)));
                }

                @Override
                public void onFinish() {
                    setText(Html.fromHtml(String.format(CSS, 0, 0)));
                    if(mOnCountDownFinishListener != null){
                        // Any exception thrown by the listener is caught and dropped here, so it
                        // never leaves the timer callback.
                        try{
                            mOnCountDownFinishListener.onFinish();
                        }catch (Exception ex){}
                    }
                }
            };

        }
        mTimer.start();
    }

    /**
     * 取消定时器
     */
    public void cancelCountDown(){
        // The timer object is kept, and the next start cancels it again before building a new one.
        if(mTimer != null){
            mTimer.cancel();
        }
    }

    /**
     * 设置倒计时完成回调
     */
    public void setOnCountDownFinishListener(onCountDownFinishListener listener){
        this.mOnCountDownFinishListener = listener;
    }

}
