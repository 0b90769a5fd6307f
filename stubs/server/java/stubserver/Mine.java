// Part of the stand-in for the app's own backend: the user's own side (addresses, real-name check, wallet, VIP, invites).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import stubserver.AppServer.Call;
import stubserver.AppServer.Fail;

/**
 * Records "address" (AddressListBean), "auth" (PersonInfoBean.authInfo), "walletBill" and
 * "extraOrder" (QianbaoListInfoBean), "withdrawal"; the user's balance (balance and
 * walletInfo.balance), vipStatus / vipInfo / vipTime and authInfo / isAuth live on the user record.
 * VIP plans, with the inviter's share of each, come from vip.json. Orders paid by Alipay or WeChat
 * stay unpaid: no payment service answers here.
 */
final class Mine {

    static final int PAY_ALIPAY = 0, PAY_WEIXIN = 1, PAY_BALANCE = 2;
    /** Bill types (QianbaoListInfoBean.type): 0 income, 1 expense. */
    static final int BILL_IN = 0, BILL_OUT = 1;
    private static final long DAY_MS = 24L * 3600 * 1000;

    private final Records records;
    private final JsonArray vipPlans = AppServer.data("vip.json").getAsJsonArray();

    Mine(AppServer server) {
        this.records = server.records;
        server.on("uReceiverAddr/create", this::addAddress);
        server.on("uReceiverAddr/update", this::updateAddress);
        server.on("uReceiverAddr/list", c -> page(c, records.list("address", r -> r.get("userId").getAsInt() == c.num("userId", 0))));
        server.on("uReceiverAddr/deleteAll", this::deleteAddress);
        server.on("uAuth/getCardIdentityInfo", c -> {
            // OCR is not rebuilt: an uploaded card is answered as not recognised
            if (c.str("cardFront").isEmpty() && c.str("cardBack").isEmpty()) throw new Fail(400, "请上传身份证照片");
            throw new Fail(400, "未识别到身份证信息，请手动填写");
        });
        server.on("uAuth/getVerifyToken", this::verifyToken);
        server.on("uAuth/getVerifyResult", this::verifyResult);
        // the plans are one page: VipInfoActivity asks for them as page 1 (API.PAGE_SIZE_ONE)
        server.on("vip/list", c -> page(0, Math.max(1, plans().size()), plans()));
        server.on("payment/recharge_vip", this::rechargeVip);
        server.on("withdrawal/withdrawal", this::withdraw);
        server.on("uWalletBill/list", c -> {
            int type = c.num("type", -1);
            return page(c, records.list("walletBill", r -> r.get("userId").getAsInt() == c.user().get("id").getAsInt()
                    && (type < 0 || r.get("type").getAsInt() == type)));
        });
        server.on("extraOrder/list", c -> page(c, records.list("extraOrder", r -> r.get("userId").getAsInt() == c.user().get("id").getAsInt()
                && r.get("type").getAsInt() == c.num("type", 1)
                && r.get("paymentStatus").getAsInt() == c.num("paymentStatus", 2))));
        server.on("uInvite/list", c -> page(c, invites(c.num("userId", 0))));
        server.on("user/getUserListByCurrentUserIdCard", this::sameIdCard);
        // my posts: the counts, and the delete / on-off shelf / private calls the lists make on the
        // posts the other areas' classes keep (buyCarInsurance has its own in Chexian)
        server.on("user/getPublishNum", this::publishNum);
        for (String[] k : POST_KINDS) {
            if (k[0].equals("buyCarInsurance")) continue;
            server.on(k[0] + "/deleteAll", c -> deletePosts(k[1], c));
            if (!k[0].equals("dishonestPerson")) server.on(k[0] + "/editPush", c -> setOwn(k[1], c, "isPush", c.num("isPush", 1)));
        }
        server.on("lifeService/updatePrivateStatus", c -> setOwn("lifeService", c, "isPrivate", c.num("status", 0)));
    }

    // ---- my posts ----

    /** Path prefix -> record kind (LifeService, Chexian, Categories keep them) -> FabuCollectNumInfo's count. */
    private static final String[][] POST_KINDS = {
            {"buyCarInsurance", "qiangdan", "buyCarInsurance"}, {"carInsurance", "qudao", "carInsurance"},
            {"otherInsurance", "qitabx", "otherInsurance"}, {"carBuyRent", "carBuyRent", "carBuyRent"},
            {"driveJobWanted", "driveJobWanted", "driveJobWanted"}, {"hireVehicle", "hireVehicle", "hireVehicle"},
            {"vehicleManagement", "vehicleManagement", "vehicleManagement"},
            {"maintenanceRescue", "maintenanceRescue", "maintenanceRescue"}, {"dishonestPerson", "dishonestPerson", "dishonestPerson"},
            {"lifeService", "lifeService", null}};
    /** lifeService type -> its count (0 food and shopping, 2 travel, 3 life, 4 real estate; 5 media split by isPrivate). */
    private static final String[] LIFE_COUNTS = {"lifeService", null, "lifeServiceTravel", "life", "lifeServiceRealEstate"};

    private static int num(JsonObject r, String f) {
        JsonElement v = r.get(f);
        return v == null || !v.isJsonPrimitive() ? 0 : (int) Double.parseDouble(v.getAsString());
    }

    /** The user's published posts (drafts left out) per category, on shelf or off. */
    private Object publishNum(Call c) {
        int userId = c.num("userId", 0);
        JsonObject n = new JsonObject();
        for (String[] k : POST_KINDS) {
            List<JsonObject> own = records.list(k[1], r -> num(r, "userId") == userId && num(r, "isDraft") == 0);
            if (k[2] != null) {
                n.addProperty(k[2], own.size());
                continue;
            }
            for (String f : LIFE_COUNTS) if (f != null) n.addProperty(f, 0);
            int open = 0, hidden = 0;
            for (JsonObject r : own) {
                int type = num(r, "type");
                if (type == 5) {
                    if (num(r, "isPrivate") == 0) open++;
                    else hidden++;
                } else if (type < LIFE_COUNTS.length && LIFE_COUNTS[type] != null) {
                    n.addProperty(LIFE_COUNTS[type], n.get(LIFE_COUNTS[type]).getAsInt() + 1);
                }
            }
            n.addProperty("mediaEntertainment", open + hidden);
            n.addProperty("mediaEntertainmentNotPrivate", open);
            n.addProperty("mediaEntertainmentIsPrivate", hidden);
        }
        return n;
    }

    /** A post of the signed-in user; others' may not be changed. */
    private JsonObject ownPost(String kind, Call c, int id) {
        JsonObject r = records.info(kind, id);
        if (r == null) throw new Fail(400, "内容不存在或已删除");
        if (num(r, "userId") != uid(c.user())) throw new Fail(403, "只能操作自己发布的信息");
        return r;
    }

    private Object setOwn(String kind, Call c, String field, int value) {
        ownPost(kind, c, c.num("id", 0)).addProperty(field, value);
        c.msg = "操作成功";
        return null;
    }

    private Object deletePosts(String kind, Call c) {
        List<Integer> ids = new ArrayList<>();
        for (String id : c.str("ids").split(",")) if (!id.trim().isEmpty()) ids.add(ownPost(kind, c, (int) number(id.trim())).get("id").getAsInt());
        if (ids.isEmpty()) throw new Fail(400, "请选择要删除的信息");
        for (int id : ids) records.delete(kind, id);
        c.msg = "删除成功";
        return null;
    }

    // ---- paging ----

    /** Page (from 0, as the app counts) and size of the list, as BasePageInfoBean; pageNum is 1-based. */
    private static JsonObject page(Call c, List<JsonObject> all) {
        return page(Math.max(0, c.num("page", 0)), Math.max(1, c.num("size", 10)), all);
    }

    private static JsonObject page(int page, int size, List<JsonObject> all) {
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) list.add(all.get(i));
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("pageNum", page + 1);
        p.addProperty("isLastPage", (page + 1) * size >= all.size());
        p.addProperty("total", all.size());
        return p;
    }

    private static int uid(JsonObject user) {
        return user.get("id").getAsInt();
    }

    // ---- addresses ----

    private static void fillAddress(JsonObject a, Call c) {
        if (c.str("linkman").isEmpty() && c.str("mobile").isEmpty()) throw new Fail(400, "请填写联系人和电话");
        if (c.str("address").isEmpty()) throw new Fail(400, "请填写详细地址");
        for (String f : new String[]{"linkman", "mobile", "province", "city", "county", "area", "address"}) a.addProperty(f, c.str(f));
        a.addProperty("sex", c.num("sex", 0));
        a.addProperty("tag", c.num("tag", -1));
        a.addProperty("lat", number(c.str("lat")));
        a.addProperty("lon", number(c.str("lon")));
        a.addProperty("isDefault", c.num("isDefault", 0));
    }

    private static double number(String s) {
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误");
        }
    }

    private Object addAddress(Call c) {
        JsonObject user = c.user();
        JsonObject a = new JsonObject();
        a.addProperty("userId", uid(user));
        fillAddress(a, c);
        records.add("address", a);
        c.msg = "保存成功";
        return null;
    }

    /** The signed-in user's own address; others' may not be changed. */
    private JsonObject ownAddress(Call c, int id) {
        JsonObject user = c.user();
        JsonObject a = records.info("address", id);
        if (a == null) throw new Fail(400, "地址不存在");
        if (a.get("userId").getAsInt() != uid(user)) throw new Fail(403, "无权操作该地址");
        return a;
    }

    private Object updateAddress(Call c) {
        fillAddress(ownAddress(c, c.num("id", 0)), c);
        c.msg = "修改成功";
        return null;
    }

    private Object deleteAddress(Call c) {
        List<Integer> ids = new ArrayList<>();
        for (String id : c.str("ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            ids.add(ownAddress(c, (int) number(id.trim())).get("id").getAsInt());
        }
        if (ids.isEmpty()) throw new Fail(400, "请选择地址");
        for (int id : ids) records.delete("address", id);
        c.msg = "删除成功";
        return null;
    }

    // ---- real-name check ----

    private static final String ID_NO = "\\d{17}[\\dXx]";

    /** Stores the typed ID data as the user's pending check (status 0) and answers a verify token for the face check. */
    private Object verifyToken(Call c) {
        JsonObject user = c.user();
        if (c.str("cardName").isEmpty()) throw new Fail(400, "请输入姓名");
        if (!c.str("cardNo").matches(ID_NO)) throw new Fail(400, "请输入正确的身份证号");
        JsonObject auth = records.find("auth", "userId", String.valueOf(uid(user)));
        if (auth == null) {
            auth = new JsonObject();
            auth.addProperty("userId", uid(user));
            records.add("auth", auth);
        } else if (auth.get("status").getAsInt() == 1) {
            throw new Fail(400, "已通过实名认证");
        }
        for (String f : new String[]{"cardName", "cardNo", "province", "city", "county", "address", "cardFront", "cardBack"}) auth.addProperty(f, c.str(f));
        auth.addProperty("sex", c.num("sex", 0));
        auth.addProperty("status", 0);
        auth.addProperty("reason", "");
        String token = UUID.randomUUID().toString().replace("-", "");
        auth.addProperty("verifyToken", token);
        syncAuth(user, auth);
        return new JsonPrimitive(token);
    }

    /** The check's result as the face-check service last reported it: passed (status 1) or failed (2); 400 while not done. */
    private Object verifyResult(Call c) {
        JsonObject user = c.user();
        JsonObject auth = records.find("auth", "userId", String.valueOf(uid(user)));
        if (auth == null) throw new Fail(400, "请先提交实名信息");
        int status = auth.get("status").getAsInt();
        if (status == 0) throw new Fail(400, "人脸识别未完成");
        c.msg = status == 1 ? "认证成功" : "认证未通过";
        return null;
    }

    private static void syncAuth(JsonObject user, JsonObject auth) {
        user.add("authInfo", auth.deepCopy());
        user.getAsJsonObject("authInfo").remove("verifyToken");
        user.addProperty("isAuth", auth.get("status").getAsInt() == 1 ? 1 : 0);
        if (auth.get("status").getAsInt() == 1) user.addProperty("sex", auth.get("sex").getAsInt()); // the sex on the verified identity
        user.addProperty("cardNo", auth.get("cardNo").getAsString());
    }

    /** The face-check service's side: its verdict on the user's last verify token, which the server records. */
    void faceCheckDone(JsonObject user, boolean passed) {
        JsonObject auth = records.find("auth", "userId", String.valueOf(uid(user)));
        if (auth == null) throw new IllegalStateException("no verify token for this user");
        auth.addProperty("status", passed ? 1 : 2);
        auth.addProperty("reason", passed ? "" : "人脸与身份证不一致");
        syncAuth(user, auth);
    }

    private Object sameIdCard(Call c) {
        JsonObject user = c.user();
        JsonObject auth = user.getAsJsonObject("authInfo");
        if (auth == null || !auth.has("status") || auth.get("status").getAsInt() != 1) return page(c, new ArrayList<>());
        String cardNo = auth.get("cardNo").getAsString();
        List<JsonObject> same = new ArrayList<>();
        for (JsonObject u : records.list("user", u -> {
            JsonObject a = u.getAsJsonObject("authInfo");
            return a != null && a.has("status") && a.get("status").getAsInt() == 1 && a.get("cardNo").getAsString().equals(cardNo);
        })) {
            same.add(open(u));
        }
        return page(c, same);
    }

    // ---- wallet ----

    private static double balance(JsonObject user) {
        return user.getAsJsonObject("walletInfo").get("balance").getAsDouble();
    }

    /** Moves the balance by the amount and writes the bill. */
    private void book(JsonObject user, double amount, String description, JsonObject objectInfo) {
        double now = Math.round((balance(user) + amount) * 100) / 100.0;
        user.getAsJsonObject("walletInfo").addProperty("balance", now);
        user.addProperty("balance", now);
        JsonObject bill = new JsonObject();
        bill.addProperty("userId", uid(user));
        bill.addProperty("type", amount >= 0 ? BILL_IN : BILL_OUT);
        bill.addProperty("money", Math.abs(amount));
        bill.addProperty("currentMoney", now);
        bill.addProperty("description", description);
        bill.add("objectInfo", objectInfo == null ? new JsonObject() : objectInfo);
        records.add("walletBill", bill);
    }

    /** Income arriving in the user's wallet (promotion earnings). */
    void credit(JsonObject user, double amount, String description) {
        book(user, amount, description, null);
    }

    private Object withdraw(Call c) {
        JsonObject user = c.user();
        double amount = number(c.str("amount"));
        if (amount < 1) throw new Fail(400, "最低提现金额不小于1元");
        if (amount > balance(user)) throw new Fail(400, "余额不足");
        if (c.str("name").isEmpty() || c.str("account").isEmpty()) throw new Fail(400, "请填写提现账户");
        JsonObject to = new JsonObject();
        to.addProperty("name", c.str("name"));
        to.addProperty("account", c.str("account"));
        to.addProperty("title", c.num("accountType", 0) == 0 ? "支付宝" : "微信");
        JsonObject w = to.deepCopy();
        w.addProperty("userId", uid(user));
        w.addProperty("amount", amount);
        w.addProperty("accountType", c.num("accountType", 0));
        w.addProperty("status", 0);
        records.add("withdrawal", w);
        to.addProperty("id", w.get("id").getAsInt());
        book(user, -amount, "提现", to);
        c.msg = "提现申请已提交";
        return null;
    }

    // ---- VIP ----

    private List<JsonObject> plans() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : vipPlans) list.add(e.getAsJsonObject());
        return list;
    }

    /**
     * Makes the order. By balance it is paid at once (enough balance needed) and answers no order
     * string; by Alipay / WeChat it answers the order for the payment app and stays unpaid.
     */
    private Object rechargeVip(Call c) {
        JsonObject user = c.user();
        JsonObject plan = null;
        for (JsonObject p : plans()) if (p.get("id").getAsInt() == c.num("vipId", 0)) plan = p;
        if (plan == null) throw new Fail(400, "会员套餐不存在");
        int pay = c.num("pay", PAY_ALIPAY);
        if (pay < PAY_ALIPAY || pay > PAY_BALANCE) throw new Fail(400, "支付方式错误");
        double price = plan.get("price").getAsDouble();
        if (pay == PAY_BALANCE && balance(user) < price) throw new Fail(400, "余额不足");
        JsonObject order = new JsonObject();
        order.addProperty("userId", uid(user));
        order.addProperty("type", 1);
        order.addProperty("pay", pay);
        order.addProperty("money", price);
        order.addProperty("description", plan.get("name").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("id", plan.get("id").getAsInt());
        info.addProperty("name", plan.get("name").getAsString());
        info.addProperty("title", plan.get("name").getAsString());
        order.add("objectInfo", info);
        order.addProperty("paymentStatus", 1);
        records.add("extraOrder", order);
        if (pay != PAY_BALANCE) {
            String no = "VIP" + order.get("id").getAsInt() + System.currentTimeMillis();
            if (pay == PAY_WEIXIN) {
                JsonObject wx = new JsonObject();
                wx.addProperty("partnerid", "stub");
                wx.addProperty("prepayid", no);
                wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.addProperty("package", "Sign=WXPay");
                // The sign is left empty and partnerid is a fixed text in this stub. A real WeChat
                // Pay app payment needs these parameters signed with the merchant's key, so the
                // WeChat app cannot open a payment from this answer, and the order stays unpaid.
                wx.addProperty("sign", "");
                return new JsonPrimitive(wx.toString());
            }
            // This order string has no app_id, method, biz_content or sign. An Alipay backend
            // hands the Alipay SDK a signed string that carries these, so the SDK cannot complete
            // a payment from this one, and the order stays at paymentStatus 1.
            return new JsonPrimitive("out_trade_no=" + no + "&total_amount=" + price + "&subject=" + plan.get("name").getAsString());
        }
        book(user, -price, "开通" + plan.get("name").getAsString(), info);
        order.addProperty("paymentStatus", 2);
        grantVip(user, plan, order.get("id").getAsInt());
        rewardInviter(user, plan, price);
        c.msg = "支付成功";
        return null;
    }

    /** VIP from now (or from the current end) for the plan's days. */
    private static void grantVip(JsonObject user, JsonObject plan, int orderId) {
        long from = Math.max(System.currentTimeMillis(),
                user.getAsJsonObject("vipInfo") != null && user.getAsJsonObject("vipInfo").has("endTime")
                        ? user.getAsJsonObject("vipInfo").get("endTime").getAsLong() : 0);
        long end = from + plan.get("days").getAsInt() * DAY_MS;
        JsonObject vip = new JsonObject();
        vip.addProperty("id", orderId);
        vip.addProperty("type", plan.get("type").getAsInt());
        vip.addProperty("endTime", end);
        vip.addProperty("isExpire", 0);
        user.add("vipInfo", vip);
        user.addProperty("vipStatus", 1);
        user.addProperty("vipTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(end)));
    }

    // ---- invites ----

    private static JsonObject open(JsonObject user) {
        JsonObject open = user.deepCopy();
        open.remove("password");
        open.remove("token");
        open.remove("payPwd");
        return open;
    }

    /** An invited user paid for VIP: the inviter earns the share, booked to the wallet and listed as a reward. */
    private void rewardInviter(JsonObject user, JsonObject plan, double price) {
        if (!user.has("inviterId")) return;
        JsonObject inviter = records.info("user", user.get("inviterId").getAsInt());
        if (inviter == null) return;
        double ratio = plan.get("inviteRatio").getAsDouble(); // the inviter's share of the plan, in percent
        double money = Math.round(price * ratio) / 100.0;
        JsonObject reward = new JsonObject();
        reward.addProperty("type", 1);
        reward.addProperty("inviterId", uid(inviter));
        reward.addProperty("receiveId", uid(user));
        reward.addProperty("money", money);
        reward.addProperty("totalMoney", price);
        reward.addProperty("inviteRatioDouble", ratio);
        reward.addProperty("title", plan.get("name").getAsString());
        records.add("inviteReward", reward);
        book(inviter, money, "推广收益", null);
    }

    /**
     * The invites (type 0, one per invited user) and rewards (type 1) of the inviter, or of everyone
     * without userId, newest first, as DataInfoBean: userInfo the inviter, receiveInfo the invited user.
     */
    private List<JsonObject> invites(int userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : records.list("user", u -> u.has("inviterId") && (userId == 0 || u.get("inviterId").getAsInt() == userId))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", u.get("id").getAsInt());
            row.addProperty("type", 0);
            row.addProperty("createTime", u.get("createTime").getAsLong());
            row.addProperty("inviterId", u.get("inviterId").getAsInt());
            row.addProperty("receiveId", u.get("id").getAsInt());
            rows.add(row);
        }
        for (JsonObject r : records.list("inviteReward", r -> userId == 0 || r.get("inviterId").getAsInt() == userId)) rows.add(r.deepCopy());
        rows.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        for (JsonObject row : rows) {
            JsonObject inviter = records.info("user", row.get("inviterId").getAsInt());
            JsonObject invited = records.info("user", row.get("receiveId").getAsInt());
            if (inviter != null) row.add("userInfo", open(inviter));
            if (invited != null) row.add("receiveInfo", open(invited));
        }
        return rows;
    }
}
