package app.lock.api2;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.http.HttpApiResult;
import link.here.btprotocol.http.api.bean.DynamicPasswordBean;
import link.here.btprotocol.http.api.bean.ProtocolNotifyResultBean;
import link.here.btprotocol.http.api.bean.UserBtInstructKeyBean;

import api.request.DoorLockApi;
import api.request.ResponseCallback;
import app.SdkRegisterCache;

/**
 * Adapts DoorLockApi callbacks onto LockApiExecuteCallBack. Each onSuccess forwards the server's
 * code, message and data without checking them.
 */
public class LockRemoteApi
{
    public static LockRemoteApi instance;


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


    /**
     * The app id is read from SdkRegisterCache on every call, not stored here.
     */
    public void fetchBtInstructKey(String lockId, String instructId, String instructVersion, String keyId, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback)
    {
        // DoorLockApi receives instructId before lockId, the reverse of this method's own
        // parameter order.
        DoorLockApi.requestBluetoothInstruction(instructId, lockId, instructVersion, SdkRegisterCache.getInstance().getRegisterBean().getAppId(), keyId, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>()
        {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result)
            {
                // A delivered response is forwarded as is, so a nonzero server error code also
                // arrives on this path, together with its data.
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int errCode, String message)
            {
                // Error results carry no data, so callers must handle null.
                callback.result(errCode, message, null);
            }
        });
    }

    public void fetchDynamicPassword(String keyId,
                                     String password,
                                     String passwordType,
                                     String  validFrom,
                                     String validTo,
                                     String cycle,
                                     String seconds,
                                     String alias,
                                     final LockApiExecuteCallBack<DynamicPasswordBean> callback)
    {
        // The app id goes second, between keyId and password.
        DoorLockApi.getDynamicPassword(keyId, SdkRegisterCache.getInstance().getRegisterBean().getAppId(),password, passwordType, validFrom, validTo, cycle, seconds, alias, new ResponseCallback<HttpApiResult<DynamicPasswordBean>>()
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

    public void fetchText(String url, final LockApiExecuteCallBack<String> callback)
    {
        DoorLockApi.queryNtpTime(url, new  ResponseCallback<String>() {
            @Override
            public void onSuccess(String t) {
                handleText(t);
            }

            public void handleText(String s) {
                // Success is always reported as code 0 with an empty message.
                callback.result(0, "", s);
            }

            @Override
            public void onError(int errCode, String message) {
                callback.result(errCode, message, null);
            }
        });
    }

    /**
     * callback is raw, so the data passed to it is not type-checked.
     */
    public void notifyProtocol(String keyId, String instructId, String instructName, String instructVersion, String cmd,String operateSource,final LockApiExecuteCallBack callback){
        // The arguments start with instructVersion, unlike this method's parameter order.
        DoorLockApi.reportBluetoothInstructionResponse(instructVersion,keyId,instructId, SdkRegisterCache.getInstance().getRegisterBean().getAppId(), instructName, cmd,operateSource, new ResponseCallback<HttpApiResult<ProtocolNotifyResultBean>>() {
            @Override
            public void onError(int errCode, String message) {
                callback.result(errCode,message,null);
            }

            @Override
            public void onSuccess(HttpApiResult<ProtocolNotifyResultBean> t) {
                callback.result(t.getErrorCode(),t.getMessage(),t.getData());
            }
        });
    }

}
