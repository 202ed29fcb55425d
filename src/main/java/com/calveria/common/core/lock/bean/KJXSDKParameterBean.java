/*
 * Bundles a LockInfo with the five version numbers copied from its key, as the parameters the lock
 * SDK needs.
 */
package com.calveria.common.core.lock.bean;

import com.calveria.common.bean.LockInfo;
import com.calveria.common.bean.LockKeyVo;
import com.calveria.common.utils.GsonHelper;

/**
 * 门锁 SDK 需要的参数：版本号及门锁信息
 *
 */
public class KJXSDKParameterBean {
    private Version mVersion;
    private LockInfo mLockInfo;

    /**
     * Reads the key once, so lockInfo and its key must be non-null or this throws. The version is
     * a snapshot: later changes to the key, or a setLockInfo call, do not update it.
     */
    public KJXSDKParameterBean(LockInfo lockInfo) {
        LockKeyVo lockKey = lockInfo.getKey();
        mVersion = new Version();
        mVersion.groupId = lockKey.getGroupId();
        mVersion.orgId = lockKey.getOrgId();
        mVersion.protocolType = lockKey.getProtocolType();
        mVersion.protocolVersion = lockKey.getProtocolVersion();
        mVersion.scene = lockKey.getScene();
        this.mLockInfo = lockInfo;
    }

    public LockInfo getLockInfo() {
        return mLockInfo;
    }

    public void setLockInfo(LockInfo lockInfo) {
        this.mLockInfo = lockInfo;
    }

    public class Version {
        Integer groupId;
        Integer orgId;
        Integer protocolType;
        Integer protocolVersion;
        Integer scene;

        /**
         * Serializes the five fields to a JSON string through GsonHelper.
         */
        @Override
        public String toString() {
            return GsonHelper.createGsonString(this);
        }
    }
}
