/*
 * Stand-in for the SaaS server's smart-device endpoints (part of the StubServer stand-in): a room's private
 * devices switched on and off (aptTargetDevice/*) and shared devices used in turn (shareRes/usage/queue/*).
 * Devices, queues and usages live in the Store (seed-devices.json); each request first moves them on in time
 * (a use ends when its time is up, the head of the queue may then start, and loses its turn after
 * START_WINDOW seconds), and the remaining and waiting times are computed from the clock.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer.ApiError;
import server.StubServer.Request;

public class DeviceEndpoints {

    /** Seconds the head of the queue has to start once the device is free. */
    static final int START_WINDOW = 300;

    static void register() {
        StubServer.register("aptTargetDevice/avaliableTds/privateAndShare/operator/{p}/area/{r}", DeviceEndpoints::privateDevices);
        StubServer.register("aptTargetDevice/startUse/operator/{p}/area/{r}/td/{id}", req -> switchDevice(req, true));
        StubServer.register("aptTargetDevice/endUse/operator/{p}/area/{r}/td/{id}", req -> switchDevice(req, false));
        StubServer.register("shareRes/usage/queue/query/all/customer/{p}/room/{r}", DeviceEndpoints::allShared);
        StubServer.register("shareRes/usage/queue/query/my/customer/{p}/room/{r}", DeviceEndpoints::myShared);
        StubServer.register("shareRes/usage/queue/query/spec/{id}/customer/{p}/room/{r}", DeviceEndpoints::oneShared);
        StubServer.register("shareRes/usage/queue/startUse/res/{id}/customer/{p}/room/{r}/useTime/{t}", DeviceEndpoints::startUse);
        StubServer.register("shareRes/usage/queue/startQueue/res/{id}/customer/{p}/room/{r}/useTime/{t}", DeviceEndpoints::startQueue);
        StubServer.register("shareRes/usage/queue/cancelQueue/res/{id}/customer/{p}/room/{r}", DeviceEndpoints::cancelQueue);
        StubServer.register("shareRes/usage/queue/endUse/res/{id}/customer/{p}/room/{r}", DeviceEndpoints::endUse);
        StubServer.register("shareRes/usage/queue/setUseTime/res/{id}/customer/{p}/room/{r}/useTime/{t}", DeviceEndpoints::setUseTime);
    }

    private static Store store() {
        return StubServer.store();
    }

    /** The signed-in customer, who must be the one the path names. */
    private static String person(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        if (!personId.equals(req.param("p"))) {
            throw new ApiError(403, "无权操作");
        }
        return personId;
    }

    // ---------------------------------------------------------------- private devices

    static Object privateDevices(Request req) throws ApiError {
        person(req);
        JsonArray out = new JsonArray();
        for (JsonObject d : store().rows("privateDevices")) {
            if (String.valueOf(req.param("r")).equals(Store.str(d, "roomId"))) {
                out.add(d.deepCopy());
            }
        }
        return out;
    }

    static Object switchDevice(Request req, boolean on) throws ApiError {
        person(req);
        JsonObject d = store().find("privateDevices", "id", req.param("id"));
        if (d == null || !String.valueOf(req.param("r")).equals(Store.str(d, "roomId"))) {
            throw new ApiError(2001, "设备不存在");
        }
        synchronized (d) {
            if ("true".equals(Store.str(d, "locked"))) {
                throw new ApiError(2002, "设备已锁定");
            }
            if ("true".equals(Store.str(d, "powerOn")) == on) {
                throw new ApiError(2003, on ? "设备已开启" : "设备已关闭");
            }
            d.addProperty("powerOn", on);
        }
        return d.deepCopy();
    }

    // ---------------------------------------------------------------- shared devices

    private static JsonObject resource(Request req) throws ApiError {
        JsonObject res = store().find("sharedResources", "resId", req.param("id"));
        if (res == null) {
            throw new ApiError(2101, "设备不存在");
        }
        return res;
    }

    private static List<JsonObject> usages(long resId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : store().rows("shareUsages")) {
            if (Store.num(u, "resId") == resId && !"Done".equals(Store.str(u, "state"))) {
                if (u.has("startedSecondsAgo")) {
                    // a seeded use: it began that long before the server started
                    long start = System.currentTimeMillis() - Store.num(u, "startedSecondsAgo") * 1000;
                    u.remove("startedSecondsAgo");
                    u.addProperty("startUseTimeStamp", start);
                    u.addProperty("since", start);
                }
                out.add(u);
            }
        }
        out.sort((a, b) -> Long.compare(Store.num(a, "since"), Store.num(b, "since")));
        return out;
    }

    private static JsonObject user(List<JsonObject> usages) {
        for (JsonObject u : usages) {
            if ("Using".equals(Store.str(u, "state"))) {
                return u;
            }
        }
        return null;
    }

    private static List<JsonObject> queue(List<JsonObject> usages) {
        List<JsonObject> q = new ArrayList<>();
        for (JsonObject u : usages) {
            if ("InQueue".equals(Store.str(u, "state"))) {
                q.add(u);
            }
        }
        return q;
    }

    /** Moves the device on to now: an expired use ends, the new head of the queue gets its turn, a missed turn is dropped. */
    private static void advance(long resId, long now) {
        synchronized (DeviceEndpoints.class) {
            while (true) {
                List<JsonObject> all = usages(resId);
                JsonObject using = user(all);
                if (using != null && now >= Store.num(using, "startUseTimeStamp") + Store.num(using, "useSecond") * 1000) {
                    finish(using, Store.num(using, "startUseTimeStamp") + Store.num(using, "useSecond") * 1000);
                    continue;
                }
                List<JsonObject> q = queue(all);
                if (using == null && !q.isEmpty()) {
                    JsonObject head = q.get(0);
                    if (!head.has("turnSince")) {
                        head.addProperty("turnSince", Math.max(Store.num(head, "since"), lastEnd(resId)));
                    }
                    if (now >= Store.num(head, "turnSince") + START_WINDOW * 1000L) {
                        finish(head, Store.num(head, "turnSince") + START_WINDOW * 1000L);
                        continue;
                    }
                }
                return;
            }
        }
    }

    private static long lastEnd(long resId) {
        long end = 0;
        for (JsonObject u : store().rows("shareUsages")) {
            if (Store.num(u, "resId") == resId && "Done".equals(Store.str(u, "state"))) {
                end = Math.max(end, Store.num(u, "endedAt"));
            }
        }
        return end;
    }

    private static void finish(JsonObject usage, long at) {
        usage.addProperty("state", "Done");
        usage.addProperty("endedAt", at);
    }

    private static long remainingMs(JsonObject using, long now) {
        return Math.max(0, Store.num(using, "startUseTimeStamp") + Store.num(using, "useSecond") * 1000 - now);
    }

    /** The device as the customer sees it (QueueShareResourceUsageVo). */
    private static JsonObject view(JsonObject res, String personId, String roomId, long now) {
        long resId = Store.num(res, "resId");
        advance(resId, now);
        List<JsonObject> all = usages(resId);
        JsonObject using = user(all);
        List<JsonObject> q = queue(all);
        JsonObject vo = new JsonObject();
        vo.addProperty("resId", resId);
        vo.addProperty("resName", Store.str(res, "resName"));
        vo.addProperty("maxUseSecond", Store.num(res, "maxUseSecond"));
        vo.addProperty("defaultUseSecond", Store.num(res, "defaultUseSecond"));
        vo.addProperty("price", Store.str(res, "price"));
        vo.addProperty("priceUnit", Store.str(res, "priceUnit"));
        vo.addProperty("queueSize", q.size());
        JsonObject mine = null;
        for (JsonObject u : all) {
            if (personId.equals(Store.str(u, "personId")) && roomId.equals(Store.str(u, "roomId"))) {
                mine = u;
            }
        }
        long wait = using == null ? 0 : remainingMs(using, now) / 1000;
        if (mine == null) {
            for (JsonObject u : q) {
                wait += Store.num(u, "useSecond");
            }
            vo.addProperty("selfUseStatus", "Free");
            vo.addProperty("isSelfCanUse", using == null && q.isEmpty());
            vo.addProperty("estimatedWaitSecond", wait);
        } else if (mine == using) {
            vo.addProperty("selfUseStatus", "Using");
            vo.addProperty("isSelfCanUse", true);
            vo.addProperty("customUseSecond", Store.num(mine, "useSecond"));
            vo.addProperty("startUseTimeStamp", Store.num(mine, "startUseTimeStamp"));
            vo.addProperty("estimatedUseFinishTimeStamp", Store.num(mine, "startUseTimeStamp") + Store.num(mine, "useSecond") * 1000);
            vo.addProperty("selfUsedSecond", (now - Store.num(mine, "startUseTimeStamp")) / 1000);
            JsonObject td = new JsonObject();
            td.addProperty("tdId", Store.num(res, "tdId"));
            td.addProperty("tdName", Store.str(res, "tdName"));
            td.addProperty("buildingNo", Store.str(res, "buildingNo"));
            td.addProperty("floorNo", Store.str(res, "floorNo"));
            vo.add("selfUsingTd", td);
        } else {
            int ahead = q.indexOf(mine);
            boolean turn = using == null && ahead == 0;
            vo.addProperty("selfUseStatus", "InQueue");
            vo.addProperty("isSelfCanUse", turn);
            vo.addProperty("customUseSecond", Store.num(mine, "useSecond"));
            if (turn) {
                long since = Store.num(mine, "turnSince");
                vo.addProperty("inQueueCanUseMaxWaitSecond", START_WINDOW);
                vo.addProperty("selfInQueueCanUseWaitedSecond", (now - since) / 1000);
                vo.addProperty("selfInQueueCanUseTimeOutTime",
                        StubServer.format("HH:mm").format(new Date(since + START_WINDOW * 1000L)));
            } else {
                for (int i = 0; i < ahead; i++) {
                    wait += Store.num(q.get(i), "useSecond");
                }
                vo.addProperty("estimatedWaitSecond", wait);
                vo.addProperty("selfInQueueCanNotUseWaitedSecond", (now - Store.num(mine, "since")) / 1000);
            }
        }
        return vo;
    }

    private static String room(Request req) {
        return String.valueOf(req.param("r"));
    }

    static Object allShared(Request req) throws ApiError {
        String personId = person(req);
        long now = System.currentTimeMillis();
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject res : store().rows("sharedResources")) {
            String type = Store.str(res, "resTypeName");
            if (!groups.containsKey(type)) {
                groups.put(type, new JsonArray());
            }
            groups.get(type).add(view(res, personId, room(req), now));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("resTypeName", g.getKey());
            c.add("resList", g.getValue());
            out.add(c);
        }
        return out;
    }

    /** The devices the customer uses or waits for. */
    static Object myShared(Request req) throws ApiError {
        String personId = person(req);
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonObject res : store().rows("sharedResources")) {
            JsonObject vo = view(res, personId, room(req), now);
            if (!"Free".equals(Store.str(vo, "selfUseStatus"))) {
                out.add(vo);
            }
        }
        return out;
    }

    static Object oneShared(Request req) throws ApiError {
        return view(resource(req), person(req), room(req), System.currentTimeMillis());
    }

    private static long useSecond(Request req, JsonObject res) throws ApiError {
        long seconds = (long) Double.parseDouble(req.param("t"));
        if (seconds <= 0 || seconds > Store.num(res, "maxUseSecond")) {
            throw new ApiError(2102, "请选择使用时间");
        }
        return seconds;
    }

    private static JsonObject mine(long resId, String personId, String roomId) {
        for (JsonObject u : usages(resId)) {
            if (personId.equals(Store.str(u, "personId")) && roomId.equals(Store.str(u, "roomId"))) {
                return u;
            }
        }
        return null;
    }

    /** Starts a use: when the device is free and nobody waits, or when it is the customer's turn in the queue. */
    static Object startUse(Request req) throws ApiError {
        JsonObject res = resource(req);
        String personId = person(req);
        long now = System.currentTimeMillis();
        synchronized (DeviceEndpoints.class) {
            JsonObject vo = view(res, personId, room(req), now);
            if (!"true".equals(Store.str(vo, "isSelfCanUse")) || "Using".equals(Store.str(vo, "selfUseStatus"))) {
                throw new ApiError(2103, "设备正在使用中，请排队");
            }
            long seconds = useSecond(req, res);
            JsonObject u = mine(Store.num(res, "resId"), personId, room(req));
            if (u == null) {
                u = newUsage(res, personId, room(req), now);
            }
            u.addProperty("state", "Using");
            u.addProperty("useSecond", seconds);
            u.addProperty("startUseTimeStamp", now);
            return view(res, personId, room(req), now);
        }
    }

    /** Joins the queue: only while someone else uses the device or others wait. */
    static Object startQueue(Request req) throws ApiError {
        JsonObject res = resource(req);
        String personId = person(req);
        long now = System.currentTimeMillis();
        synchronized (DeviceEndpoints.class) {
            JsonObject vo = view(res, personId, room(req), now);
            if (!"Free".equals(Store.str(vo, "selfUseStatus"))) {
                throw new ApiError(2104, "您已在使用或排队");
            }
            if ("true".equals(Store.str(vo, "isSelfCanUse"))) {
                throw new ApiError(2105, "设备空闲，可直接使用");
            }
            long seconds = useSecond(req, res);
            JsonObject u = newUsage(res, personId, room(req), now);
            u.addProperty("state", "InQueue");
            u.addProperty("useSecond", seconds);
            return view(res, personId, room(req), now);
        }
    }

    private static JsonObject newUsage(JsonObject res, String personId, String roomId, long now) {
        JsonObject u = new JsonObject();
        u.addProperty("resId", Store.num(res, "resId"));
        u.addProperty("personId", personId);
        u.addProperty("roomId", roomId);
        u.addProperty("since", now);
        return store().add("shareUsages", u);
    }

    static Object cancelQueue(Request req) throws ApiError {
        return leave(req, "InQueue", "您不在排队中");
    }

    static Object endUse(Request req) throws ApiError {
        return leave(req, "Using", "您没有在使用该设备");
    }

    /** Ends a use or leaves the queue; the next in line gets the turn. */
    private static Object leave(Request req, String state, String refusal) throws ApiError {
        JsonObject res = resource(req);
        String personId = person(req);
        long now = System.currentTimeMillis();
        synchronized (DeviceEndpoints.class) {
            advance(Store.num(res, "resId"), now);
            JsonObject u = mine(Store.num(res, "resId"), personId, room(req));
            if (u == null || !state.equals(Store.str(u, "state"))) {
                throw new ApiError(2106, refusal);
            }
            finish(u, now);
            return view(res, personId, room(req), now);
        }
    }

    /** Changes the planned time of a use or of a place in the queue (not below the time already used). */
    static Object setUseTime(Request req) throws ApiError {
        JsonObject res = resource(req);
        String personId = person(req);
        long now = System.currentTimeMillis();
        synchronized (DeviceEndpoints.class) {
            advance(Store.num(res, "resId"), now);
            JsonObject u = mine(Store.num(res, "resId"), personId, room(req));
            if (u == null) {
                throw new ApiError(2107, "您没有在使用或排队");
            }
            long seconds = useSecond(req, res);
            if ("Using".equals(Store.str(u, "state")) && now + 1000 >= Store.num(u, "startUseTimeStamp") + seconds * 1000) {
                throw new ApiError(2108, "使用时间不能少于已使用时间");
            }
            u.addProperty("useSecond", seconds);
            return view(res, personId, room(req), now);
        }
    }
}
