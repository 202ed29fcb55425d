/*
 * Checks the lock-detail answer to the status query. A failed query, or a lock status of 1, ends
 * the request with an error. Otherwise it reports progress and asks the server for firmware
 * information for the lock's pid, handing the reply to FirmwareBeanCallback.
 */
package lock.firmware;

import lock.exec.LockRequest;

import app.lock.api2.LockApiClient;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.core.utils.bean.LockDetailBean;

public class LockDetailCallback implements LockApiExecuteCallBack<LockDetailBean> {
    public final LockRequest request;
    public final FirmwareUpgrader firmwareUpgrader;

    public LockDetailCallback(FirmwareUpgrader firmwareUpgrader, LockRequest request) {
        this.firmwareUpgrader = firmwareUpgrader;
        this.request = request;
    }

    @Override
    public void result(int code, String message, LockDetailBean lockDetailBean) {
        // Success here is code 1; the firmware lookup that follows treats 0 as success.
        if (code != 1) {
            request.getApiCallBack().result(code, message, null);
            return;
        }

        if (lockDetailBean.getLockStatus() == 1) {
            request.getApiCallBack().result(5, "门锁未绑定", null);
            return;
        }

        //2：开始获取门锁固件信息
        request.getResultCallBack().result(400, "正在获取升级固件", null);
        LockApiClient.getInstance().fetchLockFirmware(request.getCommand().getPid(), new FirmwareBeanCallback(LockDetailCallback.this));
    }
}
