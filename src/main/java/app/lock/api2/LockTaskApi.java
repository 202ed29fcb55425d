/*
 * Wraps TaskApi task requests in the same result(code, message, data) callback form used by the
 * other lock APIs. A lazily created shared instance fetches the tasks queued for a user's devices
 * and reports back how a task ended. Errors are passed on with null data. On success the server's
 * code, message and data are forwarded unchanged.
 */
package app.lock.api2;

import java.util.List;

import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.http.HttpApiResult;
import link.here.btprotocol.http.api.bean.LockTaskBean;

import api.request.ResponseCallback;
import api.request.TaskApi;
import app.SdkRegisterCache;

public class LockTaskApi
{
    public static LockTaskApi instance;

    public static LockTaskApi getInstance()
    {
        if (instance == null)
        {
            synchronized (LockTaskApi.class)
            {
                if (instance == null)
                {
                    instance = new LockTaskApi();
                }
            }
        }
        return instance;
    }

    /**
     * The pid list is sent as one request, so one callback covers every listed device.
     */
    public void fetchLockTasks(String huid, List<String> pids, final LockApiExecuteCallBack<List<LockTaskBean>> callback)
    {
        // The app id is taken from SdkRegisterCache at call time. huid and the pid list are
        // passed on unchanged.
        TaskApi.getTasks(SdkRegisterCache.getInstance().getRegisterBean().getAppId(), huid, pids, new ResponseCallback<HttpApiResult<List<LockTaskBean>>>()
        {
            @Override
            public void onSuccess(HttpApiResult<List<LockTaskBean>> result)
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
     * The task is identified only by seqNum: no app id or huid is sent. taskResult is forwarded as
     * an int without range checks.
     */
    public void reportTaskResult(String seqNum, int taskResult, final LockApiExecuteCallBack<String> callback)
    {
        TaskApi.reportTaskCallback(seqNum, taskResult, new ResponseCallback<HttpApiResult<String>>()
        {
            @Override
            public void onSuccess(HttpApiResult<String> result)
            {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int errCode, String message)
            {
                // Network or parsing errors reach the caller with null data.
                callback.result(errCode, message, null);
            }
        });
    }


}
