/*
 * Stand-in for the SaaS server's money endpoints (bills and orders, balance, ledger, withdrawal accounts,
 * coupons, prepay): part of the local server stand-in (StubServer), over the tables of seed-money.json.
 * Billing answers unpaid: an Alipay or WeChat Pay request only records a payment that waits for the
 * buyer and hands back the channel's parameters, so bills and balances stay as they are. Balance
 * payments, prepay top-ups from the balance and withdrawals move money by the store's own rules.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

final class MoneyEndpoints {
    static final int UNPAID = 1;
    static final int PAID = 2;

    private MoneyEndpoints() {
    }

    static void register() {
        StubServer.register("financial/getbalance/customerId/{customerId}", MoneyEndpoints::balance);
        StubServer.register("custom/validatepaymentpassword", MoneyEndpoints::checkPayPassword);
        StubServer.register("order/orderandbills/list/op", MoneyEndpoints::orders);
        StubServer.register("bill/info/query", MoneyEndpoints::billDetail);
        StubServer.register("landlord/coupon/usable/query", MoneyEndpoints::usableCoupons);
        StubServer.register("payment/alipay/mobile/queryparams", req -> payBills(req, "alipay"));
        StubServer.register("payment/wechatpay/mobile/queryparams", req -> payBills(req, "wechat"));
        StubServer.register("payment/balance", MoneyEndpoints::payBillsByBalance);
        StubServer.register("pay/alipay/mobile/recharge", req -> recharge(req, "alipay"));
        StubServer.register("pay/wechatpay/mobile/recharge", req -> recharge(req, "wechat"));
        StubServer.register("books/bookflows", MoneyEndpoints::bookFlows);
        StubServer.register("financial/cashwithdrawal/add", MoneyEndpoints::withdraw);
        StubServer.register("customer/accountnum/query", MoneyEndpoints::accounts);
        StubServer.register("customer/accountnum/setdefault", MoneyEndpoints::setDefaultAccount);
        StubServer.register("customer/accountnum/delete", MoneyEndpoints::deleteAccount);
        StubServer.register("customer/accountnum/save", MoneyEndpoints::saveAccount);
        StubServer.register("pay/wechat/config", req -> StubServer.store().setting("wechat"));
        StubServer.register("customCotenantEmpowers/contenantbillpower", MoneyEndpoints::billPower);
        StubServer.register("customer/tenant/listContract", MoneyEndpoints::prepayAccounts);
        StubServer.register("product/managercenter/detail", MoneyEndpoints::centerDetail);
        StubServer.register("pay/recharge/predeposit/thirdparty", MoneyEndpoints::prepayByChannel);
        StubServer.register("pay/recharge/predeposit/balance", MoneyEndpoints::prepayByBalance);
    }

    private static Store store() {
        return StubServer.store();
    }

    // ---------------------------------------------------------------- balance and pay password

    private static JsonObject wallet(String customerId) throws StubServer.ApiError {
        JsonObject w = store().find("balances", "customerId", customerId);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("customerId", customerId);
            w.addProperty("balance", "0.00");
            store().add("balances", w);
        }
        return w;
    }

    static Object balance(StubServer.Request req) throws StubServer.ApiError {
        String me = Store.str(req.customer(), "personId");
        if (!me.equals(req.param("customerId"))) {
            throw new StubServer.ApiError(403, "not your account");
        }
        return Store.str(wallet(me), "balance");
    }

    static Object checkPayPassword(StubServer.Request req) throws StubServer.ApiError {
        String me = Store.str(req.customer(), "personId");
        JsonObject pwd = store().find("paymentPasswords", "personId", me);
        if (pwd == null) {
            throw new StubServer.ApiError(1, "支付密码未设置");
        }
        if (!Store.str(pwd, "paymentPassword").equals(req.param("paymentPassword"))) {
            throw new StubServer.ApiError(1, "支付密码错误");
        }
        return "ok";
    }

    /** Takes amount off (negative: puts it on) the balance; refuses when the balance would go below zero. */
    private static String debit(String customerId, BigDecimal amount) throws StubServer.ApiError {
        JsonObject w = wallet(customerId);
        BigDecimal left = money(Store.str(w, "balance")).subtract(amount);
        if (left.signum() < 0) {
            throw new StubServer.ApiError(1, "余额不足");
        }
        w.addProperty("balance", text(left));
        return text(left);
    }

    private static void flow(String customerId, String roomId, int entrance, String subject, BigDecimal money,
                             String balance, int billId) {
        JsonObject f = new JsonObject();
        f.addProperty("customerId", customerId);
        if (roomId != null) {
            f.addProperty("roomId", roomId);
        }
        f.addProperty("bookFlowType", 6);
        f.addProperty("entrance", entrance);
        f.addProperty("bookSubjectName", subject);
        f.addProperty("subjectNameWithDate", subject + " " + StubServer.format("yyyy-MM").format(new Date()));
        f.addProperty("transactionTime", now());
        f.addProperty("money", text(money));
        f.addProperty("balance", balance);
        f.addProperty("billId", billId);
        store().add("bookFlows", f);
    }

    // ---------------------------------------------------------------- orders and bills

    private static List<JsonObject> billsOf(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : store().rows("bills")) {
            if (Store.num(b, "orderId") == Store.num(order, "id")) {
                out.add(b);
            }
        }
        return out;
    }

    /** Orders the person pays (operatorType self) or lives under (resident), with their unpaid or paid bills. */
    static Object orders(StubServer.Request req) throws StubServer.ApiError {
        req.customer();
        String payer = req.param("payerId");
        boolean paid = "paid".equals(req.param("queryType"));
        boolean resident = "resident".equals(req.param("operatorType"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store().rows("orders")) {
            boolean mine = resident ? contains(o.getAsJsonArray("residents"), payer) : payer != null && payer.equals(Store.str(o, "payer"));
            if (!mine) {
                continue;
            }
            JsonArray bills = new JsonArray();
            for (JsonObject b : billsOf(o)) {
                if ((Store.num(b, "paymentStatus") == PAID) == paid) {
                    bills.add(b.deepCopy());
                }
            }
            if (bills.size() == 0) {
                continue;
            }
            JsonObject copy = o.deepCopy();
            copy.addProperty("paymentStatusDesc", paid ? "已支付" : "待支付");
            if ("true".equals(req.param("includeBills"))) {
                copy.add("bills", bills);
            }
            out.add(copy);
        }
        return StubServer.page(out, req);
    }

    static Object billDetail(StubServer.Request req) throws StubServer.ApiError {
        req.customer();
        JsonObject bill = store().find("bills", "billId", req.param("billId"));
        if (bill == null) {
            throw new StubServer.ApiError(1, "账单不存在");
        }
        JsonObject data = new JsonObject();
        JsonObject b = bill.deepCopy();
        b.remove("items");
        data.add("bill", b);
        data.add("mxzList", bill.has("items") ? bill.get("items").deepCopy() : new JsonArray());
        List<JsonObject> payments = new ArrayList<>();
        for (JsonObject p : store().rows("billPayments")) {
            if (Store.num(p, "billId") == Store.num(bill, "billId")) {
                payments.add(p);
            }
        }
        data.add("paymentList", Store.array(payments));
        return data;
    }

    /** The person's unused coupons whose threshold the chosen bills reach. */
    static Object usableCoupons(StubServer.Request req) throws StubServer.ApiError {
        req.customer();
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : JsonParser.parseString(req.param("jsonStr")).getAsJsonArray()) {
            total = total.add(money(Store.str(e.getAsJsonObject(), "amount")));
        }
        List<JsonObject> usable = new ArrayList<>();
        BigDecimal max = BigDecimal.ZERO;
        for (JsonObject c : store().rows("coupons")) {
            if (Store.str(c, "ownerId").equals(req.param("customId")) && !"true".equals(Store.str(c, "used"))
                    && total.compareTo(money(Store.str(c, "minAmount"))) >= 0) {
                usable.add(c);
                max = max.max(money(Store.str(c, "money")));
            }
        }
        JsonObject data = new JsonObject();
        data.add("couponVos", StubServer.page(usable, req));
        data.addProperty("couponCnt", usable.size());
        data.addProperty("maxMoney", max.stripTrailingZeros().toPlainString());
        return data;
    }

    /** The bills of billStr, checked to be unpaid bills of the payer, and the sum to pay after the coupon. */
    private static final class Payment {
        final List<JsonObject> bills = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        JsonObject coupon;
    }

    private static Payment billsToPay(StubServer.Request req) throws StubServer.ApiError {
        String me = Store.str(req.customer(), "personId");
        Payment p = new Payment();
        String billStr = req.param("billStr");
        if (billStr == null || billStr.isEmpty()) {
            throw new StubServer.ApiError(1, "请选择账单");
        }
        for (JsonElement e : JsonParser.parseString(billStr).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject bill = store().find("bills", "billId", Store.str(item, "id"));
            JsonObject order = bill == null ? null : store().find("orders", "id", Store.str(bill, "orderId"));
            if (order == null || Store.num(bill, "paymentStatus") != UNPAID
                    || !(me.equals(Store.str(order, "payer")) || contains(order.getAsJsonArray("residents"), me))) {
                throw new StubServer.ApiError(1, "账单不可支付");
            }
            if (money(Store.str(item, "toPayAmount")).compareTo(money(Store.str(bill, "notPaidAmountDb"))) != 0) {
                throw new StubServer.ApiError(1, "账单金额已变化");
            }
            p.bills.add(bill);
            p.total = p.total.add(money(Store.str(bill, "notPaidAmountDb")));
        }
        String couponId = req.param("couponId");
        if (couponId != null) {
            p.coupon = store().find("coupons", "id", couponId);
            if (p.coupon == null || !me.equals(Store.str(p.coupon, "ownerId")) || "true".equals(Store.str(p.coupon, "used"))
                    || p.total.compareTo(money(Store.str(p.coupon, "minAmount"))) < 0) {
                throw new StubServer.ApiError(1, "优惠券不可用");
            }
            p.total = p.total.subtract(money(Store.str(p.coupon, "money"))).max(BigDecimal.ZERO);
        }
        return p;
    }

    /** Alipay / WeChat Pay: records a payment that waits for the buyer; the bills stay unpaid. */
    static Object payBills(StubServer.Request req, String channel) throws StubServer.ApiError {
        Payment p = billsToPay(req);
        JsonArray ids = new JsonArray();
        for (JsonObject b : p.bills) {
            ids.add(Store.num(b, "billId"));
        }
        JsonObject trade = trade(Store.str(req.customer(), "personId"), channel, "bills", p.total);
        trade.add("billIds", ids);
        return channelParams(trade);
    }

    /** Balance payment: the balance must cover the sum; the bills become paid and the ledger gets a row. */
    static Object payBillsByBalance(StubServer.Request req) throws StubServer.ApiError {
        Payment p = billsToPay(req);
        String me = Store.str(req.customer(), "personId");
        String left = debit(me, p.total);
        if (p.coupon != null) {
            p.coupon.addProperty("used", "true");
        }
        for (JsonObject b : p.bills) {
            String amount = Store.str(b, "notPaidAmountDb");
            b.addProperty("paymentStatus", PAID);
            b.addProperty("paymentStatusDesc", "已支付");
            b.addProperty("paidAmountDb", Double.parseDouble(Store.str(b, "amountDb")));
            b.addProperty("notPaidAmountDb", "0");
            JsonObject payment = new JsonObject();
            payment.addProperty("billId", Store.num(b, "billId"));
            payment.addProperty("gmtPaidDisplayValue", now());
            payment.addProperty("paidAmountDisplayValue", amount);
            payment.addProperty("channelDisplayValue", "余额");
            store().add("billPayments", payment);
            ServicesEndpoints.paid(Store.str(b, "orderId"));
        }
        flow(me, null, 0, "账单支付", p.total.negate(), left, (int) Store.num(p.bills.get(0), "billId"));
        return "ok";
    }

    // ---------------------------------------------------------------- top up, ledger, withdraw

    /** Third-party top-up of the balance: a trade waiting for the buyer; the balance stays as it is. */
    static Object recharge(StubServer.Request req, String channel) throws StubServer.ApiError {
        String me = Store.str(req.customer(), "personId");
        if (!me.equals(req.param("customerId"))) {
            throw new StubServer.ApiError(403, "not your account");
        }
        return channelParams(trade(me, channel, "recharge", positive(req.param("amount"))));
    }

    static Object bookFlows(StubServer.Request req) throws StubServer.ApiError {
        req.customer();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : store().rows("bookFlows")) {
            if (matches(f, req, "customerId") && matches(f, req, "roomId") && matches(f, req, "bookFlowType")
                    && matches(f, req, "entrance")) {
                out.add(f);
            }
        }
        out.sort((a, b) -> Long.compare(StubServer.seconds(Store.str(b, "transactionTime")),
                StubServer.seconds(Store.str(a, "transactionTime"))));
        return StubServer.page(out, req);
    }

    /** A withdrawal application: at least 1 and at most the balance, to one of the person's accounts. */
    static Object withdraw(StubServer.Request req) throws StubServer.ApiError {
        String me = Store.str(req.customer(), "personId");
        if (!me.equals(req.param("applicantId"))) {
            throw new StubServer.ApiError(403, "not your account");
        }
        BigDecimal amount = positive(req.param("money"));
        if (amount.compareTo(BigDecimal.ONE) < 0) {
            throw new StubServer.ApiError(1, "提现金额不能少于1元");
        }
        boolean known = false;
        for (JsonObject a : liveAccounts(me)) {
            known |= Store.str(a, "accountNumber").equals(req.param("peerAccount"));
        }
        if (!known) {
            throw new StubServer.ApiError(1, "提现账户不存在");
        }
        String left = debit(me, amount);
        JsonObject w = new JsonObject();
        w.addProperty("applicantId", me);
        w.addProperty("money", text(amount));
        w.addProperty("targetChannelId", req.param("targetChannelId"));
        w.addProperty("peerAccount", req.param("peerAccount"));
        w.addProperty("peerAccountName", req.param("peerAccountName"));
        w.addProperty("status", "applied");
        w.addProperty("gmtCreate", now());
        store().add("withdrawals", w);
        flow(me, null, 0, "提现", amount.negate(), left, 0);
        JsonObject data = new JsonObject();
        data.addProperty("delayDays", Store.str(store().setting("withdrawal"), "delayDays"));
        return data;
    }

    // ---------------------------------------------------------------- withdrawal accounts

    private static List<JsonObject> liveAccounts(String customerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store().rows("accountNumbers")) {
            if (customerId.equals(Store.str(a, "customerId")) && !"true".equals(Store.str(a, "deleted"))) {
                out.add(a);
            }
        }
        return out;
    }

    static Object accounts(StubServer.Request req) throws StubServer.ApiError {
        String me = Store.str(req.customer(), "personId");
        return Store.array(liveAccounts(me));
    }

    private static JsonObject myAccount(StubServer.Request req, String id) throws StubServer.ApiError {
        String me = Store.str(req.customer(), "personId");
        for (JsonObject a : liveAccounts(me)) {
            if (Store.str(a, "id").equals(id)) {
                return a;
            }
        }
        throw new StubServer.ApiError(1, "账户不存在");
    }

    static Object setDefaultAccount(StubServer.Request req) throws StubServer.ApiError {
        JsonObject target = myAccount(req, req.param("id"));
        for (JsonObject a : liveAccounts(Store.str(target, "customerId"))) {
            a.addProperty("isDefault", a == target ? "1" : "0");
        }
        return "ok";
    }

    static Object deleteAccount(StubServer.Request req) throws StubServer.ApiError {
        JsonObject target = myAccount(req, req.param("accountNumId"));
        target.addProperty("deleted", "true");
        target.addProperty("isDefault", "0");
        return "ok";
    }

    static Object saveAccount(StubServer.Request req) throws StubServer.ApiError {
        String me = Store.str(req.customer(), "personId");
        if (!me.equals(req.param("customerId"))) {
            throw new StubServer.ApiError(403, "not your account");
        }
        String type = req.param("acctType");
        String number = "1066002".equals(type) ? req.param("openId") : req.param("accountNumber");
        if (!("1066001".equals(type) || "1066002".equals(type)) || number == null || number.isEmpty()) {
            throw new StubServer.ApiError(1, "账户信息不完整");
        }
        for (JsonObject a : liveAccounts(me)) {
            if (Store.str(a, "accountNumber").equals(number) && type.equals(Store.str(a, "acctType"))) {
                throw new StubServer.ApiError(1, "账户已存在");
            }
        }
        boolean isDefault = "1".equals(req.param("isDefault"));
        if (isDefault) {
            for (JsonObject a : liveAccounts(me)) {
                a.addProperty("isDefault", "0");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("customerId", me);
        a.addProperty("accountId", me);
        a.addProperty("name", req.param("name"));
        a.addProperty("acctType", type);
        a.addProperty("accountNumber", number);
        a.addProperty("openId", req.param("openId"));
        a.addProperty("isDefault", isDefault ? "1" : "0");
        store().add("accountNumbers", a);
        return "ok";
    }

    // ---------------------------------------------------------------- prepay

    static Object billPower(StubServer.Request req) throws StubServer.ApiError {
        req.customer();
        for (JsonObject p : store().rows("billPowers")) {
            if (Store.str(p, "roomId").equals(req.param("roomId")) && Store.str(p, "customerId").equals(req.param("cutomerId"))
                    && Store.str(p, "powerType").equals(req.param("powerType"))) {
                return "true".equals(Store.str(p, "granted"));
            }
        }
        return false;
    }

    static Object prepayAccounts(StubServer.Request req) throws StubServer.ApiError {
        String me = Store.str(req.customer(), "personId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store().rows("prepayAccounts")) {
            if (me.equals(req.param("customerId")) && contains(a.getAsJsonArray("customers"), me)) {
                JsonObject copy = a.deepCopy();
                copy.remove("customers");
                copy.addProperty("orgPicture", req.absolute(Store.str(a, "orgPicture")));
                out.add(copy);
            }
        }
        return Store.array(out);
    }

    static Object centerDetail(StubServer.Request req) throws StubServer.ApiError {
        req.customer();
        JsonObject c = store().find("serviceCenters", "centerId", req.param("centerId"));
        if (c == null) {
            throw new StubServer.ApiError(1, "服务中心不存在");
        }
        return c;
    }

    private static JsonObject prepayAccount(StubServer.Request req, String me) throws StubServer.ApiError {
        JsonObject a = store().find("prepayAccounts", "userId", req.param("userId"));
        if (a == null || !contains(a.getAsJsonArray("customers"), me)) {
            throw new StubServer.ApiError(1, "预付账户不存在");
        }
        return a;
    }

    /** Third-party prepay top-up: a trade waiting for the buyer; the pre-deposit stays as it is. */
    static Object prepayByChannel(StubServer.Request req) throws StubServer.ApiError {
        String me = Store.str(req.customer(), "personId");
        prepayAccount(req, me);
        String channel = "2".equals(req.param("rechargeChannel")) ? "wechat" : "1".equals(req.param("rechargeChannel")) ? "alipay" : null;
        if (channel == null) {
            throw new StubServer.ApiError(1, "不支持的支付渠道");
        }
        JsonObject trade = trade(me, channel, "predeposit", positive(req.param("amount")));
        trade.addProperty("userId", req.param("userId"));
        return channelParams(trade);
    }

    /** Prepay top-up from the balance: the balance goes down and the pre-deposit up by the amount. */
    static Object prepayByBalance(StubServer.Request req) throws StubServer.ApiError {
        String me = Store.str(req.customer(), "personId");
        if (!me.equals(req.param("operatorId"))) {
            throw new StubServer.ApiError(403, "not your account");
        }
        JsonObject account = prepayAccount(req, me);
        BigDecimal amount = positive(req.param("amount"));
        String left = debit(me, amount);
        BigDecimal deposit = money(Store.str(account, "preDeposit")).add(amount);
        account.addProperty("preDeposit", text(deposit));
        flow(me, null, 0, "预付款充值", amount.negate(), left, 0);
        flow(me, Store.str(account, "roomId"), 1, "预付款充值", amount, text(deposit), 0);
        return "ok";
    }

    // ---------------------------------------------------------------- trades with the pay channels

    private static JsonObject trade(String customerId, String channel, String purpose, BigDecimal amount) {
        JsonObject t = new JsonObject();
        t.addProperty("tradeNo", "T" + System.currentTimeMillis() + (store().rows("trades").size() + 1));
        t.addProperty("customerId", customerId);
        t.addProperty("channel", channel);
        t.addProperty("purpose", purpose);
        t.addProperty("amount", text(amount));
        t.addProperty("status", "WAIT_BUYER_PAY");
        t.addProperty("gmtCreate", now());
        return store().add("trades", t);
    }

    /** The signed order the channel's SDK takes: Alipay's order string, or WeChat Pay's request fields. */
    private static JsonObject channelParams(JsonObject trade) {
        JsonObject cfg = store().setting("wechat");
        JsonObject data = new JsonObject();
        if ("alipay".equals(Store.str(trade, "channel"))) {
            // The order string here is four fields followed by an MD5 hex digest of them. Alipay's
            // own app payment order string carries further fields, such as method, charset,
            // sign_type, timestamp, version and biz_content, and is signed with the merchant's RSA
            // private key.
            String order = "app_id=" + Store.str(store().setting("alipay"), "appId")
                    + "&out_trade_no=" + Store.str(trade, "tradeNo")
                    + "&total_amount=" + Store.str(trade, "amount")
                    + "&subject=" + Store.str(trade, "purpose");
            data.addProperty("payInfo", order + "&sign=" + sign(order));
        } else {
            data.addProperty("appid", Store.str(cfg, "appid"));
            data.addProperty("partnerid", Store.str(cfg, "partnerid"));
            // The prepay id is built locally from the trade number. With WeChat Pay, the merchant
            // server gets the prepay id from WeChat Pay when it places the order there.
            data.addProperty("prepayid", "wx" + Store.str(trade, "tradeNo"));
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is an MD5 hex digest of four bare values run together. WeChat Pay signs the
            // app request over its named fields, with the merchant's key or RSA private key.
            data.addProperty("sign", sign(Store.str(data, "appid") + Store.str(data, "prepayid") + Store.str(data, "noncestr")
                    + Store.str(data, "timestamp")));
        }
        return data;
    }

    private static String sign(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static BigDecimal money(String s) {
        try {
            return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static BigDecimal positive(String s) throws StubServer.ApiError {
        BigDecimal v;
        try {
            v = new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            throw new StubServer.ApiError(1, "金额不正确");
        }
        if (v.compareTo(new BigDecimal("0.01")) < 0) {
            throw new StubServer.ApiError(1, "金额不正确");
        }
        return v;
    }

    private static String text(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return StubServer.format(StubServer.TIME_FORMAT).format(new Date());
    }

    private static boolean matches(JsonObject row, StubServer.Request req, String field) {
        String want = req.param(field);
        return want == null || want.isEmpty() || want.equals(Store.str(row, field));
    }

    private static boolean contains(JsonArray a, String value) {
        if (a == null || value == null) {
            return false;
        }
        for (JsonElement e : a) {
            if (value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
