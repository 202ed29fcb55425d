/*
 * The base of a user request: user id, pid, target lock MAC and command type. IndexedCommand
 * extends it, and LockTaskManager keys its per-lock maps and worker threads by getLockmac().
 */
package lock.command;

import android.text.TextUtils;

import link.here.btprotocol.api.UserReqCmdEnum;

public class UserRequest {

    /**
     * 用户id
     */
    public String userId;
    /**
     * pid
     */
    public String pid;
    /**
     * 请求的目标mac
     */
    public String mac;
    /**
     * 用户请求命令类型
     */
    public UserReqCmdEnum cmdType;

    public UserRequest() {
    }

    public UserRequest(String userId, String pid, String mac, UserReqCmdEnum cmdType) {
        this.userId = userId;
        this.pid = pid;
        this.mac = mac;
        this.cmdType = cmdType;
    }

    /**
     * Returns the user id field; the name differs from the field.
     */
    public String getHuid() {
        return userId;
    }

    public void setHuid(String userId) {
        this.userId = userId;
    }

    /**
     * Upper-cases the stored field in place on every non-empty read, so "ab:cd" is both returned
     * and kept as "AB:CD". A null or empty MAC comes back unchanged.
     */
    public String getLockmac() {
        if(!TextUtils.isEmpty(mac)){
            mac = mac.toUpperCase();
        }
        return mac;
    }

    /**
     * Stored as given; only getLockmac() normalises case.
     */
    public void setLockMac(String mac) {
        this.mac = mac;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public UserReqCmdEnum getCmdType() {
        return cmdType;
    }

    public void setCmdType(UserReqCmdEnum cmdType) {
        this.cmdType = cmdType;
    }
}
