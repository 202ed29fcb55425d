/*
 * Stand-in for the SaaS server's housing endpoints (part of the server stand-in StubServer): open cities, rooms to let
 * filtered, sorted and paged by the request's keys, their groups by city, county and community for the map, follows,
 * viewing requests, and the room and product pages the app's web views ask for (exchange/viewPage). Records live in
 * the Store (seed-housing.json; viewings go to RentEndpoints' rentTasks).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HousingEndpoints {

    /** Room statuses that are on offer when the request names none. */
    private static final String OFFER_STATUSES = "1005002,1005003,1005005";

    static void register() {
        StubServer.register("free/basic/opencity/show", HousingEndpoints::openCities);
        StubServer.register("room/roomregister", HousingEndpoints::findRooms);
        StubServer.register("room/roomregistergroup", HousingEndpoints::roomGroups);
        StubServer.register("room/roomregistergroupbycommunity", HousingEndpoints::communityGroups);
        StubServer.register("room/follow", HousingEndpoints::myFollows);
        StubServer.register("room/follow/check", HousingEndpoints::followCheck);
        StubServer.register("room/follow/post", req -> setFollow(req, true));
        StubServer.register("room/follow/delete", req -> setFollow(req, false));
        StubServer.register("roomrent/pickRequest/add", HousingEndpoints::addPickRequest);
        StubServer.register("exchange/viewPage", HousingEndpoints::viewPage);
    }

    private static Store store() {
        return StubServer.store();
    }

    /** The open cities, and among them the hot ones. */
    static Object openCities(StubServer.Request req) {
        JsonArray open = new JsonArray();
        JsonArray hot = new JsonArray();
        for (JsonObject city : store().rows("cities")) {
            open.add(city.deepCopy());
            if ("true".equals(Store.str(city, "hot"))) {
                hot.add(city.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("hotCitys", hot);
        data.add("openCitys", open);
        return data;
    }

    /** Rooms that match every filter key of the request, sorted by its orders, one page. */
    static Object findRooms(StubServer.Request req) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject room : matching(req)) {
            JsonObject copy = room.deepCopy();
            JsonElement pictures = copy.get("pictures");
            if (pictures != null && pictures.isJsonArray()) {
                for (JsonElement p : pictures.getAsJsonArray()) {
                    p.getAsJsonObject().addProperty("url", req.absolute(Store.str(p.getAsJsonObject(), "url")));
                }
            }
            hits.add(copy);
        }
        return StubServer.page(hits, req);
    }

    /** Matching rooms counted by city, and within each city by county, with average prices. */
    static Object roomGroups(StubServer.Request req) {
        Map<String, List<JsonObject>> byCity = groupBy(matching(req), "cityId");
        JsonArray cities = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byCity.entrySet()) {
            JsonObject city = store().find("cities", "id", e.getKey());
            JsonObject group = summary(e.getValue(), city);
            group.addProperty("cityName", city == null ? e.getKey() : Store.str(city, "name"));
            JsonArray counties = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> c : groupBy(e.getValue(), "countyId").entrySet()) {
                JsonObject county = store().find("counties", "id", c.getKey());
                JsonObject countyGroup = summary(c.getValue(), county);
                countyGroup.addProperty("countyName", county == null ? c.getKey() : Store.str(county, "name"));
                counties.add(countyGroup);
            }
            group.add("roomRegisterCountyGroups", counties);
            cities.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("roomRegisterCityGroups", cities);
        return data;
    }

    /** Matching rooms within radius km of longitude/latitude, counted by community, the nearest community first. */
    static Object communityGroups(StubServer.Request req) {
        double lat = parseDouble(req.param("latitude"));
        double lng = parseDouble(req.param("longitude"));
        double radius = parseDouble(req.param("radius"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject room : matching(req)) {
            if (km(lat, lng, room) <= radius) {
                near.add(room);
            }
        }
        near.sort(Comparator.comparingDouble(room -> km(lat, lng, room)));
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : groupBy(near, "communityId").entrySet()) {
            JsonObject group = summary(e.getValue(), e.getValue().get(0));
            group.addProperty("communityId", e.getKey());
            group.addProperty("communityName", Store.str(e.getValue().get(0), "communityName"));
            out.add(group);
        }
        return out;
    }

    /** The signed-in customer's followed rooms, latest first, one page. */
    static Object myFollows(StubServer.Request req) throws StubServer.ApiError {
        String personId = customerId(req);
        List<JsonObject> follows = new ArrayList<>();
        for (JsonObject f : store().rows("roomFollows")) {
            if (personId.equals(Store.str(f, "customerId")) && "true".equals(Store.str(f, "follow"))) {
                follows.add(f);
            }
        }
        follows.sort(Comparator.comparingLong((JsonObject f) -> Store.num(f, "time")).reversed());
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject f : follows) {
            JsonObject room = store().find("rooms", "id", Store.str(f, "roomId"));
            if (room != null) {
                JsonObject copy = room.deepCopy();
                copy.addProperty("follow", true);
                rooms.add(copy);
            }
        }
        return StubServer.page(rooms, req);
    }

    static Object followCheck(StubServer.Request req) throws StubServer.ApiError {
        JsonObject f = follow(customerId(req), room(req).get("id").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("follow", f != null && "true".equals(Store.str(f, "follow")));
        return data;
    }

    private static Object setFollow(StubServer.Request req, boolean follow) throws StubServer.ApiError {
        String personId = customerId(req);
        String roomId = room(req).get("id").getAsString();
        JsonObject f = follow(personId, roomId);
        if (f == null) {
            f = new JsonObject();
            f.addProperty("customerId", personId);
            f.addProperty("roomId", roomId);
            store().add("roomFollows", f);
        }
        synchronized (store()) {
            f.addProperty("follow", follow);
            f.addProperty("time", System.nanoTime());
        }
        return roomId;
    }

    /**
     * A viewing request of the signed-in customer for an offered room on a day and part of day (timeType): a CHECK_ROOM
     * task waiting for the housekeeper (rentTasks, listed by RentEndpoints); one per room and slot.
     */
    static Object addPickRequest(StubServer.Request req) throws StubServer.ApiError {
        String personId = Store.str(req.customer(), "personId");
        JsonObject room = room(req);
        if (!in(OFFER_STATUSES, Store.str(room, "roomStatus"))) {
            throw new StubServer.ApiError(1, "room is not on offer");
        }
        String preDate = req.param("preDate");
        String timeType = req.param("timeType");
        if (empty(preDate) || empty(timeType)) {
            throw new StubServer.ApiError(1, "choose a viewing time");
        }
        long taskId = 0;
        for (JsonObject t : store().rows("rentTasks")) {
            taskId = Math.max(taskId, Store.num(t, "taskId"));
            String status = Store.str(t, "businessStatus");
            if ("CHECK_ROOM".equals(Store.str(t, "taskType")) && personId.equals(Store.str(t, "personId"))
                    && Store.num(t, "roomId") == Store.num(room, "id") && preDate.equals(Store.str(t, "preDate"))
                    && timeType.equals(Store.str(t, "timeType")) && !"CANCEL".equals(status) && !"CLOSE".equals(status)) {
                throw new StubServer.ApiError(1, "this viewing is booked already");
            }
        }
        JsonObject pick = new JsonObject();
        pick.addProperty("remark", "");
        pick.addProperty("startTimeDesc", preDate);
        pick.addProperty("timeTypeDesc", "1044001".equals(timeType) ? "上午" : "1044003".equals(timeType) ? "下午" : "晚上");
        JsonObject task = new JsonObject();
        task.addProperty("taskId", String.valueOf(taskId + 1));
        task.addProperty("personId", personId);
        task.addProperty("roomId", Store.num(room, "id"));
        task.addProperty("taskType", "CHECK_ROOM");
        task.addProperty("businessStatus", "CREATE");
        task.addProperty("preDate", preDate);
        task.addProperty("timeType", timeType);
        // a room with a price strategy can be booked or signed for straight from the viewing
        boolean priced = store().find("roomPrices", "roomId", Store.str(room, "id")) != null;
        task.addProperty("directContract", priced);
        task.addProperty("directBook", priced);
        task.add("pickRequestBean", pick);
        store().add("rentTasks", task);
        JsonObject data = pick.deepCopy();
        data.addProperty("ticketStatus", "CREATE");
        return data;
    }

    /**
     * The H5 page a pageUrl names (the room page's and product page's POST): a room's page (roomInfo?id=) with its
     * price and, for a room with a price strategy, the book and sign links the app's web view takes; or a product's
     * page (productInfo?id=) with links to its rooms.
     */
    static Object viewPage(StubServer.Request req) throws StubServer.ApiError {
        String pageUrl = String.valueOf(req.param("pageUrl"));
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/upms/static/(roomInfo|productInfo)/index\\.html\\?id=(\\w+)").matcher(pageUrl);
        if (!m.matches()) {
            throw new StubServer.ApiError(404, "no such page: " + pageUrl);
        }
        StringBuilder body = new StringBuilder();
        String title = null;
        for (JsonObject room : store().rows("rooms")) {
            String id = Store.str(room, "id");
            if ("roomInfo".equals(m.group(1)) && id.equals(m.group(2))) {
                title = Store.str(room, "roomName");
                body.append("<p>").append(Store.str(room, "price")).append(" 元/月</p>");
                if (store().find("roomPrices", "roomId", id) != null) {
                    String address = java.net.URLEncoder.encode(title, java.nio.charset.StandardCharsets.UTF_8);
                    body.append("<a href=\"booking://book?roomId=").append(id).append("&amp;address=").append(address).append("\">预订</a> ")
                            .append("<a href=\"sign://sign?roomId=").append(id).append("&amp;\">签约</a>");
                }
            } else if ("productInfo".equals(m.group(1)) && m.group(2).equals(Store.str(room, "productId"))) {
                title = Store.str(room, "productName");
                body.append("<p><a href=\"roomdetail://room/").append(id).append("\">").append(Store.str(room, "roomName"))
                        .append(" ").append(Store.str(room, "price")).append(" 元/月</a></p>");
            }
        }
        if (title == null) {
            throw new StubServer.ApiError(404, "no such page: " + pageUrl);
        }
        return StubServer.Html.page(title, "<h1>" + title + "</h1>" + body);
    }

    // ---------------------------------------------------------------- filters

    /** Offered rooms that match the request's filter keys, in the order its "orders" asks for. */
    private static List<JsonObject> matching(StubServer.Request req) {
        String statuses = req.param("roomStatus");
        String words = req.param("keyWords");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject room : store().rows("rooms")) {
            if (!in(empty(statuses) ? OFFER_STATUSES : statuses, Store.str(room, "roomStatus"))
                    || !same(req, room, "cityId") || !same(req, room, "countyId") || !same(req, room, "districtId")
                    || !same(req, room, "subwayCode") || !same(req, room, "siteCode") || !same(req, room, "communityId")
                    || "1".equals(req.param("recommend")) && !"true".equals(Store.str(room, "recommend"))
                    || "1".equals(req.param("isAllRent")) && !"true".equals(Store.str(room, "allRent"))
                    || "1".equals(req.param("isJoinRent")) && "true".equals(Store.str(room, "allRent"))
                    || !empty(req.param("towards")) && !in(req.param("towards"), Store.str(room, "towards"))
                    || !within(req, "minPrice", "maxPrice", Store.str(room, "price"))
                    || !within(req, "minRoom", "maxRoom", Store.str(room, "roomCount"))
                    || !within(req, "minSquare", "maxSquare", Store.str(room, "square"))
                    || !hasTags(room, req.param("tagCodes"))
                    || !empty(words) && !"null".equals(words) && !mentions(room, words)) {
                continue;
            }
            hits.add(room);
        }
        sort(hits, req.param("orders"));
        return hits;
    }

    private static boolean same(StubServer.Request req, JsonObject room, String key) {
        String want = req.param(key);
        return empty(want) || want.equals(Store.str(room, key));
    }

    private static boolean in(String list, String value) {
        return value != null && Arrays.asList(list.split(",")).contains(value);
    }

    private static boolean within(StubServer.Request req, String minKey, String maxKey, String value) {
        double v = parseDouble(value);
        return (empty(req.param(minKey)) || v >= parseDouble(req.param(minKey)))
                && (empty(req.param(maxKey)) || v <= parseDouble(req.param(maxKey)));
    }

    /** The room carries every tag code of the comma list. */
    private static boolean hasTags(JsonObject room, String codes) {
        if (empty(codes)) {
            return true;
        }
        List<String> have = new ArrayList<>();
        JsonElement tags = room.get("roomTags");
        for (JsonElement t : tags == null ? new JsonArray() : tags.getAsJsonArray()) {
            have.add(Store.str(t.getAsJsonObject(), "tagCode"));
        }
        return have.containsAll(Arrays.asList(codes.split(",")));
    }

    private static boolean mentions(JsonObject room, String words) {
        String text = (Store.str(room, "roomName") + " " + Store.str(room, "communityName") + " "
                + Store.str(room, "productName")).toLowerCase(Locale.ROOT);
        return text.contains(words.trim().toLowerCase(Locale.ROOT));
    }

    /** orders: [{"property":"price","direction":"ASC"}, ...], numeric properties. */
    private static void sort(List<JsonObject> rooms, String orders) {
        if (empty(orders)) {
            return;
        }
        Comparator<JsonObject> by = null;
        for (JsonElement o : JsonParser.parseString(orders).getAsJsonArray()) {
            String property = Store.str(o.getAsJsonObject(), "property");
            Comparator<JsonObject> c = Comparator.comparingDouble((JsonObject r) -> parseDouble(Store.str(r, property)));
            if ("DESC".equalsIgnoreCase(Store.str(o.getAsJsonObject(), "direction"))) {
                c = c.reversed();
            }
            by = by == null ? c : by.thenComparing(c);
        }
        if (by != null) {
            rooms.sort(by);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, List<JsonObject>> groupBy(List<JsonObject> rooms, String key) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject room : rooms) {
            groups.computeIfAbsent(Store.str(room, key), k -> new ArrayList<>()).add(room);
        }
        return groups;
    }

    /** sum and average price of the rooms, at the position of place (a city, county or room). */
    private static JsonObject summary(List<JsonObject> rooms, JsonObject place) {
        double total = 0;
        for (JsonObject room : rooms) {
            total += parseDouble(Store.str(room, "price"));
        }
        JsonObject group = new JsonObject();
        if (place != null) {
            group.add("latitude", place.get("latitude"));
            group.add("longitude", place.get("longitude"));
        }
        group.addProperty("avgPrice", String.valueOf(Math.round(total / rooms.size())));
        group.addProperty("sum", rooms.size());
        return group;
    }

    private static JsonObject room(StubServer.Request req) throws StubServer.ApiError {
        JsonObject room = store().find("rooms", "id", req.param("roomId"));
        if (room == null) {
            throw new StubServer.ApiError(404, "no such room");
        }
        return room;
    }

    private static JsonObject follow(String personId, String roomId) {
        for (JsonObject f : store().rows("roomFollows")) {
            if (personId.equals(Store.str(f, "customerId")) && roomId.equals(Store.str(f, "roomId"))) {
                return f;
            }
        }
        return null;
    }

    /** The signed-in customer, who must be the customerId the request names. */
    private static String customerId(StubServer.Request req) throws StubServer.ApiError {
        String personId = Store.str(req.customer(), "personId");
        if (!personId.equals(req.param("customerId"))) {
            throw new StubServer.ApiError(403, "not your account");
        }
        return personId;
    }

    /** How far the room lies from lat/lng, in km. */
    private static double km(double lat, double lng, JsonObject room) {
        return km(lat, lng, parseDouble(Store.str(room, "latitude")), parseDouble(Store.str(room, "longitude")));
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static double parseDouble(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
