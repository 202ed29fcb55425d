/*
 * Receives the downloaded firmware as a hex string and checks it against the MD5 recorded by
 * FirmwareBeanCallback. On a match it asks the server for the upgrade command and passes the
 * firmware on to UpgradeCommandCallback. Download errors and checksum mismatches end the request
 * through its API callback.
 */
package lock.firmware;

import callback.ProbeCallback;

import java.security.MessageDigest;

import link.here.btprotocol.utils.BitConverter;

import app.lock.api2.LockApiClient;

public class UpgradeRequestTask extends ProbeCallback {
    public final FirmwareBeanCallback firmwareBeanCallback;

    public UpgradeRequestTask(FirmwareBeanCallback firmwareBeanCallback) {
        this.firmwareBeanCallback = firmwareBeanCallback;
    }

    @Override
    public void onProbeResult(int errorCode, String message, final String data) {
        if (errorCode != 0) {
            firmwareBeanCallback.lockDetailCallback.request.getApiCallBack().result(errorCode, message, null);
            return;
        }

        if (!matchesMd5(data, firmwareBeanCallback.firmwareMd5)) {
            firmwareBeanCallback.lockDetailCallback.request.getApiCallBack().result(-2001, "固件包校验失败", null);
            return;
        }

        //4：固件包下载成功，开始执行固件包升级操作
        firmwareBeanCallback.lockDetailCallback.request.getResultCallBack().result(400, "正在请求升级", null);
        LockApiClient.getInstance().upgradeDoorLock(firmwareBeanCallback.lockDetailCallback.request.getCommand().getHuid(),
                firmwareBeanCallback.lockDetailCallback.request.getCommand().getPid(), firmwareBeanCallback.lockDetailCallback.request.getCommand().getLockmac(), new UpgradeCommandCallback(UpgradeRequestTask.this, data));
    }

    //校验固件包的MD5
    private static boolean matchesMd5(String hexData, String expectedMd5) {
        // Null data or a null expected MD5 counts as a mismatch instead of throwing.
        if (hexData == null || expectedMd5 == null) {
            return false;
        }
        try {
            // The hex text is decoded to bytes first, so the hash covers the firmware bytes rather
            // than the characters of the string.
            byte[] digest = MessageDigest.getInstance("MD5").digest(BitConverter.fromHexString(hexData, ""));
            StringBuilder actual = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a byte of -1 into "ff" instead of a sign-extended value,
                // so each byte gives exactly two digits.
                actual.append(String.format("%02x", b & 0xff));
            }
            // Case is ignored, and surrounding whitespace is trimmed from the expected value only.
            return actual.toString().equalsIgnoreCase(expectedMd5.trim());
        } catch (Exception e) {
            // Any failure in decoding or hashing is treated as a mismatch, so the caller reports
            // it as a verification failure.
            return false;
        }
    }
}
