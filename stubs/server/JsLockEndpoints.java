// Stand-in for the lock cloud's key and password-window endpoints used by the JS (04/06) and TTLock (02) locks:
// computed from the locks and lockPrivileges tables of the Store.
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
    }

    /** The eKey of the lock for a person holding an effective key of it. */
    static Object lockKey(Request req) throws ApiError {
        req.customer();
        JsonObject lock = StubServer.store().find("locks", "tdId", req.param("doorlockid"));
        JsonObject privilege = privilege(req.param("userId"), req.param("doorlockid"));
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
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        JsonObject data = new JsonObject();
        data.addProperty("startDate", out.format(new Date()));
        try {
            data.addProperty("endDate", out.format(new SimpleDateFormat(StubServer.TIME_FORMAT).parse(Store.str(privilege, "endTime"))));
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
        org.bouncycastle.asn1.x9.X9ECParameters sm2 = org.bouncycastle.asn1.gm.GMNamedCurves.getByName("sm2p256v1");
        org.bouncycastle.crypto.params.ECDomainParameters domain = new org.bouncycastle.crypto.params.ECDomainParameters(
                sm2.getCurve(), sm2.getG(), sm2.getN(), sm2.getH());
        java.math.BigInteger d = new java.math.BigInteger(Store.str(StubServer.store().rows("jsCa").get(0), "privateKey"), 16);
        org.bouncycastle.crypto.signers.SM2Signer signer = new org.bouncycastle.crypto.signers.SM2Signer(
                org.bouncycastle.crypto.signers.PlainDSAEncoding.INSTANCE);
        signer.init(true, new org.bouncycastle.crypto.params.ParametersWithRandom(
                new org.bouncycastle.crypto.params.ECPrivateKeyParameters(d, domain)));
        byte[] data = org.bouncycastle.util.encoders.Hex.decode(cert);
        signer.update(data, 0, data.length);
        try {
            return org.bouncycastle.util.encoders.Hex.toHexString(signer.generateSignature()).toUpperCase();
        } catch (org.bouncycastle.crypto.CryptoException e) {
            throw new ApiError(500, "签名失败");
        }
    }

    /** For a JS lock (04): a sheet whose command the app carries to the lock, reported back through jalsavel/sheetsuc. */
    static void syncSheet(JsonObject data, JsonObject lock, String field, String kind, String pwd) {
        if (!"04".equals(Store.str(lock, "lockModel"))) {
            return;
        }
        String cmd = java.util.Base64.getEncoder().encodeToString((kind + ":" + pwd).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        JsonObject sheet = new JsonObject();
        sheet.addProperty("tdId", Store.str(lock, "tdId"));
        sheet.addProperty("cmd", cmd);
        sheet.addProperty("done", false);
        StubServer.store().add("lockSheets", sheet);
        sheet.addProperty("sheetId", "JS" + Store.num(sheet, "id"));
        data.addProperty("sheetId", Store.str(sheet, "sheetId"));
        data.addProperty(field, kind + "/" + cmd);
    }

    private static JsonObject privilege(String personId, String tdId) {
        String now = new SimpleDateFormat(StubServer.TIME_FORMAT).format(new Date());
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
