// Part of the stand-in for the app's own backend: car insurance (purchase requests, offers, channels, other insurance, quotations).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import stubserver.AppServer.Call;
import stubserver.AppServer.Fail;

/**
 * Records per kind: "qiangdan" (buyCarInsurance, purchase requests), "offer" (uOffer, an agent's
 * quote on a request), "qudao" (carInsurance, channels), "qitabx" (otherInsurance), "baojia"
 * (insuranceQuotation), "collect" and "chexianView" (who saw what). Fields are stored under the names the
 * form sends, which are the names of DataInfoBean; kind ids also get their KindInfoBean lists.
 */
final class Chexian {

    private final AppServer server;
    private final Records records;
    /** Kind id -> name, over all types of kinds.json (ids are distinct across types). */
    private final Map<String, String> kindNames = new HashMap<>();
    /** Praises: kind#id -> user ids. */
    private final Map<String, List<Integer>> praises = new HashMap<>();

    /** collect/collect objectType -> kind. */
    private static final Map<Integer, String> COLLECT_KINDS = new HashMap<>();

    static {
        COLLECT_KINDS.put(0, "qudao");
        COLLECT_KINDS.put(1, "qitabx");
        COLLECT_KINDS.put(13, "qiangdan");
    }

    Chexian(AppServer server) {
        this.server = server;
        this.records = server.records;
        index(AppServer.data("kinds.json").getAsJsonObject());

        server.on("buyCarInsurance/create", c -> create("qiangdan", c));
        server.on("buyCarInsurance/list", c -> list("qiangdan", c));
        server.on("buyCarInsurance/info", c -> info("qiangdan", c));
        server.on("buyCarInsurance/update", this::updateQiangdan);
        server.on("buyCarInsurance/praise", c -> praise("qiangdan", c));
        server.on("buyCarInsurance/deleteAll", c -> deleteAll("qiangdan", c));
        server.on("buyCarInsurance/editPush", this::editPush);
        server.on("buyCarInsurance/oneClickComment", c -> comment(c, c.str("content")));
        // the app sends each one-click comment to both: this one keeps the push notice for the owners
        server.on("buyCarInsurance/oneClickComment/new", this::commentPush);
        // recognition is not rebuilt: nothing is recognised, the user fills the fields
        server.on("buyCarInsurance/identifyDriverSLicense", c -> { throw new Fail(400, "未识别"); });
        server.on("buyCarInsurance/invoiceIdentification", c -> { throw new Fail(400, "未识别"); });
        server.on("uOffer/addOffer", this::addOffer);
        server.on("uOffer/list", this::offerList);
        server.on("carInsurance/create", c -> create("qudao", c));
        server.on("carInsurance/list", c -> list("qudao", c));
        server.on("carInsurance/info", c -> info("qudao", c));
        server.on("carInsurance/praise", c -> praise("qudao", c));
        server.on("otherInsurance/create", c -> create("qitabx", c));
        server.on("otherInsurance/list", c -> list("qitabx", c));
        server.on("otherInsurance/info", c -> info("qitabx", c));
        server.on("otherInsurance/praise", c -> praise("qitabx", c));
        server.on("insuranceQuotation/create", c -> create("baojia", c));
        server.on("insuranceQuotation/list", c -> list("baojia", c));
        server.on("insuranceQuotation/info", c -> info("baojia", c));
        server.on("insuranceQuotation/update", this::updateBaojia);
        server.on("insuranceQuotation/deleteAll", c -> deleteAll("baojia", c));
        server.on("collect/collect", this::collect);
    }

    private void index(JsonObject byType) {
        for (Map.Entry<String, JsonElement> t : byType.entrySet()) index(t.getValue().getAsJsonArray());
    }

    private void index(JsonArray list) {
        for (JsonElement e : list) {
            JsonObject k = e.getAsJsonObject();
            kindNames.put(k.get("id").getAsString(), k.get("name").getAsString());
            if (k.has("items")) index(k.getAsJsonArray("items"));
        }
    }

    /** Ids "1,2" as KindInfoBean list. */
    private JsonArray kinds(String ids) {
        JsonArray list = new JsonArray();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject k = new JsonObject();
            k.addProperty("id", Integer.parseInt(id.trim()));
            k.addProperty("categoryId", Integer.parseInt(id.trim()));
            k.addProperty("name", kindNames.getOrDefault(id.trim(), ""));
            list.add(k);
        }
        return list;
    }

    private static final String[][] KIND_LISTS = {
            {"applicableAreaId", "applicableAreaList"}, {"applicableAreaId", "locationList"},
            {"parentLocationId", "parentLocationList"}, {"vehicleTypeId", "vehicleTypeList"},
            {"parentVehicleTypeId", "parentVehicleTypeList"}, {"canVehicleTypeId", "canVehicleTypeList"},
            {"canInsuranceItems", "canInsuranceItemsList"}, {"canInsuranceItems", "insuranceItemsList"},
            {"policyStyleId", "policyStyleList"}, {"insuranceItems", "insuranceItemsList"},
            {"propertyInsuranceId", "propertyInsuranceList"}, {"lifeInsuranceId", "lifeInsuranceList"}};

    /** Form names whose bean names differ: the request's 行驶证 photos are read back as drivingFront/drivingBack. */
    private static final Map<String, String> BEAN_NAMES = Map.of("drivingLicenseFront", "drivingFront", "drivingLicenseBack", "drivingBack");

    /** A new record of the signed-in user from the form's fields. */
    private Object create(String kind, Call c) {
        JsonObject user = c.user();
        JsonObject r = new JsonObject();
        fill(r, c);
        int userId = user.get("id").getAsInt();
        r.addProperty("userId", userId);
        r.addProperty("isPush", 1);
        r.addProperty("isDraft", c.num("isDraft", 0));
        r.addProperty("status", 0);
        r.addProperty("offerNum", 0);
        r.addProperty("viewNum", 0);
        r.addProperty("commentNum", "0");
        if (kind.equals("baojia")) { // a quotation goes to the publisher of the channel (0) or product (1) it answers
            JsonObject target = records.info(c.num("objectType", 0) == 1 ? "qitabx" : "qudao", c.num("objectId", 0));
            if (target == null) throw new Fail(400, "信息不存在");
            r.addProperty("targetUserId", target.get("userId").getAsInt());
        }
        records.add(kind, r);
        c.msg = "发布成功";
        return null;
    }

    private void fill(JsonObject r, Call c) {
        for (Map.Entry<String, String> f : c.form.entrySet()) {
            if (f.getKey().equals("id") || f.getKey().equals("userId") || f.getValue().isEmpty()) continue;
            Long time = time(f.getValue());
            String name = BEAN_NAMES.getOrDefault(f.getKey(), f.getKey());
            if (time != null) r.addProperty(name, time);
            else r.addProperty(name, f.getValue());
        }
        for (String[] k : KIND_LISTS) if (c.form.containsKey(k[0])) r.add(k[1], kinds(c.str(k[0])));
    }

    /** A date the form sends as yyyy-MM-dd (a filter as yyyy-MM-dd HH:mm:ss), as the bean's time (ms) of that day; null for other values. */
    private static Long time(String value) {
        if (!value.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?")) return null;
        return java.time.LocalDate.parse(value.substring(0, 10)).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The record as the viewer sees it: the publisher's profile, counts and the viewer's own marks. */
    private JsonObject shown(String kind, JsonObject r, Integer viewer) {
        JsonObject s = r.deepCopy();
        JsonObject owner = records.info("user", r.get("userId").getAsInt());
        JsonObject info = owner == null ? new JsonObject() : owner.deepCopy();
        info.remove("token");
        info.remove("password");
        s.add("userInfo", info);
        List<Integer> p = praises.getOrDefault(kind + "#" + r.get("id").getAsInt(), new ArrayList<>());
        s.addProperty("praiseNum", String.valueOf(p.size()));
        s.addProperty("isPraise", viewer != null && p.contains(viewer) ? 1 : 0);
        int objectType = collectType(kind);
        s.addProperty("collectNum", String.valueOf(records.list("collect", x -> isOf(x, objectType, r)).size()));
        s.addProperty("isCollect", viewer != null && !records.list("collect", x -> isOf(x, objectType, r)
                && x.get("userId").getAsInt() == viewer).isEmpty() ? 1 : 0);
        return s;
    }

    private static boolean isOf(JsonObject collect, int objectType, JsonObject r) {
        return collect.get("objectType").getAsInt() == objectType && collect.get("objectId").getAsInt() == r.get("id").getAsInt();
    }

    private static int collectType(String kind) {
        for (Map.Entry<Integer, String> e : COLLECT_KINDS.entrySet()) if (e.getValue().equals(kind)) return e.getKey();
        return -1;
    }

    /** The signed-in user's id, or null without a token. */
    private Integer viewer(Call c) {
        return c.token.isEmpty() ? null : c.user().get("id").getAsInt();
    }

    private static boolean has(JsonObject r, String field, String value) {
        JsonElement v = r.get(field);
        return v != null && v.isJsonPrimitive() && v.getAsString().equals(value);
    }

    /** Comma lists: the filter passes when the record holds any of the wanted ids. */
    private static boolean overlaps(JsonObject r, String field, String wanted) {
        if (wanted.isEmpty()) return true;
        JsonElement v = r.get(field);
        if (v == null) return false;
        List<String> held = Arrays.asList(v.getAsString().split(","));
        for (String w : wanted.split(",")) if (held.contains(w.trim())) return true;
        return false;
    }

    private static boolean mentions(JsonObject r, String content) {
        if (content.isEmpty()) return true;
        for (Map.Entry<String, JsonElement> f : r.entrySet()) {
            if (f.getValue().isJsonPrimitive() && f.getValue().getAsString().contains(content)) return true;
        }
        return false;
    }

    /**
     * A page (page counted from 0) of the kind, newest first unless sort names a field, through the filters the request sends.
     * entryType 1: the user's favourites; 2: the user's history; 3: the requests the user quoted; 4: the user's
     * requests that received quotes; otherwise userId picks one user's posts.
     * isPush 1 keeps the records on shelf; drafts show only to their owner's list.
     */
    private Object list(String kind, Call c) {
        Integer viewer = viewer(c);
        int userId = c.num("userId", 0);
        int entryType = c.num("entryType", 0);
        int isPush = c.num("isPush", -1);
        Predicate<JsonObject> filter = r -> mentions(r, c.str("content"))
                && overlaps(r, "applicableAreaId", c.str("applicableAreaId"))
                && overlaps(r, "vehicleTypeId", c.str("vehicleTypeId"))
                && overlaps(r, "canVehicleTypeId", c.str("canVehicleTypeId"))
                && overlaps(r, "canInsuranceItems", c.str("canInsuranceItems"))
                && overlaps(r, "policyStyleId", c.str("policyStyleId"))
                && overlaps(r, "propertyInsuranceId", c.str("propertyInsuranceId"))
                && overlaps(r, "lifeInsuranceId", c.str("lifeInsuranceId"))
                && (c.str("firstBoardingTime").isEmpty() || has(r, "firstBoardingTime", time(c.str("firstBoardingTime")) == null
                        ? c.str("firstBoardingTime") : String.valueOf(time(c.str("firstBoardingTime")))))
                && (c.str("status").isEmpty() || has(r, "status", c.str("status")))
                && (c.str("objectId").isEmpty() || has(r, "objectId", c.str("objectId")))
                && (c.str("objectType").isEmpty() || has(r, "objectType", c.str("objectType")))
                && (c.str("targetUserId").isEmpty() || has(r, "targetUserId", c.str("targetUserId")))
                && (isPush < 0 || r.get("isPush").getAsInt() == isPush);
        List<JsonObject> found;
        if (userId != 0 && entryType == 1) {
            int type = collectType(kind);
            found = new ArrayList<>();
            for (JsonObject x : records.list("collect", x -> x.get("userId").getAsInt() == userId && x.get("objectType").getAsInt() == type)) {
                JsonObject r = records.info(kind, x.get("objectId").getAsInt());
                if (r != null && filter.test(r)) found.add(r);
            }
        } else if (userId != 0 && entryType == 2) {
            found = new ArrayList<>();
            for (JsonObject x : records.list("chexianView", x -> x.get("userId").getAsInt() == userId && has(x, "kind", kind))) {
                JsonObject r = records.info(kind, x.get("objectId").getAsInt());
                if (r != null && filter.test(r) && !found.contains(r)) found.add(r);
            }
        } else if (userId != 0 && entryType == 3) {
            found = records.list(kind, r -> filter.test(r) && !records.list("offer", o -> o.get("userId").getAsInt() == userId
                    && o.get("objectId").getAsInt() == r.get("id").getAsInt()).isEmpty());
        } else if (userId != 0 && entryType == 4) {
            found = records.list(kind, r -> filter.test(r) && r.get("userId").getAsInt() == userId && r.get("offerNum").getAsInt() > 0);
        } else {
            found = records.list(kind, r -> filter.test(r) && (userId == 0
                    ? r.get("isDraft").getAsInt() == 0 : r.get("userId").getAsInt() == userId));
        }
        Categories.sort(found, c.str("sort"));
        return page(kind, found, c, viewer);
    }

    private JsonObject page(String kind, List<JsonObject> found, Call c, Integer viewer) {
        int page = Math.max(c.num("page", 0), 0);
        int size = Math.max(c.num("size", 10), 1);
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) list.add(shown(kind, found.get(i), viewer));
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("pageNum", page + 1);
        p.addProperty("total", found.size());
        p.addProperty("isLastPage", (page + 1) * size >= found.size());
        return p;
    }

    private JsonObject find(String kind, int id) {
        JsonObject r = records.info(kind, id);
        if (r == null) throw new Fail(400, "信息不存在");
        return r;
    }

    /** One record; a signed-in viewer's visit counts and goes to their history. */
    private Object info(String kind, Call c) {
        JsonObject r = find(kind, c.num("resourceId", 0));
        Integer viewer = viewer(c);
        if (viewer != null) {
            r.addProperty("viewNum", r.get("viewNum").getAsInt() + 1);
            JsonObject v = new JsonObject();
            v.addProperty("kind", kind);
            v.addProperty("objectId", r.get("id").getAsInt());
            v.addProperty("userId", viewer);
            records.add("chexianView", v);
        }
        JsonObject s = shown(kind, r, viewer);
        if (kind.equals("baojia")) { // the channel or product the quotation answers
            String target = has(r, "objectType", "1") ? "qitabx" : "qudao";
            JsonObject object = records.info(target, r.get("objectId").getAsInt());
            if (object != null) s.add("informationInfo", shown(target, object, viewer));
        }
        if (kind.equals("qiangdan")) s.addProperty("isOffer", viewer != null && !records.list("offer",
                o -> o.get("objectId").getAsInt() == r.get("id").getAsInt() && o.get("userId").getAsInt() == viewer).isEmpty() ? 1 : 0);
        return s;
    }

    /** The owner's own record, else 400. */
    private JsonObject own(String kind, int id, Call c) {
        JsonObject r = find(kind, id);
        if (r.get("userId").getAsInt() != c.user().get("id").getAsInt()) throw new Fail(400, "只能修改自己发布的信息");
        return r;
    }

    private Object updateQiangdan(Call c) {
        own("qiangdan", c.num("id", 0), c).addProperty("memorandum", c.str("memorandum"));
        return null;
    }

    /** The publisher the quotation was sent to answers it: the quote's pictures, or why not (status 1 quoted, 2 not). */
    private Object updateBaojia(Call c) {
        JsonObject r = find("baojia", c.num("id", 0));
        if (r.get("targetUserId").getAsInt() != c.user().get("id").getAsInt()) throw new Fail(400, "只能处理发给自己的报价");
        for (Map.Entry<String, String> f : c.form.entrySet()) if (!f.getKey().equals("id")) r.addProperty(f.getKey(), f.getValue());
        r.addProperty("status", c.num("status", r.get("status").getAsInt()));
        c.msg = "提交成功";
        return null;
    }

    private Object deleteAll(String kind, Call c) {
        for (String id : c.str("ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            own(kind, Integer.parseInt(id.trim()), c);
        }
        for (String id : c.str("ids").split(",")) if (!id.trim().isEmpty()) records.delete(kind, Integer.parseInt(id.trim()));
        return null;
    }

    private Object editPush(Call c) {
        own("qiangdan", c.num("id", 0), c).addProperty("isPush", c.num("isPush", 1));
        return null;
    }

    /** Toggles the user's praise: ResultBean (result 1 praised, no the count). */
    private Object praise(String kind, Call c) {
        int userId = c.user().get("id").getAsInt();
        find(kind, c.num("objectId", 0));
        List<Integer> p = praises.computeIfAbsent(kind + "#" + c.num("objectId", 0), k -> new ArrayList<>());
        boolean on = !p.remove((Integer) userId);
        if (on) p.add(userId);
        return result(on, p.size());
    }

    private static JsonObject result(boolean on, int count) {
        JsonObject r = new JsonObject();
        r.addProperty("result", on ? 1 : 0);
        r.addProperty("no", String.valueOf(count));
        return r;
    }

    /** Toggles the user's favourite of the object (objectType 0 channel, 1 other insurance, 13 request). */
    private Object collect(Call c) {
        int userId = c.user().get("id").getAsInt();
        int objectType = c.num("objectType", 0);
        int objectId = c.num("objectId", 0);
        Predicate<JsonObject> same = x -> x.get("objectType").getAsInt() == objectType && x.get("objectId").getAsInt() == objectId;
        List<JsonObject> mine = records.list("collect", x -> same.test(x) && x.get("userId").getAsInt() == userId);
        if (mine.isEmpty()) {
            JsonObject x = new JsonObject();
            x.addProperty("objectType", objectType);
            x.addProperty("objectId", objectId);
            x.addProperty("userId", userId);
            records.add("collect", x);
        } else {
            records.delete("collect", mine.get(0).get("id").getAsInt());
        }
        return result(mine.isEmpty(), records.list("collect", same).size());
    }

    /** One comment on each of the requests ids: kept on the request, the count raised. */
    private Object comment(Call c, String content) {
        JsonObject user = c.user();
        if (content.isEmpty()) throw new Fail(400, "请输入评论内容");
        for (String id : c.str("ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject r = find("qiangdan", Integer.parseInt(id.trim()));
            JsonObject m = new JsonObject();
            m.addProperty("objectId", r.get("id").getAsInt());
            m.addProperty("objectType", 13);
            m.addProperty("userId", user.get("id").getAsInt());
            m.addProperty("content", content);
            records.add("comment", m);
            r.addProperty("commentNum", String.valueOf(Integer.parseInt(r.get("commentNum").getAsString()) + 1));
        }
        return null;
    }

    private Object commentPush(Call c) {
        JsonObject user = c.user();
        JsonObject n = new JsonObject();
        n.addProperty("ids", c.str("ids"));
        n.addProperty("isPush", c.num("isPush", 0));
        n.addProperty("content", c.str("text"));
        n.addProperty("userId", user.get("id").getAsInt());
        records.add("commentPush", n);
        return null;
    }

    /** An agent's quote on a request: content is the plans (JSON), actualAmount the total. */
    private Object addOffer(Call c) {
        JsonObject user = c.user();
        JsonObject r = find("qiangdan", c.num("objectId", 0));
        JsonObject o = new JsonObject();
        o.addProperty("userId", user.get("id").getAsInt());
        o.addProperty("objectId", r.get("id").getAsInt());
        o.addProperty("actualAmount", c.str("actualAmount"));
        o.addProperty("content", c.str("content"));
        records.add("offer", o);
        r.addProperty("offerNum", r.get("offerNum").getAsInt() + 1);
        c.msg = "报价成功";
        return null;
    }

    private Object offerList(Call c) {
        int objectId = c.num("objectId", 0);
        Integer viewer = viewer(c);
        List<JsonObject> found = records.list("offer", o -> o.get("objectId").getAsInt() == objectId);
        int page = Math.max(c.num("page", 0), 0);
        int size = Math.max(c.num("size", 10), 1);
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            JsonObject o = found.get(i).deepCopy();
            JsonObject owner = records.info("user", o.get("userId").getAsInt());
            JsonObject info = owner == null ? new JsonObject() : owner.deepCopy();
            info.remove("token");
            info.remove("password");
            o.add("userInfo", info);
            list.add(o);
        }
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("pageNum", page + 1);
        p.addProperty("total", found.size());
        p.addProperty("isLastPage", (page + 1) * size >= found.size());
        return p;
    }
}
