/*
 * Flattens a LockInfo and its key into the public fields a lock command needs: version numbers,
 * admin and unlock keys, flag position, AES key string, MAC, time and keyboard password. It also
 * keeps the LockInfo for later access.
 */
package com.calveria.common.core.lock.bean;

import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.LockKeyVo;
import com.calveria.common.utils.GsonHelper;

import java.util.Date;

/**
 * 门锁需要的一些数据
 *
 */
public class LockCommandInfo {
    public Version version;
    public String adminPs;
    public String unlockKey;
    public int lockFlagPos;
    public String aes_key_bytes;
    public Date date;
    public String mac;
    public String pwd;
    private String keyboardPwd;
    private String newPassword;
    private LockInfo mLockInfo;

    /**
     * Every value is copied here, so a later setLockInfo swaps only the stored reference and
     * leaves all public fields as they were. A LockInfo with a null key throws here.
     */
    public LockCommandInfo(LockInfo lockInfo) {
        LockKeyVo lockKey = lockInfo.getKey();
        this.version = new Version();
        version.groupId = lockKey.getGroupId();
        version.orgId = lockKey.getOrgId();
        version.protocolType = lockKey.getProtocolType();
        version.protocolVersion = lockKey.getProtocolVersion();
        version.scene = lockKey.getScene();

        this.adminPs = lockKey.getAdminPs();
        this.unlockKey = lockKey.getLockKey();
        this.lockFlagPos = lockKey.getLockFlagPos();
        this.aes_key_bytes = lockKey.getAesKeyStr();
        this.date = lockInfo.getTime();
        // pwd takes the LockInfo's keyboard password, while the separate keyboardPwd field stays
        // null until setKeyboardPwd is called.
        this.pwd = lockInfo.getKeyboardPwd();
        this.mac = lockKey.getLockMac();
        this.mLockInfo = lockInfo;
    }

    public String getNewPassword() {
        return newPassword;
    }

    /**
     * newPassword is null until set, since the constructor never fills it.
     */
    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public LockInfo getLockInfo() {
        return mLockInfo;
    }

    public void setLockInfo(LockInfo lockInfo) {
        this.mLockInfo = lockInfo;
    }

    public String getKeyboardPwd() {
        return keyboardPwd;
    }

    public void setKeyboardPwd(String keyboardPwd) {
        this.keyboardPwd = keyboardPwd;
    }

    public class Version {
        Integer groupId;
        Integer orgId;
        Integer protocolType;
        Integer protocolVersion;
        Integer scene;

        @Override
        public String toString() {
            return GsonHelper.createGsonString(this);
        }
    }
}
