package com.calveria.lib.fingerprint;

import android.app.Activity;

/**
 * One fingerprint identification at a time: startIdentify runs it and reports to the listener,
 * onNotMatch with the attempts left, onFailed when the sensor gives up (error or lock-out) and
 * onSucceed on a match. After a result the identification is over.
 */
public abstract class BaseFingerprint {

    public interface FingerprintIdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed();
    }

    /**
     * Attempts the platform allows before it locks the sensor.
     */
    protected static final int MAX_AVAILABLE_TIMES = 5;

    protected Activity mActivity;
    private FingerprintIdentifyListener mIdentifyListener;
    private int mNumberOfFailures;
    private boolean mIdentifying;

    public BaseFingerprint(Activity activity) {
        this.mActivity = activity;
    }

    public void startIdentify(FingerprintIdentifyListener listener) {
        mIdentifyListener = listener;
        mNumberOfFailures = 0;
        if (!isHardwareEnable() || !isRegisteredFingerprint()) {
            onFailed();
            return;
        }
        mIdentifying = true;
        doIdentify();
    }

    public void cancelIdentify() {
        if (mIdentifying) {
            mIdentifying = false;
            doCancelIdentify();
        }
    }

    protected void onSucceed() {
        mIdentifying = false;
        if (mIdentifyListener != null) {
            mIdentifyListener.onSucceed();
        }
    }

    protected void onNotMatch() {
        mNumberOfFailures++;
        if (mIdentifyListener != null) {
            mIdentifyListener.onNotMatch(Math.max(0, MAX_AVAILABLE_TIMES - mNumberOfFailures));
        }
    }

    protected void onFailed() {
        boolean wasIdentifying = mIdentifying;
        mIdentifying = false;
        if (wasIdentifying) {
            doCancelIdentify();
        }
        if (mIdentifyListener != null) {
            mIdentifyListener.onFailed();
        }
    }

    public abstract boolean isHardwareEnable();

    public abstract boolean isRegisteredFingerprint();

    protected abstract void doIdentify();

    protected abstract void doCancelIdentify();
}
