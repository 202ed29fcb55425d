/*
 * Wraps DoorLockApi door-lock requests for callers that expect a LockApiExecuteCallBack. Each
 * method reads the registered app id from SdkRegisterCache at call time (except the NTP query) and
 * forwards it with the caller's values. Each method then turns the two ResponseCallback branches
 * into one result(code, message, data) call. Errors always carry null data. On success the
 * server's own code and message are passed through, so callers must judge the outcome by the code
 * rather than by which branch ran.
 */
package app.lock.api2;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.http.HttpApiResult;
import link.here.btprotocol.http.api.bean.DynamicPasswordBean;
import link.here.btprotocol.http.api.bean.ProtocolNotifyResultBean;
import link.here.btprotocol.http.api.bean.UserBtInstructKeyBean;

import api.request.DoorLockApi;
import api.request.ResponseCallback;
import app.SdkRegisterCache;

public class LockRemoteApi
{
    public static LockRemoteApi instance;


    /**
     * Creates the shared instance lazily. It uses a second null check under the class lock so that
     * concurrent first calls build only one object.
     */
    public static LockRemoteApi getInstance()
    {
        if (instance == null)
        {
            synchronized (LockRemoteApi.class)
            {
                if (instance == null)
                {
                    instance = new LockRemoteApi();
                }
            }
        }
        return instance;
    }


    public void fetchBtInstructKey(String huid, String instructionNum, String pid, String lockMac, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback)
    {
        // DoorLockApi receives instructionNum before huid, the reverse of this method's own
        // parameter order.
        DoorLockApi.requestBluetoothInstruction(instructionNum, huid, pid, SdkRegisterCache.getInstance().getRegisterBean().getAppId(), lockMac, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>()
        {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result)
            {
                // The server's code and message are forwarded unchanged, even when the request
                // itself completed.
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int errCode, String message)
            {
                // Request or parsing errors keep DoorLockApi's code and message, with no data.
                callback.result(errCode, message, null);
            }
        });
    }

    /**
     * All schedule fields (start, end, type, loop strategy, loop end point, remark) are plain
     * strings passed through untouched. Any format checking must happen in the caller or in
     * DoorLockApi.
     */
    public void fetchDynamicPassword(String huid,
                                     String pid,
                                     String startTime,
                                     String  endTime,
                                     String type,
                                     String loopStrategy,
                                     String loopEndPoint,
                                     String remark,
                                     final LockApiExecuteCallBack<DynamicPasswordBean> callback)
    {
        // The app id goes second, between huid and pid.
        DoorLockApi.getDynamicPassword(huid, SdkRegisterCache.getInstance().getRegisterBean().getAppId(),pid, startTime, endTime, type, loopStrategy, loopEndPoint, remark, new ResponseCallback<HttpApiResult<DynamicPasswordBean>>()
        {
            @Override
            public void onSuccess(HttpApiResult<DynamicPasswordBean> result)
            {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int errCode, String message)
            {
                callback.result(errCode, message, null);
            }
        });
    }

    /**
     * The only request here that sends no app id or device identifiers, just the type string. The
     * success payload is raw text rather than an HttpApiResult.
     */
    public void queryNtpTime(String type, final LockApiExecuteCallBack<String> callback)
    {
        DoorLockApi.queryNtpTime(type, new  ResponseCallback<String>() {
            @Override
            public void onSuccess(String t) {
                // No server code comes with the plain-text reply, so success is reported through
                // handleText as code 0 with an empty message.
                handleText(t);
            }

            public void handleText(String s) {
                callback.result(0, "", s);
            }

            @Override
            public void onError(int errCode, String message) {
                callback.result(errCode, message, null);
            }
        });
    }

    /**
     * Sends a lock's reply to an earlier instruction back to the server. seqNum and respData go
     * last, after lockMac. The callback is untyped, so the ProtocolNotifyResultBean arrives as a
     * plain object.
     */
    public void notifyProtocol(String huid, String pid, String lockMac, String instructionNum, String seqNum,String respData,final LockApiExecuteCallBack callback){
        // The arguments start with instructionNum, unlike this method's parameter order.
        DoorLockApi.reportBluetoothInstructionResponse(instructionNum,huid,pid, SdkRegisterCache.getInstance().getRegisterBean().getAppId(), lockMac, seqNum,respData, new ResponseCallback<HttpApiResult<ProtocolNotifyResultBean>>() {
            @Override
            public void onError(int errCode, String message) {
                callback.result(errCode,message,null);
            }

            @Override
            public void onSuccess(HttpApiResult<ProtocolNotifyResultBean> t) {
                // As in the other methods, the server's code and message are forwarded whatever
                // their value.
                callback.result(t.getErrorCode(),t.getMessage(),t.getData());
            }
        });
    }

}
