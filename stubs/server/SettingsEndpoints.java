/*
 * Stand-in for the SaaS server's account-settings endpoints (part of the local server stand-in, StubServer):
 * sign out, identity check before a mobile change (kept on the customer until the change), change mobile and email, login and pay passwords,
 * delete the account, app feedback. Replies are computed from the request and the stored customers.
 * Pay-password codes are random, kept in the sign-in stand-in's table smsCodes (type "paypwd"); no SMS is sent.
 * Pay passwords are in the table paymentPasswords {personId, paymentPassword}, which the money endpoints check.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Date;
import java.util.Random;

final class SettingsEndpoints {
    private static final Random RANDOM = new Random();

    private SettingsEndpoints() {
    }

    static void register() {
        StubServer.register("customer/signout", SettingsEndpoints::signOut);
        StubServer.register("login/check/face/front", SettingsEndpoints::faceFront);
        StubServer.register("check/update/mobile/or/device/status", SettingsEndpoints::checkIdentity);
        StubServer.register("customer/changemobile", SettingsEndpoints::changeMobile);
        StubServer.register("customer/updateemail", SettingsEndpoints::updateEmail);
        StubServer.register("customer/changepwd", SettingsEndpoints::changePassword);
        StubServer.register("custom/paymentpassword/sendverifycode", SettingsEndpoints::sendPayCode);
        StubServer.register("custom/paymentpassword/post", SettingsEndpoints::setPayPassword);
        StubServer.register("custom/changepaymentpassword", SettingsEndpoints::changePayPassword);
        StubServer.register("custom/changepaymentpasswordbyverifycode", SettingsEndpoints::resetPayPassword);
        StubServer.register("customer/del", SettingsEndpoints::deleteCustomer);
        StubServer.register("advice/submit", SettingsEndpoints::appFeedback);
    }

    private static Store store() {
        return StubServer.store();
    }

    /**
     * Sign-out is noted on the account when the request still carries its ticket (the app clears its own first,
     * so it mostly does not). Tickets are fixed per account here, so the next login gets the same one.
     */
    static Object signOut(StubServer.Request req) {
        String ticket = req.header("intebox_sso_tkt");
        JsonObject c = ticket == null ? null : store().find("customers", "ticket", ticket);
        if (c != null) {
            c.addProperty("lastSignOut", StubServer.format(StubServer.TIME_FORMAT).format(new Date()));
        }
        return null;
    }

    /** Face check for a mobile change: a verification token for a face-verified customer, else a hint to use the ID number. */
    static Object faceFront(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = req.customer();
        JsonObject data = new JsonObject();
        if (Store.num(c, "cardAuthen") == 1) {
            JsonObject ticket = new JsonObject();
            ticket.addProperty("ticketId", "ft-" + Long.toHexString(RANDOM.nextLong()));
            ticket.addProperty("mobile", Store.str(c, "mobile"));
            ticket.addProperty("used", false);
            store().add("faceTickets", ticket);
            data.addProperty("token", "token-" + Store.str(ticket, "ticketId"));
            data.addProperty("ticketId", Store.str(ticket, "ticketId"));
        } else {
            data.addProperty("remark", "Face check unavailable: enter the ID number");
        }
        return data;
    }

    /** Identity before a mobile change: a face ticket issued to this customer, or the ID number on record. */
    static Object checkIdentity(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = req.customer();
        String ticketId = req.param("ticketId");
        if (ticketId != null) {
            JsonObject ticket = store().find("faceTickets", "ticketId", ticketId);
            if (ticket == null || !Store.str(c, "mobile").equals(Store.str(ticket, "mobile")) || ticket.get("used").getAsBoolean()) {
                throw new StubServer.ApiError(AccountEndpoints.IDENTITY_FAILED, "face check not passed");
            }
            ticket.addProperty("used", true);
            c.addProperty("identityChecked", true);
            return null;
        }
        String idno = req.param("idno");
        if (idno == null || !idno.equalsIgnoreCase(Store.str(c, "cardNo"))) {
            throw new StubServer.ApiError(AccountEndpoints.IDENTITY_FAILED, "ID number does not match");
        }
        c.addProperty("identityChecked", true);
        return null;
    }

    static Object changeMobile(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = req.customer();
        String newMobile = req.param("newmobile");
        if (!Store.str(c, "mobile").equals(req.param("mobile"))) {
            throw new StubServer.ApiError(40004, "current mobile number does not match");
        }
        String idno = req.param("idno");
        if (idno != null && !idno.isEmpty() && !idno.equalsIgnoreCase(Store.str(c, "cardNo"))) {
            throw new StubServer.ApiError(AccountEndpoints.IDENTITY_FAILED, "ID number does not match");
        }
        // a change needs a passed identity check: the ID number sent with it, or a check before (checkIdentity)
        if ((idno == null || idno.isEmpty()) && !"true".equals(Store.str(c, "identityChecked"))) {
            throw new StubServer.ApiError(AccountEndpoints.IDENTITY_FAILED, "identity not checked");
        }
        if (newMobile == null || store().find("customers", "mobile", newMobile) != null) {
            throw new StubServer.ApiError(40003, "mobile number already in use");
        }
        AccountEndpoints.checkCode(newMobile, req.param("verifycode"), "02", "11");
        c.addProperty("mobile", newMobile);
        c.remove("identityChecked");
        return null;
    }

    static Object updateEmail(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = self(req, req.param("customerId"));
        String email = req.param("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new StubServer.ApiError(40005, "invalid email address");
        }
        c.addProperty("email", email);
        return null;
    }

    static Object changePassword(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = self(req, req.param("customerId"));
        if (!Store.str(c, "password").equals(req.param("password"))) {
            throw new StubServer.ApiError(AccountEndpoints.WRONG_PASSWORD, "old password is wrong");
        }
        c.addProperty("password", checkLoginPassword(req.param("newpassword")));
        return null;
    }

    /** A pay-password code to the customer's own mobile. */
    static Object sendPayCode(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = self(req, req.param("personId"));
        AccountEndpoints.issueCode(Store.str(c, "mobile"), "paypwd", codeLength(req));
        return null;
    }

    static Object setPayPassword(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = self(req, req.param("personId"));
        if (store().find("paymentPasswords", "personId", Store.str(c, "personId")) != null) {
            throw new StubServer.ApiError(44001, "pay password already set");
        }
        String pwd = checkPayPassword(req.param("paymentPassword"));
        AccountEndpoints.checkCode(Store.str(c, "mobile"), req.param("verifyCode"), "paypwd");
        JsonObject row = new JsonObject();
        row.addProperty("personId", Store.str(c, "personId"));
        row.addProperty("paymentPassword", pwd);
        store().add("paymentPasswords", row);
        return null;
    }

    static Object changePayPassword(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = self(req, req.param("personId"));
        String pwd = checkPayPassword(req.param("paymentPassword"));
        JsonObject row = store().find("paymentPasswords", "personId", Store.str(c, "personId"));
        if (row == null || !Store.str(row, "paymentPassword").equals(req.param("oldPaymentPassword"))) {
            throw new StubServer.ApiError(44002, "old pay password is wrong");
        }
        AccountEndpoints.checkCode(Store.str(c, "mobile"), req.param("verifyCode"), "paypwd");
        row.addProperty("paymentPassword", pwd);
        return null;
    }

    /** A new pay password with the ID number on record, set or replaced. */
    static Object resetPayPassword(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = self(req, req.param("personId"));
        String pwd = checkPayPassword(req.param("paymentPassword"));
        String idno = req.param("idno");
        if (idno == null || !idno.equalsIgnoreCase(Store.str(c, "cardNo"))) {
            throw new StubServer.ApiError(AccountEndpoints.IDENTITY_FAILED, "ID number does not match");
        }
        AccountEndpoints.checkCode(Store.str(c, "mobile"), req.param("verifyCode"), "paypwd");
        JsonObject row = store().find("paymentPasswords", "personId", Store.str(c, "personId"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("personId", Store.str(c, "personId"));
            store().add("paymentPasswords", row);
        }
        row.addProperty("paymentPassword", pwd);
        return null;
    }

    /** Deletes the signed-in customer's account (username is its mobile): the record is marked deleted and signed out. */
    static Object deleteCustomer(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = req.customer();
        if (!Store.str(c, "mobile").equals(req.param("username"))) {
            throw new StubServer.ApiError(40004, "not your account");
        }
        c.addProperty("deleted", true);
        c.remove("ticket");
        c.remove("mobile");
        return null;
    }

    /** App feedback: the text (remark) and the names of the attached pictures, stored in appFeedback. */
    static Object appFeedback(StubServer.Request req) throws StubServer.ApiError {
        JsonObject c = self(req, req.param("customerId"));
        String remark = req.param("remark");
        if (remark == null || remark.trim().isEmpty()) {
            throw new StubServer.ApiError(40006, "feedback is empty");
        }
        JsonObject row = new JsonObject();
        row.addProperty("personId", Store.str(c, "personId"));
        row.addProperty("remark", remark);
        row.addProperty("pics", String.join(",", req.files));
        store().add("appFeedback", row);
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** The signed-in customer, who must be the one the request names. */
    private static JsonObject self(StubServer.Request req, String personId) throws StubServer.ApiError {
        JsonObject c = req.customer();
        if (personId == null || !personId.equals(Store.str(c, "personId"))) {
            throw new StubServer.ApiError(403, "not your account");
        }
        return c;
    }

    private static String checkLoginPassword(String pwd) throws StubServer.ApiError {
        if (pwd == null || !pwd.matches("(?=.*[A-Za-z])(?=.*\\d)\\S{8,16}")) {
            throw new StubServer.ApiError(43001, "password must be 8 to 16 characters with letters and digits");
        }
        return pwd;
    }

    private static String checkPayPassword(String pwd) throws StubServer.ApiError {
        if (pwd == null || !pwd.matches("\\d{6}")) {
            throw new StubServer.ApiError(44003, "pay password must be 6 digits");
        }
        return pwd;
    }

    private static int codeLength(StubServer.Request req) {
        String n = req.param("codeLength");
        return n != null && n.matches("[4-8]") ? Integer.parseInt(n) : 4;
    }
}
