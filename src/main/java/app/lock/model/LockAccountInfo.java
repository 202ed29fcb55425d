package app.lock.model;

/**
 * Each accessor pair goes through another field: token uses serial, serial uses alias, alias uses
 * token.
 */
public class LockAccountInfo {
    public String token;
    public String serial;
    public String alias;

    public String getToken() {
        return serial;
    }

    public String getSerial() {
        return alias;
    }

    public String getAlias() {
        return token;
    }

    public void setToken(String token) {
        this.serial = token;
    }

    public void setSerial(String serial) {
        this.alias = serial;
    }

    public void setAlias(String alias) {
        this.token = alias;
    }
}
