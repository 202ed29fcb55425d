/*
 * Stand-in for the SaaS server's sign-in endpoints (part of the local server stand-in, StubServer): verification codes,
 * log in by code, password, face ticket or device change, register, reset password, face-login check, fast-login check
 * and the agreement record. Accounts are the store's customers. A "sent" code is kept in the store's smsCodes table
 * and printed only to this server's own log (System.out), never in the reply. User name and password of a login come
 * AES-encrypted with the app's key, the string login_aes_key of src/main/res/values/config.xml (or the file named by
 * the system property server.config), and are decrypted here with the same key.
 */
package server;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import server.StubServer.ApiError;
import server.StubServer.Request;

public class AccountEndpoints {

    public static final int WRONG_PASSWORD = 43010;
    public static final int OTHER_DEVICE = 43505;
    public static final int NOT_REGISTERED = 43008;
    public static final int WRONG_CODE = 43011;
    public static final int IDENTITY_FAILED = 43012;
    public static final int REGISTERED = 43001;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static String aesKey;

    static void register() {
        StubServer.register("optimize/message/sendcode", AccountEndpoints::sendCode);
        StubServer.register("slogin/customer/authenticate", AccountEndpoints::login);
        StubServer.register("sysLogin/customer/register", AccountEndpoints::registerCustomer);
        StubServer.register("sysLogin/customer/resetpwd/mobile", AccountEndpoints::resetPassword);
        StubServer.register("check/face/front", AccountEndpoints::faceCheck);
        StubServer.register("sys/fast/login/check", AccountEndpoints::fastLoginCheck);
        StubServer.register("sys/protocol/record/save", AccountEndpoints::saveProtocol);
    }

    /** Sends (stores and logs) a code of codeLength digits for mobile and type; register codes only for new numbers, reset codes only for known ones. */
    static Object sendCode(Request req) throws ApiError {
        String mobile = req.param("mobile");
        String type = req.param("type");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiError(1, "Invalid mobile number");
        }
        boolean known = customer(mobile) != null;
        if (("00".equals(type) || "09".equals(type)) && known) {
            throw new ApiError(REGISTERED, "This number is already registered");
        }
        if (("01".equals(type) || "10".equals(type)) && !known) {
            throw new ApiError(NOT_REGISTERED, "This number is not registered");
        }
        long length = StubServer.parseLong(req.param("codeLength"));
        issueCode(mobile, type, length > 0 ? (int) length : 4);
        return null;
    }

    /** Stores a fresh code of length digits for mobile and type, and logs it as the SMS (or voice call) it stands for. */
    static void issueCode(String mobile, String type, int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(RANDOM.nextInt(10));
        }
        JsonObject row = new JsonObject();
        row.addProperty("mobile", mobile);
        row.addProperty("type", type);
        row.addProperty("code", code.toString());
        row.addProperty("used", false);
        store().add("smsCodes", row);
        System.out.println("[server] " + ("08".equals(type) || "09".equals(type) || "10".equals(type) ? "voice" : "SMS")
                + " code for " + mobile + " (type " + type + "): " + code);
    }

    /**
     * Checks a code against the latest unused one sent to mobile with one of the types, and uses it up.
     * Other areas' endpoints that take a code call this too.
     */
    public static void checkCode(String mobile, String code, String... types) throws ApiError {
        List<JsonObject> rows = store().rows("smsCodes");
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i);
            if (!Store.str(row, "mobile").equals(mobile) || row.get("used").getAsBoolean()
                    || !java.util.Arrays.asList(types).contains(Store.str(row, "type"))) {
                continue;
            }
            if (Store.str(row, "code").equals(code)) {
                row.addProperty("used", true);
                return;
            }
            break;
        }
        throw new ApiError(WRONG_CODE, "Wrong verification code");
    }

    /**
     * Log in: loginMode 1 by code (a new number gets an account when it brings a password or signed the quick-login
     * agreement), 2 by a face ticket, else by password; type ChgDevice moves the account to this device.
     */
    static Object login(Request req) throws ApiError {
        String mobile = decrypt(req.param("username"));
        String pwd = req.param("pwd") == null ? null : decrypt(req.param("pwd"));
        String mode = req.param("loginMode");
        String device = req.param("deviceSign");
        JsonObject c = customer(mobile);
        if ("1".equals(mode)) {
            checkCode(mobile, req.param("checkCode"), "07", "08");
            if (c == null && (pwd != null || signed(mobile, "FL"))) {
                c = newCustomer(mobile, pwd == null ? "" : pwd);
            } else if (c != null && pwd != null && empty(Store.str(c, "password"))) {
                c.addProperty("password", pwd);
            }
        }
        if (c == null) {
            throw new ApiError(NOT_REGISTERED, "This number is not registered");
        }
        if ("2".equals(mode)) {
            JsonObject ticket = store().find("faceTickets", "ticketId", req.param("ticketId"));
            if (ticket == null || !mobile.equals(Store.str(ticket, "mobile")) || ticket.get("used").getAsBoolean()
                    || !"1".equals(req.param("faceStatus"))) {
                throw new ApiError(IDENTITY_FAILED, "Face verification failed");
            }
            ticket.addProperty("used", true);
        } else if (!"1".equals(mode)) {
            if (empty(pwd)) {
                throw new ApiError(1, "Please enter the password");
            }
            if (!pwd.equals(Store.str(c, "password"))) {
                throw new ApiError(WRONG_PASSWORD, "Wrong password");
            }
            if ("ChgDevice".equals(req.param("type"))) {
                if (empty(Store.str(c, "cardNo")) || !Store.str(c, "cardNo").equalsIgnoreCase(req.param("verifyCode"))) {
                    throw new ApiError(IDENTITY_FAILED, "The ID number does not match this account");
                }
            } else if (!empty(device) && !empty(Store.str(c, "deviceSign")) && !device.equals(Store.str(c, "deviceSign"))) {
                throw new ApiError(OTHER_DEVICE, "Your account is signed in on another device");
            }
        }
        if (!empty(device)) {
            c.addProperty("deviceSign", device);
        }
        return view(c);
    }

    static Object registerCustomer(Request req) throws ApiError {
        String mobile = req.param("mobile");
        if (customer(mobile) != null) {
            throw new ApiError(REGISTERED, "This number is already registered");
        }
        if (empty(req.param("password"))) {
            throw new ApiError(1, "Please enter the password");
        }
        checkCode(mobile, req.param("checkCode"), "00", "09");
        newCustomer(mobile, req.param("password"));
        return null;
    }

    static Object resetPassword(Request req) throws ApiError {
        String mobile = req.param("mobile");
        JsonObject c = customer(mobile);
        if (c == null) {
            throw new ApiError(NOT_REGISTERED, "This number is not registered");
        }
        if (empty(req.param("password"))) {
            throw new ApiError(1, "Please enter the password");
        }
        checkCode(mobile, req.param("verifycode"), "01", "10");
        c.addProperty("password", req.param("password"));
        return null;
    }

    /** Face check for login (faceAuthenType 1) and device change (4): a token and ticket when the account's identity is verified (cardAuthen 1), else a remark. */
    static Object faceCheck(Request req) {
        String mobile = req.param("mobile");
        JsonObject c = customer(mobile);
        JsonObject data = new JsonObject();
        if (c == null) {
            data.addProperty("remark", "This number is not registered");
        } else if (Store.num(c, "cardAuthen") != 1) {
            data.addProperty("remark", "Face sign-in needs a verified identity: please sign in another way");
        } else {
            JsonObject ticket = new JsonObject();
            ticket.addProperty("mobile", mobile);
            ticket.addProperty("faceAuthenType", req.param("faceAuthenType"));
            ticket.addProperty("token", "face-" + Long.toHexString(RANDOM.nextLong()));
            ticket.addProperty("used", false);
            store().add("faceTickets", ticket);
            ticket.addProperty("ticketId", "ft" + Store.num(ticket, "id"));
            data.addProperty("token", Store.str(ticket, "token"));
            data.addProperty("ticketId", Store.str(ticket, "ticketId"));
        }
        return data;
    }

    /** Fast login: typeCode 2 for an account with a password, 1 for one without, 3 (sign the agreement, set a password) for a new number. */
    static Object fastLoginCheck(Request req) throws ApiError {
        String mobile = req.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiError(1, "Invalid mobile number");
        }
        JsonObject c = customer(mobile);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("typeCode", c == null ? 3 : empty(Store.str(c, "password")) ? 1 : 2);
        if (c == null) {
            data.addProperty("sysProtocolUrl", req.absolute(Store.str(store().setting("account"), "protocolUrl")));
        }
        return data;
    }

    static Object saveProtocol(Request req) throws ApiError {
        if (empty(req.param("mobile")) || empty(req.param("protocolType"))) {
            throw new ApiError(1, "Missing mobile or agreement type");
        }
        JsonObject row = new JsonObject();
        row.addProperty("mobile", req.param("mobile"));
        row.addProperty("protocolType", req.param("protocolType"));
        row.addProperty("protocolRelType", req.param("protocolRelType"));
        row.addProperty("protocolRelId", req.param("protocolRelId"));
        store().add("protocolRecords", row);
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** A customer as the replies give it: no password or device, hasPaymentPwd from the stored pay passwords. */
    public static JsonObject view(JsonObject c) {
        JsonObject copy = c.deepCopy();
        copy.remove("password");
        copy.remove("deviceSign");
        copy.addProperty("hasPaymentPwd", store().find("paymentPasswords", "personId", Store.str(c, "personId")) != null);
        return copy;
    }

    private static Store store() {
        return StubServer.store();
    }

    private static JsonObject customer(String mobile) {
        return mobile == null ? null : store().find("customers", "mobile", mobile);
    }

    private static JsonObject newCustomer(String mobile, String password) {
        JsonObject c = new JsonObject();
        c.addProperty("mobile", mobile);
        c.addProperty("password", password);
        c.addProperty("nickname", "");
        c.addProperty("name", "");
        c.addProperty("cardNo", "");
        c.addProperty("cardAuthen", 0);
        c.addProperty("cardAuthenDesc", "Not verified");
        store().add("customers", c);
        c.addProperty("personId", "p" + Store.num(c, "id"));
        c.addProperty("ticket", "tkt-p" + Store.num(c, "id"));
        c.addProperty("customerNo", String.format("C%04d", Store.num(c, "id")));
        c.addProperty("iotV2RefCustomerId", "hu-p" + Store.num(c, "id"));
        return c;
    }

    /** Whether mobile has signed the agreement of this type (FL: quick login, which lets a code alone open an account). */
    private static boolean signed(String mobile, String protocolType) {
        for (JsonObject row : store().rows("protocolRecords")) {
            if (mobile.equals(Store.str(row, "mobile")) && protocolType.equals(Store.str(row, "protocolType"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** Decrypts a hex AES/CBC text whose key and IV are both the app's login_aes_key. */
    static String decrypt(String hex) throws ApiError {
        try {
            byte[] key = hex(key());
            byte[] data = hex(hex);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (ApiError e) {
            throw e;
        } catch (Exception e) {
            throw new ApiError(1, "Unreadable user name or password");
        }
    }

    private static synchronized String key() throws ApiError {
        if (aesKey == null) {
            File config = new File(System.getProperty("server.config", "src/main/res/values/config.xml"));
            try {
                String xml = new String(java.nio.file.Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("<string name=\"login_aes_key\"[^>]*>\\s*([0-9a-fA-F]+)\\s*</string>").matcher(xml);
                if (m.find()) {
                    aesKey = m.group(1);
                }
            } catch (java.io.IOException ignored) {
                // no key: every login is refused below
            }
            if (aesKey == null) {
                throw new ApiError(500, "login key not found in " + config);
            }
        }
        return aesKey;
    }

    private static byte[] hex(String s) {
        if (s == null) {
            throw new IllegalArgumentException("null");
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
