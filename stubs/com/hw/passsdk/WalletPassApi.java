// Stand-in for the Huawei Wallet pass SDK (com.hw.passsdk), which is not served. There is no Huawei
// Wallet on this machine, so no pass device id is ever returned (empty text = not supported).
package com.hw.passsdk;

import android.content.Context;

public class WalletPassApi {

    public WalletPassApi(Context context) {
    }

    public PassDeviceIdResult requirePassDeviceId(String passTypeId) {
        return new PassDeviceIdResult("");
    }

    public static class PassDeviceIdResult {
        private final String passDeviceId;

        PassDeviceIdResult(String passDeviceId) {
            this.passDeviceId = passDeviceId;
        }

        public String getPassDeviceId() {
            return passDeviceId;
        }
    }
}
