/*
 * Mutable pair of a lock id and a lock name, exposed both as public fields and through plain
 * getters and setters.
 */
package app.lock.model;

public class LockKeyPair {
    public String lockId;
    public String lockName;

    public String getLockName() {
        return lockName;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }
}
