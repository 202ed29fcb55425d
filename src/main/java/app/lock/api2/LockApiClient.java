/*
 * Turns each LockApi HTTP call into a LockApiExecuteCallBack result of code, message and data.
 * Each method builds an anonymous ResponseCallback. Its onSuccess forwards the response's code,
 * message and data, and its onError forwards the transport code and message with null data. Most
 * lock-command methods read appId from SdkRegisterCache on each call and send it third, after huid
 * and pid; the other methods send their arguments without it. Eight methods, the ones for lock
 * records, key lists, access users and time power, rewrite a response code of 0 to 1, while the
 * rest forward codes unchanged. bindSdk starts a Bluetooth bind whose callbacks, BindSdkCallback
 * then BindRetryCallback, end in bindUserDoorLock.
 */
package app.lock.api2;

import java.util.List;
import java.util.Map;

import api.request.LockApi;
import api.request.ResponseCallback;
import app.SdkRegisterCache;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.LockApiExecuteCallBack;
import link.here.btprotocol.api.IndexStateEnum;
import link.here.btprotocol.http.HttpApiResult;
import link.here.btprotocol.http.api.bean.DoorLockKeysBean;
import link.here.btprotocol.http.api.bean.DoorlockRegisterBean;
import link.here.btprotocol.http.api.bean.DoorlockTimePowerBean;
import link.here.btprotocol.http.api.bean.DynamicPasswordBean;
import link.here.btprotocol.http.api.bean.HuaweiNFCBean;
import link.here.btprotocol.http.api.bean.LockFirmwareBean;
import link.here.btprotocol.http.api.bean.SdkRegisgerBean;
import link.here.btprotocol.http.api.bean.UserAccessControlBean;
import link.here.btprotocol.http.api.bean.UserBtInstructKeyBean;

public class LockApiClient {
    /**
     * The shared client. It stays null until the first getInstance call, and it is public and not
     * final, so other code can read or replace it directly.
     */
    public static LockApiClient instance;

    /**
     * Returns the one shared client and creates it on first use; registerSdk is the only member
     * that needs no instance.
     */
    public static LockApiClient getInstance() {
        // Fast path: once the field is set, later calls return without taking the class lock.
        if (instance == null) {
            synchronized (LockApiClient.class) {
                // Checked again while holding the lock, because another thread may have set the
                // field while this one waited for the lock.
                if (instance == null) {
                    instance = new LockApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Sends readNfcCard as huid, pid, cached appId and lockMac, then hands the response's code,
     * message and UserBtInstructKeyBean to callback unchanged.
     */
    public void readNfcCard(String huid, String pid, String lockMac, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        // appId is read on every call rather than kept in a field, so each request carries
        // whatever registration is cached at that moment. If getRegisterBean returns null, the
        // chained getAppId call throws before any request is sent.
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.readNfcCard(huid, pid, appId, lockMac, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                // The response code is forwarded as is. A code of 0 stays 0 here, whereas
                // registerDoorlock and the other mapped methods would report it as 1.
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                // Transport failures reach the same callback method as responses, with data always
                // null, so callers tell them apart only by code and message.
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * pid goes second, and the cached appId is inserted third. Codes
     * are not mapped.
     */
    public void initDoorLock(String huid, String pid, String lockMac, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // The anonymous ResponseCallback uses the callback parameter, which is declared final so
        // the inner class can capture it.
        LockApi.initDoorLock(huid, pid, appId, lockMac, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                // Whatever code the response holds is forwarded from this path, so callers must
                // check the code rather than treat onSuccess as success.
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * Unlike its neighbours, no appId is sent and SdkRegisterCache is not read.
     */
    public void queryHmsSupport(String phoneType, String rom, String wallet, String cpu, final LockApiExecuteCallBack<String> callback) {

        // All four device descriptors go positionally in the order received, with nothing
        // validated or defaulted. Swapping two of them would still compile, because all are
        // Strings.
        LockApi.queryHmsSupport(phoneType, rom, wallet, cpu, new ResponseCallback<HttpApiResult<String>>() {
            @Override
            public void onSuccess(HttpApiResult<String> result) {
                // Data is typed as String here, unlike the bean-typed responses of the
                // lock-command methods.
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends upgradeDoorLock as (huid, pid, cached appId, lockMac). Codes are not mapped.
     */
    public void upgradeDoorLock(String huid, String pid, String lockMac, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // Same four-value layout as initDoorLock. Only the LockApi method differs.
        LockApi.upgradeDoorLock(huid, pid, appId, lockMac, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the caller gets null data, never an empty UserBtInstructKeyBean.
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends queryDoorLockFirmware for one lock with the cached appId and lockMac. Unlike
     * fetchLockFirmware, which sends only pid to checkSoftware, the answer is typed as
     * UserBtInstructKeyBean.
     */
    public void queryDoorLockFirmware(String huid, String pid, String lockMac, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        // Read at call time like the other command methods, so this requires a register bean in
        // SdkRegisterCache before the call.
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.queryDoorLockFirmware(huid, pid, appId, lockMac, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                // Codes pass through unmapped, the same as the other methods that send appId.
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends resetDoorLock with the same argument layout as the method above.
     */
    public void resetDoorLock(String huid, String pid, String lockMac, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // Positional: huid, pid, appId, lockMac. A caller that swaps pid and lockMac still
        // compiles, because all four are Strings.
        LockApi.resetDoorLock(huid, pid, appId, lockMac, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                // The code from ResponseCallback reaches the caller unchanged, and it is never
                // rewritten on this path.
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * Uses the same order as resetDoorLock, for queryLockLog.
     */
    public void queryLockLog(String huid, String pid, String lockMac, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // The log query's answer is delivered as UserBtInstructKeyBean, the same type as the
        // command methods, not as a log-specific bean.
        LockApi.queryLockLog(huid, pid, appId, lockMac, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * huid takes the first position and goes to queryTimePower ahead of pid and the cached
     * appId.
     */
    public void queryTimePower(String huid, String pid, String lockMac, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        // This per-lock request passes codes through, whereas fetchDoorlockTimePower, which sends
        // only pid to getTimePower, maps 0 to 1.
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.queryTimePower(huid, pid, appId, lockMac, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                // A response code of 0 reaches the callback as 0 here, but as 1 from
                // fetchDoorlockTimePower.
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends resetTime with the same four-value layout as the command methods above: huid, pid,
     * cached appId, lockMac.
     */
    public void resetTime(String huid, String pid, String lockMac, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // No clock value is passed from this side. Only the lock identifiers and the cached appId
        // go to resetTime.
        LockApi.resetTime(huid, pid, appId, lockMac, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                // As elsewhere, failure carries null data and the unmodified transport code.
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * Runs a three-step chain: Bluetooth bind, then loadUserBst, then bindUserDoorLock.
     * The first failing step ends it, and callback gets that step's code with null data.
     */
    public void bindSdk(String huid, String pid, String lockMac, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {

        // The three strings travel positionally as huid, pid and lockMac. They are later sent as
        // huid, pid and lockMac of bindUserDoorLock, so their order here must match.
        HereLinkManager.getInstance().userBindSdk(huid, new BindSdkCallback(this, callback, huid, pid, lockMac));
    }

    /**
     * Last step of the bindSdk chain. BindRetryCallback calls it with the original huid, pid,
     * lockMac and caller callback, and callers can also call it directly. Being final, subclasses
     * cannot override it.
     */
    public final void bindUserDoorLock(String huid, String pid, String lockMac, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        // appId is read afresh here, so the bind request uses the registration cached when this
        // step runs, after the Bluetooth bind and loadUserBst have finished.
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.bindUserDoorLock(huid, pid, appId, lockMac, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                // In a bindSdk chain, this is the only result the caller sees when every step
                // succeeds, since the earlier steps forward only their failures.
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                // A transport failure in this final step reaches the bindSdk caller directly, with
                // null data.
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * huid comes first. appId is inserted after pid, and lockMac, oldPassword and indexType follow in
     * the order given.
     */
    public void editDynamicPwdToCustom(String huid, String pid, String lockMac, String oldPassword, String indexType, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // Six strings are passed positionally, with indexType last, so indexType and oldPassword
        // must not be swapped by callers.
        LockApi.editDynamicPwdToCustom(huid, pid, appId, lockMac, oldPassword, indexType, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * lockMac, key and value follow the cached appId.
     */
    public void configEf(String huid, String pid, String lockMac, String key, String value, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        // The cached appId is read before the request is built, even though key and value are what
        // the call changes.
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // Each call carries one key and value pair, so setting several entries takes one request
        // per pair.
        LockApi.configEf(huid, pid, appId, lockMac, key, value, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * indexType precedes index in both this signature and the freezeIndex call, so callers
     * must pass them in that order.
     */
    public void freezeIndex(String huid, String pid, String lockMac, String indexType, String index, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // indexType and index are passed as strings, unparsed, so any format checking is left to
        // LockApi or the server.
        LockApi.freezeIndex(huid, pid, appId, lockMac, indexType, index, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                // Failure leaves data null and the code untouched.
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * The second argument is pid and goes to unfreezeIndex ahead of appId. Here indexType
     * precedes index, as in the method above.
     */
    public void unfreezeIndex(String huid, String pid, String lockMac, String indexType, String index, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // Same argument layout as freezeIndex. Only the LockApi method differs.
        LockApi.unfreezeIndex(huid, pid, appId, lockMac, indexType, index, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends unbindIndex with indexType before index, as unfreezeIndex does.
     */
    public void unbindIndex(String huid, String pid, String lockMac, String indexType, String index, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // Same six-value layout as freezeIndex and unfreezeIndex, sent to unbindIndex.
        LockApi.unbindIndex(huid, pid, appId, lockMac, indexType, index, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends openDoorLock as (huid, pid, cached appId, lockMac). Codes are not mapped.
     */
    public void openDoorLock(String huid, String pid, String lockMac, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // Identical in layout to closeDoorLock further down. Mixing up the two methods would still
        // compile and send the opposite command.
        LockApi.openDoorLock(huid, pid, appId, lockMac, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * brandSeqNum is sent last, after lockMac.
     */
    public void setCpuCard(String huid, String pid, String lockMac, String brandSeqNum, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // brandSeqNum is the only extra field beyond the four-value layout, and it is forwarded
        // without checks.
        LockApi.setCpuCard(huid, pid, appId, lockMac, brandSeqNum, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * No appId is sent. huid is the second parameter here but goes last to notifyResult, after
     * executeStatus.
     */
    public void notifyResult(String pid, String huid, String instructionNum, String seqNum, String executeStatus, final LockApiExecuteCallBack<Object> callback) {

        // The arguments are reordered at this point: huid moves from the second parameter to the
        // fifth LockApi argument. Because all five are Strings, a mistaken reordering would still
        // compile.
        LockApi.notifyResult(pid, instructionNum, seqNum, executeStatus, huid, new ResponseCallback<HttpApiResult<Object>>() {
            @Override
            public void onSuccess(HttpApiResult<Object> result) {
                // Data is typed as Object, and the code is forwarded without the 0-to-1 rewrite.
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * No appId is sent. huid moves from second place to fifth, after executeStatus. seqNum,
     * executeStatus, commandSecretKey and passwordSecretKey stay strings.
     */
    public void notifyResultWithKeys(String pid, String huid, String instructionNum, String seqNum, String executeStatus, String commandSecretKey, String passwordSecretKey, final LockApiExecuteCallBack<Object> callback) {

        // The same reordering as notifyResult, with the two key strings appended after huid in the
        // order received.
        LockApi.notifyResultWithKeys(pid, instructionNum, seqNum, executeStatus, huid, commandSecretKey, passwordSecretKey, new ResponseCallback<HttpApiResult<Object>>() {
            @Override
            public void onSuccess(HttpApiResult<Object> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                // On transport failure, the key strings sent are not echoed back, and only the
                // code and message come back.
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * Registers a lock from its descriptive fields. bid takes the second place where other methods
     * take pid, and no appId is read or sent.
     */
    public void registerDoorlock(String huid, String bid, String lockMac, String lockName, String lockBrandNo, String model, String hardVersion, String firmVersion, final LockApiExecuteCallBack<DoorlockRegisterBean> callback) {

        // All eight strings go positionally to registerDoorLock, so the order of lockName,
        // lockBrandNo, model, hardVersion and firmVersion must match exactly.
        LockApi.registerDoorLock(huid, bid, lockMac, lockName, lockBrandNo, model, hardVersion, firmVersion, new ResponseCallback<HttpApiResult<DoorlockRegisterBean>>() {
            @Override
            public void onSuccess(HttpApiResult<DoorlockRegisterBean> result) {
                // Maps a response code of 0 to 1 before forwarding. For example, 0 reaches the
                // callback as 1, while 1 or any other nonzero code is forwarded unchanged.
                int errorCode = result.getErrorCode() == 0 ? 1 : result.getErrorCode();
                callback.result(errorCode, result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                // onError codes are never mapped, so only responses received through onSuccess get
                // the 0-to-1 rewrite.
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends deleteDoorLock with huid and pid only, applying the same 0-to-1 mapping.
     */
    public void deleteDoorLock(String huid, String pid, final LockApiExecuteCallBack<String> lockApiExecuteCallBack) {

        // Only huid and pid are sent. Neither lockMac nor appId takes part in deleting the record.
        LockApi.deleteDoorLock(huid, pid, new ResponseCallback<HttpApiResult<String>>() {
            @Override
            public void onSuccess(HttpApiResult<String> result) {
                // A response code of 0 is reported as 1; any other code passes unchanged.
                int errorCode = result.getErrorCode() == 0 ? 1 : result.getErrorCode();
                lockApiExecuteCallBack.result(errorCode, result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                lockApiExecuteCallBack.result(code, msg, null);
            }
        });
    }

    /**
     * Sends getDoorLockInfo with pid alone: no huid and no appId.
     */
    public void getDoorLockInfo(String pid, final LockApiExecuteCallBack<DoorlockRegisterBean> callback) {

        // Looks a lock up by pid alone, so it needs no prior SDK registration in SdkRegisterCache.
        LockApi.getDoorLockInfo(pid, new ResponseCallback<HttpApiResult<DoorlockRegisterBean>>() {
            @Override
            public void onSuccess(HttpApiResult<DoorlockRegisterBean> result) {
                // Same 0-to-1 rewrite as registerDoorlock, so both methods report the same code
                // for a given response.
                int errorCode = result.getErrorCode() == 0 ? 1 : result.getErrorCode();
                callback.result(errorCode, result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * Lists a user's locks filtered by tags. No empty or null check is made on tags here; the list
     * goes to LockApi as given.
     */
    public void listDoorLocks(String huid, List<String> tags, final LockApiExecuteCallBack<List<DoorlockRegisterBean>> lockApiExecuteCallBack) {

        LockApi.listDoorLocks(huid, tags, new ResponseCallback<HttpApiResult<List<DoorlockRegisterBean>>>() {
            @Override
            public void onSuccess(HttpApiResult<List<DoorlockRegisterBean>> result) {
                // Code 0 becomes 1. On success the data is a List of DoorlockRegisterBean, but
                // onError delivers null rather than an empty list, so callers must check for null.
                int errorCode = result.getErrorCode() == 0 ? 1 : result.getErrorCode();
                lockApiExecuteCallBack.result(errorCode, result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                lockApiExecuteCallBack.result(code, msg, null);
            }
        });
    }

    /**
     * Forwards to LockApi.listLockKeys. indexStateEnum passes as the IndexStateEnum value itself,
     * not converted to a string or number here.
     */
    public void fetchDoorLockKeys(String huid, String pid, String indexType, IndexStateEnum indexStateEnum, final LockApiExecuteCallBack<List<DoorLockKeysBean>> lockApiExecuteCallBack) {

        LockApi.listLockKeys(huid, pid, indexType, indexStateEnum, new ResponseCallback<HttpApiResult<List<DoorLockKeysBean>>>() {
            @Override
            public void onSuccess(HttpApiResult<List<DoorLockKeysBean>> result) {
                // Same 0-to-1 rewrite, so a response code of 0 reaches the caller as 1 along with
                // the key list.
                int errorCode = result.getErrorCode() == 0 ? 1 : result.getErrorCode();
                lockApiExecuteCallBack.result(errorCode, result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                lockApiExecuteCallBack.result(code, msg, null);
            }
        });
    }

    /**
     * deleteFace is sent as a boolean to editAccessUser.
     */
    public void editAccessUser(String phone, String huid, String face, boolean deleteFace, final LockApiExecuteCallBack<Object> lockApiExecuteCallBack) {
        // phone comes first here, ahead of huid, unlike the lock methods where huid leads. Nothing
        // is validated before the request.
        LockApi.editAccessUser(phone, huid, face, deleteFace, new ResponseCallback<HttpApiResult<Object>>() {
            @Override
            public void onSuccess(HttpApiResult<Object> result) {
                // A response code of 0 is reported as 1, matching fetchUserAccessControl.
                int errorCode = result.getErrorCode() == 0 ? 1 : result.getErrorCode();
                lockApiExecuteCallBack.result(errorCode, result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                lockApiExecuteCallBack.result(code, msg, null);
            }
        });
    }

    /**
     * Sends queryAccessUsers by phone alone, with the 0-to-1 mapping.
     */
    public void fetchUserAccessControl(String phone, final LockApiExecuteCallBack<UserAccessControlBean> lockApiExecuteCallBack) {
        // Only phone is sent, so no huid, pid or appId is needed.
        LockApi.queryAccessUsers(phone, new ResponseCallback<HttpApiResult<UserAccessControlBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserAccessControlBean> result) {
                int errorCode = result.getErrorCode() == 0 ? 1 : result.getErrorCode();
                // Forwards the UserAccessControlBean with the 0-to-1 code rewrite.
                lockApiExecuteCallBack.result(errorCode, result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                lockApiExecuteCallBack.result(code, msg, null);
            }
        });
    }

    /**
     * Static, so it runs without getInstance and never reads SdkRegisterCache. All nine strings go
     * positionally to LockApi.registerApp in the order received.
     */
    public static void registerSdk(String uuId, String name, String authCode, String appId, String app, String oauthClientSecret, String clientId, String clientSecret, String bag, final LockApiExecuteCallBack<SdkRegisgerBean> lockApiExecuteCallBack) {
        LockApi.registerApp(uuId, name, authCode, appId, app, oauthClientSecret, clientId, clientSecret, bag, new ResponseCallback<HttpApiResult<SdkRegisgerBean>>() {
            @Override
            public void onSuccess(HttpApiResult<SdkRegisgerBean> result) {
                // Codes pass unmapped here, unlike the lock-record methods that rewrite 0 to 1.
                lockApiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                lockApiExecuteCallBack.result(code, msg, null);
            }
        });
    }

    /**
     * Codes pass through unmapped, unlike fetchDoorlockTimePower below, which also queries by
     * pid.
     */
    public void fetchLockFirmware(String pid, final LockApiExecuteCallBack<LockFirmwareBean> callback) {
        // Calls LockApi.checkSoftware with pid alone. No appId, huid or lockMac is sent.
        LockApi.checkSoftware(pid, new ResponseCallback<HttpApiResult<LockFirmwareBean>>() {
            @Override
            public void onSuccess(HttpApiResult<LockFirmwareBean> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends closeDoorLock as (huid, pid, cached appId, lockMac).
     */
    public void closeDoorLock(String huid, String pid, String lockMac, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // Same layout as openDoorLock, with only the LockApi method differing.
        LockApi.closeDoorLock(huid, pid, appId, lockMac, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * Times, type, loopStrategy, loopEndPoint and remark stay strings. Nothing is parsed or
     * range-checked before the request.
     */
    public void fetchDynamicPassword(String huid, String pid, String startTime, String endTime, String type, String loopStrategy, String loopEndPoint, String remark, final LockApiExecuteCallBack<DynamicPasswordBean> callback) {
        // No lockMac is taken: the request is built from huid, pid and appId plus the time window
        // and repeat settings.
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // appId goes third and the remaining six strings follow in parameter order, so startTime
        // must come before endTime.
        LockApi.getDynamicPwd(huid, pid, appId, startTime, endTime, type, loopStrategy, loopEndPoint, remark, new ResponseCallback<HttpApiResult<DynamicPasswordBean>>() {
            @Override
            public void onSuccess(HttpApiResult<DynamicPasswordBean> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                // Failure returns null in place of the DynamicPasswordBean.
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * 获取华为卡包信息
     */
    public void addHuaweiNfc(String huid, String pid, String cardName, String imei, String startTime, String stopTime, final LockApiExecuteCallBack<HuaweiNFCBean> callback) {
        // appId goes third, after pid, and cardName, imei, startTime and stopTime follow in order.
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // Seven strings are passed, and swapping startTime and stopTime would still compile.
        LockApi.addHuaweiNfc(huid, pid, appId, cardName, imei, startTime, stopTime, new ResponseCallback<HttpApiResult<HuaweiNFCBean>>() {
            @Override
            public void onSuccess(HttpApiResult<HuaweiNFCBean> result) {
                // The HuaweiNFCBean and code are forwarded without the 0-to-1 rewrite.
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * Fetches time power for a lock by pid alone, with no cached appId read.
     */
    public void fetchDoorlockTimePower(String pid, final LockApiExecuteCallBack<DoorlockTimePowerBean> callback) {

        LockApi.getTimePower(pid, new ResponseCallback<HttpApiResult<DoorlockTimePowerBean>>() {
            @Override
            public void onSuccess(HttpApiResult<DoorlockTimePowerBean> result) {
                // Same rewrite as registerDoorlock, written as an if: code 0 becomes 1 and any
                // other value stays.
                int code = result.getErrorCode();
                if (code == 0) {
                    code = 1;
                }
                callback.result(code, result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                // Transport codes are forwarded as they come, even 0.
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * tags is passed as given next to the fixed fields. Unlike editIndex, this method also sends
     * remark, and cardId where editIndex sends index.
     */
    public void bindIndex(String huid, String pid, String lockMac, String indexType, String cardId, String startTime, String endTime, String remark, Map<String, String> tags, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        // The cached appId goes third, and the nine other values follow in parameter order.
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // tags is forwarded without a null check, next to the fixed fields.
        LockApi.bindIndex(huid, pid, appId, lockMac, indexType, cardId, startTime, endTime, remark, tags, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends editIndex with the fields of the method above minus remark, and with index in place
     * of cardId.
     */
    public void editIndex(String huid, String pid, String lockMac, String indexType, String index, String startTime, String endTime, Map<String, String> tags, final LockApiExecuteCallBack<UserBtInstructKeyBean> callback) {
        // Read here so editIndex sends the same appId layout as bindIndex.
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        // index takes the position that cardId takes in bindIndex, so a caller switching between
        // the two must change which identifier it passes.
        LockApi.editIndex(huid, pid, appId, lockMac, indexType, index, startTime, endTime, tags, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                callback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                callback.result(code, msg, null);
            }
        });
    }

    /**
     * 获取蓝牙指令
     */
    public void deleteDynamicPassword(String huid, String pid, String lockMac, String password, final LockApiExecuteCallBack<UserBtInstructKeyBean> apiExecuteCallBack) {
        // appId comes before lockMac and password in deleteDynamicPassword.
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();
        // password is the fifth and last string, after lockMac, and it is sent as given.
        LockApi.deleteDynamicPassword(huid, pid, appId, lockMac, password,
                new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
                    @Override
                    public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                        apiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On failure the caller gets null data and the transport code.
                        apiExecuteCallBack.result(code, msg, null);
                    }
                });
    }

    /**
     * This method has the layout of the one above, with cardId in place of password, sent to
     * cleanCpuCard.
     */
    public void cleanCpuCard(String huid, String pid, String lockMac, String cardId, final LockApiExecuteCallBack<UserBtInstructKeyBean> apiExecuteCallBack) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();
        // Same five-value layout as deleteDynamicPassword, with cardId in password's place, sent
        // to cleanCpuCard.
        LockApi.cleanCpuCard(huid, pid, appId, lockMac, cardId, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                apiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                // Failure returns null data, like every other method in the class.
                apiExecuteCallBack.result(code, msg, null);
            }
        });
    }
}
