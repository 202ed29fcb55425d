/*
 * Stand-in for the SaaS server's database: in-memory tables of JSON records, seeded from seed.json
 * (stubs/server/seed.json). Part of the local server stand-in (StubServer); not Android code.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** Top-level objects of the seed (settings such as basicData). */
    private final JsonObject settings = new JsonObject();
    /** Top-level arrays of the seed, one table each (announcements, ads, rooms, ...). */
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Folder that holds the seed and its files/ folder; null when the seed came from the class path. */
    private final File baseDir;

    private Store(JsonObject seed, File baseDir) {
        this.baseDir = baseDir;
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            } else {
                settings.add(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * Loads the seed from the system property server.seed (a file), else from the class path
     * (/server/seed.json), else from stubs/server/seed.json under the working directory.
     */
    public static Store load() throws IOException {
        String prop = System.getProperty("server.seed");
        if (prop != null && !prop.isEmpty()) {
            return fromFile(new File(prop));
        }
        InputStream in = Store.class.getResourceAsStream("/server/seed.json");
        if (in != null) {
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Store(JsonParser.parseReader(r).getAsJsonObject(), null);
            }
        }
        return fromFile(new File("stubs/server/seed.json"));
    }

    /** The seed file, merged with each area's seed-*.json beside it (top-level members added). */
    public static Store fromFile(File seed) throws IOException {
        File dir = seed.getAbsoluteFile().getParentFile();
        JsonObject all = read(seed);
        File[] parts = dir.listFiles((d, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        java.util.Arrays.sort(parts == null ? new File[0] : parts);
        for (File part : parts == null ? new File[0] : parts) {
            for (Map.Entry<String, JsonElement> e : read(part).entrySet()) {
                if (all.has(e.getKey()) && all.get(e.getKey()).isJsonArray() && e.getValue().isJsonArray()) {
                    all.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                } else {
                    all.add(e.getKey(), e.getValue());
                }
            }
        }
        return new Store(all, dir);
    }

    private static JsonObject read(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    public synchronized JsonObject setting(String name) {
        JsonElement e = settings.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A copy of the table's rows, so callers may iterate while others write. */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> rows = tables.get(table);
        return rows == null ? new ArrayList<JsonObject>() : new ArrayList<>(rows);
    }

    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : rows(table)) {
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** Adds a row, giving it the next free numeric id when it has none. */
    public synchronized JsonObject add(String table, JsonObject row) {
        List<JsonObject> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(table, rows);
        }
        if (!row.has("id")) {
            long max = 0;
            for (JsonObject r : rows) {
                max = Math.max(max, num(r, "id"));
            }
            row.addProperty("id", max + 1);
        }
        rows.add(row);
        return row;
    }

    /** Files uploaded since the seed was loaded, by name. */
    final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    /** A file the server hands out under /files/: an uploaded one, or from the seed's files/ folder or the class path. */
    public InputStream file(String name) throws IOException {
        if (name.contains("..") || name.contains("/")) {
            return null;
        }
        if (uploads.containsKey(name)) {
            return new java.io.ByteArrayInputStream(uploads.get(name));
        }
        if (baseDir != null) {
            File f = new File(new File(baseDir, "files"), name);
            return f.isFile() ? Files.newInputStream(f.toPath()) : null;
        }
        return Store.class.getResourceAsStream("/server/files/" + name);
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String field) {
        try {
            String s = str(o, field);
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r.deepCopy());
        }
        return a;
    }
}
