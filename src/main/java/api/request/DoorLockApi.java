/*
 * Builds JSON request bodies for door-lock server calls and hands them to the shared WebClient,
 * with replies delivered asynchronously through the given ResponseCallback. Each POST method puts
 * its arguments into a HashMap, adds the HereLinkManager business key as appKey, serializes the
 * map with GsonUtil and posts it to one of the relative action paths below. The NTP time query is
 * the only GET and sends no body. The instruction report carries the instructionNum and seqNum
 * with the lock's reply data, or a failure code when there is none.
 */
package api.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.SdkRegisterCache;
import nordenia.WebClient;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.http.api.bean.SdkRegisgerBean;
import com.melvotro.bleprotocol.utils.GsonUtil;

public class DoorLockApi {
    public final static String ACTION_GET_DYNAMIC_PASSWORD = "herelink/api/herelinkv2/sdk/door/lock/get/password/dynamic";
    public final static String ACTION_INIT_APP_ID_PASSWORD_KEY = "herelink/api/herelinkv2/sdk/door/lock/app/init";

    /**
     * This path matches a pattern in StoreDataInterceptor2.isCacheableUrl, so its successful
     * replies are stored and ResponseCallback can replay them when a later call fails.
     */
    public final static String ACTION_GET_BLUETOOTH_DETAIL = "herelink/api/herelinkv2/sdk/door/lock/bluetooth/instruction/request";
    public static final String ACTION_RESPONSE_BLUETOOTH_DETAIL = "herelink/api/herelinkv2/sdk/door/lock/bluetooth/instruction/response";


    /*
     * 获取服务器时间
     */
    public static void queryNtpTime(String type, final ResponseCallback call) {
        // type is appended unchanged as the last path segment, so its value selects the endpoint.
        String action = "herelink/api/herelinkv2/sdk/ntp/" + type;
        WebClient.getInstance().get2(action, call);
    }

    /*
     *   获取锁的动态密码
     */
    public static void getDynamicPassword(String huid, String appId, String pid, String startTime, String endTime, String type, String loopStrategy, String loopEndPoint, String remark, ResponseCallback call) {
        Map<String, Object> map = new HashMap<>();
        map.put("pid", pid);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("type", type);
        map.put("loopStrategy", loopStrategy);
        map.put("loopEndPoint", loopEndPoint);
        map.put("appId", appId);
        map.put("huid", huid);
        map.put("remark", remark);
        map.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        String data = GsonUtil.createGsonString(map);
        WebClient.getInstance().post2(ACTION_GET_DYNAMIC_PASSWORD, data, call);
    }

    public static void initAppPasswordDisplay(String huid, String passwordDisplayKey, ResponseCallback call) {
        // appId comes from the cached SDK registration rather than from a parameter, unlike the
        // other methods here.
        SdkRegisgerBean registerBean = SdkRegisterCache.getInstance().getRegisterBean();
        Map<String, Object> map = new HashMap<>();
        map.put("appId", registerBean.getAppId());
        map.put("huid", huid);
        map.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        map.put("passwordDisplayKey", passwordDisplayKey);
        String data = GsonUtil.createGsonString(map);
        WebClient.getInstance().post2(ACTION_INIT_APP_ID_PASSWORD_KEY, data, call);
    }

    /***
     * 获取指令
     */
    public static void requestBluetoothInstruction(String instructionNum, String huid, String pid, String appId, String mac, ResponseCallback call) {
        Map<String, Object> map = new HashMap<>();
        map.put("instructionNum", instructionNum);
        map.put("huid", huid);
        map.put("pid", pid);
        map.put("appId", appId);
        // The MAC address is sent under the key lockMac.
        map.put("lockMac", mac);
        map.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        String data = GsonUtil.createGsonString(map);
        WebClient.getInstance().post2(ACTION_GET_BLUETOOTH_DETAIL, data, call);
    }


    /**
     * 回复执行结果
     */
    public static void reportBluetoothInstructionResponse(String instructionNum, String huid, String pid, String appId, String mac, String seqNum, String respData, ResponseCallback call) {
        Map<String, Object> map = new HashMap<>();
        map.put("instructionNum", instructionNum);
        map.put("huid", huid);
        map.put("pid", pid);
        map.put("appId", appId);
        map.put("lockMac", mac);
        map.put("seqNum", seqNum);
        map.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        // Null or empty respData is reported as respCode "-1" with no respData key; otherwise
        // respCode is "0" and the data is upper-cased, e.g. "0a1f" becomes "0A1F".
        if (TextUtils.isEmpty(respData)) {
            map.put("respCode", "-1");
        } else {
            map.put("respCode", "0");
            map.put("respData", respData.toUpperCase());
        }
        String data = GsonUtil.createGsonString(map);
        WebClient.getInstance().post2(ACTION_RESPONSE_BLUETOOTH_DETAIL, data, call);

    }
}
