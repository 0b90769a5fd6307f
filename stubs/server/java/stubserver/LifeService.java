// Part of the stand-in for the app's own backend: the lifestyle/product posts (lifeService), their likes, collects, comments, replies and views.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.function.Predicate;
import stubserver.AppServer.Call;
import stubserver.AppServer.Fail;

/**
 * Posts are records of kind "lifeService" named as DataInfoBean names its fields; comments and
 * replies are "lifeComment" (a reply holds its top comment's id in commentId), likes "praise",
 * collects "collect", views "view". Each answer carries the caller's own isPraise/isCollect and the
 * author as userInfo (PersonInfoBean).
 */
final class LifeService {

    private static final String POST = "lifeService", COMMENT = "lifeComment";
    /** The form fields of lifeService/create kept as the post's fields. */
    private static final String[] FIELDS = {"parentLocationId", "locationId", "vehicleTypeId", "content", "photo", "url",
            "localCity", "address", "supplyDemandId", "channelName", "channelPhone", "channelPhoto", "batchUnit", "batchNum",
            "items", "title", "lat", "lon"};
    /** Exact-match filters of lifeService/list, as the request names them. */
    private static final String[] FILTERS = {"userId", "type", "isPush"};
    /** Filters sent as comma-separated ids: a post matches when it holds one of them. */
    private static final String[] ID_FILTERS = {"locationId", "vehicleTypeId", "supplyDemandId"};

    private final Records records;

    LifeService(AppServer server) {
        this.records = server.records;
        server.on("lifeService/create", this::create);
        server.on("lifeService/list", this::list);
        server.on("lifeService/info", this::info);
        server.on("common/trend/del", this::delete);
        server.on("lifeService/searchList", this::searchList);
        server.on("lifeService/praise", this::praise);
        server.on("lifeService/comment", this::addComment);
        server.on("lifeService/commentInfo", this::comments);
        server.on("lifeService/commentDetail", this::replies);
        server.on("lifeService/commentDel", this::deleteComment);
        server.on("view/getViewUserList", this::viewers);
        server.on("uDraft/info", this::draft);
    }

    // ---- helpers ----

    private static int id(JsonObject r, String field) {
        JsonElement v = r.get(field);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    private static String text(JsonObject r, String field) {
        JsonElement v = r.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** The caller's user id, 0 without a known token (lists and details are open to guests). */
    private int viewer(Call c) {
        if (c.token.isEmpty()) return 0;
        JsonObject u = records.find("user", "token", c.token);
        return u == null ? 0 : id(u, "id");
    }

    /** The public part of a user, as PersonInfoBean names it. */
    private JsonObject person(int userId) {
        JsonObject p = new JsonObject();
        JsonObject u = records.info("user", userId);
        p.addProperty("userId", userId);
        p.addProperty("id", userId);
        if (u == null) return p;
        for (String f : new String[]{"nickname", "headIcon", "account", "sex", "vipStatus", "isReport", "sign", "authInfo", "vipInfo"}) {
            if (u.has(f)) p.add(f, u.get(f));
        }
        return p;
    }

    /** One page (0-based page, as the app counts) of the rows, shaped as BasePageInfoBean; pageNum is 1-based. */
    static JsonObject page(Call c, List<JsonObject> rows, java.util.function.Function<JsonObject, JsonObject> shape) {
        int page = Math.max(c.num("page", 0), 0), size = Math.max(c.num("size", 10), 1);
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(rows.size(), (page + 1) * size); i++) list.add(shape.apply(rows.get(i)));
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("pageNum", page + 1);
        p.addProperty("total", rows.size());
        p.addProperty("isLastPage", (page + 1) * size >= rows.size());
        return p;
    }

    private int count(String kind, int objectType, int objectId) {
        return records.list(kind, r -> id(r, "objectType") == objectType && id(r, "objectId") == objectId).size();
    }

    private JsonObject mark(String kind, int user, int objectType, int objectId) {
        List<JsonObject> found = records.list(kind, r -> id(r, "userId") == user && id(r, "objectType") == objectType && id(r, "objectId") == objectId);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The collect objectType the app sends for a post of this type (CollectClickListener's mapping). */
    private static int collectType(JsonObject post) {
        switch (id(post, "type")) {
            case 2: return 9;
            case 3: return 10;
            case 4: return 11;
            case 5: return 12;
            default: return 8;
        }
    }

    private JsonObject post(int id) {
        JsonObject p = records.info(POST, id);
        if (p == null) throw new Fail(400, "内容不存在或已删除");
        return p;
    }

    /** A copy of the post as the viewer sees it. */
    private JsonObject shapePost(JsonObject p, int viewer) {
        JsonObject o = p.deepCopy();
        int id = id(p, "id");
        o.add("userInfo", person(id(p, "userId")));
        o.addProperty("praiseNum", String.valueOf(count("praise", 0, id)));
        o.addProperty("isPraise", mark("praise", viewer, 0, id) == null ? 0 : 1);
        o.addProperty("collectNum", String.valueOf(count("collect", collectType(p), id)));
        o.addProperty("isCollect", mark("collect", viewer, collectType(p), id) == null ? 0 : 1);
        o.addProperty("commentNum", String.valueOf(records.list(COMMENT, r -> id(r, "objectId") == id).size()));
        o.addProperty("viewNum", count("view", 0, id));
        return o;
    }

    // ---- posts ----

    private Object create(Call c) {
        JsonObject user = c.user();
        JsonObject p = new JsonObject();
        for (String f : FIELDS) if (c.form.containsKey(f)) p.addProperty(f, c.str(f));
        p.addProperty("userId", id(user, "id"));
        p.addProperty("type", c.num("type", 0));
        p.addProperty("duration", c.num("duration", 0));
        p.addProperty("isPrivate", c.num("isPrivate", 0));
        p.addProperty("isPush", 1);
        p.addProperty("status", 1);
        for (String f : new String[]{"price", "monthPrice"}) {
            try {
                p.addProperty(f, c.str(f).isEmpty() ? 0 : Double.parseDouble(c.str(f)));
            } catch (NumberFormatException e) {
                throw new Fail(400, "价格格式错误");
            }
        }
        int draftType = collectType(p); // the type getDraftInfo asks for: 8 美食购物 ... 12 日常随拍
        for (JsonObject old : records.list("draft", d -> id(d, "userId") == id(user, "id") && id(d, "type") == draftType)) {
            records.delete("draft", id(old, "id"));
        }
        if (c.num("isDraft", 0) == 1) {
            p.addProperty("type", draftType);
            records.add("draft", p);
        } else {
            records.add(POST, p);
        }
        return null;
    }

    /** The user's last draft of the type (saved by lifeService/create with isDraft 1, dropped by publishing); none if none. */
    private Object draft(Call c) {
        int user = c.num("userId", 0), type = c.num("type", 0);
        List<JsonObject> found = records.list("draft", d -> id(d, "userId") == user && id(d, "type") == type);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Newest first, filtered by what the request sends; a private post is seen by its author alone; sorted by price when
     * priceSort is sent (0 ascending, 1 descending). userId with entryType 1 lists that user's collects, 2 what that user
     * viewed (newest mark first), none the user's own posts.
     */
    private Object list(Call c) {
        int viewer = viewer(c), entryType = c.num("entryType", 0);
        String content = c.str("content"), city = c.str("localCity");
        Predicate<JsonObject> filter = p -> id(p, "isPrivate") == 0 || id(p, "userId") == viewer;
        for (String f : FILTERS) {
            String want = c.str(f);
            if (!want.isEmpty() && (entryType == 0 || !f.equals("userId"))) filter = filter.and(p -> text(p, f).equals(want));
        }
        for (String f : ID_FILTERS) {
            List<String> want = java.util.Arrays.asList(c.str(f).split(","));
            if (!c.str(f).isEmpty()) filter = filter.and(p -> java.util.Arrays.stream(text(p, f).split(",")).anyMatch(want::contains));
        }
        if (!content.isEmpty()) filter = filter.and(p -> text(p, "content").contains(content) || text(p, "title").contains(content));
        if (!city.isEmpty()) {
            // the chosen area as the picker joins it (province, city, district; 市辖区 is the whole city): each named part must be in the post's place
            String[] parts = city.replace("市辖区", "").replace("不限", "").split("(?<=[省市区县])");
            filter = filter.and(p -> java.util.Arrays.stream(parts).allMatch(a -> text(p, "localCity").contains(a)));
        }
        if (!c.str("sex").isEmpty()) {
            int sex = c.num("sex", 0);
            filter = filter.and(p -> sexOf(id(p, "userId")) == sex);
        }
        if (!c.str("ageMin").isEmpty() || !c.str("ageMax").isEmpty()) {
            int min = c.num("ageMin", 0), max = c.num("ageMax", Integer.MAX_VALUE);
            filter = filter.and(p -> {
                int age = ageOf(id(p, "userId"));
                return age >= 0 && age >= min && age <= max;
            });
        }
        List<JsonObject> rows = entryType == 0 ? records.list(POST, filter) : marked(entryType, c.num("userId", 0), filter);
        if (!c.str("priceSort").isEmpty()) {
            int dir = c.num("priceSort", 0) == 0 ? 1 : -1;
            rows.sort((a, b) -> dir * Double.compare(a.get("price").getAsDouble(), b.get("price").getAsDouble()));
        }
        return page(c, rows, p -> shapePost(p, viewer));
    }

    /** The posts the user collected (entryType 1) or viewed (2) that pass the filter, newest mark first. */
    private List<JsonObject> marked(int entryType, int userId, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject m : records.list(entryType == 1 ? "collect" : "view", m -> id(m, "userId") == userId)) {
            JsonObject p = records.info(POST, id(m, "objectId"));
            if (p != null && id(m, "objectType") == (entryType == 1 ? collectType(p) : 0) && filter.test(p)) rows.add(p);
        }
        return rows;
    }

    /** The author's sex: as on the verified identity (the real-name check), else the profile's. */
    private int sexOf(int userId) {
        JsonObject u = records.info("user", userId);
        if (u == null) return -1;
        JsonObject auth = u.getAsJsonObject("authInfo");
        return auth != null && id(auth, "status") == 1 ? id(auth, "sex") : id(u, "sex");
    }

    /** The author's age in whole years from the birth date in the verified ID number; -1 when unverified. */
    private int ageOf(int userId) {
        JsonObject u = records.info("user", userId);
        JsonObject auth = u == null ? null : u.getAsJsonObject("authInfo");
        if (auth == null || id(auth, "status") != 1 || text(auth, "cardNo").length() != 18) return -1;
        java.time.LocalDate birth = java.time.LocalDate.parse(text(auth, "cardNo").substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        return java.time.Period.between(birth, java.time.LocalDate.now()).getYears();
    }

    /** The post, counting a view by a signed-in caller (one per user). */
    private Object info(Call c) {
        int viewer = viewer(c);
        JsonObject p = post(c.num("resourceId", 0));
        int id = id(p, "id");
        if (viewer != 0 && mark("view", viewer, 0, id) == null) {
            JsonObject v = new JsonObject();
            v.addProperty("userId", viewer);
            v.addProperty("objectType", 0);
            v.addProperty("objectId", id);
            records.add("view", v);
        }
        return shapePost(p, viewer);
    }

    private Object delete(Call c) {
        JsonObject p = post(c.num("trendId", 0));
        if (id(p, "userId") != id(c.user(), "id")) throw new Fail(400, "只能删除自己发布的内容");
        records.delete(POST, id(p, "id"));
        return null;
    }

    /** Hot words: the posts whose content holds the text, as DataInfoBean rows (content). */
    private Object searchList(Call c) {
        String content = c.str("content");
        JsonArray found = new JsonArray();
        for (JsonObject p : records.list(POST, p -> id(p, "isPrivate") == 0 && text(p, "content").contains(content))) {
            JsonObject w = new JsonObject();
            w.addProperty("id", id(p, "id"));
            w.addProperty("content", text(p, "content"));
            found.add(w);
            if (found.size() >= 10) break;
        }
        return found;
    }

    // ---- likes and collects: toggles answered as ResultBean (result, no) ----

    private JsonObject toggle(String kind, Call c) {
        int user = id(c.user(), "id");
        int objectType = c.num("objectType", 0), objectId = c.num("objectId", 0);
        JsonObject had = mark(kind, user, objectType, objectId);
        if (had != null) {
            records.delete(kind, id(had, "id"));
        } else {
            JsonObject m = new JsonObject();
            m.addProperty("userId", user);
            m.addProperty("objectType", objectType);
            m.addProperty("objectId", objectId);
            records.add(kind, m);
        }
        JsonObject r = new JsonObject();
        r.addProperty("result", had == null ? 1 : 0);
        r.addProperty("no", String.valueOf(count(kind, objectType, objectId)));
        return r;
    }

    private Object praise(Call c) {
        if (c.num("objectType", 0) == 0) post(c.num("objectId", 0));
        return toggle("praise", c);
    }

    // ---- comments and replies ----

    private JsonObject comment(int id) {
        JsonObject r = records.info(COMMENT, id);
        if (r == null) throw new Fail(400, "评论不存在或已删除");
        return r;
    }

    private JsonObject shapeComment(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.add("userInfo", person(id(r, "userId")));
        if (id(r, "replyUserId") != 0) o.add("replyUserInfo", person(id(r, "replyUserId")));
        JsonArray at = new JsonArray();
        for (String s : text(r, "ateId").split(",")) {
            if (s.trim().isEmpty()) continue;
            JsonObject a = new JsonObject();
            a.add("userInfo", person(Integer.parseInt(s.trim())));
            at.add(a);
        }
        o.add("atInfo", at);
        JsonObject info = new JsonObject();
        info.addProperty("userId", id(r, "objectUserId"));
        o.add("informationInfo", info);
        return o;
    }

    /** A comment (replyId 0) or a reply; the text must not be empty. */
    private Object addComment(Call c) {
        JsonObject user = c.user();
        String content = c.str("content").trim();
        if (content.isEmpty()) throw new Fail(400, "评论内容不能为空");
        JsonObject p = post(c.num("objectId", 0));
        JsonObject r = new JsonObject();
        r.addProperty("userId", id(user, "id"));
        r.addProperty("objectId", id(p, "id"));
        r.addProperty("objectType", c.num("objectType", 0));
        r.addProperty("objectUserId", id(p, "userId"));
        r.addProperty("content", content);
        r.addProperty("ateId", c.str("ateId"));
        r.addProperty("isTop", 0);
        int replyId = c.num("replyId", 0);
        if (replyId != 0) {
            JsonObject to = comment(replyId);
            int top = id(to, "commentId") == 0 ? id(to, "id") : id(to, "commentId");
            r.addProperty("commentId", top);
            r.addProperty("replyId", replyId);
            r.addProperty("replyUserId", id(to, "userId"));
        } else {
            r.addProperty("commentId", 0);
        }
        records.add(COMMENT, r);
        return shapeComment(r);
    }

    private List<JsonObject> repliesOf(int commentId) {
        return records.list(COMMENT, r -> id(r, "commentId") == commentId);
    }

    /** The top comments of the post; each with its newest reply in commentList and isHasMore when there are others. */
    private Object comments(Call c) {
        int objectId = c.num("resourceId", 0);
        return page(c, records.list(COMMENT, r -> id(r, "objectId") == objectId && id(r, "commentId") == 0), r -> {
            JsonObject o = shapeComment(r);
            List<JsonObject> replies = repliesOf(id(r, "id"));
            JsonArray first = new JsonArray();
            if (!replies.isEmpty()) first.add(shapeComment(replies.get(0)));
            o.add("commentList", first);
            o.addProperty("replyNum", replies.size());
            o.addProperty("isHasMore", replies.size() > 1 ? 1 : 0);
            return o;
        });
    }

    private Object replies(Call c) {
        return page(c, repliesOf(c.num("commentId", 0)), this::shapeComment);
    }

    /** By its author or the post's author; a top comment takes its replies with it. */
    private Object deleteComment(Call c) {
        int user = id(c.user(), "id");
        JsonObject r = comment(c.num("commentId", 0));
        if (id(r, "userId") != user && id(r, "objectUserId") != user) throw new Fail(400, "只能删除自己的评论");
        for (JsonObject reply : repliesOf(id(r, "id"))) records.delete(COMMENT, id(reply, "id"));
        records.delete(COMMENT, id(r, "id"));
        return null;
    }

    // ---- views ----

    private Object viewers(Call c) {
        int objectType = c.num("objectType", 0), objectId = c.num("objectId", 0);
        return page(c, records.list("view", v -> id(v, "objectType") == objectType && id(v, "objectId") == objectId), v -> {
            JsonObject o = v.deepCopy();
            o.add("userInfo", person(id(v, "userId")));
            return o;
        });
    }
}
