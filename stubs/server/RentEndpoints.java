/*
 * Stand-in for the renting part of the app's SaaS server (viewings, bookings, contracts, check-out requests, the
 * tenant's rooms and the rooms' price strategies). Part of the local server stand-in (StubServer). Records live
 * in the Store tables of seed-rent.json: roomPrices, bookings, contracts, rentTasks (one row per workflow task,
 * pointing at its booking or contract); each call checks the record's state and moves it on. The rooms a tenant
 * holds are the tenantRooms rows (seed-home.json) with the contract in force of each. Unpaid orders for an earnest
 * or a signed contract are added to the orders and bills tables of the money endpoints (seed-money.json).
 * Lease days follow this machine's calendar, as the app's date pickers do; the time an order is made is a server time.
 * Two paths are shared with ServicesEndpoints: the task list (searchType 0 is renting, the others are handed on)
 * and request/cancel (a check-out request here, any other request there).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import server.StubServer.ApiError;
import server.StubServer.Request;

public class RentEndpoints {

    static final String DAY = "yyyy-MM-dd";
    /** Where the e-sign page sends the tenant once a contract is signed; the app takes this address as "signed". */
    static final String SIGNED_RETURN = "https://www.baidu.com/?signed=";

    static void register() {
        StubServer.register("roomrent/request/list/unfinishedApplyTaskInfo", RentEndpoints::taskList);
        StubServer.register("roomrent/pickRequest/cancelTask", RentEndpoints::cancelViewing);
        StubServer.register("roomrent/book/cancelTask", RentEndpoints::cancelBooking);
        StubServer.register("contract/cancel", RentEndpoints::cancelContract);
        StubServer.register("request/cancel", RentEndpoints::cancelRequest);
        StubServer.register("roomrent/book/prepare/grouppricedynamic", RentEndpoints::prepare);
        StubServer.register("roomrent/book/request", RentEndpoints::book);
        StubServer.register("roomrent/book/requestContract", RentEndpoints::requestContract);
        StubServer.register("contract/getSignPage", RentEndpoints::signPage);
        StubServer.register("contract/sign/{contractId}", RentEndpoints::signContract);
        StubServer.register("contract/order/contractId/{contractId}", RentEndpoints::contractOrder);
        StubServer.register("contract/preview", RentEndpoints::preview);
        StubServer.register("contract/detail", RentEndpoints::contractDetail);
        StubServer.register("roomrent/request/add", RentEndpoints::addRequest);
        StubServer.register("customer/tenant/listRooms/personId/{personId}", RentEndpoints::tenantRooms);
        StubServer.register("order/orderandbills/uppaid/info", RentEndpoints::unpaidOrder);
    }

    // ---------------------------------------------------------------- my rent requests

    /** The person's unfinished rent tasks (searchType 0), newest first, one page, with booking, contract and room joined. */
    static Object taskList(Request req) throws ApiError {
        if (!"0".equals(req.param("searchType"))) {
            return ServicesEndpoints.taskList(req);
        }
        String personId = person(req);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : store().rows("rentTasks")) {
            String status = Store.str(t, "businessStatus");
            if (personId.equals(Store.str(t, "personId")) && !"CANCEL".equals(status) && !"CLOSE".equals(status)) {
                out.add(0, task(t));
            }
        }
        return StubServer.page(out, req);
    }

    private static JsonObject task(JsonObject t) {
        JsonObject copy = t.deepCopy();
        copy.addProperty("taskTypeDesc", desc(Store.str(t, "taskType"), null));
        copy.addProperty("businessStatusDesc", desc(Store.str(t, "taskType"), Store.str(t, "businessStatus")));
        JsonObject room = room(Store.str(t, "roomId"));
        if (room != null) {
            copy.add("roomRegisterVo", room.deepCopy());
        }
        JsonObject booking = store().find("bookings", "id", Store.str(t, "bookId"));
        if (booking != null) {
            copy.add("rentBookBean", booking.deepCopy());
            // the general lease the booking leads to, on its terms (the list's lease lines and the sign page read it)
            JsonObject lease = booking.deepCopy();
            lease.remove("id");
            lease.addProperty("type", "RENT_GENERAL");
            copy.add("contractRentBean", contract(lease));
        }
        JsonObject contract = store().find("contracts", "id", Store.str(t, "contractId"));
        if (contract != null) {
            copy.add("contractRentBean", contract(contract));
        }
        return copy;
    }

    private static String desc(String type, String status) {
        if (status == null) {
            return "CHECK_ROOM".equals(type) ? "看房" : "BOOK_ROOM".equals(type) ? "预订" : "SIGN_ROOM".equals(type) ? "签约"
                    : "RESIGN_ROOM".equals(type) ? "续租" : "CHECKOUT_ROOM".equals(type) ? "退租" : type;
        }
        switch (status) {
            case "CREATE":
            case "1035001":
                return "待处理";
            case "CONFIRM":
                return "CHECK_ROOM".equals(type) ? "已确认" : "待签署";
            case "START":
                return "看房中";
            case "CONFIRMED":
                return "待付定金";
            case "LOCK":
                return "待签约";
            case "EFFECTIVE":
                return "待付款";
            case "APPROVE":
                return "已生效";
            default:
                return status;
        }
    }

    /** Cancels a viewing that is still waiting (CREATE). */
    static Object cancelViewing(Request req) throws ApiError {
        JsonObject t = ownTask(req, req.param("taskId"), "CHECK_ROOM");
        if (!"CREATE".equals(Store.str(t, "businessStatus"))) {
            throw new ApiError(1, "该看房已无法取消");
        }
        t.addProperty("businessStatus", "CANCEL");
        return "ok";
    }

    /** Cancels a booking the handler has not confirmed yet (CREATE). */
    static Object cancelBooking(Request req) throws ApiError {
        return cancelTicket(req, "bookings", "bookId", "该预订已无法取消");
    }

    /** Cancels a contract request the handler has not confirmed yet (CREATE). */
    static Object cancelContract(Request req) throws ApiError {
        return cancelTicket(req, "contracts", "contractId", "该签约已无法取消");
    }

    private static Object cancelTicket(Request req, String table, String idParam, String refusal) throws ApiError {
        JsonObject t = own(req, table, req.param(idParam));
        if (!"CREATE".equals(Store.str(t, "ticketStatus"))) {
            throw new ApiError(1, refusal);
        }
        t.addProperty("ticketStatus", "CANCEL");
        setTaskStatus(idParam, Store.str(t, "id"), "CANCEL");
        return "ok";
    }

    /** Cancels a pending check-out request (status 1035001). */
    static Object cancelRequest(Request req) throws ApiError {
        if (store().find("rentTasks", "taskId", req.param("requestId")) == null) {
            return ServicesEndpoints.cancelRequest(req);
        }
        JsonObject t = ownTask(req, req.param("requestId"), "CHECKOUT_ROOM");
        if (!"1035001".equals(Store.str(t, "businessStatus"))) {
            throw new ApiError(1, "该申请已无法取消");
        }
        t.addProperty("businessStatus", "CANCEL");
        return "ok";
    }

    // ---------------------------------------------------------------- book, sign, extend

    /**
     * The room's price strategies and term range. The lease starts today, or for the room the tenant holds
     * (an extension) the day after the current contract ends, which is then given as endTime.
     */
    static Object prepare(Request req) throws ApiError {
        String personId = req.customer().get("personId").getAsString();
        JsonObject prices = prices(req.param("roomId"));
        JsonObject data = new JsonObject();
        data.addProperty("minRentTerm", Store.num(prices, "minRentTerm"));
        data.addProperty("maxRentTerm", Store.num(prices, "maxRentTerm"));
        data.addProperty("rentTermUnit", "M");
        data.add("groupedDynamicPriceList", prices.get("groupedDynamicPriceList").deepCopy());
        JsonObject held = heldContract(personId, req.param("roomId"));
        data.addProperty("startTime", time(firstDay(held)));
        if (held != null) {
            data.addProperty("endTime", Store.str(held, "endTime"));
        }
        return data;
    }

    /** A booking: checked against the room's terms and prices; confirmed at once (with an earnest order) where the room says so. */
    static Object book(Request req) throws ApiError {
        String personId = req.customer().get("personId").getAsString();
        JsonObject prices = prices(req.param("roomId"));
        Date start = checkLease(req, prices, today());
        JsonObject part = pricePart(prices, (int) StubServer.parseLong(req.param("rentTerm")), (int) StubServer.parseLong(req.param("payTerm")));
        if (!Store.str(part, "earnest").equals(req.param("earnestAmt"))) {
            throw new ApiError(1, "定金与报价不符");
        }
        JsonObject b = new JsonObject();
        b.addProperty("personId", personId);
        b.addProperty("roomId", StubServer.parseLong(req.param("roomId")));
        b.addProperty("startTime", new SimpleDateFormat(DAY).format(start));
        b.addProperty("endTime", new SimpleDateFormat(DAY).format(parse(req.param("endTime"), StubServer.TIME_FORMAT)));
        b.addProperty("earnestAmt", req.param("earnestAmt"));
        b.addProperty("amount", req.param("amount"));
        b.addProperty("disposit", req.param("disposit"));
        b.addProperty("payTerm", StubServer.parseLong(req.param("payTerm")));
        b.addProperty("rentTerm", StubServer.parseLong(req.param("rentTerm")));
        b.addProperty("remark", "");
        boolean confirmed = prices.get("autoConfirm").getAsBoolean();
        b.addProperty("ticketStatus", confirmed ? "CONFIRMED" : "CREATE");
        b.addProperty("orderId", "");
        store().add("bookings", b);
        if (confirmed) {
            b.addProperty("orderId", order(personId, b, new String[][]{{"1030000", "定金", req.param("earnestAmt")}}));
        }
        JsonObject t = newTask(personId, req.param("roomId"), "BOOK_ROOM", Store.str(b, "ticketStatus"));
        t.addProperty("bookId", Store.num(b, "id"));
        t.addProperty("rentAmt", req.param("amount"));
        t.addProperty("serviceCharge", priceOf(part, "1020000"));
        t.addProperty("dispositAmt", req.param("disposit"));
        JsonObject reply = new JsonObject();
        reply.addProperty("id", Store.num(b, "id"));
        reply.addProperty("ticketStatus", Store.str(b, "ticketStatus"));
        reply.addProperty("orderId", Store.str(b, "orderId"));
        return reply;
    }

    /**
     * A contract request: from a locked booking (bookId), a direct signing (RENT_GENERAL) or an extension of the
     * room the tenant holds (RENT_EXTEND, starting the day after the current contract ends).
     */
    static Object requestContract(Request req) throws ApiError {
        String personId = req.customer().get("personId").getAsString();
        String type = req.param("type");
        String bookId = req.param("bookId");
        JsonObject prices = prices(req.param("roomId"));
        JsonObject c = new JsonObject();
        String taskType = "SIGN_ROOM";
        String status;
        if (bookId != null && !bookId.isEmpty()) {
            JsonObject b = own(req, "bookings", bookId);
            if (!"LOCK".equals(Store.str(b, "ticketStatus"))) {
                throw new ApiError(1, "该预订尚未锁定");
            }
            b.addProperty("ticketStatus", "CLOSE");
            setTaskStatus("bookId", bookId, "CLOSE");
            c.addProperty("bookId", StubServer.parseLong(bookId));
            status = "CONFIRM";
        } else if ("RENT_EXTEND".equals(type)) {
            JsonObject held = heldContract(personId, req.param("roomId"));
            if (held == null) {
                throw new ApiError(1, "没有可续租的合同");
            }
            Date next = firstDay(held);
            if (!day(next).equals(day(parse(req.param("startTime"), StubServer.TIME_FORMAT)))) {
                throw new ApiError(1, "续租须从当前合同到期次日开始");
            }
            checkLease(req, prices, next);
            taskType = "RESIGN_ROOM";
            status = "CREATE";
        } else if ("RENT_GENERAL".equals(type)) {
            checkLease(req, prices, firstDay(heldContract(personId, req.param("roomId"))));
            status = prices.get("autoConfirm").getAsBoolean() ? "CONFIRM" : "CREATE";
        } else {
            throw new ApiError(1, "未知的合同类型");
        }
        c.addProperty("personId", personId);
        c.addProperty("roomId", StubServer.parseLong(req.param("roomId")));
        c.addProperty("type", type);
        c.addProperty("ticketStatus", status);
        c.addProperty("formType", 1);
        c.addProperty("startTime", time(parse(req.param("startTime"), StubServer.TIME_FORMAT, DAY)));
        c.addProperty("endTime", time(parse(req.param("endTime"), StubServer.TIME_FORMAT, DAY)));
        c.addProperty("payTerm", StubServer.parseLong(req.param("payTerm")));
        c.addProperty("payTermName", StubServer.parseLong(req.param("payTerm")) == 3 ? "季" : StubServer.parseLong(req.param("payTerm")) + "月");
        c.addProperty("amount", req.param("amount") == null
                ? priceOf(pricePart(prices, (int) StubServer.parseLong(req.param("rentTerm")), (int) StubServer.parseLong(req.param("payTerm"))), "1000000")
                : req.param("amount"));
        c.addProperty("disposit", req.param("disposit"));
        c.addProperty("orderId", "");
        c.addProperty("remark", "");
        store().add("contracts", c);
        JsonObject t = newTask(personId, req.param("roomId"), taskType, status);
        t.addProperty("contractId", Store.num(c, "id"));
        return contract(c);
    }

    // ---------------------------------------------------------------- contract pages

    /** The address of the e-sign page of a contract waiting for the tenant's signature (CONFIRM). */
    static Object signPage(Request req) throws ApiError {
        JsonObject c = own(req, "contracts", req.param("contractId"));
        if (!"CONFIRM".equals(Store.str(c, "ticketStatus"))) {
            throw new ApiError(1, "该合同当前无法签署");
        }
        return req.absolute(StubServer.ROUT.substring(1) + "contract/sign/" + Store.str(c, "id"));
    }

    /**
     * The e-sign page (GET): the contract's number and a form that signs it. Signing (the form's POST): the contract
     * takes effect with an unpaid order for the first rent and the deposit, and the page goes on to the return address.
     */
    static Object signContract(Request req) throws ApiError {
        JsonObject c = store().find("contracts", "id", req.param("contractId"));
        if (c == null || !"CONFIRM".equals(Store.str(c, "ticketStatus"))) {
            throw new ApiError(1, "该合同当前无法签署");
        }
        if ("GET".equals(req.method)) {
            return StubServer.Html.page("签署合同", "<p>合同编号：" + Store.str(c, "id") + "</p><form method=\"post\"><button>签署</button></form>");
        }
        c.addProperty("ticketStatus", "EFFECTIVE");
        setTaskStatus("contractId", Store.str(c, "id"), "EFFECTIVE");
        long rent = (long) Double.parseDouble(Store.str(c, "amount")) * Math.max(1, Store.num(c, "payTerm"));
        c.addProperty("orderId", order(Store.str(c, "personId"), c, new String[][]{
                {"1000000", "租金", String.valueOf(rent)}, {"1010000", "押金", Store.str(c, "disposit")}}));
        return new StubServer.Redirect(SIGNED_RETURN + Store.str(c, "id"));
    }

    /** The contract with the order made when it was signed (orderId empty before). */
    static Object contractOrder(Request req) throws ApiError {
        return contract(own(req, "contracts", req.param("contractId")));
    }

    /** The address of the contract's PDF, for an electronic contract (formType 1) that has been signed. */
    static Object preview(Request req) throws ApiError {
        JsonObject c = own(req, "contracts", req.param("contractId"));
        String status = Store.str(c, "ticketStatus");
        if (Store.num(c, "formType") != 1 || !("EFFECTIVE".equals(status) || "APPROVE".equals(status))) {
            throw new ApiError(1, "该合同暂无电子版");
        }
        return req.absolute("files/contract.pdf") + "?contractId=" + Store.str(c, "id");
    }

    /** The contract in force of the tenant's room. */
    static Object contractDetail(Request req) throws ApiError {
        String personId = req.customer().get("personId").getAsString();
        JsonObject held = heldContract(personId, req.param("roomId"));
        if (held == null) {
            throw new ApiError(1, "没有该房间的合同");
        }
        return contract(held);
    }

    // ---------------------------------------------------------------- check out, my rooms

    /** A check-out request (requestType 1040014) of a room the tenant holds, from the given day on (not before today). */
    static Object addRequest(Request req) throws ApiError {
        String personId = req.customer().get("personId").getAsString();
        if (!"1040014".equals(req.param("requestType"))) {
            throw new ApiError(1, "不支持的申请类型");
        }
        if (heldContract(personId, req.param("roomId")) == null) {
            throw new ApiError(1, "您未租住该房间");
        }
        Date start = parse(req.param("start"), StubServer.TIME_FORMAT);
        if (start == null || start.before(today())) {
            throw new ApiError(1, "退租日期无效");
        }
        JsonObject t = newTask(personId, req.param("roomId"), "CHECKOUT_ROOM", "1035001");
        JsonObject request = new JsonObject();
        request.addProperty("startTime", time(start));
        t.add("serviceRequestBean", request);
        return null;
    }

    /**
     * The rooms the person lives in (HomeEndpoints.listRooms), each with what its contract in force allows: an
     * extension (extendAble 1 while none is pending) and an electronic contract to view (econtract).
     */
    static Object tenantRooms(Request req) throws ApiError {
        String personId = req.customer().get("personId").getAsString();
        JsonArray rooms = (JsonArray) HomeEndpoints.listRooms(req);
        for (JsonElement e : rooms) {
            JsonObject r = e.getAsJsonObject();
            JsonObject c = heldContract(personId, Store.str(r, "roomId"));
            r.addProperty("extendAble", c != null && !pendingTask(personId, Store.str(r, "roomId"), "RESIGN_ROOM") ? 1 : 0);
            r.addProperty("econtract", c != null && Store.num(c, "formType") == 1);
        }
        return rooms;
    }

    /** An order's unpaid bills (the ones the payer still owes), for paying them. */
    static Object unpaidOrder(Request req) throws ApiError {
        String personId = req.customer().get("personId").getAsString();
        JsonObject order = store().find("orders", "id", req.param("orderId"));
        if (order == null || !personId.equals(Store.str(order, "payer"))) {
            throw new ApiError(1, "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", Store.num(order, "id"));
        data.addProperty("orderName", Store.str(order, "orderName"));
        data.addProperty("scopeName", Store.str(order, "scopeName"));
        data.addProperty("gmtExpiry", Store.str(order, "gmtExpiry"));
        data.addProperty("paymentStatusDesc", "待支付");
        JsonArray bills = new JsonArray();
        for (JsonObject b : store().rows("bills")) {
            if (Store.num(b, "orderId") == Store.num(order, "id") && Store.num(b, "paymentStatus") == MoneyEndpoints.UNPAID) {
                JsonObject copy = b.deepCopy();
                copy.remove("items");
                bills.add(copy);
            }
        }
        data.add("bills", bills);
        return data;
    }

    // ---------------------------------------------------------------- helpers

    private static Store store() {
        return StubServer.store();
    }

    private static String person(Request req) throws ApiError {
        String personId = req.customer().get("personId").getAsString();
        String asked = req.param("personId");
        if (asked != null && !asked.equals(personId)) {
            throw new ApiError(403, "无权查看");
        }
        return personId;
    }

    /** A row of the table that belongs to the signed-in customer. */
    private static JsonObject own(Request req, String table, String id) throws ApiError {
        String personId = req.customer().get("personId").getAsString();
        JsonObject row = store().find(table, "id", id);
        if (row == null || !personId.equals(Store.str(row, "personId"))) {
            throw new ApiError(1, "记录不存在");
        }
        return row;
    }

    private static JsonObject ownTask(Request req, String taskId, String type) throws ApiError {
        String personId = req.customer().get("personId").getAsString();
        JsonObject t = store().find("rentTasks", "taskId", taskId);
        if (t == null || !personId.equals(Store.str(t, "personId")) || !type.equals(Store.str(t, "taskType"))) {
            throw new ApiError(1, "申请不存在");
        }
        return t;
    }

    private static void setTaskStatus(String field, String id, String status) {
        for (JsonObject t : store().rows("rentTasks")) {
            if (id.equals(Store.str(t, field))) {
                t.addProperty("businessStatus", status);
            }
        }
    }

    private static JsonObject newTask(String personId, String roomId, String type, String status) {
        long max = 9000;
        for (JsonObject t : store().rows("rentTasks")) {
            max = Math.max(max, Store.num(t, "taskId"));
        }
        JsonObject t = new JsonObject();
        t.addProperty("taskId", String.valueOf(max + 1));
        t.addProperty("personId", personId);
        t.addProperty("roomId", StubServer.parseLong(roomId));
        t.addProperty("taskType", type);
        t.addProperty("businessStatus", status);
        store().add("rentTasks", t);
        return t;
    }

    private static boolean pendingTask(String personId, String roomId, String type) {
        for (JsonObject t : store().rows("rentTasks")) {
            String status = Store.str(t, "businessStatus");
            if (personId.equals(Store.str(t, "personId")) && roomId.equals(Store.str(t, "roomId"))
                    && type.equals(Store.str(t, "taskType")) && !"CANCEL".equals(status) && !"CLOSE".equals(status)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inForce(JsonObject c) {
        String status = Store.str(c, "ticketStatus");
        return "APPROVE".equals(status) || "EFFECTIVE".equals(status);
    }

    /** The person's general contract in force for the room (the one an extension continues). */
    private static JsonObject heldContract(String personId, String roomId) {
        for (JsonObject c : store().rows("contracts")) {
            if (personId.equals(Store.str(c, "personId")) && String.valueOf(roomId).equals(Store.str(c, "roomId"))
                    && inForce(c) && "RENT_GENERAL".equals(Store.str(c, "type"))) {
                return c;
            }
        }
        return null;
    }

    /** The first day a lease may start: today, or the day after the contract the tenant holds for the room ends. */
    private static Date firstDay(JsonObject held) {
        return held == null ? today() : addDays(parse(Store.str(held, "endTime"), StubServer.TIME_FORMAT), 1);
    }

    private static JsonObject prices(String roomId) throws ApiError {
        JsonObject prices = store().find("roomPrices", "roomId", roomId);
        if (prices == null) {
            throw new ApiError(1, "该房间暂无报价");
        }
        return prices;
    }

    /** The price option for the term and pay period: the group whose range holds the term, the part with that period. */
    private static JsonObject pricePart(JsonObject prices, int rentTerm, int payTerm) throws ApiError {
        for (JsonElement g : prices.getAsJsonArray("groupedDynamicPriceList")) {
            JsonObject group = g.getAsJsonObject();
            if (rentTerm >= Store.num(group, "minRentTerm") && rentTerm <= Store.num(group, "maxRentTerm")) {
                for (JsonElement p : group.getAsJsonArray("data")) {
                    if (Store.num(p.getAsJsonObject(), "payPeriod") == payTerm && payTerm <= rentTerm) {
                        return p.getAsJsonObject();
                    }
                }
            }
        }
        throw new ApiError(1, "没有该租期的付款方式");
    }

    /** The price option's amount of a bill subject (1000000 rent, 1020000 service charge); "0" when it has none. */
    private static String priceOf(JsonObject part, String subject) {
        for (JsonElement p : part.getAsJsonArray("prices")) {
            if (subject.equals(Store.str(p.getAsJsonObject(), "billSubject"))) {
                return Store.str(p.getAsJsonObject(), "priceSum");
            }
        }
        return "0";
    }

    /**
     * The lease rules: term within the room's range, a price option for it, start no earlier than the first
     * possible day and no later than 15 days after it, end = start + term months - 1 day.
     */
    private static Date checkLease(Request req, JsonObject prices, Date first) throws ApiError {
        int term = (int) StubServer.parseLong(req.param("rentTerm"));
        if (term < Store.num(prices, "minRentTerm") || term > Store.num(prices, "maxRentTerm")) {
            throw new ApiError(1, "租期超出范围");
        }
        pricePart(prices, term, (int) StubServer.parseLong(req.param("payTerm")));
        Date start = parse(req.param("startTime"), StubServer.TIME_FORMAT, DAY);
        Date end = parse(req.param("endTime"), StubServer.TIME_FORMAT, DAY);
        if (start == null || end == null || day(start).compareTo(day(first)) < 0 || day(start).compareTo(day(addDays(first, 15))) > 0) {
            throw new ApiError(1, "入住日期无效");
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        cal.add(Calendar.MONTH, term);
        cal.add(Calendar.DATE, -1);
        if (!day(cal.getTime()).equals(day(end))) {
            throw new ApiError(1, "到期日期与租期不符");
        }
        return start;
    }

    /** An unpaid order with one bill per {subject, name, amount}, in the money tables; returns its id. */
    private static String order(String personId, JsonObject scope, String[][] bills) {
        JsonObject room = room(Store.str(scope, "roomId"));
        String scopeName = room == null ? "" : Store.str(room, "communityName") + " " + Store.str(room, "buildingNo") + "-" + Store.str(room, "roomNo");
        String now = StubServer.format(StubServer.TIME_FORMAT).format(new Date());
        JsonObject o = new JsonObject();
        o.addProperty("payer", personId);
        o.add("residents", new JsonArray());
        o.addProperty("scopeId", Store.num(scope, "roomId"));
        o.addProperty("scopeName", scopeName);
        o.addProperty("orderName", bills.length == 1 ? bills[0][1] : "签约首期款");
        o.addProperty("gmtCreate", now);
        o.addProperty("gmtExpiry", time(addDays(today(), 3)));
        store().add("orders", o);
        long billId = 0;
        for (JsonObject b : store().rows("bills")) {
            billId = Math.max(billId, Store.num(b, "billId"));
        }
        for (String[] b : bills) {
            JsonObject bill = new JsonObject();
            bill.addProperty("billId", ++billId);
            bill.addProperty("orderId", Store.num(o, "id"));
            bill.addProperty("scopeId", Store.num(scope, "roomId"));
            bill.addProperty("scopeName", scopeName);
            bill.addProperty("billSubject", b[0]);
            bill.addProperty("billSubjectDesc", b[1]);
            bill.addProperty("amountDb", Double.parseDouble(b[2]));
            bill.addProperty("paidAmountDb", 0.0);
            bill.addProperty("notPaidAmountDb", String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(b[2])));
            bill.addProperty("paymentStatus", MoneyEndpoints.UNPAID);
            bill.addProperty("paymentStatusDesc", "待支付");
            bill.addProperty("gmtBillStart", Store.str(scope, "startTime"));
            bill.addProperty("gmtBillEnd", Store.str(scope, "endTime"));
            bill.addProperty("gmtCreate", now);
            bill.addProperty("gmtDeadline", time(addDays(today(), 3)));
            bill.add("items", new JsonArray());
            store().add("bills", bill);
        }
        return Store.str(o, "id");
    }

    /** A room to let (rooms) or one a tenant lives in (tenantRooms): communityName, buildingNo, unitNo, roomNo. */
    private static JsonObject room(String roomId) {
        JsonObject room = store().find("rooms", "id", roomId);
        return room != null ? room : store().find("tenantRooms", "roomId", roomId);
    }

    /** A contract as the app reads it (ContractRentBean), with its room and its fee lines. */
    private static JsonObject contract(JsonObject c) {
        JsonObject copy = c.deepCopy();
        JsonObject room = room(Store.str(c, "roomId"));
        if (room != null) {
            copy.addProperty("address", Store.str(room, "communityName"));
            copy.addProperty("buildingNo", Store.str(room, "buildingNo"));
            copy.addProperty("roomName", Store.str(room, "roomNo"));
        }
        copy.add("rentDepositList", fees("1010000", "押金", "stAmount", Store.str(c, "disposit")));
        copy.add("rentPriceList", fees("1000000", "租金", "stPrice", Store.str(c, "amount")));
        return copy;
    }

    private static JsonArray fees(String subject, String name, String field, String amount) {
        JsonObject item = new JsonObject();
        item.addProperty("subject", subject);
        item.addProperty("subjectName", name);
        item.addProperty(field, amount == null ? "0" : amount);
        JsonArray a = new JsonArray();
        a.add(item);
        return a;
    }

    private static Date today() {
        return day(new Date());
    }

    private static Date day(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    private static Date addDays(Date d, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    private static String time(Date d) {
        return new SimpleDateFormat(StubServer.TIME_FORMAT).format(d);
    }

    /** Parses with the first pattern that fits; null when none does. */
    private static Date parse(String s, String... patterns) {
        for (String p : patterns) {
            try {
                if (s != null && s.length() == p.length()) {
                    return new SimpleDateFormat(p).parse(s);
                }
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }
}
