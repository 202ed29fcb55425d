/*
 * A background worker that retries pending door-lock work cached on the device whenever it
 * receives the polling action. It first re-sends each cached completion notice for a sheet, then
 * uploads each cached lock-opening log. An entry leaves its cache only after the server reports
 * success, so failed or skipped entries are tried again on the next poll. Both loops stop as soon
 * as SystemTool reports no internet connection. IntentService runs this on a worker thread, one
 * intent at a time.
 */
package com.calveria.common.service;

import android.app.IntentService;
import android.content.Intent;

import com.calveria.common.base.BaseApplication;
import com.calveria.common.bean.ResultBean;
import com.calveria.common.bean.JalsavelSheetBean;
import com.calveria.common.core.cache.AccountCache;
import com.calveria.common.core.cache.DoorLockCache;
import com.calveria.common.core.cache.DoorLockLogCache;
import com.calveria.common.core.http.ResponesCallBack;
import com.calveria.common.core.http.api.BusinessApis;
import com.calveria.common.utils.StringUtils;
import com.calveria.common.utils.SystemTool;

import java.util.List;

public class DoorLockService extends IntentService{

    public static final String ACTION_POLLING =  "com.calveria.guest.action.doorlock.POLLING";

    public DoorLockService() {
        super("DoorLockService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(ACTION_POLLING.equals(intent.getAction())){
            pollingJSSheetIds();
            pollingLockLogs();
        }
    }

    private void pollingLockLogs() {
        List<String> logs = DoorLockLogCache.getInstance(BaseApplication.getInstance()).getLogs();
        // The person and room ids are read once per pass and sent with every log entry.
        String personId = AccountCache.getPersonId();
        String roomId = AccountCache.getRoomId();
        if(logs == null || logs.isEmpty()){
            return;
        }
        for (String log:logs){

            if(!SystemTool.hasInternet()){
                return;
            }
            uploadLockLog(personId, roomId, log);
        }

    }

    private void pollingJSSheetIds(){
        List<String> list = DoorLockCache.getInstance(BaseApplication.getInstance()).getDoorlockCacheList();
        if(list == null || list.isEmpty()){
            return;
        }
        for(String s:list){

            if(!SystemTool.hasInternet()){
                return;
            }
            finishAbuiness(s);
        }

    }

    /**
     * 0 表单Id
     * 1 门锁指令执行结果
     */
    private void finishAbuiness(String str){
        try{
            // Entries have the form "sheetId#result", so "S1#0" gives sheet id "S1" and result
            // "0". An entry with no "#" throws on arr[1] and is skipped.
            String[] arr = str.split("#");
            finishAbuiness(arr[0],arr[1]);
        }catch (Exception e){
        }
    }

    private void finishAbuiness(final String sheetId,final String execLockCmdRet){

        BusinessApis.notify_JUSHU_hasFinished_A_Business(this, sheetId, execLockCmdRet, new ResponesCallBack<ResultBean<JalsavelSheetBean>>() {

            @Override
            public void onResposeResult(ResultBean<JalsavelSheetBean> result) {
                if (result.isSuccess()){
                    // The cache key is rebuilt from the two parts, so "S1#0" is removed once the
                    // server reports success.
                    DoorLockCache.getInstance(BaseApplication.getInstance()).remove(sheetId+"#"+execLockCmdRet);
                }
            }

            @Override
            public void onRequestFailure(int errorCode, String message) {
                //结单建没有完成，下次服务再次执行

            }
        });
    }

    private void uploadLockLog(String personId, String roomId, final String log){
        //"开锁时间&表单号&HV地址&开锁信息&备注"
        String t = "";
        String sheetId = "";
        String hv = "";
        String lockInfo = "";
        String remark = "";
        // Each field is read in its own try, so a short entry keeps whatever it has. For example,
        // "t1&S9" sets the time and sheet id but leaves hv empty, while "t1&S9&hv1" leaves only
        // lockInfo and remark empty.
        String[] arr = log.split("&");
        try {
            t = arr[0];
            sheetId = arr[1];
            hv = arr[2];
        }catch (Exception e){

        }
        try {
            lockInfo = arr[3];
        }catch (Exception e){

        }
        try {
            remark = arr[4];
        }catch (Exception e){

        }
        // Without a time, a sheet id and an hv address nothing is uploaded, and the entry stays
        // cached.
        if(!StringUtils.isEmpty(t)&&!StringUtils.isEmpty(sheetId)&&!StringUtils.isEmpty(hv)){
            BusinessApis.uploadLogsWhenLockOpened(this, personId, roomId, t, sheetId, hv, lockInfo, remark, new ResponesCallBack<ResultBean<String>>() {
                @Override
                public void onResposeResult(ResultBean<String> result) {
                    if (result.isSuccess()){
                        DoorLockLogCache.getInstance(BaseApplication.getInstance()).remove(log);
                    }
                }

                @Override
                public void onRequestFailure(int errorCode, String message) {

                }
            });
        }
    }
}
