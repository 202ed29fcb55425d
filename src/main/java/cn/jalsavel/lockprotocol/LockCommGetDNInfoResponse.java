/*
 * Reply named getDNInfoResp that also declares NFCstateEnum, with the values A, B, AB and NONE.
 */
package cn.jalsavel.lockprotocol;

/**
 * 读取门卡(DN)信息 应答
 */
public class LockCommGetDNInfoResponse extends LockCommResponse {

    public enum NFCstateEnum {
        A,
        B,
        AB,
        NONE
    }

    @Override
    public String getCmdName() {
        return "getDNInfoResp";
    }
}
