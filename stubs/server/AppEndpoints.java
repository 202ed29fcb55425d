/*
 * Stand-in for the app-wide endpoints (part of the local server stand-in, StubServer): the crash-log upload,
 * the mobile lookup of the add-customer dialog, and WeChat's OAuth access-token step (the sign-in service is
 * not rebuilt: codes the WeChat app would issue are the seeded table wxAuthCodes {code, openid}, each usable once).
 * The version check (free/app/version/check) stays in StubServer and reads the table appVersions (seeded here with
 * a newer version, not forced, whose file is files/app-v2.apk).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AppEndpoints {

    private AppEndpoints() {
    }

    static void register() {
        StubServer.register("app/free/errorlog/save", AppEndpoints::saveErrorLog);
        StubServer.register("customer/register/query/mobile", AppEndpoints::queryMobile);
        StubServer.register("/sns/oauth2/access_token", AppEndpoints::accessToken);
    }

    private static Object saveErrorLog(StubServer.Request req) throws StubServer.ApiError {
        String desc = req.param("errorDesc");
        if (desc == null || desc.isEmpty()) {
            throw new StubServer.ApiError(1, "errorDesc is required");
        }
        JsonObject row = new JsonObject();
        for (String name : new String[]{"versionId", "installLogId", "errorDesc", "customerId"}) {
            row.addProperty(name, req.param(name));
        }
        return Store.num(StubServer.store().add("errorLogs", row), "id");
    }

    private static Object queryMobile(StubServer.Request req) {
        JsonArray found = new JsonArray();
        JsonObject c = StubServer.store().find("customers", "mobile", req.param("mobile"));
        if (c != null) {
            JsonObject mo = new JsonObject();
            mo.addProperty("customName", Store.str(c, "name"));
            mo.addProperty("mobile", Store.str(c, "mobile"));
            found.add(mo);
        }
        return found;
    }

    /** WeChat's reply shape: {access_token, expires_in, refresh_token, openid, scope} or {errcode, errmsg}. */
    private static Object accessToken(StubServer.Request req) {
        JsonObject reply = new JsonObject();
        JsonObject code = StubServer.store().find("wxAuthCodes", "code", req.param("code"));
        if (code == null || code.has("used") || !"authorization_code".equals(req.param("grant_type"))) {
            reply.addProperty("errcode", 40029);
            reply.addProperty("errmsg", "invalid code");
            return new StubServer.Raw(reply);
        }
        code.addProperty("used", true);
        reply.addProperty("access_token", "at-" + req.param("code"));
        reply.addProperty("expires_in", 7200);
        reply.addProperty("refresh_token", "rt-" + req.param("code"));
        reply.addProperty("openid", Store.str(code, "openid"));
        reply.addProperty("scope", "snsapi_userinfo");
        return new StubServer.Raw(reply);
    }
}
