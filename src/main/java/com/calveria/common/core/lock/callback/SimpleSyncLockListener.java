/*
 * Handles a lock sync result. Success and failure both close the waiting dialog, and failure also
 * toasts the error message. On success the first param, if any, is taken as the lock time and
 * reported to the server for the sheet. The sheetId#lockTime key is cached in DoorLockCache before
 * the request. It is removed, with a room-locks refresh event posted, only when the server reports
 * success, so a failed or rejected report leaves the key cached.
 */
package com.calveria.common.core.lock.callback;

import android.app.Activity;

import com.calveria.common.UIHelper;
import com.calveria.common.bean.Event;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.JalsavelSheetBean;
import com.calveria.common.core.cache.DoorLockCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.core.lock.error.BleLockError;
import com.calveria.common.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 同步门锁成功后，把结果缓存并通知服务端，
 * 通知成功后移除缓存并刷新房间门锁
 */
public abstract class SimpleSyncLockListener extends SyncLockListener {
    private Activity activity;
    private String sheetId;

    public SimpleSyncLockListener(Activity activity, String sheetId) {
        this.activity = activity;
        this.sheetId = sheetId;
    }

    /**
     * Replaces the parent's dispatch to add the server report. With null or empty params only
     * onSyncSuccess runs.
     */
    @Override
    public void onOperation(boolean isSuccess, BleLockError error, Object... params) {
        if (isSuccess) {
            onSyncSuccess();
            if (params != null && params.length > 0) {
                notifyJS(sheetId, params[0].toString());
            }
        } else {
            onSyncFailure(error);
        }
    }

    @Override
    protected void onSyncSuccess() {
        UIHelper.hideWaitingDialog();
    }

    @Override
    protected void onSyncFailure(BleLockError error) {
        UIHelper.hideWaitingDialog();
        UIUtils.showToast(error.getErrorMsg());
    }


    /**
     * For sheetId "S1" and lockTime "1200" the cached key is "S1#1200". Adding it before the call
     * keeps a record if the request never succeeds.
     */
    private void notifyJS(final String sheetId, String lockTime) {
        final String key = sheetId + "#" + lockTime;
        DoorLockCache.getInstance(activity).add(key);
        BusinessApis.notify_JUSHU_hasFinished_A_Business(activity, sheetId, lockTime,
                new ResponesCallBack<ResultBean<JalsavelSheetBean>>() {
                    @Override
                    public void onResposeResult(ResultBean<JalsavelSheetBean> result) {
                        if (result.isSuccess()) {
                            DoorLockCache.getInstance(activity).remove(key);
                            EventBus.getDefault().post(new Event.SendRefreshRoomLocksEvent());
                        }
                    }

                    @Override
                    public void onRequestFailure(int code, String msg) {

                    }
                });
    }

    @Override
    public void onFetchLog(String serializeLog) {

    }

    @Override
    public void onFetchPower(int value) {

    }
}
