// Part of the stand-in for the app's own backend: its record store, in memory.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Records per kind ("user", ...): JSON objects named as the app's beans name them, each with an id. */
final class Records {

    private final Map<String, List<JsonObject>> kinds = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    private List<JsonObject> of(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** Stores the record with the kind's next id and the creation time; returns it. */
    JsonObject add(String kind, JsonObject record) {
        int id = lastIds.getOrDefault(kind, 0) + 1;
        lastIds.put(kind, id);
        record.addProperty("id", id);
        record.addProperty("createTime", System.currentTimeMillis());
        of(kind).add(record);
        return record;
    }

    JsonObject info(String kind, int id) {
        for (JsonObject r : of(kind)) if (r.get("id").getAsInt() == id) return r;
        return null;
    }

    /** The first record whose field, as text, equals the value. */
    JsonObject find(String kind, String field, String value) {
        for (JsonObject r : of(kind)) {
            JsonElement v = r.get(field);
            if (v != null && v.isJsonPrimitive() && v.getAsString().equals(value)) return r;
        }
        return null;
    }

    /** The records that pass the filter, newest first. */
    List<JsonObject> list(String kind, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> all = of(kind);
        for (int i = all.size() - 1; i >= 0; i--) if (filter.test(all.get(i))) found.add(all.get(i));
        return found;
    }

    void delete(String kind, int id) {
        of(kind).removeIf(r -> r.get("id").getAsInt() == id);
    }
}
