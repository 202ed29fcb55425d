/*
 * Builds JSON request bodies from string maps and posts them through the shared HttpClient, one
 * method per endpoint.
 */
package app.net;

import com.melvotro.bleprotocol.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class LockApi {
    public static void requestUnlockCommand(String instructNo, String mac, String seqNum, JsonCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("instructNo", instructNo);
        map.put("mac", mac);
        map.put("seqNum", seqNum);
        String json = GsonUtil.createGsonString(map);
        // JsonCallback matches the URL against this exact path to cache responses and to fall back
        // to them, so the path must stay as it is.
        HttpClient.getInstance().postJson("door/lock/platform/getCommand", json, callback);
    }

    public static void sendNotify(String instructNo, String mac, String data, String uuid, JsonCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("instructNo", instructNo);
        map.put("mac", mac);
        map.put("data", data);
        map.put("uuid", uuid);
        String json = GsonUtil.createGsonString(map);
        // Unlike getCommand, results from this endpoint are never cached by JsonCallback.
        HttpClient.getInstance().postJson("door/lock/platform/notify", json, callback);
    }
}
