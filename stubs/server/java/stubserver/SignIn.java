// Part of the stand-in for the app's own backend: users, SMS codes and the sign-in endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import stubserver.AppServer.Call;
import stubserver.AppServer.Fail;

/**
 * Users are records of kind "user", named as PersonInfoBean names its fields; the login answers
 * (LoginInfoBean) are the user's record with its token, less the password.
 */
final class SignIn {

    /** sendCode's action, as the login screens send it. */
    static final int CODE_REGISTER = 0, CODE_BIND = 1, CODE_RESET = 2, CODE_LOGIN = 3;
    /** The code OneKeyLoginActivity logs in with once getMobile has named the phone. */
    static final String ONE_KEY_CODE = "202020";
    private static final long CODE_LIFE_MS = 5 * 60 * 1000L;

    private final Records records;
    private final SecureRandom random = new SecureRandom();
    /** phone#action -> code and its expiry. */
    private final Map<String, Object[]> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> carrierTokens = new HashMap<>();
    private final JsonArray xieyi = AppServer.data("xieyi.json").getAsJsonArray();

    SignIn(AppServer server) {
        this.records = server.records;
        server.on("user/send_code", this::sendCode);
        server.on("user/login", this::login);
        server.on("user/register", this::register);
        server.on("user/update_password", this::updatePwd);
        server.on("user/update_band_phone", this::bindPhone);
        server.on("user/login_by_third", this::thirdLogin);
        server.on("user/getMobile", this::getMobile);
        server.on("protocol/infoByType", this::xieyi);
        server.on("user/info", c -> open(userById(c.num("userId", 0))));
        server.on("user/update_info", this::updateInfo);
    }

    JsonObject byPhone(String phone) {
        return phone.isEmpty() ? null : records.find("user", "phone", phone);
    }

    private JsonObject userById(int id) {
        JsonObject user = records.info("user", id);
        if (user == null) throw new Fail(400, "用户不存在");
        return user;
    }

    private JsonObject newUser(String phone) {
        JsonObject u = new JsonObject();
        u.addProperty("account", phone);
        u.addProperty("phone", phone);
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("headIcon", "");
        u.addProperty("sign", "");
        u.addProperty("sex", 0);
        u.addProperty("status", 1);
        u.addProperty("isAuth", 0);
        u.addProperty("isReport", 0);
        u.addProperty("vipStatus", 0);
        u.addProperty("isHasBaseInfo", 0);
        u.addProperty("balance", 0);
        u.add("thirdList", new JsonArray());
        u.add("vipInfo", new JsonObject()); // no VIP kind yet (type 0)
        u.add("authInfo", new JsonObject()); // no real-name check yet (id 0)
        records.add("user", u);
        int id = u.get("id").getAsInt();
        u.addProperty("userId", id);
        u.addProperty("username", String.valueOf(100000 + id));
        u.addProperty("nickname", "用户" + (phone.length() >= 4 ? phone.substring(phone.length() - 4) : u.get("username").getAsString()));
        JsonObject wallet = new JsonObject();
        wallet.addProperty("id", id);
        wallet.addProperty("userId", id);
        wallet.addProperty("balance", 0);
        wallet.addProperty("gold", 0);
        wallet.addProperty("frozen", 0);
        u.add("walletInfo", wallet);
        return u;
    }

    /** The answer of a login: the record with its token, less the password. */
    private static JsonObject loginInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        return info;
    }

    /** The record as others may read it. */
    private static JsonObject open(JsonObject user) {
        JsonObject info = loginInfo(user);
        info.remove("token");
        return info;
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
    }

    /** Checks the code last sent to the phone for the action and uses it up. */
    private void useCode(String phone, int action, String code) {
        Object[] sent = codes.get(phone + "#" + action);
        if (sent == null || (Long) sent[1] < System.currentTimeMillis()) throw new Fail(400, "验证码已失效，请重新获取");
        if (!sent[0].equals(code)) throw new Fail(400, "验证码错误");
        codes.remove(phone + "#" + action);
    }

    private void grantCode(String phone, int action, String code) {
        codes.put(phone + "#" + action, new Object[]{code, System.currentTimeMillis() + CODE_LIFE_MS});
    }

    String carrierToken(String phone) {
        String token = UUID.randomUUID().toString();
        carrierTokens.put(token, phone);
        return token;
    }

    private Object sendCode(Call c) {
        String phone = c.str("phone");
        checkPhone(phone);
        String code = String.format("%06d", random.nextInt(1000000));
        grantCode(phone, c.num("action", CODE_LOGIN), code);
        lastCodes.put(phone, code);
        return null;
    }

    /** loginByPwdPhone (entryType 0) and loginByCode (entryType 1); a code login makes the account if new. */
    private Object login(Call c) {
        String phone = c.str("account");
        JsonObject user = byPhone(phone);
        if (c.num("entryType", 0) == 1) {
            checkPhone(phone);
            useCode(phone, CODE_LOGIN, c.str("code"));
            if (user == null) user = newUser(phone);
        } else {
            if (user == null) throw new Fail(400, "该手机号未注册");
            JsonElement pwd = user.get("password");
            if (pwd == null || !pwd.getAsString().equals(c.str("password"))) throw new Fail(400, "账号或密码错误");
        }
        return loginInfo(user);
    }

    private Object register(Call c) {
        String phone = c.str("account");
        checkPhone(phone);
        if (byPhone(phone) != null) throw new Fail(400, "该手机号已注册");
        if (c.str("password").isEmpty()) throw new Fail(400, "请输入密码");
        JsonObject inviter = null;
        if (!c.str("inviteCode").isEmpty()) {
            inviter = records.find("user", "username", c.str("inviteCode"));
            if (inviter == null) throw new Fail(400, "邀请码不存在");
        }
        useCode(phone, CODE_REGISTER, c.str("code"));
        JsonObject user = newUser(phone);
        user.addProperty("password", c.str("password"));
        if (inviter != null) user.addProperty("inviterId", inviter.get("id").getAsInt());
        return loginInfo(user);
    }

    /** Reset with a code sent to the phone, or change with the old password (no code). */
    private Object updatePwd(Call c) {
        String newPwd = c.str("newPassword");
        if (newPwd.isEmpty()) throw new Fail(400, "请输入新密码");
        JsonObject user;
        if (!c.str("code").isEmpty()) {
            user = byPhone(c.str("account"));
            if (user == null) throw new Fail(400, "该手机号未注册");
            useCode(c.str("account"), CODE_RESET, c.str("code"));
        } else {
            user = c.user();
            JsonElement pwd = user.get("password");
            if (pwd == null || !pwd.getAsString().equals(c.str("password"))) throw new Fail(400, "原密码错误");
        }
        user.addProperty("password", newPwd);
        return loginInfo(user);
    }

    /**
     * type 0 binds a phone to the signed-in user (the WeChat bind step: a phone that has an account
     * already takes the WeChat account over), type 1 changes the bound phone.
     */
    private Object bindPhone(Call c) {
        JsonObject user = c.user();
        String phone = c.str("account");
        checkPhone(phone);
        JsonObject owner = byPhone(phone);
        if (owner == user) throw new Fail(400, "该手机号已绑定当前账号");
        boolean takeOver = owner != null && c.num("type", 0) == 0 && user.get("phone").getAsString().isEmpty();
        if (owner != null && !takeOver) throw new Fail(400, "该手机号已被其他账号绑定");
        useCode(phone, CODE_BIND, c.str("code"));
        if (takeOver) {
            owner.getAsJsonArray("thirdList").addAll(user.getAsJsonArray("thirdList"));
            records.delete("user", user.get("id").getAsInt());
            user = owner;
        } else {
            user.addProperty("phone", phone);
            user.addProperty("account", phone);
        }
        if (!c.str("password").isEmpty()) user.addProperty("password", c.str("password"));
        return loginInfo(user);
    }

    /** WeChat (type 1) / QQ (type 0) sign-in by openid; a new one gets an account with no phone (account ""). */
    private Object thirdLogin(Call c) {
        String openid = c.str("account");
        if (openid.isEmpty()) throw new Fail(400, "授权失败");
        int type = c.num("type", 1);
        List<JsonObject> found = records.list("user", u -> {
            for (JsonElement t : u.getAsJsonArray("thirdList")) {
                JsonObject third = t.getAsJsonObject();
                if (third.get("type").getAsInt() == type && third.get("account").getAsString().equals(openid)) return true;
            }
            return false;
        });
        JsonObject user;
        if (found.isEmpty()) {
            user = newUser("");
            if (!c.str("nickname").isEmpty()) user.addProperty("nickname", c.str("nickname"));
            user.addProperty("headIcon", c.str("headIcon"));
            JsonObject third = new JsonObject();
            third.addProperty("type", type);
            third.addProperty("account", openid);
            third.addProperty("nickname", c.str("nickname"));
            user.getAsJsonArray("thirdList").add(third);
        } else {
            user = found.get(0);
        }
        return loginInfo(user);
    }

    /** One-key login: the carrier's token names the phone, which may then log in with ONE_KEY_CODE. */
    private Object getMobile(Call c) {
        String phone = carrierTokens.remove(c.str("token"));
        if (phone == null) throw new Fail(400, "一键登录校验失败");
        grantCode(phone, CODE_LOGIN, ONE_KEY_CODE);
        return new JsonPrimitive(phone);
    }

    private Object xieyi(Call c) {
        int type = c.num("type", 0);
        for (JsonElement e : xieyi) if (e.getAsJsonObject().get("type").getAsInt() == type) return e;
        throw new Fail(400, "协议不存在");
    }

    private Object updateInfo(Call c) {
        JsonObject user = c.user();
        // one endpoint for the profile, the pay password and the location: only the fields sent change
        for (String f : new String[]{"headIcon", "nickname", "sign", "payPwd"}) if (c.form.containsKey(f)) user.addProperty(f, c.str(f));
        if (c.form.containsKey("isHasBaseInfo")) user.addProperty("isHasBaseInfo", c.num("isHasBaseInfo", 1));
        c.msg = "保存成功";
        return null;
    }
}
