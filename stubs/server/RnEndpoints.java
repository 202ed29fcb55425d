/*
 * Stand-in for the owner part of the app's SaaS server that the owner's native screens call: a room the owner lets
 * (ownerRooms) with its tenants (roomMembers) and contracts (ownerContracts), and the temporary authorizations an
 * owner gives on a lock (ownerAuths). Part of the local server stand-in (StubServer); records in seed-rn.json.
 * An authorization's status follows from its period and the clock: 1 in force, 2 not yet, 3 expired, 4 deleted.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import server.StubServer.ApiError;
import server.StubServer.Request;

public class RnEndpoints {

    static final String AUTH = "doorlockauth/house/owner/auth/";
    /** A period's times as stored: yyyy-MM-dd HH:mm:ss and nothing after it. */
    private static final java.util.regex.Pattern WHOLE_TIME = java.util.regex.Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}");
    private static final String[] STATUS_NAMES = {"", "生效中", "待生效", "已失效", "已删除"};

    static void register() {
        StubServer.register("room/roomregister/id/{roomId}", RnEndpoints::room);
        StubServer.register("roomrent/member/list/roomTenant/roomId/{roomId}", RnEndpoints::roomTenants);
        StubServer.register(AUTH + "query/authRecordCount", RnEndpoints::authCount);
        StubServer.register(AUTH + "query/pageList", RnEndpoints::authList);
        StubServer.register(AUTH + "query/bid/{bid}", RnEndpoints::authQuery);
        StubServer.register(AUTH + "delete/bid/{bid}", RnEndpoints::authDelete);
        StubServer.register(AUTH + "get/caution", RnEndpoints::caution);
        StubServer.register(AUTH + "addorupdate", RnEndpoints::addOrUpdate);
    }

    private static Store store() {
        return StubServer.store();
    }

    /** The signed-in owner's room; another person's room is refused. */
    private static JsonObject ownRoom(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        JsonObject room = store().find("ownerRooms", "id", req.param("roomId"));
        if (room == null || !personId.equals(Store.str(room, "ownerId"))) {
            throw new ApiError(404, "房间不存在");
        }
        return room;
    }

    static Object room(Request req) throws ApiError {
        JsonObject room = ownRoom(req).deepCopy();
        for (JsonElement p : room.getAsJsonArray("pictures")) {
            JsonObject pic = p.getAsJsonObject();
            pic.addProperty("url", req.absolute(Store.str(pic, "url")));
        }
        return room;
    }

    /** The room's tenants now, its contracts (latest first) and the one in force. */
    static Object roomTenants(Request req) throws ApiError {
        String roomId = Store.str(ownRoom(req), "id");
        JsonArray members = new JsonArray();
        for (JsonObject m : store().rows("roomMembers")) {
            if (roomId.equals(Store.str(m, "roomId"))) {
                members.add(m);
            }
        }
        List<JsonObject> contracts = new ArrayList<>();
        JsonObject current = null;
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject c : store().rows("ownerContracts")) {
            if (roomId.equals(Store.str(c, "roomId"))) {
                contracts.add(c);
                if (StubServer.seconds(Store.str(c, "startTime")) <= now && now <= StubServer.seconds(Store.str(c, "endTime"))) {
                    current = c;
                }
            }
        }
        contracts.sort((a, b) -> Long.compare(StubServer.seconds(Store.str(b, "startTime")), StubServer.seconds(Store.str(a, "startTime"))));
        JsonObject data = new JsonObject();
        data.add("curMembers", members);
        data.add("contracts", Store.array(contracts));
        if (current != null) {
            data.add("contractId", current.get("contractId"));
            data.add("startTime", current.get("startTime"));
            data.add("endTime", current.get("endTime"));
        }
        return data;
    }

    // ---------------------------------------------------------------- temporary authorizations

    static int status(JsonObject a) {
        if (a.get("deleted").getAsBoolean()) {
            return 4;
        }
        long now = System.currentTimeMillis() / 1000;
        if (now < StubServer.seconds(Store.str(a, "authStartTimeStr"))) {
            return 2;
        }
        return now <= StubServer.seconds(Store.str(a, "authEndTimeStr")) ? 1 : 3;
    }

    /** The owner's authorizations on the lock that are not deleted. */
    private static List<JsonObject> auths(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store().rows("ownerAuths")) {
            if (personId.equals(Store.str(a, "ownerId")) && Store.str(a, "deviceId").equals(req.param("deviceId")) && status(a) != 4) {
                out.add(a);
            }
        }
        return out;
    }

    private static JsonObject ownAuth(Request req) throws ApiError {
        JsonObject a = store().find("ownerAuths", "bid", req.param("bid"));
        if (a == null || !Store.str(req.customer(), "personId").equals(Store.str(a, "ownerId"))) {
            throw new ApiError(404, "授权不存在");
        }
        return a;
    }

    /** An authorization as the app reads it: the stored fields plus status and the names of the people. */
    private static JsonObject view(JsonObject a) {
        JsonObject v = a.deepCopy();
        // the period to the minute, as the app's pickers write it (the app adds ":00" when it sends it back)
        v.addProperty("authStartTimeStr", Store.str(a, "authStartTimeStr").substring(0, 16));
        v.addProperty("authEndTimeStr", Store.str(a, "authEndTimeStr").substring(0, 16));
        int status = status(a);
        v.addProperty("authStatus", String.valueOf(status));
        v.addProperty("authStatusName", STATUS_NAMES[status]);
        StringBuilder others = new StringBuilder();
        JsonArray details = a.getAsJsonArray("details");
        for (int i = 1; i < details.size(); i++) {
            others.append(i > 1 ? "," : "").append(Store.str(details.get(i).getAsJsonObject(), "tenantName"));
        }
        v.addProperty("firstAuthTantentName", details.size() == 0 ? "" : Store.str(details.get(0).getAsJsonObject(), "tenantName"));
        v.addProperty("authTantentNames", others.toString());
        return v;
    }

    static Object authCount(Request req) throws ApiError {
        int using = 0;
        int notUsing = 0;
        for (JsonObject a : auths(req)) {
            int s = status(a);
            using += s == 1 ? 1 : 0;
            notUsing += s == 2 ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("isUsing", String.valueOf(using));
        data.addProperty("notUsing", String.valueOf(notUsing));
        return data;
    }

    static Object authList(Request req) throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : auths(req)) {
            out.add(0, view(a));
        }
        return StubServer.page(out, req);
    }

    static Object authQuery(Request req) throws ApiError {
        return view(ownAuth(req));
    }

    static Object authDelete(Request req) throws ApiError {
        JsonObject a = ownAuth(req);
        if (status(a) == 3) {
            throw new ApiError(400, "授权已失效");
        }
        a.addProperty("deleted", true);
        return Store.str(a, "bid");
    }

    /**
     * Checks a period before saving and answers a warning text, or nothing when all is well: the period must end
     * after it starts and not in the past, only the lock's owner may authorize, and an overlap with another of the
     * owner's authorizations on the lock is pointed out.
     */
    static Object caution(Request req) throws ApiError {
        String refused = refusal(req, req.param("startTimeStr"), req.param("endTimeStr"));
        if (refused != null) {
            return refused + "，无法保存";
        }
        long start = StubServer.seconds(req.param("startTimeStr"));
        long end = StubServer.seconds(req.param("endTimeStr"));
        for (JsonObject a : auths(req)) {
            if (!Store.str(a, "bid").equals(req.param("bid")) && status(a) != 3
                    && start < StubServer.seconds(Store.str(a, "authEndTimeStr")) && StubServer.seconds(Store.str(a, "authStartTimeStr")) < end) {
                return "该时段与已有授权（" + Store.str(a, "authStartTimeStr") + "至" + Store.str(a, "authEndTimeStr") + "）重叠，是否继续？";
            }
        }
        return null;
    }

    /** Why a period or person may not authorize on the lock, or null. */
    private static String refusal(Request req, String startTime, String endTime) throws ApiError {
        long start = StubServer.seconds(startTime);
        long end = StubServer.seconds(endTime);
        if (!WHOLE_TIME.matcher(String.valueOf(startTime)).matches() || !WHOLE_TIME.matcher(String.valueOf(endTime)).matches()) {
            return "授权时间格式不正确";
        }
        if (start == 0 || end <= start) {
            return "授权结束时间必须晚于开始时间";
        }
        if (end < System.currentTimeMillis() / 1000) {
            return "授权结束时间不能早于当前时间";
        }
        return isOwner(req) ? null : "您不是该门锁的业主";
    }

    /** Whether the person holds the owner's privilege on the lock (LockEndpoints' lockPrivileges with owner set). */
    private static boolean isOwner(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        for (JsonObject p : store().rows("lockPrivileges")) {
            if (personId.equals(Store.str(p, "personId")) && Store.str(p, "tdId").equals(req.param("deviceId"))
                    && p.has("owner") && p.get("owner").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves a new authorization or replaces one's people, period and remarks. A person without a valid mobile, or
     * the owner, fails; a refused period or lock fails everyone and saves nothing.
     */
    static Object addOrUpdate(Request req) throws ApiError {
        boolean refused = refusal(req, req.param("authStartTimeStr"), req.param("authEndTimeStr")) != null;
        JsonObject owner = req.customer();
        String bid = req.param("bid");
        JsonObject a;
        if (bid == null || bid.isEmpty()) {
            a = new JsonObject();
            a.addProperty("bid", "A" + UUID.randomUUID().toString().substring(0, 8));
            a.addProperty("ownerId", Store.str(owner, "personId"));
            a.addProperty("deviceId", req.param("deviceId"));
            a.addProperty("areaId", req.param("areaId"));
            a.addProperty("deleted", false);
        } else {
            a = ownAuth(req);
        }
        JsonArray details = new JsonArray();
        JsonArray failed = new JsonArray();
        JsonArray given = JsonParser.parseString(req.param("authInfo")).getAsJsonArray();
        for (JsonElement e : given) {
            JsonObject p = e.getAsJsonObject();
            String mobile = Store.str(p, "tenantMobile");
            JsonObject person = new JsonObject();
            person.addProperty("tenantName", Store.str(p, "tenantName"));
            person.addProperty("tenantMobile", mobile);
            if (refused || !mobile.matches("1\\d{10}") || mobile.equals(Store.str(owner, "mobile"))) {
                failed.add(person);
                continue;
            }
            person.addProperty("authBid", Store.str(a, "bid") + "-" + (details.size() + 1));
            details.add(person);
        }
        if (details.size() > 0) {
            a.add("details", details);
            a.addProperty("authStartTimeStr", req.param("authStartTimeStr"));
            a.addProperty("authEndTimeStr", req.param("authEndTimeStr"));
            a.addProperty("remarks", req.param("remarks"));
            if (bid == null || bid.isEmpty()) {
                store().add("ownerAuths", a);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("authNum", String.valueOf(given.size()));
        data.addProperty("authSuccessNum", String.valueOf(details.size()));
        data.addProperty("authFailNum", String.valueOf(failed.size()));
        data.add("authFailList", failed);
        return data;
    }
}
