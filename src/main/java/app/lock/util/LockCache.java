/*
 * Stores two things in shared preferences through SpUtil, using the context held by BleManager: a
 * JSON list of lock MAC addresses, and server unlock responses keyed by the exact request body.
 */
package app.lock.util;

import android.text.TextUtils;

import com.melvotro.bleprotocol.BleManager;
import com.melvotro.bleprotocol.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class LockCache {
    /**
     * Reads the whole list, appends the address only if it is absent, then rewrites the full JSON
     * array.
     */
    public static void addMacAddress(String mac) {
        List<String> macList = getMacAddress();
        if (!macList.contains(mac)) {
            macList.add(mac);
        }
        String json = GsonUtil.createGsonString(macList);
        SpUtil.put(BleManager.getInstance().getContext(), "sp_ble_con_locks", json);
    }

    public static List<String> getMacAddress() {
        String json = (String) SpUtil.get(BleManager.getInstance().getContext(), "sp_ble_con_locks", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        } else {
            return GsonUtil.changeGsonToList(json, String.class);
        }
    }

    public static String getUnlockCommand(String request) {
        // A cached response is found only when request matches the stored body string exactly; a
        // miss yields "".
        return (String) SpUtil.get(BleManager.getInstance().getContext(), "sp_ble_open_lock_cmd_" + request, "");
    }

    public static void clearConnectedLocks() {
        SpUtil.remove(BleManager.getInstance().getContext(), "sp_ble_con_locks");
    }

    public static void saveUnlockCommand(String request, String response) {
        SpUtil.put(BleManager.getInstance().getContext(), "sp_ble_open_lock_cmd_" + request, response);
    }
}
