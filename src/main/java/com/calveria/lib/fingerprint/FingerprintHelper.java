/*
 * Adapts the platform FingerprintManager to BaseFingerprint. A missing service, missing hardware
 * or a SecurityException counts as no sensor. Each identification uses a new CancellationSignal
 * that doCancelIdentify cancels, and platform callbacks map to success, non-match or failure.
 */
package com.calveria.lib.fingerprint;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Fingerprint identification through the platform FingerprintManager. Without the service, the
 * hardware or the permission the sensor counts as absent.
 */
@SuppressWarnings("deprecation")
public class FingerprintHelper extends BaseFingerprint {

    private FingerprintManager mFingerprintManager;
    private CancellationSignal mCancellationSignal;

    public FingerprintHelper(Activity activity) {
        super(activity);
        try {
            // Any exception while the service is looked up leaves the manager null, which the
            // checks below treat as no hardware.
            mFingerprintManager = activity.getSystemService(FingerprintManager.class);
        } catch (Exception e) {
            mFingerprintManager = null;
        }
    }

    @Override
    public boolean isHardwareEnable() {
        try {
            // Without the fingerprint permission the call throws SecurityException, reported as no
            // hardware.
            return mFingerprintManager != null && mFingerprintManager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public boolean isRegisteredFingerprint() {
        try {
            return mFingerprintManager != null && mFingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    protected void doIdentify() {
        // A new signal for each attempt, so a cancel stops only this one.
        mCancellationSignal = new CancellationSignal();
        try {
            mFingerprintManager.authenticate(null, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    onSucceed();
                }

                @Override
                public void onAuthenticationFailed() {
                    // A non-match counts one attempt and the platform keeps listening.
                    onNotMatch();
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // CANCELED follows the app's own cancel, so it is not reported; other errors,
                    // such as a lock-out, end the identification through onFailed.
                    if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        onFailed();
                    }
                }
            }, null);
        } catch (SecurityException e) {
            // A missing permission at this point is reported as a failure.
            onFailed();
        }
    }

    @Override
    protected void doCancelIdentify() {
        // Clearing the signal makes a second cancel do nothing.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }
}
