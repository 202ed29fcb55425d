package com.calveria.common.core.lock.KJXLock;

import android.os.CountDownTimer;
import android.util.Log;

import com.calveria.common.bean.Event;
import com.calveria.common.core.lock.callback.OnOperationResultListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 计时器
 * 原理： 如果在设定的时长内
 * 没有收到停止计时事件，则回调连接超时
 */

public class TimerPiece extends CountDownTimer {
    private static final String tag = "CountDownTimer"; //日志标题

    private OnOperationResultListener mListener;   //时间监听器

    public void setTimerListener(OnOperationResultListener listener) {
        mListener = listener;
    }

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public TimerPiece(long millisInFuture, long countDownInterval) {
        // Registration happens in the constructor, so any Event.StopTimer posted while this
        // instance is registered cancels it.
        super(millisInFuture, countDownInterval);

        //eventbus 注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.d(tag, "onTick  millisUntilFinished = " + millisUntilFinished);
    }

    @Override
    public void onFinish() {
        Log.d(tag, "连接超时");
        EventBus.getDefault().unregister(this);
        // The listener is optional; without one, a timeout is only logged.
        if (mListener != null) {
            mListener.onOperationFailure("连接超时");
        }
    }

    //接收到eventbus 的信息停止计时器
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopTimer(Event.StopTimer timer) {
        Log.d(tag, "接收到 event bus 信息 去结束计时");
        // Cancelling before the countdown ends means onFinish never runs, so no timeout failure is
        // reported. EventBus delivers this on the main thread.
        cancel();
        EventBus.getDefault().unregister(this);
    }
}
