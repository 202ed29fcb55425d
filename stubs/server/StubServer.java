/*
 * Stand-in for the app's SaaS server (ServerUrl.ROUT = <base_url>saas20/api/1/AptGuest/), which can't be had here.
 * A plain JDK HttpServer on 127.0.0.1; every reply is computed from the request and the in-memory Store seeded
 * from seed.json, wrapped in the server's envelope {errorCode, message, data, time}. Each endpoint is one entry
 * in the path -> handler table (register). Start: main([port [seed.json]]) or start(port)/stop() from tests.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

public class StubServer {

    public static final int DEFAULT_PORT = Integer.getInteger("server.port", 18080);
    /** Path prefix of every API endpoint (ServerUrl.ROUT without the host). */
    public static final String ROUT = "/saas20/api/1/AptGuest/";
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** The server's zone: the app reads every server time as GMT+08, whatever this machine's zone. */
    public static final TimeZone ZONE = TimeZone.getTimeZone("GMT+08");

    /** One endpoint: returns the reply's data, or throws ApiError for an error reply. */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    /** An error reply: errorCode and message in the envelope, data null. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A parsed request: path parameters ({name} segments), form and query parameters, headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> pathParams = new HashMap<>();
        /** File names of the multipart file parts. */
        public final List<String> files = new ArrayList<>();
        final HttpExchange exchange;

        Request(HttpExchange exchange, String path) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? pathParams.get(name) : v;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The signed-in customer: the one whose ticket the app sends (AddHeadersInterceptor's intebox_sso_tkt). */
        public JsonObject customer() throws ApiError {
            String ticket = header("intebox_sso_tkt");
            JsonObject c = ticket == null || ticket.isEmpty() ? null : store.find("customers", "ticket", ticket);
            if (c == null) {
                throw new ApiError(401, "not signed in");
            }
            return c;
        }

        /** Turns a seed path such as "files/x.png" into a full URL on this server. */
        public String absolute(String url) {
            if (url == null || url.isEmpty() || url.startsWith("http")) {
                return url;
            }
            String host = header("Host");
            return "http://" + (host == null ? "127.0.0.1:" + port : host) + "/" + url;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().setDateFormat(TIME_FORMAT).create();
    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    private static HttpServer server;
    private static Store store;
    private static int port;

    static {
        register("/", req -> new Raw("ok")); // the outside pages the app pings to tell whether it is online
        register("free/basicdata/version/latest/{version}", StubServer::basicDataVersion);
        register("free/message/announcement/latest", StubServer::latestAnnouncements);
        register("free/ads/showstarts", StubServer::startAds);
        register("ads/showads/disable", StubServer::roomAds);
        register("free/app/version/check", StubServer::appVersion);
        ServicesEndpoints.register();
        DeviceEndpoints.register();
        AccountEndpoints.register();
        MoneyEndpoints.register();
        SettingsEndpoints.register();
        HomeEndpoints.register();
        HousingEndpoints.register();
        RentEndpoints.register();
        LockEndpoints.register();
        LockCloudV2Endpoints.register();
        LockCloudV1Endpoints.register();
        AppEndpoints.register();
        RnEndpoints.register();
        JsLockEndpoints.register();
    }

    /** A reply sent as it is, without the envelope. */
    public static final class Raw {
        final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    /** A reply sent as an HTML page, without the envelope. */
    public static final class Html {
        final String text;

        public Html(String text) {
            this.text = text;
        }

        /** A plain page with this title and body. */
        public static Html page(String title, String body) {
            return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
                    + "</body></html>");
        }
    }

    /** A reply that sends the browser on to another address (what a page's form answers). */
    public static final class Redirect {
        final String url;

        public Redirect(String url) {
            this.url = url;
        }
    }

    /** Adds an endpoint under ROUT; {name} segments become path parameters. */
    public static void register(String pattern, Handler handler) {
        ROUTES.put(pattern, handler);
    }

    /**
     * Starts listening on the port, unless already. Robolectric loads this class once per sandbox: the copy that
     * started last holds the port (the JVM-wide system properties say which), so a copy takes it back when started.
     */
    public static synchronized void start(int listenPort) throws IOException {
        String holder = "server.stand-in." + listenPort;
        Object running = System.getProperties().get(holder);
        if (server != null && running == server) {
            return;
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        if (store == null) {
            store = Store.load();
        }
        server = bind(listenPort);
        server.createContext("/", StubServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        port = server.getAddress().getPort();
        System.getProperties().put(holder, server);
    }

    /** Binds the port, waiting a little while a stopped server still holds it. */
    private static HttpServer bind(int listenPort) throws IOException {
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), listenPort), 0);
            } catch (java.net.BindException e) {
                if (i == 50) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
    }

    /** Starts over from the seed (tests: each test gets the seeded records). */
    public static synchronized void reset() throws IOException {
        store = Store.load();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            System.getProperties().remove("server.stand-in." + port, server);
            server = null;
            store = null;
        }
    }

    public static Store store() {
        return store;
    }

    public static int port() {
        return port;
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 1) {
            System.setProperty("server.seed", args[1]);
        }
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Server stand-in listening on http://127.0.0.1:" + port + "/");
    }

    // ---------------------------------------------------------------- dispatch

    private static void serve(HttpExchange ex) throws IOException {
        // no kept-alive connections: a connection the server closes while idle would fail the app's next request
        ex.getResponseHeaders().set("Connection", "close");
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            // Paths outside ROUT match only routes registered with a leading "/" (the lock clouds).
            Request req = new Request(ex, path.startsWith(ROUT) ? path.substring(ROUT.length()) : path);
            Handler handler = match(req);
            if (handler == null) {
                reply(ex, 404, envelope(404, "no such endpoint: " + path, null));
                return;
            }
            readParams(ex, req);
            Object data;
            try {
                data = handler.handle(req);
            } catch (ApiError e) {
                reply(ex, 200, envelope(e.code, e.getMessage(), null));
                return;
            }
            if (data instanceof Raw) {
                reply(ex, 200, ((Raw) data).body);
                return;
            }
            if (data instanceof Html) {
                told(ex, 200);
                send(ex, 200, "text/html;charset=UTF-8", ((Html) data).text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (data instanceof Redirect) {
                told(ex, 303);
                ex.getResponseHeaders().set("Location", ((Redirect) data).url);
                ex.sendResponseHeaders(303, -1);
                return;
            }
            reply(ex, 200, envelope(0, null, data));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, envelope(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private static Handler match(Request req) {
        String[] parts = req.path.split("/", -1);
        for (Map.Entry<String, Handler> route : ROUTES.entrySet()) {
            String[] pattern = route.getKey().split("/", -1);
            if (pattern.length != parts.length) {
                continue;
            }
            Map<String, String> found = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < pattern.length && ok; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    found.put(pattern[i].substring(1, pattern[i].length() - 1), decode(parts[i]));
                } else {
                    ok = pattern[i].equals(parts[i]);
                }
            }
            if (ok) {
                req.pathParams.putAll(found);
                return route.getValue();
            }
        }
        return null;
    }

    private static void readParams(HttpExchange ex, Request req) throws IOException {
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        } else if (body.length > 0 && type.startsWith("application/json")) {
            JsonElement json = com.google.gson.JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    req.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else if (body.length > 0 && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), req);
        }
    }

    /** Text parts become params (UTF-8); a part with a filename is noted in req.files and kept for /files/. */
    private static void parseMultipart(String body, String boundary, Request req) {
        for (String part : body.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (head < 0 || nameAt < 0 || nameAt > head) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            int fileAt = part.indexOf("filename=\"");
            if (fileAt >= 0 && fileAt < head) {
                String file = part.substring(fileAt + 10, part.indexOf('"', fileAt + 10));
                req.files.add(file);
                if (store != null) {
                    store.uploads.put(file, value.getBytes(StandardCharsets.ISO_8859_1));
                }
            } else {
                req.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(String text, Map<String, String> out) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                out.put(decode(pair), "");
            } else {
                out.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorCode", code);
        m.put("message", message);
        m.put("data", data);
        m.put("time", format(TIME_FORMAT).format(new Date()));
        return m;
    }

    /** Told "METHOD /path errorCode" of each request answered (the start prints them); null in tests. */
    public static volatile java.util.function.Consumer<String> answered;

    private static void told(HttpExchange ex, Object code) {
        if (answered != null) {
            answered.accept(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + code);
        }
    }

    private static void reply(HttpExchange ex, int status, Object body) throws IOException {
        told(ex, body instanceof Map ? ((Map<?, ?>) body).get("errorCode") : status);
        send(ex, status, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Pictures carry a size suffix from the app ("banner.png_750_454"); the original is served. */
    private static void serveFile(HttpExchange ex, String name) throws IOException {
        InputStream in = store == null ? null : store.file(decode(name).replaceAll("_\\d+_\\d+$", ""));
        if (in == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes;
        try {
            bytes = readAll(in);
        } finally {
            in.close();
        }
        send(ex, 200, name.contains(".png") ? "image/png" : name.contains(".jpg") ? "image/jpeg" : "application/octet-stream", bytes);
        ex.close();
    }

    // ---------------------------------------------------------------- endpoints of the start

    /** City database version check: a download only when the store holds a newer version than the app's. */
    static Object basicDataVersion(Request req) {
        JsonObject basic = store.setting("basicData");
        long have = parseLong(req.param("version"));
        long latest = Store.num(basic, "versionNo");
        if (latest <= have) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.addProperty("versionNo", Store.str(basic, "versionNo"));
        data.addProperty("downloadUrl", req.absolute(Store.str(basic, "downloadUrl")));
        return data;
    }

    /** Announcements published after timeStamp (seconds), oldest first. */
    static Object latestAnnouncements(Request req) throws ApiError {
        long since = parseLong(req.param("timeStamp"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.rows("announcements")) {
            if (seconds(Store.str(a, "publishTime")) > since) {
                out.add(a);
            }
        }
        out.sort((x, y) -> Long.compare(seconds(Store.str(x, "publishTime")), seconds(Store.str(y, "publishTime"))));
        return Store.array(out);
    }

    /** Start-screen ads of a position that need no login. */
    static Object startAds(Request req) {
        return ads(req, null);
    }

    /** Ads of a position shown for a room; an ad with roomIds shows only in those rooms. */
    static Object roomAds(Request req) {
        return ads(req, req.param("roomId") == null ? "" : req.param("roomId"));
    }

    private static JsonArray ads(Request req, String roomId) {
        String position = req.param("positionId");
        JsonArray out = new JsonArray();
        for (JsonObject ad : store.rows("ads")) {
            if (position == null || !position.equals(Store.str(ad, "positionId"))) {
                continue;
            }
            JsonElement rooms = ad.get("roomIds");
            boolean forRooms = rooms != null && rooms.isJsonArray() && rooms.getAsJsonArray().size() > 0;
            if (forRooms && (roomId == null || !containsString(rooms.getAsJsonArray(), roomId))) {
                continue;
            }
            JsonObject copy = ad.deepCopy();
            copy.addProperty("picUrl", req.absolute(Store.str(ad, "picUrl")));
            copy.addProperty("link", req.absolute(Store.str(ad, "link")));
            out.add(copy);
        }
        return out;
    }

    /** The latest published app version; the app compares its id with its own version code. */
    static Object appVersion(Request req) throws ApiError {
        JsonObject latest = null;
        for (JsonObject v : store.rows("appVersions")) {
            if (latest == null || Store.num(v, "id") > Store.num(latest, "id")) {
                latest = v;
            }
        }
        if (latest == null) {
            throw new ApiError(1, "no published version");
        }
        JsonObject copy = latest.deepCopy();
        copy.addProperty("publishUrl", req.absolute(Store.str(latest, "publishUrl")));
        return copy;
    }

    // ---------------------------------------------------------------- helpers for handlers

    /** One page of rows as the app's PageBean: {list, total, page, pageSize}. */
    public static JsonObject page(List<JsonObject> rows, Request req) {
        int page = (int) Math.max(1, parseLong(req.param("page")));
        long size = parseLong(req.param("pageSize"));
        int pageSize = size > 0 ? (int) size : 20;
        int from = Math.min(rows.size(), (page - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        JsonObject data = new JsonObject();
        data.add("list", Store.array(rows.subList(from, to)));
        data.addProperty("total", rows.size());
        data.addProperty("page", page);
        data.addProperty("pageSize", pageSize);
        return data;
    }

    /** A formatter of server times (in ZONE). */
    public static SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(ZONE);
        return f;
    }

    public static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Seconds since the epoch of a "yyyy-MM-dd HH:mm:ss" time; 0 when missing or malformed. */
    public static long seconds(String time) {
        try {
            return time == null ? 0 : format(TIME_FORMAT).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static boolean containsString(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.isJsonPrimitive() && value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
