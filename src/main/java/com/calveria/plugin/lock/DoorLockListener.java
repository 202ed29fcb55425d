package com.calveria.plugin.lock;

import com.calveria.common.bean.LockInfo;

/**
 * Door actions for one lock. The list adapter calls all of them except setLongPwd and
 * managerLongPwd.
 */
public interface DoorLockListener {
    /**
     * 开门
     * @param lockInfo
     */
    void openDoor(LockInfo lockInfo);
    /**
     * 关门
     * @param lockInfo
     */
    void closeDoor(LockInfo lockInfo);
    /**
     * 获取临时密码
     * @param lockInfo
     */
    void fetchTemporaryPwd(LockInfo lockInfo);
    /**
     * 设置长效密码
     * @param lockInfo
     */
    void setLongPwd(LockInfo lockInfo);

    /**
     * Opens the password screen in long-password mode, where setLongPwd opens the setting screen
     * instead.
     */
    void fetchLongPwd(LockInfo lockInfo);
    /**
     * 删除长效密码
     * @param lockInfo
     */
    void delLongPwd(LockInfo lockInfo);
    /**
     * 管理长效密码
     *
     * @param lockInfo
     */
    void managerLongPwd(LockInfo lockInfo);
}
