/*
 * Stand-in for the SaaS server's door-lock endpoints (part of the local server stand-in, StubServer).
 * Keeps the locks of each room, the keys (privileges) people hold on them, long-term and temporary
 * passwords, NFC cards, open and lock logs, pending key deletions, quick-unlock choices and the lock help pages in the
 * Store (seed-locks.json) and answers each request from them. A lock with "online": true is opened by the
 * server; any other lock gets the BLE answer (key and open command) for the app to talk to the lock. A lock with
 * "faceCheck": true opens once per face ticket (getVerifyToken) that was not reported failed.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ttlock.bl.sdk.api.TTLockAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import server.StubServer.ApiError;
import server.StubServer.Request;

public final class LockEndpoints {
    private static final Random RANDOM = new Random();
    /** Tenancies ending within this many days get a lease hint on open. */
    private static final long HINT_DAYS = 30;

    private LockEndpoints() {
    }

    static void register() {
        StubServer.register("doorlock/keys", LockEndpoints::keys);
        StubServer.register("customer/authen/getVerifyToken", LockEndpoints::verifyToken);
        StubServer.register("customer/authen/getVerifyStatus", LockEndpoints::faceStatus);
        StubServer.register("devicefacade/doorlockx/lock/operator/{personId}/lock/{tdId}", LockEndpoints::lockDoor);
        StubServer.register("devicefacade/doorlockx/{action}/operator/{personId}/lock/{tdId}", LockEndpoints::unlock);
        StubServer.register("devicefacade/doorlockx/notifyResult1", LockEndpoints::notifyResult);
        StubServer.register("free/iot/door/lock/result/notify", LockEndpoints::notifyResult);
        StubServer.register("devicefacade/lock/pwdclear/list", LockEndpoints::pendingKeys);
        StubServer.register("devicefacade/doorlock/gainKeypwdNew/lock/{tdId}", LockEndpoints::tempPassword);
        StubServer.register("doorlockx/pwd/set", LockEndpoints::fixedPassword);
        StubServer.register("devicefacade/doorlock/sendlockpwdmessage", LockEndpoints::sendPasswordSms);
        StubServer.register("doorlockx/custom/long/password", LockEndpoints::customLongPassword);
        StubServer.register("doorlockx/pwd/deleteKeyPwd", LockEndpoints::deleteLongPassword);
        StubServer.register("doorlock/jalsavel/sheetsuc", LockEndpoints::sheetDone);
        StubServer.register("sys/fast/open/door/check", LockEndpoints::checkDoorPin);
        StubServer.register("get/access/card/key", LockEndpoints::cardKey);
        StubServer.register("doorlock/keysToOthers/operator/{personId}/area/{roomId}", LockEndpoints::keysToOthers);
        StubServer.register("doorlock/keysFromOthers/operator/{personId}", LockEndpoints::keysFromOthers);
        StubServer.register("doorlock/delete/operator/{personId}/privilege/{id}", LockEndpoints::deletePrivilege);
        StubServer.register("doorlock/availableLocks/add/operator/{personId}/guest/{mobile}/area/{roomId}", LockEndpoints::availableLocks);
        StubServer.register("customer/inviteDownloadApp", LockEndpoints::invite);
        StubServer.register("doorlock/batchAddWithArea", LockEndpoints::batchAdd);
        StubServer.register("sys/quick/open/door/lock/save", LockEndpoints::saveQuickLocks);
        StubServer.register("sys/protocol/record/cancel", LockEndpoints::cancelProtocol);
        StubServer.register("/upms/static/html/{page}", LockEndpoints::helpPage);
    }

    private static Store store() {
        return StubServer.store();
    }

    private static String now() {
        return StubServer.format(StubServer.TIME_FORMAT).format(new Date());
    }

    private static String later(long days) {
        return StubServer.format(StubServer.TIME_FORMAT).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private static boolean live(JsonObject row) {
        return !row.has("deleted") || !row.get("deleted").getAsBoolean();
    }

    private static boolean flag(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsBoolean();
    }

    private static JsonObject lock(String tdId) throws ApiError {
        JsonObject lock = store().find("locks", "tdId", tdId);
        if (lock == null) {
            throw new ApiError(404, "门锁不存在");
        }
        return lock;
    }

    /** The caller's key on this lock, or null. */
    private static JsonObject privilege(String personId, String tdId) {
        for (JsonObject p : store().rows("lockPrivileges")) {
            if (live(p) && personId.equals(Store.str(p, "personId")) && tdId.equals(Store.str(p, "tdId"))) {
                return p;
            }
        }
        return null;
    }

    private static boolean effective(JsonObject privilege) {
        long now = System.currentTimeMillis() / 1000;
        return StubServer.seconds(Store.str(privilege, "startTime")) <= now && now < StubServer.seconds(Store.str(privilege, "endTime"));
    }

    private static JsonObject longPassword(String personId, String tdId) {
        for (JsonObject p : store().rows("lockPasswords")) {
            if (live(p) && "long".equals(Store.str(p, "kind")) && personId.equals(Store.str(p, "personId")) && tdId.equals(Store.str(p, "tdId"))) {
                return p;
            }
        }
        return null;
    }

    private static JsonObject lockedRoom(String roomId) {
        for (JsonObject r : store().rows("lockedRooms")) {
            if (live(r) && roomId.equals(Store.str(r, "roomId"))) {
                return r;
            }
        }
        return null;
    }

    private static String personName(String personId) {
        JsonObject c = store().find("customers", "personId", personId);
        if (c == null) {
            c = store().find("lockPersons", "personId", personId);
        }
        return c == null ? personId : Store.str(c, "name");
    }

    /** A key as the app's DoorlockPrivilegeBean: the lock's fields, the key's window and the holder's password. */
    private static JsonObject keyJson(JsonObject privilege) {
        JsonObject out = new JsonObject();
        JsonObject lock = store().find("locks", "tdId", Store.str(privilege, "tdId"));
        if (lock != null) {
            for (Map.Entry<String, JsonElement> e : lock.entrySet()) {
                out.add(e.getKey(), e.getValue());
            }
        }
        out.addProperty("id", Store.str(privilege, "id"));
        out.addProperty("major", flag(privilege, "major"));
        out.addProperty("startTime", Store.str(privilege, "startTime"));
        out.addProperty("endTime", Store.str(privilege, "endTime"));
        out.addProperty("name", Store.str(privilege, "personId"));
        out.addProperty("autherName", personName(Store.str(privilege, "autherId")));
        out.addProperty("authedName", personName(Store.str(privilege, "personId")));
        boolean effective = effective(privilege);
        out.addProperty("effective", effective);
        out.addProperty("enable", effective);
        JsonObject pwd = longPassword(Store.str(privilege, "personId"), Store.str(privilege, "tdId"));
        out.addProperty("keyboardCanDel", pwd != null);
        if (pwd != null) {
            out.addProperty("keyboardPwd", Store.str(pwd, "pwd"));
            out.addProperty("keyboardLimitEndTime", Store.str(pwd, "limitEndTime"));
        }
        return out;
    }

    // ---------------------------------------------------------------- lock list and open

    /** Keys of the caller: own keys of the room (majorKeys) and keys others gave, grouped by giver (otherKeys). */
    static Object keys(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        String roomId = req.param("areaId");
        List<JsonObject> major = new ArrayList<>();
        Map<String, JsonObject> others = new LinkedHashMap<>();
        for (JsonObject p : store().rows("lockPrivileges")) {
            if (!live(p) || !personId.equals(Store.str(p, "personId"))) {
                continue;
            }
            if (flag(p, "major")) {
                if (roomId != null && roomId.equals(Store.str(p, "roomId"))) {
                    major.add(keyJson(p));
                }
                continue;
            }
            String giver = Store.str(p, "autherId");
            JsonObject group = others.get(giver);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("personId", giver);
                group.addProperty("personName", personName(giver));
                JsonObject lock = store().find("locks", "tdId", Store.str(p, "tdId"));
                group.addProperty("addr", lock == null ? "" : Store.str(lock, "addr"));
                group.addProperty("effective", "EFFECTIVE");
                group.add("keys", new JsonArray());
                others.put(giver, group);
            }
            group.getAsJsonArray("keys").add(keyJson(p));
        }
        JsonObject locks = new JsonObject();
        locks.add("majorKeys", Store.array(major));
        locks.add("otherKeys", Store.array(new ArrayList<>(others.values())));
        JsonObject data = new JsonObject();
        data.add("locks", locks);
        JsonObject room = roomId == null ? null : store().find("lockRooms", "roomId", roomId);
        data.add("openModes", room != null && room.has("openModes") ? room.get("openModes") : new JsonArray());
        if ("1".equals(req.param("requestType"))) {
            JsonObject quick = new JsonObject();
            quick.addProperty("sysProtocolStatus", quickProtocol(Store.str(req.customer(), "mobile"), roomId) != null ? "1" : "0");
            quick.addProperty("sysProtocolUrl", req.absolute("upms/static/html/unlock-service.html"));
            List<JsonObject> chosen = new ArrayList<>();
            JsonObject saved = store().find("quickLocks", "key", personId + "#" + roomId);
            if (saved != null) {
                for (JsonElement id : saved.getAsJsonArray("lockIds")) {
                    JsonObject p = privilege(personId, id.getAsString());
                    if (p != null) {
                        chosen.add(keyJson(p));
                    }
                }
            }
            quick.add("quickKeys", Store.array(chosen));
            data.add("quickOpenDoorBean", quick);
        }
        return data;
    }

    /** The open gate: "2" face check first (lock with faceCheck: a face ticket for it), else "0", with a hint near the lease end. */
    static Object verifyToken(Request req) throws ApiError {
        JsonObject customer = req.customer();
        JsonObject lock = lock(req.param("deviceId"));
        JsonObject data = new JsonObject();
        if (flag(lock, "faceCheck")) {
            String token = "face-" + Long.toHexString(RANDOM.nextLong());
            JsonObject ticket = new JsonObject();
            ticket.addProperty("token", token);
            ticket.addProperty("ticketBid", token);
            ticket.addProperty("personId", Store.str(customer, "personId"));
            ticket.addProperty("tdId", Store.str(lock, "tdId"));
            ticket.addProperty("status", "open");
            store().add("lockFaceTokens", ticket);
            data.addProperty("doorStatusCode", "2");
            data.addProperty("token", token);
            data.addProperty("ticketBid", token);
            return data;
        }
        data.addProperty("doorStatusCode", "0");
        String roomId = req.param("roomId");
        for (JsonObject t : store().rows("tenancies")) {
            if (Store.str(customer, "personId").equals(Store.str(t, "personId")) && roomId != null && roomId.equals(Store.str(t, "roomId"))) {
                long left = StubServer.seconds(Store.str(t, "rentEndTime")) - System.currentTimeMillis() / 1000;
                if (left < HINT_DAYS * 86400) {
                    data.addProperty("leaseExpiresHint", "租约将于 " + Store.str(t, "rentEndTime").substring(0, 10) + " 到期，请及时续租");
                }
            }
        }
        return data;
    }

    /** Open: refused without an effective key; a locked room answers status 4; an online lock opens here; a BLE lock gets its key and command. */
    static Object unlock(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        JsonObject lock = lock(req.param("tdId"));
        JsonObject privilege = privilege(personId, req.param("tdId"));
        if (privilege == null || !effective(privilege)) {
            throw new ApiError(403, "您没有这把门锁的有效钥匙");
        }
        if ("unlock2".equals(req.param("action")) && !flag(privilege, "owner")) {
            throw new ApiError(403, "仅业主可使用");
        }
        if ("unlock".equals(req.param("action")) && flag(lock, "faceCheck") && !takeFaceTicket(personId, Store.str(lock, "tdId"))) {
            throw new ApiError(403, "请先完成人脸验证");
        }
        JsonObject locked = lockedRoom(Store.str(lock, "roomId"));
        JsonObject log = new JsonObject();
        log.addProperty("tdId", Store.str(lock, "tdId"));
        log.addProperty("personId", personId);
        log.addProperty("time", now());
        log.addProperty("kind", "open");
        JsonObject data = new JsonObject();
        if (locked != null) {
            data.addProperty("success", false);
            data.addProperty("doorStatusCode", "4");
            data.addProperty("remark", Store.str(locked, "remark"));
            return data;
        }
        if (flag(lock, "online")) {
            boolean reachable = !lock.has("reachable") || flag(lock, "reachable");
            log.addProperty("success", reachable);
            store().add("lockLogs", log);
            data.addProperty("success", reachable);
            data.addProperty("logId", Store.num(log, "id"));
            return data;
        }
        log.addProperty("openCommand", String.format("%016X", RANDOM.nextLong()));
        store().add("lockLogs", log);
        data.addProperty("logId", Store.num(log, "id"));
        data.addProperty("lockModel", Store.str(lock, "lockModel"));
        data.addProperty("lockmac", Store.str(lock, "lockmac"));
        data.addProperty("platformType", Store.str(lock, "platformType"));
        data.addProperty("seqNum", "seq" + Store.num(log, "id"));
        data.addProperty("openCommand", Store.str(log, "openCommand"));
        JsonObject key = new JsonObject();
        key.addProperty("lockMac", Store.str(lock, "lockmac"));
        key.addProperty("aesKeyStr", Store.str(lock, "aesKeyStr"));
        key.addProperty("adminPs", Store.str(lock, "adminPs"));
        key.addProperty("lockKey", Store.str(lock, "lockKey"));
        key.addProperty("lockFlagPos", 0);
        data.add("key", key);
        return data;
    }

    /** A face-check lock opens once per face ticket issued to the caller for it (getVerifyToken) and not reported failed. */
    private static boolean takeFaceTicket(String personId, String tdId) {
        for (JsonObject t : store().rows("lockFaceTokens")) {
            if (personId.equals(Store.str(t, "personId")) && tdId.equals(Store.str(t, "tdId")) && "open".equals(Store.str(t, "status"))) {
                t.addProperty("status", "used");
                return true;
            }
        }
        return false;
    }

    /** The app's report of a face check (statusCode 1 passed): a check that did not pass closes its ticket. */
    static Object faceStatus(Request req) throws ApiError {
        JsonObject ticket = store().find("lockFaceTokens", "ticketBid", req.param("ticketBid"));
        if (ticket == null || !Store.str(req.customer(), "personId").equals(Store.str(ticket, "personId"))) {
            throw new ApiError(404, "认证不存在");
        }
        if (!"1".equals(req.param("statusCode")) && "open".equals(Store.str(ticket, "status"))) {
            ticket.addProperty("status", "failed");
        }
        return null;
    }

    /** Locks an online lock that can be locked from the app. */
    static Object lockDoor(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        JsonObject lock = lock(req.param("tdId"));
        JsonObject privilege = privilege(personId, req.param("tdId"));
        if (privilege == null || !effective(privilege) || !flag(lock, "canBeLocked")) {
            throw new ApiError(403, "无法锁门");
        }
        lock.addProperty("lockedAt", now());
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        return data;
    }

    /**
     * Open and password command results and lock log upload: a seqNum names an open (seq), a password set (pwd) or
     * deleted (del); the log a lock gives after a password command names no open and is kept as a log of its own; a
     * log whose logId the server does not know is refused.
     */
    static Object notifyResult(Request req) throws ApiError {
        String logId = req.param("logId");
        String seqNum = req.param("seqNum");
        if (seqNum != null) {
            logId = seqNum.replaceFirst("^(seq|pwd|del)", "");
        }
        JsonObject log = logId == null ? null : store().find(seqNum == null || seqNum.startsWith("seq") ? "lockLogs" : "lockPasswords", "id", logId);
        if (log == null && "".equals(logId) && req.param("deviceId") != null) {
            log = new JsonObject();
            log.addProperty("tdId", req.param("deviceId"));
            log.addProperty("personId", req.param("personId"));
            log.addProperty("time", now());
            log.addProperty("kind", "log");
            store().add("lockLogs", log);
        }
        if (log == null) {
            throw new ApiError(404, "开门记录不存在");
        }
        for (String field : new String[]{"success", "errorReason", "log", "power", "excuteStatus"}) {
            if (req.param(field) != null) {
                log.addProperty(field, req.param(field));
            }
        }
        return null;
    }

    static Object pendingKeys(Request req) throws ApiError {
        req.customer();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : store().rows("lockPendingKeys")) {
            if (live(k) && (req.param("lockId") == null || req.param("lockId").equals(Store.str(k, "lockId")))) {
                out.add(k);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", Store.array(out));
        return data;
    }

    static Object deletePendingKey(Request req) throws ApiError {
        req.customer();
        for (JsonObject k : store().rows("lockPendingKeys")) {
            if (live(k) && Store.str(k, "lockId").equals(req.param("lockId")) && Store.str(k, "customerId").equals(req.param("customerId"))) {
                k.addProperty("deleted", true);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- passwords

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(RANDOM.nextInt(10));
        }
        return b.toString();
    }

    /** A temporary password valid for the rest of the day, unless the room is locked. */
    static Object tempPassword(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        JsonObject lock = lock(req.param("tdId"));
        JsonObject privilege = privilege(personId, req.param("tdId"));
        if (privilege == null || !effective(privilege)) {
            throw new ApiError(403, "您没有这把门锁的有效钥匙");
        }
        JsonObject data = new JsonObject();
        JsonObject locked = lockedRoom(Store.str(lock, "roomId"));
        if (locked != null) {
            data.addProperty("success", false);
            data.addProperty("doorStatusCode", "4");
            data.addProperty("remark", Store.str(locked, "remark"));
            return data;
        }
        JsonObject pwd = new JsonObject();
        pwd.addProperty("tdId", Store.str(lock, "tdId"));
        pwd.addProperty("personId", personId);
        pwd.addProperty("kind", "temp");
        pwd.addProperty("pwd", digits(8));
        pwd.addProperty("limitEndTime", now().substring(0, 10) + " 23:59:59");
        store().add("lockPasswords", pwd);
        data.addProperty("keyPwd", Store.str(pwd, "pwd"));
        return data;
    }

    private static JsonObject storeLongPassword(String personId, JsonObject lock, String value) {
        JsonObject pwd = longPassword(personId, Store.str(lock, "tdId"));
        if (pwd == null) {
            pwd = new JsonObject();
            pwd.addProperty("tdId", Store.str(lock, "tdId"));
            pwd.addProperty("personId", personId);
            pwd.addProperty("kind", "long");
            store().add("lockPasswords", pwd);
        }
        pwd.addProperty("pwd", value);
        pwd.addProperty("limitEndTime", later(365));
        return pwd;
    }

    /** The server-made long-term password; sendMsg true sends it by SMS at once. */
    static Object fixedPassword(Request req) throws ApiError {
        JsonObject customer = req.customer();
        JsonObject lock = lock(req.param("lockId"));
        JsonObject privilege = privilege(Store.str(customer, "personId"), req.param("lockId"));
        JsonObject data = new JsonObject();
        if (privilege == null || !effective(privilege)) {
            data.addProperty("success", false);
            data.addProperty("message", "您没有这把门锁的有效钥匙");
            return data;
        }
        JsonObject locked = lockedRoom(Store.str(lock, "roomId"));
        if (locked != null) {
            data.addProperty("success", false);
            data.addProperty("doorStatusCode", "4");
            data.addProperty("remark", Store.str(locked, "remark"));
            data.addProperty("message", Store.str(locked, "remark"));
            return data;
        }
        JsonObject pwd = storeLongPassword(Store.str(customer, "personId"), lock, digits(6));
        if ("02".equals(Store.str(lock, "lockModel"))) { // a TTLock lock knows its cloud's passcodes
            long now = System.currentTimeMillis();
            TTLockAPI.cloudPassword(Store.str(lock, "lockmac"), Store.str(pwd, "pwd"), now, now + 365 * 86400000L);
        }
        if ("true".equals(req.param("sendMsg"))) {
            sms(Store.str(customer, "mobile"), Store.str(lock, "tdName"), Store.str(pwd, "pwd"));
        }
        data.addProperty("success", true);
        data.addProperty("pwd", Store.str(pwd, "pwd"));
        data.addProperty("limitEndTime", Store.str(pwd, "limitEndTime"));
        data.addProperty("lockMac", Store.str(lock, "lockmac"));
        return data;
    }

    private static void sms(String mobile, String lockName, String pwd) {
        JsonObject row = new JsonObject();
        row.addProperty("mobile", mobile);
        row.addProperty("text", lockName + " 长效密码 " + pwd);
        store().add("lockSms", row);
        System.out.println("[server] SMS to " + mobile + ": " + lockName + " password " + pwd);
    }

    static Object sendPasswordSms(Request req) throws ApiError {
        JsonObject customer = req.customer();
        JsonObject lock = lock(req.param("lockId"));
        JsonObject pwd = longPassword(Store.str(customer, "personId"), Store.str(lock, "tdId"));
        if (pwd == null || !Store.str(pwd, "pwd").equals(req.param("keyboardPwd"))) {
            throw new ApiError(404, "密码不存在");
        }
        sms(Store.str(customer, "mobile"), Store.str(lock, "tdName"), Store.str(pwd, "pwd"));
        return true;
    }

    /** check=true only asks whether the caller may set one; otherwise stores the chosen 6-digit password. */
    static Object customLongPassword(Request req) throws ApiError {
        JsonObject customer = req.customer();
        JsonObject lock = lock(req.param("lockId"));
        JsonObject privilege = privilege(Store.str(customer, "personId"), req.param("lockId"));
        JsonObject data = new JsonObject();
        JsonObject locked = lockedRoom(Store.str(lock, "roomId"));
        if (privilege == null || !effective(privilege) || locked != null) {
            data.addProperty("success", false);
            data.addProperty("message", locked != null ? Store.str(locked, "remark") : "您没有这把门锁的有效钥匙");
            return data;
        }
        data.addProperty("success", true);
        data.addProperty("lockMac", Store.str(lock, "lockmac"));
        if ("true".equals(req.param("check"))) {
            return data;
        }
        String value = req.param("password");
        if (value == null || !value.matches("\\d{6}")) {
            throw new ApiError(1, "密码须为6位数字");
        }
        JsonObject pwd = storeLongPassword(Store.str(customer, "personId"), lock, value);
        data.addProperty("pwd", value);
        data.addProperty("limitEndTime", Store.str(pwd, "limitEndTime"));
        data.addProperty("seqNum", "pwd" + Store.num(pwd, "id"));
        JsLockEndpoints.syncSheet(data, lock, "syncPwdCmd", "SPWD", value);
        return data;
    }

    static Object deleteLongPassword(Request req) throws ApiError {
        JsonObject customer = req.customer();
        String lockId = req.param("lockId") != null ? req.param("lockId") : req.param("doorlockId");
        JsonObject lock = lock(lockId);
        JsonObject pwd = longPassword(Store.str(customer, "personId"), lockId);
        if (pwd == null) {
            throw new ApiError(404, "没有长效密码");
        }
        pwd.addProperty("deleted", true);
        JsonObject data = new JsonObject();
        data.addProperty("lockMac", Store.str(lock, "lockmac"));
        data.addProperty("seqNum", "del" + Store.num(pwd, "id"));
        JsLockEndpoints.syncSheet(data, lock, "delPwdCmd", "DPWD", Store.str(pwd, "pwd"));
        return data;
    }

    /** A lock's answer to a synced sheet; unknown sheets are refused, so the app keeps them for later. */
    static Object sheetDone(Request req) throws ApiError {
        JsonObject sheet = store().find("lockSheets", "sheetId", req.param("sheetId"));
        if (sheet == null) {
            throw new ApiError(404, "工单不存在");
        }
        if (flag(sheet, "done")) {
            throw new ApiError(409, "工单已完成");
        }
        sheet.addProperty("result", req.param("execLockCmdRet"));
        sheet.addProperty("done", true);
        return null;
    }

    /** typeCode 1: the app PIN agreement is not signed yet; 0: it is. */
    static Object checkDoorPin(Request req) throws ApiError {
        JsonObject customer = req.customer();
        JsonObject data = new JsonObject();
        boolean signed = false;
        for (JsonObject r : store().rows("protocolRecords")) {
            if (Store.str(customer, "mobile").equals(Store.str(r, "mobile")) && "FOD".equals(Store.str(r, "protocolType"))) {
                signed = true;
            }
        }
        data.addProperty("typeCode", signed ? 0 : 1);
        data.addProperty("sysProtocolUrl", "files/fast-open-door-agreement.html");
        return data;
    }

    static Object cardKey(Request req) throws ApiError {
        req.customer();
        for (JsonObject c : store().rows("lockCards")) {
            if (live(c) && Store.str(c, "lockId").equals(req.param("lockId")) && Store.str(c, "customerId").equals(req.param("customerId"))) {
                return c;
            }
        }
        throw new ApiError(404, "未绑定门卡");
    }

    // ---------------------------------------------------------------- keys for guests

    private static List<JsonObject> groupBy(List<JsonObject> privileges, String personField) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject p : privileges) {
            String person = Store.str(p, personField);
            JsonObject group = groups.get(person);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("personId", person);
                group.addProperty("personName", personName(person));
                JsonObject lock = store().find("locks", "tdId", Store.str(p, "tdId"));
                group.addProperty("addr", lock == null ? "" : Store.str(lock, "addr"));
                group.add("keys", new JsonArray());
                groups.put(person, group);
            }
            if (effective(p)) {
                group.addProperty("effective", "EFFECTIVE");
            }
            group.getAsJsonArray("keys").add(keyJson(p));
        }
        return new ArrayList<>(groups.values());
    }

    static Object keysToOthers(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        List<JsonObject> given = new ArrayList<>();
        for (JsonObject p : store().rows("lockPrivileges")) {
            if (live(p) && personId.equals(Store.str(p, "autherId")) && req.param("roomId").equals(Store.str(p, "roomId"))) {
                given.add(p);
            }
        }
        return Store.array(groupBy(given, "personId"));
    }

    static Object keysFromOthers(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        List<JsonObject> got = new ArrayList<>();
        for (JsonObject p : store().rows("lockPrivileges")) {
            if (live(p) && personId.equals(Store.str(p, "personId")) && !flag(p, "major")) {
                got.add(p);
            }
        }
        return Store.array(groupBy(got, "autherId"));
    }

    /** Only the giver or the holder may delete a key given to a guest. */
    static Object deletePrivilege(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        JsonObject p = store().find("lockPrivileges", "id", req.param("id"));
        if (p == null || !live(p) || flag(p, "major")
                || !(personId.equals(Store.str(p, "autherId")) || personId.equals(Store.str(p, "personId")))) {
            throw new ApiError(403, "无法删除这把钥匙");
        }
        p.addProperty("deleted", true);
        return true;
    }

    private static JsonObject personByMobile(String mobile) {
        JsonObject c = store().find("customers", "mobile", mobile);
        return c != null ? c : store().find("lockPersons", "mobile", mobile);
    }

    /** The guest by mobile, and the caller's own keys of the room that can be given. */
    static Object availableLocks(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        JsonObject guest = personByMobile(req.param("mobile"));
        if (guest == null) {
            throw new ApiError(2, "用户不存在，可邀请其下载应用");
        }
        if (personId.equals(Store.str(guest, "personId"))) {
            throw new ApiError(1, "不能给自己分配钥匙");
        }
        List<JsonObject> locks = new ArrayList<>();
        for (JsonObject p : store().rows("lockPrivileges")) {
            if (live(p) && flag(p, "major") && personId.equals(Store.str(p, "personId"))
                    && req.param("roomId").equals(Store.str(p, "roomId")) && effective(p)) {
                locks.add(keyJson(p));
            }
        }
        JsonObject person = new JsonObject();
        person.addProperty("id", Store.str(guest, "personId"));
        JsonObject data = new JsonObject();
        data.add("person", person);
        data.add("locks", Store.array(locks));
        return data;
    }

    static Object invite(Request req) throws ApiError {
        req.customer();
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiError(1, "手机号格式不正确");
        }
        JsonObject row = new JsonObject();
        row.addProperty("mobile", mobile);
        row.addProperty("text", "邀请您下载应用");
        store().add("lockSms", row);
        return null;
    }

    /** Gives the guest a key on each chosen lock of the room for its window ("locks" = JSON [{lockId, start, end}]). */
    static Object batchAdd(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        String roomId = req.param("areaId");
        String guestId = req.param("guestId");
        JsonArray locks;
        try {
            locks = JsonParser.parseString(req.param("locks")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(1, "参数错误");
        }
        List<String> errors = new ArrayList<>();
        for (JsonElement e : locks) {
            JsonObject d = e.getAsJsonObject();
            String tdId = Store.str(d, "lockId");
            for (String field : new String[]{"start", "end"}) {
                String t = Store.str(d, field);
                if (t != null && t.length() == 16) {
                    d.addProperty(field, t + ":00");
                }
            }
            JsonObject own = privilege(personId, tdId);
            if (own == null || !flag(own, "major") || !roomId.equals(Store.str(own, "roomId"))
                    || StubServer.seconds(Store.str(d, "end")) <= StubServer.seconds(Store.str(d, "start"))) {
                errors.add(tdId);
                continue;
            }
            JsonObject p = new JsonObject();
            p.addProperty("tdId", tdId);
            p.addProperty("personId", guestId);
            p.addProperty("roomId", roomId);
            p.addProperty("major", false);
            p.addProperty("autherId", personId);
            p.addProperty("startTime", Store.str(d, "start"));
            p.addProperty("endTime", Store.str(d, "end"));
            store().add("lockPrivileges", p);
        }
        JsonArray out = new JsonArray();
        for (String id : errors) {
            out.add(id);
        }
        return out;
    }

    // ---------------------------------------------------------------- quick unlock

    private static JsonObject quickProtocol(String mobile, String roomId) {
        for (JsonObject r : store().rows("protocolRecords")) {
            if (live(r) && mobile.equals(Store.str(r, "mobile")) && "QOD".equals(Store.str(r, "protocolType"))
                    && roomId != null && roomId.equals(Store.str(r, "protocolRelId"))) {
                return r;
            }
        }
        return null;
    }

    /** Saves up to four of the caller's keys of the room for quick unlock. */
    static Object saveQuickLocks(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        String roomId = req.param("roomId");
        JsonArray ids;
        try {
            ids = JsonParser.parseString(req.param("lockIdJson")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(1, "参数错误");
        }
        if (ids.size() > 4) {
            throw new ApiError(1, "最多选择4把门锁");
        }
        JsonArray kept = new JsonArray();
        for (JsonElement id : ids) {
            String tdId = id.isJsonPrimitive() ? id.getAsString() : Store.str(id.getAsJsonObject(), "tdId");
            if (privilege(personId, tdId) == null) {
                throw new ApiError(403, "没有这把门锁的钥匙");
            }
            kept.add(tdId);
        }
        JsonObject saved = store().find("quickLocks", "key", personId + "#" + roomId);
        if (saved == null) {
            saved = new JsonObject();
            saved.addProperty("key", personId + "#" + roomId);
            store().add("quickLocks", saved);
        }
        saved.add("lockIds", kept);
        return null;
    }

    /** The lock help pages outside the API prefix (common questions, quick-unlock terms and help), from helpPages. */
    static Object helpPage(Request req) throws ApiError {
        JsonObject page = store().find("helpPages", "page", req.param("page"));
        if (page == null) {
            throw new ApiError(404, "no such page: " + req.param("page"));
        }
        StringBuilder body = new StringBuilder();
        for (JsonElement p : page.getAsJsonArray("paragraphs")) {
            body.append("<p>").append(p.getAsString()).append("</p>");
        }
        String title = Store.str(page, "title");
        return StubServer.Html.page(title, "<h1>" + title + "</h1>" + body);
    }

    /** Cancels the quick-unlock agreement of the room and forgets its chosen locks. */
    static Object cancelProtocol(Request req) throws ApiError {
        JsonObject customer = req.customer();
        JsonObject r = quickProtocol(req.param("mobile"), req.param("protocolRelId"));
        if (r == null) {
            throw new ApiError(404, "未开通快捷开门");
        }
        r.addProperty("deleted", true);
        JsonObject saved = store().find("quickLocks", "key", Store.str(customer, "personId") + "#" + req.param("protocolRelId"));
        if (saved != null) {
            saved.add("lockIds", new JsonArray());
        }
        return null;
    }
}
