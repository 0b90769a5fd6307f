// Part of the stand-in for the app's own backend: the posts of used cars and rentals, trucks for hire,
// vehicle-admin services, driver jobs, repair and rescue and the dishonest-person list.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubserver.AppServer.Call;
import stubserver.AppServer.Endpoint;
import stubserver.AppServer.Fail;

/**
 * Records of each category (kind = the path's first part, e.g. "carBuyRent"), named as DataInfoBean
 * names its fields, with the publisher's id in userId. list: page (from 0) and size, the filters the
 * request sends, newest first unless sort names a field; userId with entryType 1 lists that user's
 * collects, 2 what that user viewed (newest view first), none the user's own posts. info records a
 * view by the signed-in user. Likes and collects are toggles per user ("categoryPraise", "categoryCollect" records;
 * views "categoryView").
 */
public final class Categories {

    /** collect/collect's objectType -> kind, as the app's screens send it. */
    private static final String[] COLLECT_KINDS = {null, null, "carBuyRent", "driveJobWanted", "hireVehicle",
            "vehicleManagement", "maintenanceRescue", "dishonestPerson"};

    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private final Records records;

    Categories(AppServer server) {
        this.records = server.records;
        for (String kind : new String[]{"carBuyRent", "hireVehicle", "vehicleManagement", "driveJobWanted",
                "maintenanceRescue", "dishonestPerson"}) {
            server.on(kind + "/list", c -> list(kind, c));
            server.on(kind + "/info", c -> info(kind, c));
            server.on(kind + "/praise", c -> toggle("categoryPraise", kind, c));
        }
        Endpoint others = server.endpoint("collect/collect"); // the collects of the other kinds (insurance...)
        server.on("collect/collect", c -> others != null && collectKind(c.num("objectType", 0)).startsWith("objectType")
                ? others.answer(c) : toggle("categoryCollect", collectKind(c.num("objectType", 0)), c));
        server.on("dishonestPerson/create", this::report);
    }

    /** Stores a post of the category as a test or a try brings it (as its publisher would); returns its id. */
    public static int add(AppServer server, String kind, int userId, JsonObject post) {
        synchronized (server) {
            JsonObject r = post.deepCopy();
            r.addProperty("userId", userId);
            if (!r.has("isPush")) r.addProperty("isPush", 1);
            return server.records.add(kind, r).get("id").getAsInt();
        }
    }

    private static String collectKind(int objectType) {
        String kind = objectType >= 0 && objectType < COLLECT_KINDS.length ? COLLECT_KINDS[objectType] : null;
        return kind != null ? kind : "objectType" + objectType;
    }

    // ---- list ----

    private Object list(String kind, Call c) {
        int page = Math.max(0, c.num("page", 0));
        int size = Math.max(1, c.num("size", 10));
        int userId = c.num("userId", 0);
        int entryType = c.num("entryType", 0);
        List<JsonObject> found;
        if (userId != 0 && entryType != 0) {
            found = new ArrayList<>();
            for (JsonObject mark : records.list(entryType == 1 ? "categoryCollect" : "categoryView",
                    m -> m.get("kind").getAsString().equals(kind) && m.get("byUser").getAsInt() == userId)) {
                JsonObject r = records.info(kind, mark.get("objectId").getAsInt());
                if (r != null && matches(c, r, false)) found.add(r);
            }
        } else {
            found = records.list(kind, r -> (userId == 0 || r.get("userId").getAsInt() == userId) && matches(c, r, true));
        }
        sort(found, c.str("sort"));
        JsonArray rows = new JsonArray();
        JsonObject viewer = viewer(c);
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) rows.add(open(kind, found.get(i), viewer));
        JsonObject answer = new JsonObject();
        answer.add("list", rows);
        answer.addProperty("pageNum", page + 1);
        answer.addProperty("total", found.size());
        answer.addProperty("isLastPage", (page + 1) * size >= found.size());
        return answer;
    }

    /** The filters a list request sends, each left out when absent. */
    private static boolean matches(Call c, JsonObject r, boolean pushOnly) {
        if (pushOnly && c.num("isPush", 0) == 1 && num(r, "isPush") != 1) return false;
        if (!c.str("type").isEmpty() && num(r, "type") != c.num("type", 0)) return false;
        if (!c.str("targetId").isEmpty() && num(r, "targetId") != c.num("targetId", 0)) return false;
        String content = c.str("content");
        if (!content.isEmpty() && !anyText(r, content)) return false;
        // kind ids: the record names them in its lists of KindInfoBean (a parent or the kind itself)
        if (!ids(c, "locationId", r, "parentLocationList", "locationList")) return false;
        if (!ids(c, "vehicleTypeId", r, "parentVehicleTypeList", "vehicleTypeList")) return false;
        if (!ids(c, "vehicleTypeGrandpaId", r, "parentVehicleTypeList", "vehicleTypeList")) return false;
        if (!ids(c, "drivingLicenseBusinessId", r, "drivingLicenseBusinessList")) return false;
        if (!ids(c, "vehicleBusinessId", r, "vehicleBusinessList")) return false;
        // one of the names sent, comma-separated; a name that gives a range ("5-10（含）", "4.0以上", "3人") holds the record's number
        for (String f : new String[]{"transmissionCase", "emissions", "fuelType", "differentCountries", "color",
                "tonnage", "volume", "numberPeopleBoard", "isAlongWayNode", "vehicleAgency"}) {
            if (c.str(f).isEmpty()) continue;
            boolean any = false;
            for (String name : c.str(f).split(",")) any |= named(text(r, f), name);
            if (!any) return false;
        }
        // the route: the city named holds the text sent
        for (String f : new String[]{"startLocalCity", "endLocalCity"}) {
            String own = text(r, f), sent = c.str(f);
            if (!sent.isEmpty() && (own.isEmpty() || !(own.contains(sent) || sent.contains(own)))) return false;
        }
        // ranges: the record's own range meets the one sent
        if (!range(c, "salaryMin", "salaryMax", r)) return false;
        return range(c, "ageMin", "ageMax", r);
    }

    private static boolean named(String own, String name) {
        if (own.equals(name)) return true;
        List<Double> n = new ArrayList<>();
        Matcher m = NUMBER.matcher(name);
        while (m.find()) n.add(Double.parseDouble(m.group()));
        Matcher v = NUMBER.matcher(own);
        if (n.isEmpty() || !v.lookingAt()) return false;
        double x = Double.parseDouble(v.group());
        if (name.contains("以上")) return x > n.get(0);
        if (name.contains("以下")) return x <= n.get(0);
        return n.size() > 1 ? x > n.get(0) && x <= n.get(1) : x == n.get(0);
    }

    private static boolean ids(Call c, String field, JsonObject r, String... lists) {
        String sent = c.str(field);
        if (sent.isEmpty()) return true;
        Set<String> wanted = new HashSet<>(Arrays.asList(sent.split(",")));
        for (String list : lists) {
            JsonElement l = r.get(list);
            if (l == null || !l.isJsonArray()) continue;
            for (JsonElement k : l.getAsJsonArray()) if (wanted.contains(k.getAsJsonObject().get("id").getAsString())) return true;
        }
        return false;
    }

    private static boolean range(Call c, String minField, String maxField, JsonObject r) {
        double min = dbl(c.str(minField), Double.NEGATIVE_INFINITY), max = dbl(c.str(maxField), Double.POSITIVE_INFINITY);
        if (c.str(minField).isEmpty() && c.str(maxField).isEmpty()) return true;
        double own0 = dbl(text(r, minField), Double.NEGATIVE_INFINITY), own1 = dbl(text(r, maxField), Double.POSITIVE_INFINITY);
        return own1 >= min && own0 <= max;
    }

    private static boolean anyText(JsonObject r, String content) {
        for (Map.Entry<String, JsonElement> e : r.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().contains(content)) return true;
        }
        return false;
    }

    /** sort is "create_time,desc", "price,asc"...: the field in the bean's name and the direction. */
    static void sort(List<JsonObject> found, String sort) {
        if (sort.isEmpty()) return;
        String[] parts = sort.split(",");
        StringBuilder field = new StringBuilder();
        for (String w : parts[0].split("_")) field.append(field.length() == 0 ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1));
        Comparator<JsonObject> by = Comparator.<JsonObject>comparingDouble(r -> dbl(text(r, field.toString()), 0))
                .thenComparingInt(r -> r.get("id").getAsInt()); // the same time: in the order they came
        found.sort(parts.length > 1 && parts[1].equals("desc") ? by.reversed() : by);
    }

    // ---- info and toggles ----

    private JsonObject post(String kind, int id) {
        JsonObject r = records.info(kind, id);
        if (r == null) throw new Fail(400, "内容不存在或已删除");
        return r;
    }

    private Object info(String kind, Call c) {
        JsonObject r = post(kind, c.num("resourceId", 0));
        JsonObject viewer = viewer(c);
        if (viewer != null) {
            int by = viewer.get("id").getAsInt();
            JsonObject seen = records.find("categoryView", "key", kind + "#" + r.get("id").getAsInt() + "#" + by);
            if (seen != null) records.delete("categoryView", seen.get("id").getAsInt());
            records.add("categoryView", mark(kind, r.get("id").getAsInt(), by));
            r.addProperty("viewNum", num(r, "viewNum") + 1);
        }
        return open(kind, r, viewer);
    }

    /** Likes and collects: on, or off again; answers ResultBean (result, no = the new count). */
    private Object toggle(String what, String kind, Call c) {
        int by = c.user().get("id").getAsInt();
        int id = c.num("objectId", 0);
        if (kind.startsWith("objectType") || records.info(kind, id) == null) throw new Fail(400, "内容不存在或已删除");
        JsonObject had = records.find(what, "key", kind + "#" + id + "#" + by);
        if (had != null) records.delete(what, had.get("id").getAsInt());
        else records.add(what, mark(kind, id, by));
        JsonObject result = new JsonObject();
        result.addProperty("result", had == null ? 1 : 0);
        result.addProperty("no", String.valueOf(count(what, kind, id)));
        return result;
    }

    private static JsonObject mark(String kind, int objectId, int by) {
        JsonObject m = new JsonObject();
        m.addProperty("key", kind + "#" + objectId + "#" + by);
        m.addProperty("kind", kind);
        m.addProperty("objectId", objectId);
        m.addProperty("byUser", by);
        return m;
    }

    private int count(String what, String kind, int id) {
        return records.list(what, m -> m.get("kind").getAsString().equals(kind) && m.get("objectId").getAsInt() == id).size();
    }

    /** The signed-in user, or null: lists and infos are open without a token too. */
    private JsonObject viewer(Call c) {
        return c.token.isEmpty() ? null : records.find("user", "token", c.token);
    }

    /** The record as the app reads it: its publisher's profile and the viewer's like and collect. */
    private JsonObject open(String kind, JsonObject r, JsonObject viewer) {
        JsonObject o = r.deepCopy();
        int id = r.get("id").getAsInt();
        JsonObject publisher = records.info("user", num(r, "userId"));
        if (publisher != null) {
            JsonObject p = publisher.deepCopy();
            p.remove("token");
            p.remove("password");
            o.add("userInfo", p);
        }
        String by = viewer == null ? "" : "#" + viewer.get("id").getAsInt();
        o.addProperty("isPraise", viewer != null && records.find("categoryPraise", "key", kind + "#" + id + by) != null ? 1 : 0);
        o.addProperty("isCollect", viewer != null && records.find("categoryCollect", "key", kind + "#" + id + by) != null ? 1 : 0);
        o.addProperty("praiseNum", String.valueOf(count("categoryPraise", kind, id)));
        o.addProperty("collectNum", String.valueOf(count("categoryCollect", kind, id)));
        return o;
    }

    // ---- the report of a dishonest person (FabuShixinryActivity) ----

    private Object report(Call c) {
        JsonObject user = c.user();
        int by = user.get("id").getAsInt();
        JsonObject r = new JsonObject();
        for (String f : new String[]{"name", "cardNo", "phone", "enterpriseName", "reason", "evidencePhoto", "url"}) {
            r.addProperty(f, c.str(f));
        }
        r.addProperty("duration", c.num("duration", 0));
        r.addProperty("targetId", c.num("targetId", 0));
        r.addProperty("userId", by);
        r.addProperty("type", 7); // the draft's type, as uDraft/info (LifeService) finds it
        JsonObject draft = records.find("draft", "key", "7#" + by);
        if (draft != null) records.delete("draft", draft.get("id").getAsInt());
        if (c.num("isDraft", 0) == 1) {
            r.addProperty("key", "7#" + by);
            records.add("draft", r);
            c.msg = "已保存草稿";
            return null;
        }
        JsonObject target = records.info("user", c.num("targetId", 0));
        if (r.get("reason").getAsString().isEmpty() || (target == null && r.get("name").getAsString().isEmpty())) {
            throw new Fail(400, "请填写完整信息");
        }
        if (target != null) {
            // a report of a user names that user
            if (r.get("name").getAsString().isEmpty()) r.addProperty("name", text(target, "nickname"));
            if (r.get("phone").getAsString().isEmpty()) r.addProperty("phone", text(target, "phone"));
            target.addProperty("isReport", 1);
        }
        r.addProperty("isPush", 1);
        records.add("dishonestPerson", r);
        c.msg = "举报成功";
        return null;
    }

    // ---- fields ----

    private static String text(JsonObject r, String f) {
        JsonElement v = r.get(f);
        return v == null || !v.isJsonPrimitive() ? "" : v.getAsString();
    }

    private static int num(JsonObject r, String f) {
        return (int) dbl(text(r, f), 0);
    }

    private static double dbl(String s, double absent) {
        try {
            return s.isEmpty() ? absent : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return absent;
        }
    }
}
