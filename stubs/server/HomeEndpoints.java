/*
 * Stand-in for the SaaS server's Home and Me endpoints (part of StubServer): the tenant's rooms, their keys (from the
 * lock tables of LockEndpoints), lock and power state, messages, room staff, room feedback, the customer's details and real-name verification.
 * Every reply is computed from the request and the store (seed-home.json plus the customers of seed.json).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register() {
        StubServer.register("customer/tenant/listRooms/personId/{personId}", HomeEndpoints::listRooms);
        StubServer.register("doorlock/keysandpower", HomeEndpoints::keysAndPower);
        StubServer.register("messsage/free/app/query/page", HomeEndpoints::messages);
        StubServer.register("free/staff/query/roomHolder/roomId/{roomId}", HomeEndpoints::staff);
        StubServer.register("advice/submit/room", HomeEndpoints::submitAdvice);
        StubServer.register("advice/query", HomeEndpoints::adviceHistory);
        StubServer.register("sdk/customer/regdetail/customerId/{customerId}", HomeEndpoints::customerDetail);
        StubServer.register("customer/detail/update", HomeEndpoints::updateCustomer);
        StubServer.register("customer/authen/face/getVerifyToken", HomeEndpoints::verifyToken);
        StubServer.register("customer/authen/face/getVerifyStatus", HomeEndpoints::verifyStatus);
        StubServer.register("customer/authen/submit", HomeEndpoints::submitAuthen);
        StubServer.register("customer/query/latest/authens", HomeEndpoints::latestAuthen);
    }

    private static Store store() {
        return StubServer.store();
    }

    private static String now() {
        return StubServer.format(StubServer.TIME_FORMAT).format(new Date());
    }

    /** The signed-in customer, who must be the one the request names. */
    private static JsonObject self(StubServer.Request req, String personId) throws StubServer.ApiError {
        JsonObject c = req.customer();
        if (personId != null && !personId.equals(Store.str(c, "personId"))) {
            throw new StubServer.ApiError(403, "not your account");
        }
        return c;
    }

    /** A room the signed-in customer lives in. */
    private static JsonObject room(StubServer.Request req, JsonObject customer, String roomId) throws StubServer.ApiError {
        for (JsonElement e : rooms(req, customer)) {
            if (Store.str(e.getAsJsonObject(), "roomId").equals(roomId)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "no such room");
    }

    /** The rooms the customer lives in (tenantRooms), as the app's TenantRoomBean with the lock and power state. */
    private static JsonArray rooms(StubServer.Request req, JsonObject customer) {
        JsonArray rooms = new JsonArray();
        for (JsonObject r : store().rows("tenantRooms")) {
            if (Store.str(r, "personId").equals(Store.str(customer, "personId"))) {
                JsonObject room = r.deepCopy();
                room.add("lockedOrPowerCut", status(r));
                room.remove("personId");
                rooms.add(room);
            }
        }
        return rooms;
    }

    // ---------------------------------------------------------------- rooms, keys, power

    static Object listRooms(StubServer.Request req) throws StubServer.ApiError {
        JsonArray rooms = rooms(req, self(req, req.param("personId")));
        for (JsonElement e : rooms) {
            e.getAsJsonObject().remove("locked");
            e.getAsJsonObject().remove("powerCut");
            if (!"true".equals(req.param("withTicketTypes"))) {
                e.getAsJsonObject().remove("supportTicketTypes");
            }
        }
        return rooms;
    }

    private static JsonObject status(JsonObject room) {
        JsonObject s = new JsonObject();
        s.addProperty("lock", String.valueOf("true".equals(Store.str(room, "locked"))));
        s.addProperty("power", String.valueOf("true".equals(Store.str(room, "powerCut"))));
        return s;
    }

    /** The operator's keys in a room and its quick-open keys, as the lock list has them (LockEndpoints), with the room's lock and power state. */
    static Object keysAndPower(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = self(req, req.param("operatorId"));
        JsonObject room = room(req, c, req.param("areaId"));
        req.params.put("requestType", "1");
        JsonObject info = (JsonObject) LockEndpoints.keys(req);
        info.add("lockedOrPowerCut", status(room));
        return info;
    }

    // ---------------------------------------------------------------- messages, staff, feedback

    /** The customer's messages, newest first, one page. */
    static Object messages(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = self(req, req.param("customerId"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : store().rows("messages")) {
            if (Store.str(c, "personId").equals(Store.str(m, "customerId"))) {
                mine.add(m);
            }
        }
        mine.sort((a, b) -> Long.compare(StubServer.seconds(Store.str(b, "sendTime")), StubServer.seconds(Store.str(a, "sendTime"))));
        return StubServer.page(mine, req);
    }

    static Object staff(StubServer.Request req) {
        String roomId = req.param("roomId");
        JsonArray out = new JsonArray();
        for (JsonObject s : store().rows("roomStaff")) {
            JsonArray rooms = s.getAsJsonArray("roomIds");
            boolean serves = false;
            for (JsonElement r : rooms) {
                serves |= r.getAsString().equals(roomId);
            }
            if (serves) {
                JsonObject copy = s.deepCopy();
                copy.remove("roomIds");
                copy.addProperty("headPicUrl", req.absolute(Store.str(s, "headPicUrl")));
                out.add(copy);
            }
        }
        return out;
    }

    /** Stores a feedback for a room of the customer: category, text, at most 3 pictures. */
    static Object submitAdvice(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = self(req, req.param("customerId"));
        room(req, c, req.param("roomId"));
        String remark = req.param("remark");
        if (remark == null || remark.trim().isEmpty()) {
            throw new StubServer.ApiError(1, "Please write your feedback");
        }
        if (adviceClass(req.param("adviceClass")) == null) {
            throw new StubServer.ApiError(1, "Please choose a category");
        }
        if (req.files.size() > 3) {
            throw new StubServer.ApiError(1, "At most 3 pictures");
        }
        JsonObject row = new JsonObject();
        row.addProperty("submiterId", Store.str(c, "personId"));
        row.addProperty("roomId", req.param("roomId"));
        row.addProperty("orgId", req.param("orgId"));
        row.addProperty("adviceClass", req.param("adviceClass"));
        row.addProperty("remark", remark);
        row.addProperty("status", "Submitted");
        row.addProperty("createTime", now());
        JsonArray pics = new JsonArray();
        for (String name : req.files) {
            pics.add("files/" + name);
        }
        row.add("pics", pics);
        row.add("replylist", new JsonArray());
        store().add("advices", row);
        return Store.str(row, "id");
    }

    private static JsonObject adviceClass(String code) {
        return code == null ? null : store().find("adviceClasses", "code", code);
    }

    /** The customer's feedback for a room, newest first, with who sent it and the replies. */
    static Object adviceHistory(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = self(req, req.param("submiterId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : store().rows("advices")) {
            if (Store.str(c, "personId").equals(Store.str(a, "submiterId")) && Store.str(a, "roomId").equals(req.param("roomId"))) {
                rows.add(a);
            }
        }
        rows.sort((a, b) -> Long.compare(StubServer.seconds(Store.str(b, "createTime")), StubServer.seconds(Store.str(a, "createTime"))));
        JsonArray out = new JsonArray();
        for (JsonObject a : rows) {
            JsonObject copy = a.deepCopy();
            JsonObject cls = adviceClass(Store.str(a, "adviceClass"));
            copy.addProperty("adviceClassDesc", cls == null ? "" : Store.str(cls, "desc"));
            copy.addProperty("submiterName", Store.str(c, "nickname"));
            copy.addProperty("submiterHeadPic", req.absolute(Store.str(c, "headPicUrl")));
            JsonArray pics = new JsonArray();
            for (JsonElement p : a.getAsJsonArray("pics")) {
                pics.add(req.absolute(p.getAsString()));
            }
            copy.add("pics", pics);
            out.add(copy);
        }
        return out;
    }

    // ---------------------------------------------------------------- customer details

    static Object customerDetail(StubServer.Request req) throws StubServer.ApiError {
        return detail(req, self(req, req.param("customerId")));
    }

    private static JsonObject detail(StubServer.Request req, JsonObject c) {
        JsonObject copy = AccountEndpoints.view(c);
        copy.addProperty("headPicUrl", req.absolute(Store.str(c, "headPicUrl")));
        return copy;
    }

    /** Changes the fields sent: nickname, personsign, sex, birthday, or the picture part headpic. */
    static Object updateCustomer(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = self(req, req.param("customerId"));
        String nickname = req.param("nickname");
        if (nickname != null) {
            if (nickname.trim().isEmpty()) {
                throw new StubServer.ApiError(1, "The nickname can't be empty");
            }
            c.addProperty("nickname", nickname);
        }
        if (req.param("personsign") != null) {
            c.addProperty("perSign", req.param("personsign"));
        }
        String sex = req.param("sex");
        if (sex != null) {
            if (!"1048001".equals(sex) && !"1048002".equals(sex)) {
                throw new StubServer.ApiError(1, "Unknown sex");
            }
            c.addProperty("sex", sex);
            c.remove("sexDesc");
        }
        String birthday = req.param("birthday");
        if (birthday != null) {
            if (StubServer.seconds(birthday) == 0) {
                throw new StubServer.ApiError(1, "Bad birthday");
            }
            c.addProperty("birthDay", birthday);
        }
        if (!req.files.isEmpty()) {
            c.addProperty("headPicUrl", "files/" + req.files.get(0));
        }
        return "ok";
    }

    // ---------------------------------------------------------------- real-name verification

    /**
     * A face check ticket. requestStatusCode: "1" a normal try, "2" the last try (a failure then offers manual
     * review), "-1" no tries left (manual review only).
     */
    static Object verifyToken(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = self(req, req.param("customerId"));
        long max = Store.num(store().rows("faceVerifySettings").get(0), "maxAttempts");
        long used = Store.num(c, "faceAttempts");
        JsonObject data = new JsonObject();
        if (used >= max) {
            data.addProperty("requestStatusCode", "-1");
            return data;
        }
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticketBid", UUID.randomUUID().toString());
        ticket.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        ticket.addProperty("customerId", Store.str(c, "personId"));
        ticket.addProperty("status", "open");
        store().add("authenTickets", ticket);
        data.addProperty("token", Store.str(ticket, "token"));
        data.addProperty("ticketBid", Store.str(ticket, "ticketBid"));
        data.addProperty("requestStatusCode", used + 1 >= max ? "2" : "1");
        return data;
    }

    /** Records the result of a face check ticket (1 passed, 0 in review, other failed) on the customer. */
    static Object verifyStatus(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = req.customer();
        JsonObject ticket = store().find("authenTickets", "ticketBid", req.param("ticketBid"));
        if (ticket == null || !Store.str(c, "personId").equals(Store.str(ticket, "customerId"))) {
            throw new StubServer.ApiError(404, "no such verification");
        }
        if (!"open".equals(Store.str(ticket, "status"))) {
            throw new StubServer.ApiError(1, "This verification has been used");
        }
        String code = req.param("statusCode");
        JsonObject data = new JsonObject();
        ticket.addProperty("status", code);
        if ("1".equals(code)) {
            c.addProperty("cardAuthen", 1);
            c.addProperty("cardAuthenDesc", "Verified");
            data.addProperty("remark", "Verified");
        } else if ("0".equals(code)) {
            c.addProperty("cardAuthen", 2);
            c.addProperty("cardAuthenDesc", "In review");
            data.addProperty("remark", "In review");
        } else {
            long used = Store.num(c, "faceAttempts") + 1;
            c.addProperty("faceAttempts", used);
            long left = Math.max(0, Store.num(store().rows("faceVerifySettings").get(0), "maxAttempts") - used);
            data.addProperty("remark", "The face check failed; " + left + " tries left");
        }
        return data;
    }

    /** Manual review: name, ID type and number, three pictures (front, back, face). */
    static Object submitAuthen(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = self(req, req.param("customerId"));
        String name = req.param("name");
        String idNo = req.param("idno");
        JsonObject type = req.param("idtype") == null ? null : store().find("idTypes", "code", req.param("idtype"));
        if (name == null || name.trim().isEmpty() || idNo == null || idNo.trim().isEmpty()) {
            throw new StubServer.ApiError(1, "Name and ID number are needed");
        }
        if (type == null) {
            throw new StubServer.ApiError(1, "Unknown ID type");
        }
        if (type.has("length") && idNo.length() != Store.num(type, "length")) {
            throw new StubServer.ApiError(1, "The ID number must have " + Store.num(type, "length") + " characters");
        }
        if (req.files.size() != 3) {
            throw new StubServer.ApiError(1, "Three pictures are needed");
        }
        JsonObject row = new JsonObject();
        row.addProperty("customerId", Store.str(c, "personId"));
        row.addProperty("customerName", name);
        row.addProperty("idNo", idNo);
        row.addProperty("idType", Store.str(type, "code"));
        row.addProperty("idTypeDesc", Store.str(type, "desc"));
        row.addProperty("remark", "");
        row.addProperty("createTime", now());
        store().add("authens", row);
        c.addProperty("cardAuthen", 2);
        c.addProperty("cardAuthenDesc", "In review");
        c.addProperty("name", name);
        c.addProperty("cardNo", idNo);
        return "ok";
    }

    /** The customer's latest manual review, with the reviewer's remark. */
    static Object latestAuthen(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = self(req, req.param("customerId"));
        JsonObject latest = null;
        for (JsonObject a : store().rows("authens")) {
            if (Store.str(c, "personId").equals(Store.str(a, "customerId"))) {
                latest = a;
            }
        }
        if (latest == null) {
            throw new StubServer.ApiError(404, "no verification yet");
        }
        return latest.deepCopy();
    }
}
