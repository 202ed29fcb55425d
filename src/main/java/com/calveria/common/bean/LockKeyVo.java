/*
 * Read-only lock key record: MAC, key strings, a flag position and five boxed settings that may be
 * null.
 */
package com.calveria.common.bean;

/**
 * Key material of one lock, as sent by the server.
 */
public class LockKeyVo {
    private String lockMac;
    /**
     * Key values are held as plain strings; no decoding or checking happens in this class.
     */
    private String aesKeyStr;
    private String adminPs;
    private String lockKey;
    /**
     * lockFlagPos is a primitive int and reads 0 when unset, while the five Integer fields below
     * read null.
     */
    private int lockFlagPos;
    private Integer groupId;
    private Integer orgId;
    private Integer protocolType;
    private Integer protocolVersion;
    private Integer scene;

    public String getLockMac() {
        return lockMac;
    }

    public String getAesKeyStr() {
        return aesKeyStr;
    }

    public String getAdminPs() {
        return adminPs;
    }

    public String getLockKey() {
        return lockKey;
    }

    public int getLockFlagPos() {
        return lockFlagPos;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public Integer getProtocolType() {
        return protocolType;
    }

    public Integer getProtocolVersion() {
        return protocolVersion;
    }

    public Integer getScene() {
        return scene;
    }
}
