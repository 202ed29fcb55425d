// Stand-in for the lock cloud's endpoints used by the JS (04/06) and TTLock (02) locks: keys, the password window,
// SE certificate signing, sheets for the lock (password sync, pending-key deletion, card binding) and their reports;
// computed from the locks, lockPrivileges, lockSheets and lockCards tables of the Store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import server.StubServer.ApiError;
import server.StubServer.Request;

final class JsLockEndpoints {
    private JsLockEndpoints() {
    }

    static void register() {
        StubServer.register("lockkey", JsLockEndpoints::lockKey);
        StubServer.register("doorlockx/get/longpassword/expirationdate", JsLockEndpoints::longPasswordWindow);
        StubServer.register("doorlockx/get/sign/certificates", JsLockEndpoints::signCertificate);
        StubServer.register("doorlockx/pwd/set/safett/jalsavel", JsLockEndpoints::safeLongPassword);
        StubServer.register("register/card/key", JsLockEndpoints::registerCard);
        StubServer.register("doorlock/jalsavel/cardKey/sheetsuc", JsLockEndpoints::cardSheetDone);
        StubServer.register("doorlockx/delete/long/password", JsLockEndpoints::deletePendingKey);
    }

    /** The eKey of the lock, for a caller holding an effective key of it (userId may name another person, e.g. a pending key's). */
    static Object lockKey(Request req) throws ApiError {
        JsonObject lock = StubServer.store().find("locks", "tdId", req.param("doorlockid"));
        JsonObject privilege = privilege(Store.str(req.customer(), "personId"), req.param("doorlockid"));
        if (lock == null || privilege == null) {
            throw new ApiError(403, "您没有这把门锁的有效钥匙");
        }
        JsonObject key = new JsonObject();
        key.addProperty("lockMac", Store.str(lock, "lockmac"));
        key.addProperty("aesKeyStr", Store.str(lock, "aesKeyStr"));
        key.addProperty("adminPs", Store.str(lock, "adminPs"));
        key.addProperty("lockKey", Store.str(lock, "lockKey"));
        key.addProperty("lockFlagPos", 0);
        JsonArray list = new JsonArray();
        list.add(key);
        return list;
    }

    /** A long-term password is valid from now until the caller's key ends. */
    static Object longPasswordWindow(Request req) throws ApiError {
        JsonObject privilege = privilege(Store.str(req.customer(), "personId"), req.param("lockId"));
        if (privilege == null) {
            throw new ApiError(403, "您没有这把门锁的有效钥匙");
        }
        SimpleDateFormat out = StubServer.format("yyyy-MM-dd HH:mm:ss.SSS");
        JsonObject data = new JsonObject();
        data.addProperty("startDate", out.format(new Date()));
        try {
            data.addProperty("endDate", out.format(StubServer.format(StubServer.TIME_FORMAT).parse(Store.str(privilege, "endTime"))));
        } catch (ParseException e) {
            throw new ApiError(500, "钥匙有效期错误");
        }
        return data;
    }

    /** Signs the app's SE certificate request (SM2, raw r||s hex) with the platform key of the jsCa table. */
    static Object signCertificate(Request req) throws ApiError {
        req.customer();
        String cert = req.param("appPubCertifi");
        if (cert == null || !cert.matches("([0-9A-Fa-f]{2})+")) {
            throw new ApiError(400, "证书格式错误");
        }
        return sign(org.bouncycastle.util.encoders.Hex.decode(cert));
    }

    private static String sign(byte[] data) throws ApiError {
        org.bouncycastle.asn1.x9.X9ECParameters sm2 = org.bouncycastle.asn1.gm.GMNamedCurves.getByName("sm2p256v1");
        org.bouncycastle.crypto.params.ECDomainParameters domain = new org.bouncycastle.crypto.params.ECDomainParameters(
                sm2.getCurve(), sm2.getG(), sm2.getN(), sm2.getH());
        java.math.BigInteger d = new java.math.BigInteger(Store.str(StubServer.store().rows("jsCa").get(0), "privateKey"), 16);
        org.bouncycastle.crypto.signers.SM2Signer signer = new org.bouncycastle.crypto.signers.SM2Signer(
                org.bouncycastle.crypto.signers.PlainDSAEncoding.INSTANCE);
        signer.init(true, new org.bouncycastle.crypto.params.ParametersWithRandom(
                new org.bouncycastle.crypto.params.ECPrivateKeyParameters(d, domain)));
        signer.update(data, 0, data.length);
        try {
            return org.bouncycastle.util.encoders.Hex.toHexString(signer.generateSignature()).toUpperCase();
        } catch (org.bouncycastle.crypto.CryptoException e) {
            throw new ApiError(500, "签名失败");
        }
    }

    /**
     * The long-term password of a lock with a secure element (06): the server makes it (as doorlockx/pwd/set does) and
     * hands a sheet whose command the lock's SE takes with the APDU, the platform's signature of SE UID, the lock's
     * challenge (randomNum) and the command.
     */
    static Object safeLongPassword(Request req) throws ApiError {
        JsonObject data = (JsonObject) LockEndpoints.fixedPassword(req);
        if (!data.get("success").getAsBoolean()) {
            throw new ApiError(403, Store.str(data, "message"));
        }
        String uid = req.param("uId") == null ? "" : req.param("uId");
        String challenge = req.param("randomNum") == null ? "" : req.param("randomNum");
        if (!(uid + challenge).matches("([0-9A-Fa-f]{2})*")) {
            throw new ApiError(400, "挑战码格式错误");
        }
        JsonObject sheet = sheet(StubServer.store().find("locks", "tdId", req.param("lockId")), "SPWD", Store.str(data, "pwd"));
        byte[] cmd = java.util.Base64.getDecoder().decode(Store.str(sheet, "cmd"));
        byte[] signed = org.bouncycastle.util.Arrays.concatenate(org.bouncycastle.util.encoders.Hex.decode(uid),
                org.bouncycastle.util.encoders.Hex.decode(challenge), cmd);
        data.addProperty("sheetId", Store.str(sheet, "sheetId"));
        data.addProperty("syncPwdCmd", "SPWD/" + Store.str(sheet, "cmd"));
        data.addProperty("apdu", sign(signed));
        return data;
    }

    /** A card to bind on a lock with a secure element: a sheet whose command the lock takes; the card counts once the sheet is done. */
    static Object registerCard(Request req) throws ApiError {
        JsonObject lock = StubServer.store().find("locks", "tdId", req.param("doorLockId"));
        if (lock == null || privilege(Store.str(req.customer(), "personId"), req.param("doorLockId")) == null) {
            throw new ApiError(403, "您没有这把门锁的有效钥匙");
        }
        String code = req.param("cardCode");
        if (code == null || code.isEmpty()) {
            throw new ApiError(400, "请输入卡号");
        }
        for (JsonObject c : StubServer.store().rows("lockCards")) {
            boolean live = !c.has("deleted") || !c.get("deleted").getAsBoolean();
            if (live && code.equalsIgnoreCase(Store.str(c, "cardCode"))) {
                throw new ApiError(45067, "该门卡已被绑定");
            }
        }
        JsonObject sheet = sheet(lock, "CARD", code);
        sheet.addProperty("cardCode", code);
        sheet.addProperty("customerId", req.param("userId"));
        JsonObject data = new JsonObject();
        data.addProperty("sheetId", Store.str(sheet, "sheetId"));
        data.addProperty("syncDnCmd", "SYDN/" + Store.str(sheet, "cmd"));
        return data;
    }

    /** The lock's answer to a card sheet; operateTpye 1 = the lock took the card, which is then bound until the key ends. */
    static Object cardSheetDone(Request req) throws ApiError {
        JsonObject sheet = StubServer.store().find("lockSheets", "sheetId", req.param("sheetId"));
        if (sheet == null || !sheet.has("cardCode")) {
            throw new ApiError(404, "工单不存在");
        }
        if (sheet.get("done").getAsBoolean()) {
            throw new ApiError(409, "工单已完成");
        }
        sheet.addProperty("result", req.param("execLockCmdRet"));
        sheet.addProperty("done", true);
        if ("1".equals(req.param("operateTpye"))) {
            JsonObject privilege = privilege(Store.str(sheet, "customerId"), Store.str(sheet, "tdId"));
            JsonObject card = new JsonObject();
            card.addProperty("lockId", Store.str(sheet, "tdId"));
            card.addProperty("customerId", Store.str(sheet, "customerId"));
            card.addProperty("cardCode", Store.str(sheet, "cardCode"));
            card.addProperty("keyVaildStartTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            card.addProperty("keyVaildEndTime", privilege == null ? "" : Store.str(privilege, "endTime").substring(0, 10));
            StubServer.store().add("lockCards", card);
            StubServer.store().find("locks", "tdId", Store.str(sheet, "tdId")).addProperty("cardKey", "2");
        }
        return null;
    }

    /** Deletes a pending key as LockEndpoints does; for a JS lock (04) the answer also carries the deletion sheet for the lock. */
    static Object deletePendingKey(Request req) throws ApiError {
        JsonObject pending = null;
        for (JsonObject k : StubServer.store().rows("lockPendingKeys")) {
            if ((!k.has("deleted") || !k.get("deleted").getAsBoolean()) && Store.str(k, "lockId").equals(req.param("lockId"))
                    && Store.str(k, "customerId").equals(req.param("customerId"))) {
                pending = k;
            }
        }
        LockEndpoints.deletePendingKey(req);
        JsonObject lock = StubServer.store().find("locks", "tdId", req.param("lockId"));
        if (pending == null || lock == null || !"04".equals(Store.str(lock, "lockModel"))) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.addProperty("lockMac", Store.str(lock, "lockmac"));
        syncSheet(data, lock, "delPwdCmd", "DPWD", Store.str(pending, "keyboardPwd"));
        return data;
    }

    /**
     * For a JS lock (04, and 06, which the app sends down the same sync to delete): a sheet whose command the app
     * carries to the lock, reported back through jalsavel/sheetsuc.
     */
    static void syncSheet(JsonObject data, JsonObject lock, String field, String kind, String pwd) {
        if (!"04".equals(Store.str(lock, "lockModel")) && !"06".equals(Store.str(lock, "lockModel"))) {
            return;
        }
        JsonObject sheet = sheet(lock, kind, pwd);
        data.addProperty("sheetId", Store.str(sheet, "sheetId"));
        data.addProperty(field, kind + "/" + Store.str(sheet, "cmd"));
    }

    /** A sheet: the command (Base64 of "KIND:value") the app carries to the lock, done when the lock's answer is reported. */
    private static JsonObject sheet(JsonObject lock, String kind, String value) {
        String cmd = java.util.Base64.getEncoder().encodeToString((kind + ":" + value).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        JsonObject sheet = new JsonObject();
        sheet.addProperty("tdId", Store.str(lock, "tdId"));
        sheet.addProperty("cmd", cmd);
        sheet.addProperty("done", false);
        StubServer.store().add("lockSheets", sheet);
        sheet.addProperty("sheetId", "JS" + Store.num(sheet, "id"));
        return sheet;
    }

    private static JsonObject privilege(String personId, String tdId) {
        String now = StubServer.format(StubServer.TIME_FORMAT).format(new Date());
        for (JsonObject p : StubServer.store().rows("lockPrivileges")) {
            boolean live = !p.has("deleted") || !p.get("deleted").getAsBoolean();
            if (live && tdId != null && tdId.equals(Store.str(p, "tdId")) && personId != null && personId.equals(Store.str(p, "personId"))
                    && Store.str(p, "startTime").compareTo(now) <= 0 && Store.str(p, "endTime").compareTo(now) > 0) {
                return p;
            }
        }
        return null;
    }
}
