// Part of the stand-in for the app's own backend: the kind lists (areas, vehicle types, insurance kinds...).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.AppServer.Call;

/** Kinds per type from kinds.json, shaped as KindInfoBean: id, name and the children in items. */
final class Kinds {

    private final JsonObject byType = AppServer.data("kinds.json").getAsJsonObject();

    Kinds(AppServer server) {
        server.on("category/list", this::list);
        server.on("category/getByName", this::byName);
    }

    private JsonArray ofType(Call c) {
        JsonElement list = byType.get(String.valueOf(c.num("type", 0)));
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    /** The top kinds of the type, or the children of parentId; without children when isContainChildren is 0. */
    private Object list(Call c) {
        int parentId = c.num("parentId", 0);
        JsonArray list = ofType(c);
        if (parentId != 0) {
            JsonObject parent = find(list, parentId);
            list = parent == null || !parent.has("items") ? new JsonArray() : parent.getAsJsonArray("items");
        }
        if (c.num("isContainChildren", 1) != 0) return list;
        JsonArray flat = new JsonArray();
        for (JsonElement e : list) {
            JsonObject k = e.getAsJsonObject().deepCopy();
            k.remove("items");
            flat.add(k);
        }
        return flat;
    }

    /** The kinds of the type, at any level, whose name holds content. */
    private Object byName(Call c) {
        JsonArray found = new JsonArray();
        collect(ofType(c), c.str("content"), found);
        return found;
    }

    private static JsonObject find(JsonArray list, int id) {
        for (JsonElement e : list) {
            JsonObject k = e.getAsJsonObject();
            if (k.get("id").getAsInt() == id) return k;
            if (k.has("items")) {
                JsonObject in = find(k.getAsJsonArray("items"), id);
                if (in != null) return in;
            }
        }
        return null;
    }

    private static void collect(JsonArray list, String content, JsonArray found) {
        for (JsonElement e : list) {
            JsonObject k = e.getAsJsonObject();
            if (k.get("name").getAsString().contains(content)) found.add(k);
            if (k.has("items")) collect(k.getAsJsonArray("items"), content, found);
        }
    }
}
