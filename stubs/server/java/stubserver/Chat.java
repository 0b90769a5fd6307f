// Part of the stand-in for the app's own backend: chat's users and groups, notices, transfers and the care list.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import stubserver.AppServer.Call;
import stubserver.AppServer.Fail;

/**
 * Notices are records of kind "notice" (NotifyListInfoBean, with the owner's userId, type and
 * isRead); transfers of kind "transfer" (RedPacketInfo: userId is the receiver, fromUserId the
 * sender; status 0 not yet received, 1 received, -1 expired: not received within a day of
 * sending, the money back to the sender); groups of kind "group" (PersonInfoBean with
 * no, name, headIcon); cares of kind "care" (userId follows toUserId).
 */
public final class Chat {

    static final int TRANSFER_WAITING = 0, TRANSFER_RECEIVED = 1, TRANSFER_EXPIRED = -1;
    static final long TRANSFER_VALID_MS = 24 * 60 * 60 * 1000L;

    private final Records records;

    Chat(AppServer server) {
        this.records = server.records;
        server.on("notice/list_user", this::listUser);
        server.on("notice/simpleMsg", this::simpleNotify);
        server.on("notice/list", this::notifyList);
        server.on("notice/deleteAll", this::deleteNotify);
        server.on("user/serchUseList", this::searchUser);
        server.on("user/care/list", this::careList);
        server.on("common/group/info", c -> groupByNo(c.str("groupNo")));
        server.on("common/group/update", this::updateGroup);
        server.on("user/transfer_account", this::transfer);
        server.on("user/transferAccountId", c -> transferById(c.num("transferAccountId", 0)));
        server.on("user/confirmReceive", this::receive);
    }

    /** A notice to the user (as the backend sends on its events); returns its id. */
    public int notice(int userId, int type, String title, String content) {
        JsonObject n = new JsonObject();
        n.addProperty("userId", userId);
        n.addProperty("type", type);
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("isRead", 0);
        return records.add("notice", n).get("id").getAsInt();
    }

    /** A group of the user as owner (as the chat server makes it); returns its no. */
    public String group(int ownerId, String no, String name) {
        JsonObject g = new JsonObject();
        g.addProperty("no", no);
        g.addProperty("name", name);
        g.addProperty("nickname", name);
        g.addProperty("headIcon", "");
        g.addProperty("userId", ownerId);
        records.add("group", g);
        return no;
    }

    private static int id(JsonObject r) {
        return r.get("id").getAsInt();
    }

    /** The record as others may read it: without password and token. */
    private static JsonObject open(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.remove("token");
        return info;
    }

    /** The lists ask from page 0 on; pageNum answers the page's number from 1. */
    private static JsonObject page(List<JsonObject> all, Call c) {
        int page = Math.max(0, c.num("page", 0));
        int size = Math.max(1, c.num("size", 10));
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) list.add(all.get(i));
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("pageNum", page + 1);
        p.addProperty("total", all.size());
        p.addProperty("isLastPage", (page + 1) * size >= all.size());
        return p;
    }

    /** Users (by user id) and groups (by no) of a JSON list of conversation ids. */
    private Object listUser(Call c) {
        JsonArray found = new JsonArray();
        JsonElement ids;
        try {
            ids = JsonParser.parseString(c.str("ids"));
        } catch (RuntimeException e) {
            throw new Fail(400, "参数错误");
        }
        if (!ids.isJsonArray()) throw new Fail(400, "参数错误");
        for (JsonElement e : ids.getAsJsonArray()) {
            String id = e.getAsString();
            JsonObject group = records.find("group", "no", id);
            if (group != null) {
                found.add(group);
                continue;
            }
            JsonObject user = id.matches("\\d+") ? records.info("user", Integer.parseInt(id)) : null;
            if (user != null) found.add(open(user));
        }
        return found;
    }

    private List<JsonObject> notices(int userId, String type) {
        return records.list("notice", n -> n.get("userId").getAsInt() == userId
                && (type.isEmpty() || n.get("type").getAsString().equals(type)));
    }

    /** Per type of the user's notices: the newest one and the unread count. */
    private Object simpleNotify(Call c) {
        int me = id(c.user());
        JsonArray out = new JsonArray();
        java.util.Map<Integer, JsonObject> byType = new java.util.LinkedHashMap<>();
        for (JsonObject n : notices(me, c.str("type"))) {
            int type = n.get("type").getAsInt();
            JsonObject s = byType.get(type);
            if (s == null) {
                s = new JsonObject();
                s.addProperty("type", type);
                s.addProperty("title", n.get("title").getAsString());
                s.addProperty("content", n.get("content").getAsString());
                s.addProperty("createTime", n.get("createTime").getAsLong());
                s.addProperty("noReadNum", 0);
                byType.put(type, s);
                out.add(s);
            }
            if (n.get("isRead").getAsInt() == 0) s.addProperty("noReadNum", s.get("noReadNum").getAsInt() + 1);
        }
        return out;
    }

    /** A page of the user's notices of the type, newest first; those listed are read. */
    private Object notifyList(Call c) {
        JsonObject p = page(notices(id(c.user()), c.str("type")), c);
        JsonArray copies = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("list")) {
            copies.add(e.deepCopy());
            e.getAsJsonObject().addProperty("isRead", 1);
        }
        p.add("list", copies);
        return p;
    }

    /** Deletes the user's notices of a comma-separated list of ids. */
    private Object deleteNotify(Call c) {
        int me = id(c.user());
        for (String s : c.str("ids").split(",")) {
            if (!s.trim().matches("\\d+")) continue;
            JsonObject n = records.info("notice", Integer.parseInt(s.trim()));
            if (n == null || n.get("userId").getAsInt() != me) throw new Fail(400, "通知不存在");
            records.delete("notice", id(n));
        }
        c.msg = "删除成功";
        return null;
    }

    private static boolean has(JsonObject r, String field, String value) {
        JsonElement v = r.get(field);
        return v != null && !v.isJsonNull() && v.getAsString().contains(value);
    }

    /** Users other than the caller whose phone, nickname or username holds the phone field; by area and sex. */
    private Object searchUser(Call c) {
        int me = id(c.user());
        String key = c.str("phone"), province = c.str("province"), city = c.str("city"), county = c.str("county"), sex = c.str("sex");
        List<JsonObject> found = records.list("user", u -> id(u) != me
                && (key.isEmpty() || has(u, "phone", key) || has(u, "nickname", key) || has(u, "username", key))
                && (province.isEmpty() || has(u, "province", province))
                && (city.isEmpty() || has(u, "city", city))
                && (county.isEmpty() || has(u, "county", county))
                && (sex.isEmpty() || u.get("sex").getAsString().equals(sex)));
        List<JsonObject> open = new java.util.ArrayList<>();
        for (JsonObject u : found) open.add(open(u));
        return page(open, c);
    }

    /** The users userId follows (entryType 1) or who follow userId (2), whose nickname or phone holds content. */
    private Object careList(Call c) {
        c.user();
        int userId = c.num("userId", 0);
        boolean fans = c.num("entryType", 1) == 2;
        String content = c.str("content");
        List<JsonObject> users = new java.util.ArrayList<>();
        for (JsonObject care : records.list("care", r -> r.get(fans ? "toUserId" : "userId").getAsInt() == userId)) {
            JsonObject u = records.info("user", care.get(fans ? "userId" : "toUserId").getAsInt());
            if (u == null || !(content.isEmpty() || has(u, "nickname", content) || has(u, "phone", content))) continue;
            JsonObject o = open(u);
            o.addProperty("isCare", 1);
            users.add(o);
        }
        return page(users, c);
    }

    /** userId starts following toUserId (as the profile's follow button does). */
    public void care(int userId, int toUserId) {
        JsonObject care = new JsonObject();
        care.addProperty("userId", userId);
        care.addProperty("toUserId", toUserId);
        records.add("care", care);
    }

    private JsonObject groupByNo(String no) {
        JsonObject g = records.find("group", "no", no);
        if (g == null) throw new Fail(400, "群组不存在");
        return g;
    }

    private Object updateGroup(Call c) {
        int me = id(c.user());
        JsonObject g = groupByNo(c.str("no"));
        if (g.get("userId").getAsInt() != me) throw new Fail(400, "只有群主可以修改");
        if (!c.str("name").isEmpty()) {
            g.addProperty("name", c.str("name"));
            g.addProperty("nickname", c.str("name"));
        }
        if (!c.str("icon").isEmpty()) g.addProperty("headIcon", c.str("icon"));
        c.msg = "修改成功";
        return null;
    }

    private static double balance(JsonObject user) {
        JsonObject wallet = user.getAsJsonObject("walletInfo");
        return wallet == null ? 0 : wallet.get("balance").getAsDouble();
    }

    /** The user's balance, as a top-up would leave it. */
    public void balance(int userId, double balance) {
        setBalance(records.info("user", userId), balance);
    }

    private static void setBalance(JsonObject user, double balance) {
        double rounded = Math.round(balance * 100) / 100.0;
        if (user.getAsJsonObject("walletInfo") == null) user.add("walletInfo", new JsonObject());
        user.getAsJsonObject("walletInfo").addProperty("balance", rounded);
        user.addProperty("balance", rounded);
    }

    /** Moves the money out of the sender's balance into a transfer the receiver has not received yet. */
    private Object transfer(Call c) {
        JsonObject me = c.user();
        String receiveId = c.str("receiveId");
        JsonObject to = receiveId.matches("\\d+") ? records.info("user", Integer.parseInt(receiveId)) : null;
        if (to == null) throw new Fail(400, "收款用户不存在");
        if (to == me) throw new Fail(400, "不能转账给自己");
        double money;
        try {
            money = Double.parseDouble(c.str("money"));
        } catch (NumberFormatException e) {
            throw new Fail(400, "请输入转账金额");
        }
        if (money <= 0) throw new Fail(400, "请输入转账金额");
        if (money > balance(me)) throw new Fail(400, "余额不足");
        setBalance(me, balance(me) - money);
        JsonObject t = new JsonObject();
        t.addProperty("userId", id(to));
        t.addProperty("fromUserId", id(me));
        t.addProperty("money", money);
        t.addProperty("remark", c.str("remark"));
        t.addProperty("status", TRANSFER_WAITING);
        records.add("transfer", t);
        return t;
    }

    /** A transfer as of now: one not received within a day has expired and its money gone back to the sender. */
    private JsonObject transferById(int id) {
        JsonObject t = records.info("transfer", id);
        if (t == null) throw new Fail(400, "转账不存在");
        if (t.get("status").getAsInt() == TRANSFER_WAITING
                && System.currentTimeMillis() - t.get("createTime").getAsLong() >= TRANSFER_VALID_MS) {
            t.addProperty("status", TRANSFER_EXPIRED);
            JsonObject from = records.info("user", t.get("fromUserId").getAsInt());
            setBalance(from, balance(from) + t.get("money").getAsDouble());
            notice(id(from), 0, "转账已退回", "你的转账" + t.get("money").getAsString() + "元未被领取，已退回余额");
        }
        return t;
    }

    /** The time the transfer was sent (a test's own call, in place of waiting a day). */
    public void transferTime(int id, long createTime) {
        records.info("transfer", id).addProperty("createTime", createTime);
    }

    /** The receiver takes a transfer not yet received: the money goes to the receiver's balance, the sender gets a notice. */
    private Object receive(Call c) {
        JsonObject me = c.user();
        JsonObject t = transferById(c.num("transferAccountId", 0));
        if (t.get("userId").getAsInt() != id(me)) throw new Fail(400, "只有收款人可以领取");
        if (t.get("status").getAsInt() == TRANSFER_EXPIRED) throw new Fail(400, "该转账已过期");
        if (t.get("status").getAsInt() != TRANSFER_WAITING) throw new Fail(400, "该转账已领取");
        t.addProperty("status", TRANSFER_RECEIVED);
        setBalance(me, balance(me) + t.get("money").getAsDouble());
        notice(t.get("fromUserId").getAsInt(), 0, "转账已被领取",
                me.get("nickname").getAsString() + "已领取你的转账" + t.get("money").getAsString() + "元");
        c.msg = "领取成功";
        return t;
    }
}
