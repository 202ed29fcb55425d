/*
 * Stand-in for the HereLink v1 lock cloud (part of the StubServer stand-in) that the v1 SDK (app.net.LockApi) calls
 * under gateway/api/20190801/sdk/: getCommand hands out the data of a lock command the SaaS side issued (a long-term
 * password set or deleted, found by its seqNum), notify takes the lock's replies. Locks are the SaaS "locks" rows of
 * models 07/08, by lockmac. The command data is the password's ASCII in hex, which the stand-in lock
 * (stubs/locks/V1Lock) reads; a lock reply's data starts with its battery level, which is
 * kept as the lock row's power. Records: v1Commands, v1Reports (seed-lockv1.json).
 */
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import server.StubServer.ApiError;
import server.StubServer.Request;

public class LockCloudV1Endpoints {

    static final String SDK = "/gateway/api/20190801/sdk/";

    static void register() {
        StubServer.register(SDK + "door/lock/platform/getCommand", LockCloudV1Endpoints::getCommand);
        StubServer.register(SDK + "door/lock/platform/notify", LockCloudV1Endpoints::notifyResult);
    }

    private static Store store() {
        return StubServer.store();
    }

    private static JsonObject v1Lock(String mac) throws ApiError {
        JsonObject lock = mac == null ? null : store().find("locks", "lockmac", mac.toUpperCase());
        if (lock == null || !("07".equals(Store.str(lock, "lockModel")) || "08".equals(Store.str(lock, "lockModel")))) {
            throw new ApiError(40401, "门锁不存在");
        }
        return lock;
    }

    /** {instructNo, mac, seqNum} → data: 02 sets and 03 deletes the long-term password the seqNum names. */
    static Object getCommand(Request req) throws ApiError {
        JsonObject lock = v1Lock(req.param("mac"));
        String seqNum = req.param("seqNum") == null ? "" : req.param("seqNum");
        String instructNo = req.param("instructNo");
        String kind = "02".equals(instructNo) ? "pwd" : "03".equals(instructNo) ? "del" : null;
        JsonObject pwd = kind != null && seqNum.startsWith(kind) ? store().find("lockPasswords", "id", seqNum.substring(3)) : null;
        if (pwd == null || !Store.str(pwd, "tdId").equals(Store.str(lock, "tdId"))) {
            throw new ApiError(40402, "指令不存在");
        }
        StringBuilder data = new StringBuilder();
        for (byte b : Store.str(pwd, "pwd").getBytes(StandardCharsets.US_ASCII)) {
            data.append(String.format("%02X", b));
        }
        JsonObject row = new JsonObject();
        row.addProperty("seqNum", seqNum);
        row.addProperty("instructNo", instructNo);
        row.addProperty("mac", Store.str(lock, "lockmac"));
        row.addProperty("data", data.toString());
        store().add("v1Commands", row);
        return data.toString();
    }

    /** {instructNo, mac, data, uuid}: the lock's reply (empty data when the lock gave none). */
    static Object notifyResult(Request req) throws ApiError {
        JsonObject lock = v1Lock(req.param("mac"));
        JsonObject row = new JsonObject();
        for (String field : new String[]{"instructNo", "mac", "data", "uuid"}) {
            row.addProperty(field, req.param(field));
        }
        row.addProperty("time", StubServer.format(StubServer.TIME_FORMAT).format(new Date()));
        store().add("v1Reports", row);
        String data = req.param("data");
        if (data != null && data.length() >= 2 && !"E0".equals(req.param("instructNo"))) {
            lock.addProperty("power", Integer.parseInt(data.substring(0, 2), 16));
        }
        return null;
    }
}
