/*
 * Posts task queries and task-result reports as JSON through PlainClient; unlike DoorLockApi,
 * these bodies carry no appKey. Both paths are excluded by ConnectivityInterceptor.isRetryableUrl,
 * so their failures never turn the feature switch off.
 */
package api.request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nordenia.PlainClient;
import com.melvotro.bleprotocol.utils.GsonUtil;

public class TaskApi {
    public static final String ACTION_QUERY_TASK = "api/herelinkv2/sdk/task/get";//查询任务
    public static final String ACTION_REPORT_TASK = "api/herelinkv2/sdk/task/callback";//上报任务结果

    public static void getTasks(String appId, String huid, List<String> pids, ResponseCallback call) {
        Map<String, Object> map = new HashMap<>();
        // The pids list is serialized as a JSON array.
        map.put("pids", pids);
        map.put("huid", huid);
        map.put("appId", appId);
        String data = GsonUtil.createGsonString(map);
        PlainClient.getInstance().post2(ACTION_QUERY_TASK, data, call);
    }

    public static void reportTaskCallback(String seqNum, int result, ResponseCallback call) {
        Map<String, Object> map = new HashMap<>();
        map.put("seqNum", seqNum);
        map.put("result", result);
        String data = GsonUtil.createGsonString(map);
        PlainClient.getInstance().post2(ACTION_REPORT_TASK, data, call);
    }


}
