package com.calveria.rn.locks.model;

/**
 * Lock handed over by the JS lock list: {"id": lock tdId, "locktype": lock model such as "02"}.
 */
public class RNLockInfor {

    private String id;
    private String locktype;

    public String getId() {
        return id;
    }

    public String getLocktype() {
        return locktype;
    }
}
