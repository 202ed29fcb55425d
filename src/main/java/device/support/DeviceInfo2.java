/*
 * Reads the device's build ID, model, brand and OS release string straight from the platform's
 * Build constants.
 */
package device.support;

import android.os.Build;

public class DeviceInfo2 {
    /**
     * 获取系统构建 ID
     */
    public static String getBuildId() {
        return Build.ID;
    }

    /**
     * 获取手机的型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机的品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Android操作系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
