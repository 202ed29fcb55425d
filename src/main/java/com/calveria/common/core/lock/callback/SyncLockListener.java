/*
 * Splits OnLockOperationListener's onOperation into onSyncSuccess and onSyncFailure(error) and
 * ignores any params. Subclasses still implement onFetchLog and onFetchPower.
 */
package com.calveria.common.core.lock.callback;

import com.calveria.common.core.lock.error.BleLockError;

public abstract class SyncLockListener implements OnLockOperationListener {
    protected abstract void onSyncSuccess();

    protected abstract void onSyncFailure(BleLockError error);

    @Override
    public void onOperation(boolean isSuccess, BleLockError error, Object... params) {
        if (isSuccess) {
            onSyncSuccess();
        } else {
            onSyncFailure(error);
        }
    }
}
