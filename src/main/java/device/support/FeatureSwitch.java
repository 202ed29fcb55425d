/*
 * Holds one process-wide on/off flag that starts enabled.
 */
package device.support;

public class FeatureSwitch {
    public static boolean enabled = true;

    public FeatureSwitch() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static synchronized void setEnabled(boolean enabled) {
        FeatureSwitch.enabled = enabled;
    }
}
