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

/**
 * Wraps LockApi requests. Each response is forwarded to the given callback as (code, message,
 * data), and a failed request always yields null data.
 */
public class LockApiClient {
    public static LockApiClient instance;

    /**
     * The instance is created on first call. The second null check inside the lock stops a thread
     * that waited on the lock from replacing an instance another thread has just created.
     */
    public static LockApiClient getInstance() {
        if (instance == null) {
            synchronized (LockApiClient.class) {
                if (instance == null) {
                    instance = new LockApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * appId is not a parameter. It is read from SdkRegisterCache on every call, so a registration
     * cached after this object exists is used by the next request. This method sends readNfcCard.
     */
    public void fetchBtInstructKey(String userId, String lockMac, String token, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.readNfcCard(userId, lockMac, appId, token, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                // The server's errorCode passes through unchanged, so 0 stays 0. Only the door
                // lock queries further down map 0 to 1, so callers must know which group a method
                // belongs to.
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                // Transport failure. code and msg come from the request layer and data is always
                // null, so callers must check the code before reading data.
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * applyId goes where most methods send lockMac, and the cached appId is inserted third. Codes
     * are not mapped.
     */
    public void fetchBtInstructKeyByLockId(String userId, String applyId, String token, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.initDoorLock(userId, applyId, appId, token, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * Unlike its neighbours, appId comes from the caller and SdkRegisterCache is not read.
     */
    public void fetchLockString(String userId, String lockMac, String appId, String token, final LockApiExecuteCallBack<String> hmsCallback) {

        LockApi.queryHmsSupport(userId, lockMac, appId, token, new ResponseCallback<HttpApiResult<String>>() {
            @Override
            public void onSuccess(HttpApiResult<String> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends upgradeDoorLock as (userId, lockMac, cached appId, token). Codes are not mapped.
     */
    public void fetchBtInstructKeyByMac(String userId, String lockMac, String token, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.upgradeDoorLock(userId, lockMac, appId, token, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends queryDoorLockFirmware with the same argument layout as the method above.
     */
    public void fetchBtInstructKeyByUser(String userId, String lockMac, String token, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.queryDoorLockFirmware(userId, lockMac, appId, token, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * lockMac comes before userId here and is passed to resetDoorLock in that order. Both are
     * Strings, so a call site that swaps them still compiles.
     */
    public void fetchBtInstructKeyByDevice(String lockMac, String userId, String token, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.resetDoorLock(lockMac, userId, appId, token, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * Uses the same lockMac-first order as resetDoorLock, for queryLockLog.
     */
    public void fetchBtInstructKeyByPeer(String lockMac, String userId, String token, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.queryLockLog(lockMac, userId, appId, token, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * id takes the first position and goes to queryTimePower ahead of lockMac and the cached
     * appId.
     */
    public void fetchBtInstructKeyByKey(String id, String lockMac, String token, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.queryTimePower(id, lockMac, appId, token, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends resetTime with the same layout as queryTimePower above.
     */
    public void fetchBtInstructKeyByToken(String id, String lockMac, String token, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.resetTime(id, lockMac, appId, token, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * Runs a three-step chain: Bluetooth bind, then loadUserBst, then fetchBtInstructKeyByRecord.
     * The first failing step ends it, and hmsCallback gets that step's code with null data.
     */
    public void bindSdk(String bluetoothAddress, String bstUserId, String bstSyncCode, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {

        // The three strings travel positionally as first, second and third. They are later sent as
        // id, lockMac and token of fetchBtInstructKeyByRecord, so their order here must match.
        HereLinkManager.getInstance().userBindSdk(bluetoothAddress, new BindSdkCallback(this, hmsCallback, bluetoothAddress, bstUserId, bstSyncCode));
    }

    /**
     * This is the last step of bindSdk. It is declared final so the chain always runs this
     * version, and its code reaches the caller unmapped.
     */
    public final void fetchBtInstructKeyByRecord(String id, String lockMac, String token, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.bindUserDoorLock(id, lockMac, appId, token, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * token comes first. appId is inserted after mac, and cmd, format and code follow in the order
     * given.
     */
    public void fetchBtInstructKeyByCode(String token, String mac, String cmd, String format, String code, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.editDynamicPwdToCustom(token, mac, appId, cmd, format, code, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * No token is sent. tag, name and settings follow the cached appId.
     */
    public void fetchBtInstructKeyByCard(String id, String lockMac, String tag, String name, String settings, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.configEf(id, lockMac, appId, tag, name, settings, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * endIndex precedes startIndex in both this signature and the freezeIndex call, so callers
     * must pass them in that order.
     */
    public void fetchBtInstructKeyByFinger(String id, String lockMac, String index, String endIndex, String startIndex, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.freezeIndex(id, lockMac, appId, index, endIndex, startIndex, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * The second argument is index and goes to unfreezeIndex ahead of appId. Here startIndex
     * precedes endIndex, the reverse of the method above.
     */
    public void fetchBtInstructKeyByFace(String id, String index, String indexing, String startIndex, String endIndex, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.unfreezeIndex(id, index, appId, indexing, startIndex, endIndex, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends unbindIndex with startIndex before endIndex, as unfreezeIndex does.
     */
    public void fetchBtInstructKeyByPin(String id, String lockMac, String index, String startIndex, String endIndex, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.unbindIndex(id, lockMac, appId, index, startIndex, endIndex, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends openDoorLock as (id, lockMac, cached appId, token). Codes are not mapped.
     */
    public void fetchBtInstructKeyByAlias(String id, String lockMac, String token, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.openDoorLock(id, lockMac, appId, token, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * period is sent last, after token.
     */
    public void fetchBtInstructKeyByPeriod(String id, String lockMac, String token, String period, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.setCpuCard(id, lockMac, appId, token, period, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * No appId is sent. keys is the second parameter here but goes last to notifyResult, after
     * data.
     */
    public void fetchLockData(String id, String keys, String mac, String tag, String data, final LockApiExecuteCallBack<Object> hmsCallback) {

        LockApi.notifyResult(id, mac, tag, data, keys, new ResponseCallback<HttpApiResult<Object>>() {
            @Override
            public void onSuccess(HttpApiResult<Object> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * No appId is sent. keys moves from second place to fifth, after sz. page, sz, flag and min
     * stay strings.
     */
    public void fetchLockDataByRange(String id, String keys, String mac, String page, String sz, String flag, String min, final LockApiExecuteCallBack<Object> hmsCallback) {

        LockApi.notifyResultWithKeys(id, mac, page, sz, keys, flag, min, new ResponseCallback<HttpApiResult<Object>>() {
            @Override
            public void onSuccess(HttpApiResult<Object> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * From here through fetchUserAccessControl, a server code of 0 is reported as 1.
     */
    public void registerDoorlock(String token, String uuid, String clientId, String mac, String key, String btIot, String lockVersion, String userId, final LockApiExecuteCallBack<DoorlockRegisterBean> hmsCallback) {

        LockApi.registerDoorLock(token, uuid, clientId, mac, key, btIot, lockVersion, userId, new ResponseCallback<HttpApiResult<DoorlockRegisterBean>>() {
            @Override
            public void onSuccess(HttpApiResult<DoorlockRegisterBean> result) {
                // This maps the server's 0 to 1, the code the bind callbacks treat as success, and
                // keeps every other code. For example, 0 becomes 1, 1 stays 1 and 500 stays 500,
                // so a caller cannot tell a server 0 from a server 1.
                int errorCode = result.getErrorCode() == 0 ? 1 : result.getErrorCode();
                hmsCallback.result(errorCode, result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends deleteDoorLock with token and clientId only, applying the same 0-to-1 mapping.
     */
    public void fetchLockToken(String token, String clientId, final LockApiExecuteCallBack<String> lockApiExecuteCallBack) {

        LockApi.deleteDoorLock(token, clientId, new ResponseCallback<HttpApiResult<String>>() {
            @Override
            public void onSuccess(HttpApiResult<String> result) {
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
     * Sends getDoorLockInfo with applyId alone: no token and no appId.
     */
    public void registerDoorlockById(String applyId, final LockApiExecuteCallBack<DoorlockRegisterBean> hmsCallback) {

        LockApi.getDoorLockInfo(applyId, new ResponseCallback<HttpApiResult<DoorlockRegisterBean>>() {
            @Override
            public void onSuccess(HttpApiResult<DoorlockRegisterBean> result) {
                int errorCode = result.getErrorCode() == 0 ? 1 : result.getErrorCode();
                hmsCallback.result(errorCode, result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * The list is passed as given. data is the server's list, or null when the request fails.
     */
    public void registerDoorlocks(String token, List<String> list, final LockApiExecuteCallBack<List<DoorlockRegisterBean>> lockApiExecuteCallBack) {

        LockApi.listDoorLocks(token, list, new ResponseCallback<HttpApiResult<List<DoorlockRegisterBean>>>() {
            @Override
            public void onSuccess(HttpApiResult<List<DoorlockRegisterBean>> result) {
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
     * The enum goes to listLockKeys as is, with the same 0-to-1 mapping.
     */
    public void fetchDoorLockKeys(String userScene, String mac, String uuid, IndexStateEnum indexStateEnum, final LockApiExecuteCallBack<List<DoorLockKeysBean>> lockApiExecuteCallBack) {

        LockApi.listLockKeys(userScene, mac, uuid, indexStateEnum, new ResponseCallback<HttpApiResult<List<DoorLockKeysBean>>>() {
            @Override
            public void onSuccess(HttpApiResult<List<DoorLockKeysBean>> result) {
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
     * unlock is sent as a boolean to editAccessUser.
     */
    public void fetchLockStatus(String applyId, String lockMac, String userId, boolean unlock, final LockApiExecuteCallBack<Object> lockApiExecuteCallBack) {
        LockApi.editAccessUser(applyId, lockMac, userId, unlock, new ResponseCallback<HttpApiResult<Object>>() {
            @Override
            public void onSuccess(HttpApiResult<Object> result) {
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
     * Sends queryAccessUsers by applyId alone, with the 0-to-1 mapping.
     */
    public void fetchUserAccessControl(String applyId, final LockApiExecuteCallBack<UserAccessControlBean> lockApiExecuteCallBack) {
        LockApi.queryAccessUsers(applyId, new ResponseCallback<HttpApiResult<UserAccessControlBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserAccessControlBean> result) {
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
     * This method is static, so it needs no instance. It reads nothing from SdkRegisterCache:
     * appId and all credentials come from the caller. Codes are not mapped.
     */
    public static void registerSdk(String uuId, String name, String authCode, String appId, String app, String oauthClientSecret, String clientId, String clientSecret, String bag, final LockApiExecuteCallBack<SdkRegisgerBean> lockApiExecuteCallBack) {
        LockApi.registerApp(uuId, name, authCode, appId, app, oauthClientSecret, clientId, clientSecret, bag, new ResponseCallback<HttpApiResult<SdkRegisgerBean>>() {
            @Override
            public void onSuccess(HttpApiResult<SdkRegisgerBean> result) {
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
     * uuid.
     */
    public void fetchLockFirmware(String uuid, final LockApiExecuteCallBack<LockFirmwareBean> hmsCallback) {
        LockApi.checkSoftware(uuid, new ResponseCallback<HttpApiResult<LockFirmwareBean>>() {
            @Override
            public void onSuccess(HttpApiResult<LockFirmwareBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends closeDoorLock as (userId, lockMac, cached appId, token).
     */
    public void fetchBtInstructKeyByDeviceAlt(String userId, String lockMac, String token, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.closeDoorLock(userId, lockMac, appId, token, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * Times, type, index and count stay strings. Nothing is parsed or range-checked before the
     * request.
     */
    public void fetchDynamicPassword(String userId, String lockMac, String startTime, String endTime, String type, String code, String index, String count, final LockApiExecuteCallBack<DynamicPasswordBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.getDynamicPwd(userId, lockMac, appId, startTime, endTime, type, code, index, count, new ResponseCallback<HttpApiResult<DynamicPasswordBean>>() {
            @Override
            public void onSuccess(HttpApiResult<DynamicPasswordBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * 获取华为卡包信息
     */
    public void fetchHuaweiNfc(String userId, String mac, String source, String cmd, String issuerId, String deviceId, final LockApiExecuteCallBack<HuaweiNFCBean> hmsCallback) {
        // appId goes third, after mac, and source, cmd, issuerId and deviceId follow in order.
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.addHuaweiNfc(userId, mac, appId, source, cmd, issuerId, deviceId, new ResponseCallback<HttpApiResult<HuaweiNFCBean>>() {
            @Override
            public void onSuccess(HttpApiResult<HuaweiNFCBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * The server's 0 becomes 1 and other codes are kept, the same mapping the ternaries above
     * apply.
     */
    public void fetchDoorlockTimePower(String uuid, final LockApiExecuteCallBack<DoorlockTimePowerBean> hmsCallback) {

        LockApi.getTimePower(uuid, new ResponseCallback<HttpApiResult<DoorlockTimePowerBean>>() {
            @Override
            public void onSuccess(HttpApiResult<DoorlockTimePowerBean> result) {
                int code = result.getErrorCode();
                if (code == 0) {
                    code = 1;
                }
                hmsCallback.result(code, result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * map is passed as given next to the fixed fields. period is the only field this method sends
     * that fetchBtInstructKeyWithOptions does not.
     */
    public void fetchBtInstructKeyWithParams(String userId, String lockMac, String index, String type, String name, String startTime, String endTime, String period, Map<String, String> map, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.bindIndex(userId, lockMac, appId, index, type, name, startTime, endTime, period, map, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * Sends editIndex with the fields of the method above minus period.
     */
    public void fetchBtInstructKeyWithOptions(String userId, String lockMac, String index, String type, String name, String startTime, String endTime, Map<String, String> map, final LockApiExecuteCallBack<UserBtInstructKeyBean> hmsCallback) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();

        LockApi.editIndex(userId, lockMac, appId, index, type, name, startTime, endTime, map, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                hmsCallback.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                hmsCallback.result(code, msg, null);
            }
        });
    }

    /**
     * 获取蓝牙指令
     */
    public void fetchBtInstructKeyByTicket(String applyId, String lockMac, String uuid, String passwordId, final LockApiExecuteCallBack<UserBtInstructKeyBean> apiExecuteCallBack) {
        // appId comes before uuid and passwordId in deleteDynamicPassword, and no token is sent.
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();
        LockApi.deleteDynamicPassword(applyId, lockMac, appId, uuid, passwordId,
                new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
                    @Override
                    public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                        apiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        apiExecuteCallBack.result(code, msg, null);
                    }
                });
    }

    /**
     * This method has the layout of the one above, with code in place of passwordId, sent to
     * cleanCpuCard.
     */
    public void fetchBtInstructKeyByCodeAlt(String applyId, String lockMac, String uuid, String code, final LockApiExecuteCallBack<UserBtInstructKeyBean> apiExecuteCallBack) {
        final String appId = SdkRegisterCache.getInstance().getRegisterBean().getAppId();
        LockApi.cleanCpuCard(applyId, lockMac, appId, uuid, code, new ResponseCallback<HttpApiResult<UserBtInstructKeyBean>>() {
            @Override
            public void onSuccess(HttpApiResult<UserBtInstructKeyBean> result) {
                apiExecuteCallBack.result(result.getErrorCode(), result.getMessage(), result.getData());
            }

            @Override
            public void onError(int code, String msg) {
                apiExecuteCallBack.result(code, msg, null);
            }
        });
    }
}
