/*
 * Looks up this device's Wi-Fi MAC address, choosing a source by Android API level and falling
 * back to a fixed address string when a source gives nothing. getMacAddress picks the reader and
 * returns the address with its colons removed.
 */
package app.lock.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.melvotro.bleprotocol.BleManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class MacUtil {
    /**
     * Returns the fixed address when the context or Wi-Fi manager is missing, but returns null
     * when getConnectionInfo throws or returns null.
     */
    public static String getWifiMac(Context context) {
        if (context == null) {
            return "02:00:00:00:00:00";
        }
        // 获取wifi管理器
        WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMan == null) {
            return "02:00:00:00:00:00";
        }

        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiMan.getConnectionInfo();
        } catch (Exception e) {
        }
        if (wifiInfo == null) {
            return null;
        }
        String mac = wifiInfo.getMacAddress();

        if (!TextUtils.isEmpty(mac)) {
            // Upper-cases with an English locale so that letter case does not follow the device
            // locale.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    public static String getMacAddress() {
        String macSerial = null;
        //在7.0及以上版本通过该方法获取
        if (Build.VERSION.SDK_INT < 23) {
            macSerial = getWifiMac(BleManager.getInstance().getContext());
        } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24) {
            macSerial = readWlanMacFromFile();
        } else if (Build.VERSION.SDK_INT >= 24) {
            macSerial = readWlanMacFromInterfaces();
        }

        String mac = "02:00:00:00:00:00";
        // A null from any reader becomes the fallback, giving "020000000000", while
        // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF". An empty string from the interface scan is
        // returned as it is.
        if (macSerial == null) {
            return mac.replace(":", "");
        }
        return macSerial.replace(":", "");
    }

    public static String readWlanMacFromFile() {
        String wlanMac = "02:00:00:00:00:00";
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            // readLine returns null on an empty file; that null replaces the fallback and reaches
            // getMacAddress.
            wlanMac = bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return wlanMac;
    }

    public static String readWlanMacFromInterfaces() {
        String macSerial = null;
        try {
            // Collections.list throws if getNetworkInterfaces returns null, and the catch below
            // then leaves the fallback.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    //获得MAC地址
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder macBuilder = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two upper-case digits plus a colon, and the trailing
                        // colon is removed after the loop.
                        macBuilder.append(String.format("%02X:", b));
                    }

                    if (macBuilder.length() > 0) {
                        macBuilder.deleteCharAt(macBuilder.length() - 1);
                    }
                    macSerial = macBuilder.toString();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return macSerial != null ? macSerial : "02:00:00:00:00:00";
    }
}
