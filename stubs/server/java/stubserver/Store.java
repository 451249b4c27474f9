package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The stub server's state: tables of records (org.json objects, each with an "id") seeded from data.json
 * (stubs/server/data.json from the working directory, or the file in the system property stubserver.data),
 * plus what the server keeps for the session: SMS codes by phone and uploaded pictures by path.
 */
public class Store {

    public final JSONObject config;
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    public final long started = now();
    private int nextId = 1000;

    static Store load() throws IOException {
        File file = new File(System.getProperty("stubserver.data", "stubs/server/data.json"));
        try (FileInputStream in = new FileInputStream(file)) {
            return new Store(new JSONObject(new String(StubServer.readAll(in), StandardCharsets.UTF_8)));
        } catch (org.json.JSONException e) {
            throw new IOException(file + ": " + e.getMessage());
        }
    }

    Store(JSONObject seed) {
        config = seed.optJSONObject("config");
        for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONArray array = seed.optJSONArray(name);
            for (int i = 0; array != null && i < array.length(); i++) {
                list(name).add(array.optJSONObject(i));
            }
        }
    }

    /** The table's records, in order; a table that does not exist yet starts empty. */
    public synchronized List<JSONObject> list(String table) {
        List<JSONObject> list = tables.get(table);
        if (list == null) {
            tables.put(table, list = new ArrayList<>());
        }
        return list;
    }

    public JSONObject find(String table, String id) {
        return first(table, "id", id);
    }

    public JSONObject first(String table, String key, String value) {
        List<JSONObject> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public List<JSONObject> where(String table, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : list(table)) {
            if (o.optString(key).equals(value)) {
                found.add(o);
            }
        }
        return found;
    }

    /** Adds the record under a new id and returns it. */
    public synchronized JSONObject add(String table, JSONObject record) throws Exception {
        record.put("id", String.valueOf(nextId++));
        list(table).add(record);
        return record;
    }

    /** A URL on this server for a path in the data (e.g. img/goods_1.png), for answers read as full URLs. */
    public static String url(String path) {
        return "http://127.0.0.1:" + StubServer.PORT + "/" + path;
    }

    public static BigDecimal money(String s) {
        return new BigDecimal(s.isEmpty() ? "0" : s).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
