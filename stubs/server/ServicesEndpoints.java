/*
 * Stand-in for the SaaS server's room-service endpoints (part of the StubServer stand-in): sublet offers
 * (landlord/transfer/*), cleaning and repair requests (service/query/room, request/service, request/cancel,
 * flow/comment, the service part of roomrent/request/list/unfinishedApplyTaskInfo) and room facilities
 * (estate/*). Records live in the Store (seed-services.json) and move through their states here.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.StubServer.ApiError;
import server.StubServer.Request;

public class ServicesEndpoints {

    static final String WAITING = "1035001";
    /** A facility request waits for its first payment (the pay button of the service list). */
    static final String TO_PAY = "1035002";
    static final String DONE = "1035004";
    static final String CANCELLED = "1035005";

    static void register() {
        StubServer.register("landlord/transfer/check", ServicesEndpoints::transferCheck);
        StubServer.register("landlord/transfer/submit", ServicesEndpoints::transferSubmit);
        StubServer.register("landlord/transfer/record/page", ServicesEndpoints::transferRecords);
        StubServer.register("landlord/transfer/detail", ServicesEndpoints::transferDetail);
        StubServer.register("service/query/room", ServicesEndpoints::serviceTypes);
        StubServer.register("request/service", ServicesEndpoints::requestService);
        StubServer.register("request/cancel", ServicesEndpoints::cancelRequest);
        StubServer.register("flow/comment", ServicesEndpoints::comment);
        StubServer.register("roomrent/request/list/unfinishedApplyTaskInfo", ServicesEndpoints::taskList);
        StubServer.register("estate/order/fixed/list", ServicesEndpoints::facilities);
        StubServer.register("estate/estateLeaseStrategy/getConfigurableAsset", ServicesEndpoints::configurable);
        StubServer.register("estate/order/apply", ServicesEndpoints::applyFacility);
        StubServer.register("estate/model/detail", ServicesEndpoints::facilityDetail);
    }

    private static Store store() {
        return StubServer.store();
    }

    private static String now() {
        return StubServer.format(StubServer.TIME_FORMAT).format(new Date());
    }

    /** The signed-in tenant's tenancy of the room. */
    private static JsonObject tenancy(Request req, String roomId) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        for (JsonObject t : store().rows("tenancies")) {
            if (personId.equals(Store.str(t, "personId")) && String.valueOf(roomId).equals(Store.str(t, "roomId"))) {
                return t;
            }
        }
        throw new ApiError(74001, "你不是该房间的租客");
    }

    // ---------------------------------------------------------------- sublet offers

    private static JsonObject pendingOffer(String roomId, String personId) {
        for (JsonObject o : store().rows("transfers")) {
            if (roomId.equals(Store.str(o, "roomId")) && personId.equals(Store.str(o, "transfererId"))
                    && "0".equals(Store.str(o, "status"))) {
                return o;
            }
        }
        return null;
    }

    /** May the tenant offer this room? Not while an offer of it is pending (74029). */
    static Object transferCheck(Request req) throws ApiError {
        JsonObject t = tenancy(req, req.param("roomId"));
        if (pendingOffer(Store.str(t, "roomId"), Store.str(t, "personId")) != null) {
            throw new ApiError(74029, "该房间已有转租申请在处理中");
        }
        JsonObject data = new JsonObject();
        for (String k : new String[]{"roomId", "orgId", "oldContractId", "centerName", "roomName", "rentStartTime", "rentEndTime"}) {
            data.addProperty(k, Store.str(t, k));
        }
        data.addProperty("transferRentStr", Store.str(t, "rent"));
        return data;
    }

    static Object transferSubmit(Request req) throws ApiError {
        JsonObject t = tenancy(req, req.param("roomId"));
        if (pendingOffer(Store.str(t, "roomId"), Store.str(t, "personId")) != null) {
            throw new ApiError(74029, "该房间已有转租申请在处理中");
        }
        BigDecimal rent;
        try {
            rent = new BigDecimal(req.param("transferRent"));
        } catch (RuntimeException e) {
            throw new ApiError(74030, "转租价格不正确");
        }
        long start = StubServer.seconds(req.param("gmtStart"));
        long today = StubServer.seconds(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:00");
        if (start < today || start >= StubServer.seconds(Store.str(t, "rentEndTime")) || rent.signum() <= 0) {
            throw new ApiError(74031, "转租时间或价格不正确");
        }
        JsonObject o = new JsonObject();
        String code = "TR" + System.currentTimeMillis() + store().rows("transfers").size();
        o.addProperty("transferCode", code);
        o.addProperty("roomId", Store.str(t, "roomId"));
        o.addProperty("roomName", Store.str(t, "roomName"));
        o.addProperty("transfererId", Store.str(t, "personId"));
        o.addProperty("rentStartTime", Store.str(t, "rentStartTime"));
        o.addProperty("rentEndTime", Store.str(t, "rentEndTime"));
        o.addProperty("gmtStart", req.param("gmtStart"));
        o.addProperty("gmtEnd", Store.str(t, "rentEndTime"));
        o.addProperty("gmtCreate", now());
        o.addProperty("transferRentStr", rent.setScale(2, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("transferCommisionStr", rent.divide(BigDecimal.valueOf(2)).setScale(2, RoundingMode.UP).toPlainString());
        o.addProperty("directOpen", req.param("directOpen"));
        o.addProperty("directOpenStr", "0".equals(req.param("directOpen")) ? "允许上门带看" : "不允许上门带看");
        o.addProperty("remark", req.param("remark") == null ? "" : req.param("remark"));
        o.addProperty("status", "0");
        store().add("transfers", o);
        return code;
    }

    /** The tenant's offers, newest first. */
    static Object transferRecords(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : store().rows("transfers")) {
            if (personId.equals(Store.str(o, "transfererId"))) {
                mine.add(0, o);
            }
        }
        return StubServer.page(mine, req);
    }

    static Object transferDetail(Request req) throws ApiError {
        JsonObject o = store().find("transfers", "transferCode", req.param("transferCode"));
        if (o == null || !Store.str(req.customer(), "personId").equals(Store.str(o, "transfererId"))) {
            throw new ApiError(74032, "转租记录不存在");
        }
        return o.deepCopy();
    }

    // ---------------------------------------------------------------- cleaning and repair

    static Object serviceTypes(Request req) throws ApiError {
        tenancy(req, req.param("roomId"));
        JsonArray out = new JsonArray();
        for (JsonObject t : store().rows("serviceTypes")) {
            if (String.valueOf(req.param("ticketType")).equals(Store.str(t, "ticketType"))) {
                out.add(t.deepCopy());
            }
        }
        return out;
    }

    /** A new cleaning (type 1031001) or repair (1031002) request, waiting for a handler. */
    static Object requestService(Request req) throws ApiError {
        JsonObject t = tenancy(req, req.param("roomId"));
        JsonObject type = store().find("serviceTypes", "id", req.param("serviceId"));
        if (type == null) {
            throw new ApiError(1031, "请选择服务类型");
        }
        if (req.param("starttime") == null || req.param("starttime").isEmpty()) {
            throw new ApiError(1032, "请选择上门时间");
        }
        boolean clean = "1031001".equals(Store.str(type, "ticketType"));
        JsonObject task = new JsonObject();
        long id = 5000 + store().rows("serviceTasks").size() + 1;
        while (store().find("serviceTasks", "taskId", String.valueOf(id)) != null) {
            id++;
        }
        task.addProperty("taskId", String.valueOf(id));
        task.addProperty("roomId", Store.num(t, "roomId"));
        task.addProperty("personId", Store.str(t, "personId"));
        task.addProperty("taskType", clean ? "CLEAN" : "REPAIR");
        task.addProperty("taskTypeDesc", Store.str(type, "ticketName"));
        task.addProperty("businessStatus", WAITING);
        task.addProperty("businessStatusDesc", "Waiting");
        task.addProperty("handlerName", "");
        task.addProperty("handlerMobile", "");
        JsonObject service = new JsonObject();
        String start = req.param("starttime");
        service.addProperty("startTime", start.length() == 16 ? start + ":00" : start.length() == 10 ? start + " 09:00:00" : start);
        service.addProperty("remark", req.param("remark") == null ? "" : req.param("remark"));
        JsonArray pics = new JsonArray();
        for (String f : req.files) {
            pics.add("files/" + f);
        }
        service.add("uploadPics", pics);
        service.addProperty("flowInstanceId", "f" + id);
        task.add("serviceRequestBean", service);
        JsonObject apply = new JsonObject();
        apply.addProperty("isComment", 0);
        task.add("apply", apply);
        store().add("serviceTasks", task);
        return String.valueOf(id);
    }

    private static JsonObject myTask(Request req, String field, String value) throws ApiError {
        JsonObject task = store().find("serviceTasks", field, value);
        if (task == null || !Store.str(req.customer(), "personId").equals(Store.str(task, "personId"))) {
            throw new ApiError(1035, "申请不存在");
        }
        return task;
    }

    /** Only a request still waiting for its handler can be cancelled. */
    static Object cancelRequest(Request req) throws ApiError {
        JsonObject task = myTask(req, "taskId", req.param("requestId"));
        synchronized (task) {
            if (!WAITING.equals(Store.str(task, "businessStatus"))) {
                throw new ApiError(1036, "当前状态不能取消");
            }
            task.addProperty("businessStatus", CANCELLED);
            task.addProperty("businessStatusDesc", "Cancelled");
        }
        return null;
    }

    /** A finished request is rated once. */
    static Object comment(Request req) throws ApiError {
        JsonObject task = null;
        for (JsonObject t : store().rows("serviceTasks")) {
            JsonElement s = t.get("serviceRequestBean");
            if (s != null && s.isJsonObject() && String.valueOf(req.param("flowInstanceId")).equals(Store.str(s.getAsJsonObject(), "flowInstanceId"))) {
                task = t;
            }
        }
        if (task == null || !Store.str(req.customer(), "personId").equals(Store.str(task, "personId"))) {
            throw new ApiError(1035, "申请不存在");
        }
        JsonObject apply = task.getAsJsonObject("apply");
        if (!DONE.equals(Store.str(task, "businessStatus")) || Store.num(apply, "isComment") == 1) {
            throw new ApiError(1037, "当前状态不能评价");
        }
        apply.addProperty("isComment", 1);
        apply.addProperty("commentType", req.param("commentType"));
        apply.addProperty("content", req.param("content"));
        return null;
    }

    /** searchType 1 = all service requests, 2 = cleaning, 3 = repair; newest first, paged. */
    static Object taskList(Request req) throws ApiError {
        String personId = Store.str(req.customer(), "personId");
        String searchType = req.param("searchType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject task : store().rows("serviceTasks")) {
            String type = Store.str(task, "taskType");
            boolean hit = "1".equals(searchType) || ("2".equals(searchType) && "CLEAN".equals(type))
                    || ("3".equals(searchType) && "REPAIR".equals(type));
            if (hit && personId.equals(Store.str(task, "personId"))) {
                JsonObject copy = task.deepCopy();
                JsonObject t = tenancyOf(Store.str(task, "roomId"));
                if (t != null) {
                    copy.add("roomRegisterVo", t.deepCopy());
                }
                JsonElement s = copy.get("serviceRequestBean");
                if (s != null && s.isJsonObject() && s.getAsJsonObject().has("uploadPics")) {
                    JsonArray pics = new JsonArray();
                    for (JsonElement p : s.getAsJsonObject().getAsJsonArray("uploadPics")) {
                        pics.add(req.absolute(p.getAsString()));
                    }
                    s.getAsJsonObject().add("uploadPics", pics);
                }
                out.add(0, copy);
            }
        }
        return StubServer.page(out, req);
    }

    private static JsonObject tenancyOf(String roomId) {
        return store().find("tenancies", "roomId", roomId);
    }

    // ---------------------------------------------------------------- facilities

    private static JsonObject model(long modelId) {
        return store().find("facilityModels", "modelId", String.valueOf(modelId));
    }

    /** The room's standard facilities and the ones the tenant applied for. */
    static Object facilities(Request req) throws ApiError {
        JsonObject t = tenancy(req, req.param("roomId"));
        JsonArray fixed = new JsonArray();
        for (JsonObject f : store().rows("roomFacilities")) {
            if (Store.str(t, "roomId").equals(Store.str(f, "roomId"))) {
                JsonObject info = f.deepCopy();
                info.addProperty("categoryName", Store.str(model(Store.num(f, "modelId")), "minCategoryName"));
                fixed.add(info);
            }
        }
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : store().rows("facilityOrders")) {
            if (Store.str(t, "roomId").equals(Store.str(o, "roomId"))) {
                JsonObject info = new JsonObject();
                info.addProperty("categoryName", Store.str(model(Store.num(o, "modelId")), "minCategoryName"));
                info.addProperty("modelId", Store.num(o, "modelId"));
                info.addProperty("orderId", Store.num(o, "id"));
                info.addProperty("configStatus", 0);
                info.addProperty("configStatusName", Store.str(o, "statusName"));
                orders.add(info);
            }
        }
        JsonObject data = new JsonObject();
        data.add("estateStandardConfigList", fixed);
        data.add("estateOrderVoPageVo", StubServer.page(orders, req));
        JsonObject room = new JsonObject();
        room.addProperty("roomNo", Store.str(t, "roomNo"));
        data.add("rommVo", room);
        return data;
    }

    private static JsonObject orderOf(String roomId, long modelId) {
        for (JsonObject o : store().rows("facilityOrders")) {
            if (roomId.equals(Store.str(o, "roomId")) && modelId == Store.num(o, "modelId")) {
                return o;
            }
        }
        return null;
    }

    /** Models the room may still apply for. */
    static Object configurable(Request req) throws ApiError {
        JsonObject t = tenancy(req, req.param("roomId"));
        JsonArray out = new JsonArray();
        for (JsonObject m : store().rows("facilityModels")) {
            if ("true".equals(Store.str(m, "configurable")) && orderOf(Store.str(t, "roomId"), Store.num(m, "modelId")) == null) {
                JsonObject info = new JsonObject();
                info.addProperty("modelId", Store.num(m, "modelId"));
                info.addProperty("categoryName", Store.str(m, "minCategoryName"));
                out.add(info);
            }
        }
        return out;
    }

    /** Applies for models; each becomes an order and a facility request that waits for payment. */
    static Object applyFacility(Request req) throws ApiError {
        JsonObject t = tenancy(req, req.param("roomId"));
        String roomId = Store.str(t, "roomId");
        List<JsonObject> models = new ArrayList<>();
        for (String id : String.valueOf(req.param("modelIds")).split(",")) {
            JsonObject m = model(StubServer.parseLong(id));
            if (m == null || !"true".equals(Store.str(m, "configurable"))) {
                throw new ApiError(1040, "该设施不可申请");
            }
            if (orderOf(roomId, Store.num(m, "modelId")) != null) {
                throw new ApiError(1041, "已申请过该设施");
            }
            models.add(m);
        }
        for (JsonObject m : models) {
            JsonObject o = new JsonObject();
            o.addProperty("roomId", roomId);
            o.addProperty("customerId", Store.str(t, "personId"));
            o.addProperty("modelId", Store.num(m, "modelId"));
            o.addProperty("statusName", "Applied");
            o.addProperty("createTime", now());
            store().add("facilityOrders", o);
            JsonObject task = new JsonObject();
            task.addProperty("taskId", "E" + Store.num(o, "id"));
            task.addProperty("roomId", Store.num(t, "roomId"));
            task.addProperty("personId", Store.str(t, "personId"));
            task.addProperty("taskType", "ESTATE_APPLY");
            task.addProperty("taskTypeDesc", "Facility");
            task.addProperty("businessStatus", TO_PAY);
            task.addProperty("businessStatusDesc", "To pay");
            JsonObject estate = new JsonObject();
            estate.addProperty("createTime", now());
            estate.addProperty("estateName", Store.str(m, "minCategoryName"));
            estate.addProperty("torderId", payOrder(t, m));
            task.add("estateOrderVo", estate);
            store().add("serviceTasks", task);
        }
        return null;
    }

    /** The unpaid order of a facility's first payment, in the money tables (seed-money.json); returns its id. */
    private static String payOrder(JsonObject tenancy, JsonObject model) {
        JsonObject o = new JsonObject();
        o.addProperty("payer", Store.str(tenancy, "personId"));
        o.add("residents", new JsonArray());
        o.addProperty("scopeId", Store.num(tenancy, "roomId"));
        o.addProperty("scopeName", Store.str(tenancy, "roomName"));
        o.addProperty("orderName", "Facility: " + Store.str(model, "minCategoryName"));
        o.addProperty("gmtCreate", now());
        o.addProperty("gmtExpiry", StubServer.format(StubServer.TIME_FORMAT).format(new Date(System.currentTimeMillis() + 3 * 86400000L)));
        store().add("orders", o);
        long billId = 0;
        for (JsonObject b : store().rows("bills")) {
            billId = Math.max(billId, Store.num(b, "billId"));
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("billId", billId + 1);
        bill.addProperty("orderId", Store.num(o, "id"));
        bill.addProperty("scopeId", Store.num(tenancy, "roomId"));
        bill.addProperty("scopeName", Store.str(tenancy, "roomName"));
        bill.addProperty("billSubject", "1050010");
        bill.addProperty("billSubjectDesc", "Facility " + Store.str(model, "minCategoryName"));
        bill.addProperty("amountDb", Double.parseDouble(Store.str(model, "firstPayment")));
        bill.addProperty("paidAmountDb", 0.0);
        bill.addProperty("notPaidAmountDb", Store.str(model, "firstPayment"));
        bill.addProperty("paymentStatus", MoneyEndpoints.UNPAID);
        bill.addProperty("paymentStatusDesc", "待支付");
        bill.addProperty("gmtCreate", now());
        bill.add("items", new JsonArray());
        store().add("bills", bill);
        return Store.str(o, "id");
    }

    /** A paid order: the facility request waiting for it goes on to the handler. */
    static void paid(String orderId) {
        for (JsonObject task : store().rows("serviceTasks")) {
            if (TO_PAY.equals(Store.str(task, "businessStatus"))
                    && orderId.equals(Store.str(task.getAsJsonObject("estateOrderVo"), "torderId"))) {
                task.addProperty("businessStatus", WAITING);
                task.addProperty("businessStatusDesc", "Paid");
            }
        }
    }

    static Object facilityDetail(Request req) throws ApiError {
        JsonObject t = tenancy(req, req.param("roomId"));
        JsonObject m = model(StubServer.parseLong(req.param("modelId")));
        if (m == null) {
            throw new ApiError(1042, "设施不存在");
        }
        JsonObject info = m.deepCopy();
        info.addProperty("descriptionUrl", req.absolute(Store.str(m, "descriptionUrl")));
        JsonObject fixed = null;
        for (JsonObject f : store().rows("roomFacilities")) {
            if (Store.str(t, "roomId").equals(Store.str(f, "roomId")) && Store.num(f, "estateId") == StubServer.parseLong(req.param("estateId"))) {
                fixed = f;
            }
        }
        JsonObject order = orderOf(Store.str(t, "roomId"), Store.num(m, "modelId"));
        info.addProperty("code", fixed != null ? "E" + Store.num(fixed, "estateId") : "");
        info.addProperty("estateStatusName", fixed != null ? Store.str(fixed, "newStatusName") : order != null ? Store.str(order, "statusName") : "");
        info.addProperty("applyDateTime", order != null ? Store.str(order, "createTime") : "");
        return info;
    }
}
