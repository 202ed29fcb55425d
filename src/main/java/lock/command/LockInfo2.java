/*
 * Holds a lock's name, MAC, model, version, key and type as strings, all set by the constructor
 * and exposed through getters.
 */
package lock.command;

public class LockInfo2 {
    public String name;
    public String mac;
    public String model;
    public String version;
    public String key;

    public String type;

    /**
     * No argument is checked, so a null is stored as it is; the public fields can still be changed
     * directly afterwards.
     */
    public LockInfo2(String name, String mac, String model, String version, String key, String type) {
        this.name = name;
        this.mac = mac;
        this.model = model;
        this.version = version;
        this.key = key;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getKey() {
        return key;
    }

    public String getMac() {
        return mac;
    }

    public String getVersion() {
        return version;
    }
}
