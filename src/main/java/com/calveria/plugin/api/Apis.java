/*
 * Static request helpers for landlord transfer (sublet) submissions and records. Each builds its
 * URL from the inherited ROUT prefix plus a path, puts string parameters in a map, and posts it
 * asynchronously through the shared HttpManager. Results go to the caller's ResponesCallBack.
 */
package com.calveria.plugin.api;

import android.content.Context;

import com.calveria.common.core.http.HttpManager;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.ServerUrl;

import java.util.HashMap;
import java.util.Map;

public class Apis extends ServerUrl {
    /**
     * 提交业主转租
     */
    public static void submitLandlordTranster(Context context, String roomId, String gmtStart, String transfererId, String transferRent, String directOpen, String remark, ResponesCallBack callBack) {
        String url = ROUT + "landlord/transfer/submit";
        Map<String, String> map = new HashMap<>();
        map.put("roomId", roomId); // 房间id
        map.put("gmtStart", gmtStart); // 起租时间
        // The ID of the transferring party. landlordTransferRecordPage sends the same key to
        // filter records.
        map.put("transfererId", transfererId);
        map.put("transferRent", transferRent); // 转租租金
        map.put("directOpen", directOpen);
        map.put("remark", remark); // 备注

        HttpManager.getInstance().postAsync(url, map, callBack);
    }

    /**
     * 业主转租记录列表
     */
    public static void landlordTransferRecordPage(Context context, String accountId, ResponesCallBack callBack) {
        String url = ROUT + "landlord/transfer/record/page";
        Map<String, String> map = new HashMap<>();
        map.put("transfererId", accountId); // 转让人ID
        // Asks for page 1 with a page size of 1000; isPage is sent as "0" here, while the
        // balance-history request sends "1".
        map.put("isPage", "0");
        map.put("page", "1");
        map.put("pageSize", "1000");
        HttpManager.getInstance().postAsync(url, map, callBack);
    }

    /**
     * 业主转租记录详情
     */
    public static void landlordTransferDetail(Context context, String transferCode, ResponesCallBack callBack) {
        String url = ROUT + "landlord/transfer/detail";
        Map<String, String> map = new HashMap<>();
        // transferCode is the only parameter and identifies the single record to fetch.
        map.put("transferCode", transferCode);
        HttpManager.getInstance().postAsync(url, map, callBack);
    }


}
