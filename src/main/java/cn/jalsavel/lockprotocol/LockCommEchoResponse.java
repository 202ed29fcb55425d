/*
 * Echo reply that adds nothing to LockCommResponse except its name.
 */
package cn.jalsavel.lockprotocol;

/**
 * 应答（由 LockCommResponseFactory 按指令号创建）
 */
public class LockCommEchoResponse extends LockCommResponse {

    @Override
    public String getCmdName() {
        return "echoResp";
    }
}
