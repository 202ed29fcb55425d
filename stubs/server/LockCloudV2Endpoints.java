/*
 * Stand-in for the HereLink v2 lock cloud (part of the StubServer stand-in): SDK registration, user binding
 * (bind keys, bst), pending tasks, Bluetooth instructions and their reports, lock time and power, display
 * passwords and the keys of a lock. The app's v2 SDK reaches it through the hosts given at sdkResgister
 * (this server), with JSON bodies, outside the SaaS prefix. Records live in the Store (seed-lockv2.json).
 * Instructions are sealed for the lock (the stand-in lock is stubs/locks/V2Lock): AES2(cmd | serial(6) |
 * payload | CRC16) with the built-in key of LinkHereIot; the lock's sealed answer decides an instruction's result.
 * Display passwords are sealed with the user's bind keys. A row in v2Outages makes instruction/response fail (500).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import link.here.iot.jni.LinkHereIot;
import server.StubServer.ApiError;
import server.StubServer.Request;

public class LockCloudV2Endpoints {

    static final String SDK = "/herelink-sdk-api/api/v2/sdk/";
    static final String DOOR = "/herelink/api/herelinkv2/sdk/";
    static final String TASK = "/herelink-task/api/herelinkv2/sdk/task/";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register() {
        StubServer.register(SDK + "execute/app/register", LockCloudV2Endpoints::registerApp);
        StubServer.register(SDK + "business/secret/save", LockCloudV2Endpoints::saveSecret);
        StubServer.register(DOOR + "door/lock/app/init", LockCloudV2Endpoints::initPasswordKey);
        StubServer.register(SDK + "business/get/authbst", LockCloudV2Endpoints::authBst);
        StubServer.register(TASK + "get", LockCloudV2Endpoints::tasks);
        StubServer.register(TASK + "callback", LockCloudV2Endpoints::taskCallback);
        StubServer.register(DOOR + "ntp/{format}", req -> new StubServer.Raw(StubServer.format(req.param("format")).format(new Date())));
        StubServer.register(DOOR + "health", req -> "ok");
        StubServer.register(DOOR + "door/lock/bluetooth/instruction/request", req -> instruction(req, req.param("instructionNum"), ""));
        StubServer.register(SDK + "execute/doorlock/open", req -> instruction(req, "71", ""));
        StubServer.register(SDK + "execute/bind/user/doorlock", req -> instruction(req, "31", ""));
        StubServer.register(SDK + "execute/bind/index", LockCloudV2Endpoints::bindIndex);
        StubServer.register(SDK + "execute/unbind/index", req -> instruction(req, "74", hex2(req.param("index"))));
        StubServer.register(SDK + "execute/del/dynamic/pwd", req -> instruction(req, "74", ascii(req.param("password"))));
        StubServer.register(DOOR + "door/lock/bluetooth/instruction/response", LockCloudV2Endpoints::instructionResponse);
        StubServer.register(SDK + "business/result/notify", LockCloudV2Endpoints::resultNotify);
        StubServer.register(SDK + "execute/get/doorlock/time/power", LockCloudV2Endpoints::timePower);
        StubServer.register(DOOR + "door/lock/get/password/dynamic", LockCloudV2Endpoints::dynamicPassword);
        StubServer.register(SDK + "execute/get/doorlock/dynamic/pwd", LockCloudV2Endpoints::dynamicPassword);
        StubServer.register(SDK + "execute/list/lock/keys", LockCloudV2Endpoints::lockKeys);
        StubServer.register("devicefacade/doorlock/tenant/longpassword/limit", LockCloudV2Endpoints::longPasswordLimit);
    }

    /** SaaS side: a tenant's long-term password of a v2 lock may last until their right to the lock ends. */
    static Object longPasswordLimit(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        if (!personId.equals(req.param("customerId"))) {
            throw new ApiError(403, "无权操作");
        }
        for (JsonObject p : store().rows("lockPrivileges")) {
            if (personId.equals(Store.str(p, "personId")) && Store.str(p, "tdId").equals(req.param("doorlockId"))) {
                return Store.str(p, "endTime");
            }
        }
        throw new ApiError(40403, "没有该门锁的权限");
    }

    private static Store store() {
        return StubServer.store();
    }

    private static JsonObject business(Request req) throws ApiError {
        JsonObject b = store().find("v2Businesses", "appKey", req.param("appKey"));
        if (b == null) {
            throw new ApiError(40001, "appKey 无效");
        }
        return b;
    }

    private static JsonObject app(Request req) throws ApiError {
        business(req);
        JsonObject app = store().find("v2Apps", "appId", req.param("appId"));
        if (app == null) {
            throw new ApiError(40002, "应用未注册");
        }
        return app;
    }

    private static JsonObject user(String appId, String huid) {
        for (JsonObject u : store().rows("v2Users")) {
            if (appId.equals(Store.str(u, "appId")) && huid.equals(Store.str(u, "huid"))) {
                return u;
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("appId", appId);
        u.addProperty("huid", huid);
        return store().add("v2Users", u);
    }

    /** The lock by pid, which the user must hold. */
    private static JsonObject lock(String pid, String huid) throws ApiError {
        JsonObject lock = store().find("v2Locks", "pid", pid);
        if (lock == null) {
            throw new ApiError(40401, "门锁不存在");
        }
        if (huid != null && !lock.getAsJsonArray("users").toString().contains("\"" + huid + "\"")) {
            throw new ApiError(40301, "用户未绑定该门锁");
        }
        return lock;
    }

    static Object registerApp(Request req) throws ApiError {
        JsonObject b = business(req);
        if (!Store.str(b, "bid").equals(req.param("bid")) || req.param("pubKey") == null || req.param("pubKey").length() != 128) {
            throw new ApiError(40003, "注册参数错误");
        }
        JsonObject app = store().find("v2Apps", "pubKey", req.param("pubKey"));
        if (app == null) {
            app = new JsonObject();
            app.addProperty("id", String.valueOf(store().rows("v2Apps").size() + 1));
            app.addProperty("appId", "app-" + randomHex(4));
            app.addProperty("appKey", req.param("appKey"));
            app.addProperty("bid", req.param("bid"));
            app.addProperty("level", Store.num(b, "level"));
            app.addProperty("pubKey", req.param("pubKey"));
            app.addProperty("deviceModel", req.param("deviceModel"));
            store().add("v2Apps", app);
        }
        return app;
    }

    /** Step 1 of the user bind: the random key (bind22), sealed with the built-in key. */
    static Object saveSecret(Request req) throws ApiError {
        JsonObject app = app(req);
        user(Store.str(app, "appId"), req.param("huid")).addProperty("key22", unseal(req.param("secretKey22")));
        return null;
    }

    /** Step 2: the display-password key (bind12). */
    static Object initPasswordKey(Request req) throws ApiError {
        JsonObject app = app(req);
        JsonObject u = user(Store.str(app, "appId"), req.param("huid"));
        if (!u.has("key22")) {
            throw new ApiError(40004, "请先保存密钥");
        }
        u.addProperty("key12", unseal(req.param("passwordDisplayKey")));
        return null;
    }

    static Object authBst(Request req) throws ApiError {
        JsonObject app = app(req);
        JsonObject u = user(Store.str(app, "appId"), req.param("huid"));
        if (!u.has("key12")) {
            throw new ApiError(40005, "用户未绑定SDK");
        }
        lock(req.param("pid"), req.param("huid"));
        if (!u.has("bst")) {
            u.addProperty("bst", "bst-" + randomHex(8));
        }
        JsonObject out = new JsonObject();
        out.addProperty("huid", req.param("huid"));
        out.addProperty("bst", Store.str(u, "bst"));
        out.addProperty("appId", Store.str(app, "appId"));
        return out;
    }

    /**
     * Pending tasks of the user's locks (pids comma separated or a JSON list); a lock with none is left out. A task the
     * seed leaves (v2TaskSeeds) is sealed for its lock when first asked for, with the type and validity of the key it sets.
     */
    static Object tasks(Request req) {
        for (JsonObject s : store().rows("v2TaskSeeds")) {
            if (!s.has("seqNum")) {
                JsonObject t = task(Store.str(s, "pid"), Store.str(s, "huid"), Store.str(s, "instructionNum"),
                        Store.str(s, "payload"), Store.str(s, "taskOrder"), Store.str(s, "password"));
                for (String field : new String[] {"indexType", "validStartTime", "validEndTime"}) {
                    t.addProperty(field, Store.str(s, field));
                }
                s.addProperty("seqNum", Store.str(t, "seqNum"));
            }
        }
        JsonArray out = new JsonArray();
        String pids = req.param("pids") == null ? "" : req.param("pids");
        for (JsonObject lock : store().rows("v2Locks")) {
            if (!pids.contains(Store.str(lock, "pid"))) {
                continue;
            }
            JsonArray list = new JsonArray();
            for (JsonObject t : store().rows("v2Instructions")) {
                if (Store.str(t, "pid").equals(Store.str(lock, "pid")) && "task".equals(Store.str(t, "kind")) && "0".equals(Store.str(t, "instructionStatus"))) {
                    list.add(t);
                }
            }
            if (list.size() == 0) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("pid", Store.str(lock, "pid"));
            bean.addProperty("lockMac", Store.str(lock, "lockMac"));
            bean.addProperty("numberRemaining", list.size());
            bean.add("instruction", list);
            out.add(bean);
        }
        return out;
    }

    static Object taskCallback(Request req) throws ApiError {
        JsonObject t = store().find("v2Instructions", "seqNum", req.param("seqNum"));
        if (t == null) {
            throw new ApiError(40402, "任务不存在");
        }
        t.addProperty("instructionStatus", "1".equals(req.param("result")) ? "1" : "2");
        return null;
    }

    /** A new instruction for the lock, sealed for it; the serial comes back in the A1 answer. */
    static JsonObject instruction(Request req, String cmd, String payload) throws ApiError {
        app(req);
        String huid = req.param("huid");
        JsonObject lock = lock(req.param("pid"), huid);
        if (req.param("lockMac") != null && !req.param("lockMac").equalsIgnoreCase(Store.str(lock, "lockMac"))) {
            throw new ApiError(40302, "门锁地址不符");
        }
        if (store().find("v2Refusals", "huid", huid) != null) {
            throw new ApiError(40303, "无开门权限");
        }
        return sealed(lock, huid, cmd, payload);
    }

    /** A task the business side leaves for the user's next contact with the lock (run in taskOrder, then the rest). */
    public static JsonObject task(String pid, String huid, String cmd, String payload, String taskOrder, String password) {
        JsonObject ins = sealed(store().find("v2Locks", "pid", pid), huid, cmd, payload);
        ins.addProperty("kind", "task");
        ins.addProperty("taskOrder", taskOrder);
        ins.addProperty("password", password);
        return ins;
    }

    private static JsonObject sealed(JsonObject lock, String huid, String cmd, String payload) {
        String serial = randomHex(6);
        byte[] plain = LockHex.bytes(cmd + serial + payload);
        String content = LockHex.hex(LinkHereIot.aesEncrypt2(LockHex.concat(plain, LinkHereIot.crc16DNP(plain))));
        JsonObject ins = new JsonObject();
        ins.addProperty("seqNum", String.valueOf(store().rows("v2Instructions").size() + 1001));
        ins.addProperty("pid", Store.str(lock, "pid"));
        ins.addProperty("huid", huid);
        ins.addProperty("lockmac", Store.str(lock, "lockMac"));
        ins.addProperty("instructionNum", cmd);
        ins.addProperty("instructionContent", content);
        ins.addProperty("customPassword", serial);
        ins.addProperty("instructionStatus", "0");
        ins.addProperty("kind", "user");
        ins.addProperty("payload", payload);
        return store().add("v2Instructions", ins);
    }

    /** Set a long-term password: kept on the server once the lock reports it done. */
    static Object bindIndex(Request req) throws ApiError {
        JsonObject ins = instruction(req, "73", ascii(req.param("cardId")));
        ins.addProperty("indexType", req.param("indexType"));
        ins.addProperty("validStartTime", req.param("validStartTime"));
        ins.addProperty("validEndTime", req.param("validEndTime"));
        ins.addProperty("remark", req.param("remark"));
        return ins;
    }

    static Object instructionResponse(Request req) throws ApiError {
        if (store().find("v2Outages", "path", "instruction/response") != null) {
            throw new IllegalStateException("lock cloud outage");
        }
        app(req);
        JsonObject ins = store().find("v2Instructions", "seqNum", req.param("seqNum"));
        if (ins == null) {
            throw new ApiError(40402, "指令不存在");
        }
        int result = lockResult(ins, req.param("respCode"), req.param("respData"));
        ins.addProperty("instructionStatus", result == 1 ? "1" : "2");
        ins.addProperty("respData", req.param("respData"));
        if (result != 1) {
            throw new ApiError(result < 0 ? 40010 : 41000 + result, result < 0 ? "门锁无响应" : "门锁拒绝执行");
        }
        applyDone(ins);
        JsonObject out = new JsonObject();
        out.addProperty("seqNum", req.param("seqNum"));
        out.addProperty("status", "1");
        return out;
    }

    /**
     * The lock's result in its sealed answer (cmd | result | serial | CRC16 under the built-in key); the bind
     * instruction 31 answers with the lock's id. -1 when the lock gave nothing the cloud can read.
     */
    private static int lockResult(JsonObject ins, String respCode, String respData) {
        if (!"0".equals(respCode) || respData == null) {
            return -1;
        }
        if ("31".equals(Store.str(ins, "instructionNum"))) {
            String id = LockHex.hex(Store.str(ins, "pid").getBytes(StandardCharsets.US_ASCII));
            return respData.startsWith(id) ? 1 : -1;
        }
        try {
            byte[] plain = LinkHereIot.aesDecrypt2(LockHex.bytes(respData));
            byte[] body = java.util.Arrays.copyOf(plain, plain.length - 2);
            if (!java.util.Arrays.equals(LinkHereIot.crc16DNP(body), java.util.Arrays.copyOfRange(plain, plain.length - 2, plain.length))
                    || !LockHex.hex(java.util.Arrays.copyOfRange(body, 2, body.length)).equals(Store.str(ins, "customPassword"))) {
                return -1;
            }
            return body[1] & 0xFF;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** What a finished instruction changes in the cloud's records. */
    private static void applyDone(JsonObject ins) {
        String cmd = Store.str(ins, "instructionNum");
        List<JsonObject> keys = store().rows("v2Keys");
        if ("73".equals(cmd)) {
            JsonObject key = new JsonObject();
            key.addProperty("pid", Store.str(ins, "pid"));
            key.addProperty("huid", Store.str(ins, "huid"));
            key.addProperty("index", String.valueOf(keys.size() + 1));
            key.addProperty("indexType", Store.str(ins, "indexType"));
            key.addProperty("startTime", Store.str(ins, "validStartTime"));
            key.addProperty("stopTime", Store.str(ins, "validEndTime"));
            key.addProperty("remark", Store.str(ins, "remark"));
            key.addProperty("state", "1");
            key.addProperty("enable", "1");
            key.addProperty("passwdmac", Store.str(ins, "payload"));
            key.addProperty("createTime", StubServer.format(StubServer.TIME_FORMAT).format(new Date()));
            store().add("v2Keys", key);
        } else if ("74".equals(cmd)) {
            for (JsonObject key : keys) {
                if (Store.str(key, "pid").equals(Store.str(ins, "pid"))
                        && (Store.str(ins, "payload").equals(hex2(Store.str(key, "index"))) || Store.str(ins, "payload").equals(Store.str(key, "passwdmac")))) {
                    // Gone from the lock: no longer valid (1), timed out (2) or waiting for removal (3).
                    key.addProperty("state", "0");
                }
            }
        } else if ("71".equals(cmd)) {
            JsonObject lock = store().find("v2Locks", "pid", Store.str(ins, "pid"));
            lock.addProperty("openCount", Store.num(lock, "openCount") + 1);
        }
    }

    static Object resultNotify(Request req) throws ApiError {
        business(req);
        JsonObject row = new JsonObject();
        row.addProperty("seqNum", req.param("seqNum"));
        row.addProperty("pid", req.param("pid"));
        row.addProperty("huid", req.param("huid"));
        row.addProperty("instructionNum", req.param("instructionNum"));
        row.addProperty("excuteStatus", req.param("excuteStatus"));
        store().add("v2Results", row);
        return null;
    }

    static Object timePower(Request req) throws ApiError {
        business(req);
        JsonObject lock = lock(req.param("pid"), null);
        JsonObject out = new JsonObject();
        out.addProperty("pid", Store.str(lock, "pid"));
        out.addProperty("lockMac", Store.str(lock, "lockMac"));
        out.addProperty("devicePower", Store.num(lock, "devicePower"));
        out.addProperty("deviceTime", Store.str(lock, "deviceTime"));
        out.addProperty("serviceTime", StubServer.format(StubServer.TIME_FORMAT).format(new Date()));
        out.addProperty("status", "1");
        return out;
    }

    /** A display password the lock accepts, sealed with bind12 (and bind22 above level 2). */
    static Object dynamicPassword(Request req) throws ApiError {
        JsonObject app = app(req);
        JsonObject u = user(Store.str(app, "appId"), req.param("huid"));
        if (!u.has("key12")) {
            throw new ApiError(40005, "用户未绑定SDK");
        }
        JsonObject lock = lock(req.param("pid"), req.param("huid"));
        String pwd = String.valueOf(10000000 + RANDOM.nextInt(90000000));
        JsonObject row = new JsonObject();
        row.addProperty("pid", Store.str(lock, "pid"));
        row.addProperty("huid", req.param("huid"));
        row.addProperty("type", req.param("type"));
        row.addProperty("startTime", req.param("startTime"));
        row.addProperty("endTime", req.param("endTime"));
        row.addProperty("password", pwd);
        row.addProperty("seqNum", String.valueOf(store().rows("v2Passwords").size() + 5001));
        store().add("v2Passwords", row);
        String sealed = LockHex.hex(LinkHereIot.aesEncrypt(pwd.getBytes(StandardCharsets.UTF_8), Store.str(u, "key12").getBytes(StandardCharsets.UTF_8)));
        if (Store.num(app, "level") > 2) {
            sealed = LockHex.hex(LinkHereIot.aesEncrypt(sealed.getBytes(StandardCharsets.UTF_8), Store.str(u, "key22").getBytes(StandardCharsets.UTF_8)));
        }
        JsonObject out = new JsonObject();
        out.addProperty("password", sealed);
        out.addProperty("seqNum", Store.str(row, "seqNum"));
        return out;
    }

    static Object lockKeys(Request req) throws ApiError {
        business(req);
        lock(req.param("pid"), req.param("huid"));
        String types = req.param("indexType") == null ? "" : req.param("indexType");
        JsonArray out = new JsonArray();
        for (JsonObject key : store().rows("v2Keys")) {
            if (Store.str(key, "pid").equals(req.param("pid")) && Store.str(key, "state").equals(req.param("state"))
                    && ("," + types + ",").contains("," + Store.str(key, "indexType").replace("0x0", "") + ",")) {
                out.add(key);
            }
        }
        return out;
    }

    private static String unseal(String hex) throws ApiError {
        try {
            return new String(LinkHereIot.aesDecrypt2(LockHex.bytes(hex)), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            throw new ApiError(40006, "密钥无法解密");
        }
    }

    private static String hex2(String number) {
        return String.format("%02X", Integer.parseInt(number) & 0xFF);
    }

    private static String ascii(String text) {
        return LockHex.hex(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String randomHex(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return LockHex.hex(b);
    }

    /** Hex helpers shared with the stand-in lock. */
    public static final class LockHex {
        private LockHex() {
        }

        public static String hex(byte[] b) {
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02X", x & 0xFF));
            }
            return sb.toString();
        }

        public static byte[] bytes(String hex) {
            byte[] out = new byte[hex.length() / 2];
            for (int i = 0; i < out.length; i++) {
                out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return out;
        }

        public static byte[] concat(byte[] a, byte[] b) {
            byte[] out = new byte[a.length + b.length];
            System.arraycopy(a, 0, out, 0, a.length);
            System.arraycopy(b, 0, out, a.length, b.length);
            return out;
        }
    }
}
