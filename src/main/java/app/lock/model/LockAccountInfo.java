/*
 * Mutable holder for an account's alias, token and serial. The fields are public and also have
 * plain getters and setters, so values can be read or set either way.
 */
package app.lock.model;

public class LockAccountInfo {
    public String alias;
    public String token;
    public String serial;

    public String getToken() {
        return token;
    }

    public String getSerial() {
        return serial;
    }

    public String getAlias() {
        return alias;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
