/*
 * Reply for getGwDeviceInfo that adds nothing to LockCommResponse except its name.
 */
package cn.jalsavel.lockprotocol;

/**
 * 应答（由 LockCommResponseFactory 按指令号创建）
 */
public class LockCommGetGwDeviceInfoResponse extends LockCommResponse {

    @Override
    public String getCmdName() {
        return "getGwDeviceInfoResp";
    }
}
