package app.lock.model;

/**
 * Each accessor pair goes through the other field: lockName uses lockId, lockId uses lockName.
 */
public class LockKeyPair {
    public String lockName;
    public String lockId;

    public String getLockName() {
        return lockId;
    }

    public String getLockId() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockId = lockName;
    }

    public void setLockId(String lockId) {
        this.lockName = lockId;
    }
}
