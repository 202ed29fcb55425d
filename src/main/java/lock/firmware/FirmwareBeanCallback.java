/*
 * Handles the firmware metadata lookup. On success it records the expected MD5 and starts
 * downloading the package, and UpgradeRequestTask reads the stored MD5 to verify the downloaded
 * data. Every failure ends the request through its API callback.
 */
package lock.firmware;

import app.lock.api2.FirmwareDownloader;

import android.text.TextUtils;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.http.api.bean.LockFirmwareBean;

public class FirmwareBeanCallback implements LockApiExecuteCallBack<LockFirmwareBean> {
    public final LockDetailCallback lockDetailCallback;
    /**
     * Written before the download starts and read later on the download's callback. Being volatile
     * makes the value visible to whichever thread delivers that result.
     */
    volatile String firmwareMd5;

    public FirmwareBeanCallback(LockDetailCallback lockDetailCallback) {
        this.lockDetailCallback = lockDetailCallback;
    }

    @Override
    public void result(int code, String message, LockFirmwareBean data) {
        // Here success is code 0, unlike the code 1 the lock detail step expects.
        if (code != 0) {
            lockDetailCallback.request.getApiCallBack().result(code, message, null);
            return;
        }

        if (TextUtils.isEmpty(data.getMd5()) || TextUtils.isEmpty(data.getSoftAddress())) {
            lockDetailCallback.request.getApiCallBack().result(-2001, "没有获取到固件包", null);
            return;
        }

        //3：开始下载固件包
        firmwareMd5 = data.getMd5();
        lockDetailCallback.request.getResultCallBack().result(400, "正在下载固件", null);
        FirmwareDownloader.getInstance().download(data.getSoftAddress(), new UpgradeRequestTask(FirmwareBeanCallback.this));
    }
}
