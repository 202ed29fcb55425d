/*
 * Sends door lock, key index, card, password, registration and result-report requests to a remote
 * HTTP service, with one static method per request. Most methods stamp the body with the business
 * key that HereLinkManager returns at the moment of the call, sent as appKey. queryAccessUsers,
 * editAccessUser and queryHmsSupport send no appKey, and registerApp takes its appKey from the
 * caller. The class keeps no state of its own, but saveSecret relies on SdkRegisterCache already
 * holding a register bean, and deleteDoorLock reads bid from HereLinkManager.
 */
package api.request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.SdkRegisterCache;
import nordenia.ApiClient;
import link.here.btprotocol.HereLinkManager;
import link.here.btprotocol.api.IndexStateEnum;
import link.here.btprotocol.http.api.bean.SdkRegisgerBean;
import com.melvotro.bleprotocol.utils.GsonUtil;

/**
 * Every method here builds a flat map, turns it into a JSON string with GsonUtil and hands it to
 * ApiClient.post2 with a path relative to the client's base address. Nothing is returned; the
 * outcome reaches the caller only through the callback. No argument is checked for null or empty,
 * so values go to the server as given.
 */
public class LockApi {

    // 远程开锁
    public static void openDoorLock(String hid, String pid, String appId, String lockMac, ResponseCallback callback) {
        // The five-key body built here (huid, pid, appId, lockMac, appKey) is repeated by
        // closeDoorLock, queryTimePower, resetTime, the firmware, upgrade, init, reset and bind
        // calls, queryLockLog and readNfcCard, with only the path differing, so a change to this
        // shape has to be made in each of them.
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        // The business key is fetched from HereLinkManager each time a request is built, so
        // whatever it returns at that moment goes out as appKey; this class keeps no copy of it.
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        // The map is serialized to a string before post2 is called, so the body holds exactly the
        // values put above and the map is not used again.
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/doorlock/open", GsonUtil.createGsonString(params), callback);
    }

    // 远程闭锁
    public static void closeDoorLock(String hid, String pid, String appId, String lockMac, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        // Same body as openDoorLock; only the doorlock/close path tells the two requests apart.
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/doorlock/close", GsonUtil.createGsonString(params), callback);
    }

    // 获取锁时间和电量
    public static void queryTimePower(String hid, String pid, String appId, String lockMac, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        // This sends the full lock-identifying body to query/time/power, whereas getTimePower
        // further down sends only pid and appKey to a separate path.
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/query/time/power", GsonUtil.createGsonString(params), callback);
    }

    // 校准锁时间
    public static void resetTime(String hid, String pid, String appId, String lockMac, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        // appKey is put before lockMac here, unlike the other methods, but HashMap keeps no
        // insertion order, so the order of put calls does not decide the JSON field order and the
        // body matches the others.
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        params.put("lockMac", lockMac);
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/reset/time", GsonUtil.createGsonString(params), callback);
    }

    // 查询锁软件版本
    public static void queryDoorLockFirmware(String huid, String pid, String appId, String lockMac, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", huid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/query/doorlock/firmware", GsonUtil.createGsonString(params), callback);
    }

    // 锁软件升级
    public static void upgradeDoorLock(String huid, String pid, String appId, String lockMac, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", huid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        // Only the identity body is sent; no firmware file or version number travels with this
        // request.
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/doorlock/ota", GsonUtil.createGsonString(params), callback);
    }

    // 初始化锁
    public static void initDoorLock(String huid, String pid, String appId, String lockMac, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", huid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/doorlock/init", GsonUtil.createGsonString(params), callback);
    }

    // 重置锁
    public static void resetDoorLock(String huid, String pid, String appId, String lockMac, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", huid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        // Same five keys as initDoorLock; the init and reset requests differ only in their final
        // path segment.
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/doorlock/reset", GsonUtil.createGsonString(params), callback);
    }

    // 接入云平台用户与门锁绑定
    public static void bindUserDoorLock(String hid, String pid, String appId, String lockMac, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/bind/user/doorlock", GsonUtil.createGsonString(params), callback);
    }

    // 获取门锁鉴权密钥
    public static void getAuthBst(String appId, String hid, String pid, ResponseCallback callback) {
        // appId comes first in this signature while most methods here take hid first; all three
        // are plain Strings, so the compiler cannot catch a swapped argument and callers must
        // follow this order.
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        // This path sits under business rather than execute, as do the paths of saveSecret and
        // both result-notify methods.
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/business/get/authbst", GsonUtil.createGsonString(params), callback);
    }

    // 获取门锁时间和电量
    public static void getTimePower(String pid, ResponseCallback callback) {
        // Only pid and appKey are sent, so the lock is identified by pid alone, with no huid or
        // appId.
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/get/doorlock/time/power", GsonUtil.createGsonString(params), callback);
    }

    // 检查锁软件是否升级
    public static void checkSoftware(String pid, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Like getTimePower and getDoorLockInfo, the body is just pid plus appKey.
        params.put("pid", pid);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/soft/check", GsonUtil.createGsonString(params), callback);
    }


    // 删除动态密码
    public static void deleteDynamicPassword(String hid, String pid, String appId, String lockMac, String password, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        // The password argument is put into the JSON body as given, with no hashing or encoding in
        // this method.
        params.put("password", password);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/del/dynamic/pwd", GsonUtil.createGsonString(params), callback);
    }

    //动态密码改为自定义密码
    public static void editDynamicPwdToCustom(String hid, String pid, String appId,
                                              String lockMac, String oldPassword, String indexType, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        // Only the old password and indexType are sent; no new password value is part of this
        // body.
        params.put("indexType", indexType);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        params.put("oldPassword", oldPassword);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/edit/dynamic/pwd/to/custom", GsonUtil.createGsonString(params), callback);
    }

    //单用户添加附加索引
    public static void bindIndex(String hid, String pid, String appId, String lockMac, String type, String cardId,
                                 String startTime, String endTime, String remark, Map<String, String> tags, ResponseCallback callback) {
        // The map holds Object values because tags is a nested Map. Gson writes that as a JSON
        // object instead of a string. A null tags map is still put into the map as a null value.
        HashMap<String, Object> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        // The Java parameter names differ from the body keys: type is sent as indexType, and
        // startTime and endTime are sent as validStartTime and validEndTime.
        params.put("indexType", type);
        params.put("cardId", cardId);
        params.put("validStartTime", startTime);
        params.put("validEndTime", endTime);
        params.put("remark", remark);
        params.put("tags", tags);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/bind/index", GsonUtil.createGsonString(params), callback);
    }


    //编辑索引信息
    public static void editIndex(String hid, String pid, String appId, String lockMac, String type, String index,
                                 String startTime, String endTime, Map<String, String> tags, ResponseCallback callback) {
        // Object-valued for the same reason as bindIndex, since tags is nested; unlike bindIndex
        // it addresses an existing entry by index rather than cardId and sends no remark.
        HashMap<String, Object> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        params.put("indexType", type);
        params.put("index", index);
        params.put("validStartTime", startTime);
        params.put("validEndTime", endTime);
        params.put("tags", tags);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/edit/index", GsonUtil.createGsonString(params), callback);
    }

    //冻结索引
    public static void freezeIndex(String hid, String pid, String appId, String lockMac, String type, String index,
                                   ResponseCallback callback) {
        // The map is Object-valued, but every value put here is a String, so the JSON has the same
        // shape as the String-valued body of unbindIndex. Freeze, unfreeze and unbind differ only
        // in their paths.
        HashMap<String, Object> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        params.put("indexType", type);
        params.put("index", index);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/freeze/index", GsonUtil.createGsonString(params), callback);
    }

    //解冻索引
    public static void unfreezeIndex(String hid, String pid, String appId, String lockMac, String type, String index,
                                     ResponseCallback callback) {
        // Same seven keys as freezeIndex; whether the entry is frozen or unfrozen is carried only
        // by the path.
        HashMap<String, Object> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        params.put("indexType", type);
        params.put("index", index);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/unfreeze/index", GsonUtil.createGsonString(params), callback);
    }

    //解绑附加索引
    public static void unbindIndex(String hid, String pid, String appId, String lockMac, String type, String index, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        params.put("indexType", type);
        params.put("index", index);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/unbind/index", GsonUtil.createGsonString(params), callback);
    }

    // 获取动态密码数据
    public static void getDynamicPwd(String hid, String pid, String appId, String startTime, String endTime, String type, String loopStrategy, String loopEndPoint, String remark, ResponseCallback callback) {
        // No lockMac is sent; the request carries huid, pid and appId, the nine caller strings and
        // appKey, which makes ten keys in all.
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("type", type);
        params.put("remark", remark);
        params.put("loopStartegy", loopStrategy);
        params.put("loopEndPoint", loopEndPoint);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/get/doorlock/dynamic/pwd", GsonUtil.createGsonString(params), callback);
    }

    // 查询锁操作日志
    public static void queryLockLog(String hid, String pid, String appId, String lockMac, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/query/doorlock/log", GsonUtil.createGsonString(params), callback);
    }

    // 读取NFC卡
    public static void readNfcCard(String hid, String pid, String appId, String lockMac, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/read/nfc/card", GsonUtil.createGsonString(params), callback);
    }

    // 清除CPU卡
    public static void cleanCpuCard(String hid, String pid, String appId, String lockMac, String cardId, ResponseCallback callback) {
        // Adds cardId to the usual lock body, so the lock and the card are named in one request.
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("cardId", cardId);
        params.put("lockMac", lockMac);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/clean/cpu/card", GsonUtil.createGsonString(params), callback);
    }

    // 设置CPU卡
    public static void setCpuCard(String hid, String pid, String appId, String lockMac, String brandSeqNum, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        // brandSeqNum is forwarded as a string exactly as the caller formats it; no parsing or
        // range check happens here.
        params.put("brandSeqNum", brandSeqNum);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/set/cpu/card", GsonUtil.createGsonString(params), callback);
    }

    // 配置EF
    public static void configEf(String hid, String pid, String appId, String lockMac, String key, String value, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("lockMac", lockMac);
        // The caller's key and value are sent under the literal keys "key" and "value", so this
        // one endpoint carries whatever setting the caller names, and nothing here limits which
        // key is allowed.
        params.put("key", key);
        params.put("value", value);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/config/ef", GsonUtil.createGsonString(params), callback);
    }

    // 添加华为NFC钥匙
    public static void addHuaweiNfc(String hid, String pid, String appId, String cardName, String imei, String startTime, String stopTime, ResponseCallback callback) {
        // No lockMac is sent here. cardName goes out under name, and the end of validity is sent
        // as stopTime, not endTime as in getDynamicPwd.
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("appId", appId);
        params.put("name", cardName);
        params.put("imei", imei);
        params.put("startTime", startTime);
        params.put("stopTime", stopTime);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/huawei/nfc/add", GsonUtil.createGsonString(params), callback);
    }

    // 查询门锁的钥匙列表，可按状态过滤
    public static void listLockKeys(String hid, String pid, String indexType, IndexStateEnum state, ResponseCallback callback) {
        // The map is Object-valued so that state.getState() can be put in whatever type it
        // returns, and Gson writes it with that type.
        HashMap<String, Object> params = new HashMap<>();
        params.put("huid", hid);
        params.put("pid", pid);
        params.put("indexType", indexType);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        // With a null state the state key is never added, so no state field reaches the server.
        // With a non-null constant, only its getState() value is sent, not the enum constant's
        // name.
        if (state != null) {
            params.put("state", state.getState());
        }
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/list/lock/keys", GsonUtil.createGsonString(params), callback);
    }

    // 查询门禁用户列表
    public static void queryAccessUsers(String phone, ResponseCallback callback) {
        // No appKey and no lock field are added; the phone argument alone, under mobile, forms the
        // body.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/thirdpart/accessControl/query/list", GsonUtil.createGsonString(params), callback);
    }

    // 编辑sdk用户信息
    public static void editAccessUser(String phone, String hid, String face, boolean face_del, ResponseCallback callback) {
        // Like queryAccessUsers, this request carries no appKey.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("huid", hid);
        params.put("face", face);
        // The map holds Strings, so face_del is sent as the text "true" or "false" rather than as
        // a JSON boolean; for example, face_del = true gives "delImg":"true".
        params.put("delImg", Boolean.toString(face_del));
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/thirdpart/accessControl/editUser", GsonUtil.createGsonString(params), callback);
    }

    // 查询是否支持华为HMS
    public static void queryHmsSupport(String phoneType, String rom, String wallet, String cpu, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phoneType", phoneType);
        params.put("rom", rom);
        params.put("wallet", wallet);
        params.put("cpu", cpu);
        // This path uses a different prefix from every other request in this class, and the body
        // carries only the four device strings with no appKey.
        ApiClient.getInstance().post2("mnfc/api/v2/sdk/free/hms/support", GsonUtil.createGsonString(params), callback);
    }

    // 注册APP信息
    public static void registerApp(String appKey, String bid, String pub,
                                   String schema, String version, String sdkVersion, String product,
                                   String deviceId, String token, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // appKey comes from the caller here rather than from HereLinkManager, so this call works
        // without a business key set on the manager.
        params.put("appKey", appKey);
        params.put("bid", bid);
        params.put("pubKey", pub);
        // Values are placed by position: schema is sent as deviceInfo, version as deviceModel,
        // sdkVersion as deviceVendor, product as deviceImei, deviceId as deviceVersion and token
        // as deviceName, so each caller value lands under the key in its slot.
        params.put("deviceInfo", schema);
        params.put("deviceModel", version);
        params.put("deviceVendor", sdkVersion);
        params.put("deviceImei", product);
        params.put("deviceVersion", deviceId);
        params.put("deviceName", token);
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/app/register", GsonUtil.createGsonString(params), callback);
    }

    // 根据id查询门锁信息
    public static void getDoorLockInfo(String pid, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/get/doorlock/info", GsonUtil.createGsonString(params), callback);
    }

    // 保存二次鉴权信息
    public static void saveSecret(String hid, String secretKey22, ResponseCallback callback) {
        // appId is not a parameter; it is read from the register bean in SdkRegisterCache, so that
        // cache must hold a bean before this call. If getRegisterBean returns null,
        // bean.getAppId() throws a NullPointerException and no request is sent.
        SdkRegisgerBean bean = SdkRegisterCache.getInstance().getRegisterBean();
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", bean.getAppId());
        params.put("huid", hid);
        params.put("secretKey22", secretKey22);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/business/secret/save", GsonUtil.createGsonString(params), callback);
    }

    // 删除门锁
    public static void deleteDoorLock(String hid, String pid, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("huid", hid);
        // bid is read from HereLinkManager when the request is built, whereas registerDoorLock
        // takes bid from its caller.
        params.put("bid", HereLinkManager.getInstance().getBid());
        params.put("pid", pid);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/del/doorlock", GsonUtil.createGsonString(params), callback);
    }

    // 门锁注册
    public static void registerDoorLock(String hid, String bid, String lockMac, String lockName, String lockBrandNo,
                                        String model, String hardVersion, String firmVersion, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Eight caller strings plus appKey form the body; the model, hardware and firmware
        // versions are forwarded as given, with no format check.
        params.put("huid", hid);
        params.put("bid", bid);
        params.put("lockMac", lockMac);
        params.put("lockName", lockName);
        params.put("lockBrandNo", lockBrandNo);
        params.put("model", model);
        params.put("hardVersion", hardVersion);
        params.put("firmVersion", firmVersion);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/doorlock/register", GsonUtil.createGsonString(params), callback);
    }

    // 上报指令执行结果
    public static void notifyResult(String pid, String instructionNum, String seq, String executeStatus, String huid, ResponseCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("seqNum", seq);
        // protocolVersion is fixed to the literal v2, which matches the v2 segment in every path
        // this class posts to; seq is sent under seqNum.
        params.put("protocolVersion", "v2");
        params.put("pid", pid);
        params.put("excuteStatus", executeStatus);
        params.put("huid", huid);
        params.put("instructionNum", instructionNum);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/business/result/notify", GsonUtil.createGsonString(params), callback);
    }

    // 上报指令执行结果，附带密钥
    public static void notifyResultWithKeys(String pid, String instructionNum, String seq, String executeStatus, String huid,
                                            String commandSecretKey, String passwordSecretKey, ResponseCallback callback) {
        // Posts to the same path as notifyResult with the same seven keys, plus commandSecretKey
        // and passwordSecretKey placed in the body as plain strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("seqNum", seq);
        params.put("pid", pid);
        params.put("protocolVersion", "v2");
        params.put("excuteStatus", executeStatus);
        params.put("huid", huid);
        params.put("passwordSecretKey", passwordSecretKey);
        params.put("instructionNum", instructionNum);
        params.put("commandSecretKey", commandSecretKey);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/business/result/notify", GsonUtil.createGsonString(params), callback);
    }

    // 按用户和标签查询门锁列表
    public static void listDoorLocks(String huid, List<String> tags, ResponseCallback callback) {
        // Object-valued so that tags is written as a JSON array rather than as one string; for
        // example, tags = [a, b] gives "tags":["a","b"].
        HashMap<String, Object> params = new HashMap<>();
        params.put("huid", huid);
        params.put("tags", tags);
        params.put("appKey", HereLinkManager.getInstance().getBusinessKey());
        ApiClient.getInstance().post2("herelink-sdk-api/api/v2/sdk/execute/list/doorlock", GsonUtil.createGsonString(params), callback);
    }

}
