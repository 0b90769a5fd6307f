/*
 * Persists app settings and user data as pairs of Context extension functions: each setter writes
 * one typed value under a fixed key, and the matching getter reads that key back with a fixed
 * default. Every pair goes through sharedPreferences(), so all values share one private
 * preferences file that any Context of the app sees alike. Pairs share no state besides that file
 * and need no call order; a getter called before its setter returns its default. The key strings
 * are what is saved on the device, so renaming one leaves values that were already stored
 * unreachable.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.content.SharedPreferences

/** 获取SharedPreferences对象 */
fun Context.sharedPreferences(): SharedPreferences {
    // Every helper below reaches the same file named "data" through this call. MODE_PRIVATE limits
    // it to this app, and the platform caches the instance per name, so calling this on each
    // access does not reopen the file. A key must always be written and read with the same type,
    // because reading a key stored as another type throws ClassCastException.
    return getSharedPreferences("data", Context.MODE_PRIVATE)
}

/** 是否记住密码 */
fun Context.setRemeberPwd(flag: Boolean) {
    // apply() updates the in-memory map at once, so a later getRemeberPwd() in the same process
    // already sees the new flag. The disk write happens in the background and reports no failure
    // to the caller.
    sharedPreferences().edit().putBoolean("setRemeberPwd", flag).apply()
}

fun Context.getRemeberPwd(): Boolean {
    // Returns false until a value has been stored.
    return sharedPreferences().getBoolean("setRemeberPwd", false)
}

/** 最后一次使用的账号 */
fun Context.setLastAccount(imei: String) {
    // The string is stored as given, so a stored "" reads back the same as an account that was
    // never saved.
    sharedPreferences().edit().putString("setLastAccount", imei).apply()
}

fun Context.getLastAccount(): String {
    // getString is nullable on the Kotlin side; the elvis maps a missing value to "", so callers
    // never receive null. Every String getter below follows this pattern.
    return sharedPreferences().getString("setLastAccount", "") ?: ""
}

/** 最后一次使用的密码 */
fun Context.setLastPwd(imei: String) {
    // Written separately from setLastAccount, so one can change without the other.
    sharedPreferences().edit().putString("setLastPwd", imei).apply()
}

fun Context.getLastPwd(): String {
    return sharedPreferences().getString("setLastPwd", "") ?: ""
}

/** 是否使用本地服务器 */
fun Context.setHttpUrlLocal(isLoal: Boolean) {
    sharedPreferences().edit().putBoolean("setHttpUrlLocal", isLoal).apply()
}

fun Context.getHttpUrlLocal(): Boolean {
    // Returns false until set, so a fresh install reads as not local.
    return sharedPreferences().getBoolean("setHttpUrlLocal", false)
}

/** 记录用户上次拒绝权限的时间 */
fun Context.getJujueQuxianTime(): Long {
    // The key starts with "get" even though the setter below writes it too; 0 means nothing has
    // been stored. The Long is kept exactly as passed, with no unit conversion.
    return sharedPreferences().getLong("getJujueQuxianTime", 0)
}

fun Context.setJujueQuxianTime(time: Long) {
    // This key must stay identical to the getter's, or reads fall back to 0.
    sharedPreferences().edit().putLong("getJujueQuxianTime", time).apply()
}

/** 记录用户上次拒绝定位权限的时间 */
fun Context.getJujueQuxianTimeLocation(): Long {
    // Uses its own key, so it is tracked independently of getJujueQuxianTime().
    return sharedPreferences().getLong("getJujueQuxianTimeLocation", 0)
}

fun Context.setJujueQuxianTimeLocation(time: Long) {
    sharedPreferences().edit().putLong("getJujueQuxianTimeLocation", time).apply()
}

/** 设备唯一标识 */
fun Context.setPhoneIMEI(imei: String) {
    // The key string begins with "get" but is shared by this setter and getPhoneIMEI().
    sharedPreferences().edit().putString("getPhoneIMEI", imei).apply()
}

fun Context.getPhoneIMEI(): String {
    return sharedPreferences().getString("getPhoneIMEI", "") ?: ""
}

/** 开屏页的Url */
fun Context.setSplashUrl(imei: String) {
    sharedPreferences().edit().putString("setSplashUrl", imei).apply()
}

fun Context.getSplashUrl(): String {
    // Returns "" until a URL has been stored.
    return sharedPreferences().getString("setSplashUrl", "") ?: ""
}

/** 开屏页的跳转链接 */
fun Context.setSplashSkipHtml(imei: String) {
    sharedPreferences().edit().putString("setSplashSkipHtml", imei).apply()
}

fun Context.getSplashSkipHtml(): String {
    return sharedPreferences().getString("setSplashSkipHtml", "") ?: ""
}

/** 免打扰群组的id */
fun Context.setGroupIdMiandarao(groupId: String) {
    // Stores one id string; a new call replaces the previous one and does not append to it.
    sharedPreferences().edit().putString("setGroupIdMiandarao", groupId).apply()
}

fun Context.getGroupMiandarao(): String {
    // The function name differs from the setter's, but it reads the same "setGroupIdMiandarao"
    // key.
    return sharedPreferences().getString("setGroupIdMiandarao", "") ?: ""
}

/** 记录是否是第一次进入app */
fun Context.setFirstApp() {
    // Only ever writes false. With the getter's default of true, getFirstApp() returns true until
    // this runs once and false afterwards. No helper here sets it back to true.
    sharedPreferences().edit().putBoolean("firstApp", false).apply()
}

fun Context.getFirstApp(): Boolean {
    return sharedPreferences().getBoolean("firstApp", true)
}

/**
 * Same one-way pattern as setFirstApp under its own key, so each first-time flag flips
 * independently of the others.
 */
fun Context.setFirstResumeApp() {
    sharedPreferences().edit().putBoolean("setFirstResumeApp", false).apply()
}

fun Context.getFirstResumeApp(): Boolean {
    // true until setFirstResumeApp() has been called at least once.
    return sharedPreferences().getBoolean("setFirstResumeApp", true)
}

fun Context.setFirstMainApp() {
    sharedPreferences().edit().putBoolean("setFirstMainApp", false).apply()
}

fun Context.getFirstMainApp(): Boolean {
    return sharedPreferences().getBoolean("setFirstMainApp", true)
}

/**
 * One-way like the other first-time flags: false once written, true before that.
 */
fun Context.setFirstGuideApp() {
    sharedPreferences().edit().putBoolean("setFirstGuideApp", false).apply()
}

fun Context.getFirstGuideApp(): Boolean {
    return sharedPreferences().getBoolean("setFirstGuideApp", true)
}

fun Context.setFirstGongyueApp() {
    sharedPreferences().edit().putBoolean("setFirstGongyueApp", false).apply()
}

fun Context.getFirstGongyueApp(): Boolean {
    return sharedPreferences().getBoolean("setFirstGongyueApp", true)
}

/** 非wifi网络下是否允许播放 */
fun Context.setPlayNoWifi(noWifiPlay: Boolean) {
    // Stored separately from setPlayIsWifi; the two flags are not checked against each other.
    sharedPreferences().edit().putBoolean("setPlayNoWifi", noWifiPlay).apply()
}

fun Context.getPlayNoWifi(): Boolean {
    // Defaults to false before the user has stored anything.
    return sharedPreferences().getBoolean("setPlayNoWifi", false)
}

/** 播放时的网络是否是wifi */
fun Context.setPlayIsWifi(isWifiPlay: Boolean) {
    sharedPreferences().edit().putBoolean("setPlayIsWifi", isWifiPlay).apply()
}

fun Context.getPlayIsWifi(): Boolean {
    return sharedPreferences().getBoolean("setPlayIsWifi", false)
}

/** 消息通知 */
fun Context.setMessageNotify(messageNotify: Boolean) {
    sharedPreferences().edit().putBoolean("setMessageNotify", messageNotify).apply()
}

fun Context.getMessageNotify(): Boolean {
    // Unlike the playback flags above, this flag and the three after it default to true, so an
    // untouched setting reads as enabled.
    return sharedPreferences().getBoolean("setMessageNotify", true)
}

/** 语音播报 */
fun Context.setYuyinbobao(messageNotify: Boolean) {
    sharedPreferences().edit().putBoolean("setYuyinbobao", messageNotify).apply()
}

fun Context.getYuyinbobao(): Boolean {
    return sharedPreferences().getBoolean("setYuyinbobao", true)
}

/** 震动提醒 */
fun Context.setZhendongtixing(messageNotify: Boolean) {
    sharedPreferences().edit().putBoolean("setZhendongtixing", messageNotify).apply()
}

fun Context.getZhendongtixing(): Boolean {
    return sharedPreferences().getBoolean("setZhendongtixing", true)
}

/** 启动导航 */
fun Context.setQidongdaohang(messageNotify: Boolean) {
    sharedPreferences().edit().putBoolean("setQidongdaohang", messageNotify).apply()
}

fun Context.getQidongdaohang(): Boolean {
    return sharedPreferences().getBoolean("setQidongdaohang", true)
}

/** 用户VIP状态 */
fun Context.setVipStatus(height: Int) {
    // Stored as a raw Int with no range check, so any Int round-trips; 0 is returned before the
    // first write.
    sharedPreferences().edit().putInt("setVipStatus", height).apply()
}

fun Context.getVipStatus(): Int {
    return sharedPreferences().getInt("setVipStatus", 0)
}

/**
 * Same Int pattern as setVipStatus, under its own key.
 */
fun Context.setIsReport(height: Int) {
    sharedPreferences().edit().putInt("setIsReport", height).apply()
}

fun Context.getIsReport(): Int {
    return sharedPreferences().getInt("setIsReport", 0)
}

/** 用户是否认证 */
fun Context.setRenzhengStatus(height: Int) {
    sharedPreferences().edit().putInt("setRenzhengStatus", height).apply()
}

fun Context.getRenzhengStatus(): Int {
    return sharedPreferences().getInt("setRenzhengStatus", 0)
}

/** 用户是否是管理员 */
fun Context.setIsAdmin(height: Int) {
    sharedPreferences().edit().putInt("setIsAdmin", height).apply()
}

fun Context.getIsAdmin(): Int {
    return sharedPreferences().getInt("setIsAdmin", 0)
}

/** 公司id，默认为-1 */
fun Context.setCompanyId(height: Int) {
    sharedPreferences().edit().putInt("setCompanyId", height).apply()
}

fun Context.getCompanyId(): Int {
    // The default of -1 keeps a never-set value apart from a stored company id of 0.
    return sharedPreferences().getInt("setCompanyId", -1)
}

/** 软键盘高度 */
fun Context.setKeyBoardHeight(height: Int) {
    sharedPreferences().edit().putInt("keyboardHeight", height).apply()
}

fun Context.getKeyBoardHeight(): Int {
    // Returns 802 until a height has been saved. The key is "keyboardHeight", which does not
    // follow the function name.
    return sharedPreferences().getInt("keyboardHeight", 802)
}

/** 账户余额 */
fun Context.setBanlance(longitude: Double) {
    // The Double is narrowed to Float before storing, so only Float precision survives; storing
    // 0.1 reads back as 0.10000000149011612.
    sharedPreferences().edit().putFloat("setBanlance", longitude.toFloat()).apply()
}

fun Context.getBanlance(): Double {
    // Widens the stored Float back to Double; 0.0 is returned both when nothing is stored and when
    // 0.0 was stored.
    return sharedPreferences().getFloat("setBanlance", 0.0f).toDouble()
}

/** 经度 */
fun Context.setLongitude(longitude: Double) {
    // Narrowed to Float like the balance, which keeps about seven significant digits, so a
    // six-decimal longitude such as 116.397128 can come back with slightly different last
    // decimals.
    sharedPreferences().edit().putFloat("setLongitude", longitude.toFloat()).apply()
}

fun Context.getLongitude(): Double {
    return sharedPreferences().getFloat("setLongitude", 0.0f).toDouble()
}

/** 纬度 */
fun Context.setLatitude(latitude: Double) {
    sharedPreferences().edit().putFloat("setLatitude", latitude.toFloat()).apply()
}

fun Context.getLatitude(): Double {
    // Read with the same Float default, so an unset latitude reads as 0.0.
    return sharedPreferences().getFloat("setLatitude", 0.0f).toDouble()
}

/** 用户访问令牌 */
fun Context.setToken(token: String) {
    // Overwrites the previous token. Storing "" makes getToken() return the same as when nothing
    // was ever stored.
    sharedPreferences().edit().putString("setToken", token).apply()
}

fun Context.getToken(): String {
    return sharedPreferences().getString("setToken", "") ?: ""
}

/** app 版本号 */
fun Context.setVersionApp(token: String) {
    sharedPreferences().edit().putString("setVersionApp", token).apply()
}

fun Context.getVersionApp(): String {
    // Returns "" until a value is saved; the string is not parsed or compared here.
    return sharedPreferences().getString("setVersionApp", "") ?: ""
}

/** 输入手机号 */
fun Context.setInputPhone(token: String) {
    sharedPreferences().edit().putString("setInputPhone", token).apply()
}

fun Context.getInputPhone(): String {
    return sharedPreferences().getString("setInputPhone", "") ?: ""
}

/** 用户帐号 */
fun Context.setUserAccount(token: String) {
    sharedPreferences().edit().putString("setUserAccount", token).apply()
}

fun Context.getUserAccount(): String {
    return sharedPreferences().getString("setUserAccount", "") ?: ""
}

/** 订单id */
fun Context.setOrderId(token: String) {
    sharedPreferences().edit().putString("setOrderId", token).apply()
}

fun Context.getOrderId(): String {
    return sharedPreferences().getString("setOrderId", "") ?: ""
}

/** 用户名称 */
fun Context.setName(token: String) {
    sharedPreferences().edit().putString("setName", token).apply()
}

fun Context.getName(): String {
    return sharedPreferences().getString("setName", "") ?: ""
}

/** app编号 */
fun Context.setAppNo(token: String) {
    sharedPreferences().edit().putString("setAppNo", token).apply()
}

fun Context.getAppNo(): String {
    return sharedPreferences().getString("setAppNo", "") ?: ""
}

/** app打开日期 */
fun Context.setAppOpenDate(token: String) {
    sharedPreferences().edit().putString("setAppOpenDate", token).apply()
}

fun Context.getAppOpenDate(): String {
    // The date is kept as free text and nothing in this file parses or validates it.
    return sharedPreferences().getString("setAppOpenDate", "") ?: ""
}

/** Url */
fun Context.setUrl(token: String) {
    sharedPreferences().edit().putString("setUrl", token).apply()
}

fun Context.getUrl(): String {
    return sharedPreferences().getString("setUrl", "") ?: ""
}

/** 上次访问的URL */
fun Context.setLastUrl(token: String) {
    sharedPreferences().edit().putString("setLastUrl", token).apply()
}

fun Context.getLastUrl(): String {
    // Independent of setUrl; the two keys never update each other.
    return sharedPreferences().getString("setLastUrl", "") ?: ""
}

/** 手机号 */
fun Context.setPhone(token: String) {
    sharedPreferences().edit().putString("setPhone", token).apply()
}

fun Context.getPhone(): String {
    return sharedPreferences().getString("setPhone", "") ?: ""
}

/** 省 */
fun Context.setProvince(token: String) {
    sharedPreferences().edit().putString("setProvince", token).apply()
}

/**
 * Returns "" until set. The province, city and district keys are written one by one, so they can
 * be out of step with each other.
 */
fun Context.getProvince(): String {
    return sharedPreferences().getString("setProvince", "") ?: ""
}

/** 市 */
fun Context.setCity(token: String) {
    sharedPreferences().edit().putString("setCity", token).apply()
}

fun Context.getCity(): String {
    return sharedPreferences().getString("setCity", "") ?: ""
}

/** 地区 */
fun Context.setDistrict(token: String) {
    sharedPreferences().edit().putString("setDistrict", token).apply()
}

fun Context.getDistrict(): String {
    return sharedPreferences().getString("setDistrict", "") ?: ""
}

/** 定位的省 */
fun Context.setProvinceLocation(token: String) {
    // Kept apart from the setProvince/setCity/setDistrict keys, so writing one set leaves the
    // other unchanged.
    sharedPreferences().edit().putString("setProvinceLocation", token).apply()
}

fun Context.getProvinceLocation(): String {
    return sharedPreferences().getString("setProvinceLocation", "") ?: ""
}

/** 定位的市 */
fun Context.setCityLocation(token: String) {
    sharedPreferences().edit().putString("setCityLocation", token).apply()
}

fun Context.getCityLocation(): String {
    return sharedPreferences().getString("setCityLocation", "") ?: ""
}

/** 定位的地区 */
fun Context.setDistrictLocation(token: String) {
    sharedPreferences().edit().putString("setDistrictLocation", token).apply()
}

fun Context.getDistrictLocation(): String {
    return sharedPreferences().getString("setDistrictLocation", "") ?: ""
}

/** 定位的地址信息 */
fun Context.setLocationDesc(token: String) {
    // The four location text fields from here down use separate keys and are each written on their
    // own.
    sharedPreferences().edit().putString("setLocationDesc", token).apply()
}

fun Context.getLocationDesc(): String {
    return sharedPreferences().getString("setLocationDesc", "") ?: ""
}

/** 定位的地址信息 */
fun Context.setLocationPoiName(token: String) {
    sharedPreferences().edit().putString("setLocationPoiName", token).apply()
}

fun Context.getLocationPoiName(): String {
    return sharedPreferences().getString("setLocationPoiName", "") ?: ""
}

/** 定位的地址信息 */
fun Context.setLocationAoiName(token: String) {
    sharedPreferences().edit().putString("setLocationAoiName", token).apply()
}

fun Context.getLocationAoiName(): String {
    return sharedPreferences().getString("setLocationAoiName", "") ?: ""
}

/** 定位的地址信息 */
fun Context.setLocationStreet(token: String) {
    sharedPreferences().edit().putString("setLocationStreet", token).apply()
}

fun Context.getLocationStreet(): String {
    return sharedPreferences().getString("setLocationStreet", "") ?: ""
}

/** 用户位置Json **/
fun Context.setLocationJsonStr(token: String) {
    // The JSON text is stored raw and is neither parsed nor validated here. Callers that parse it
    // must handle the "" returned when nothing is stored.
    sharedPreferences().edit().putString("setLocationJsonStr", token).apply()
}

fun Context.getLocationJsonStr(): String {
    return sharedPreferences().getString("setLocationJsonStr", "") ?: ""
}

/** 用户信息Json **/
fun Context.setUserInfoJsonStr(token: String) {
    // Replacing the user info overwrites the whole string; no merge happens.
    sharedPreferences().edit().putString("setUserInfoJsonStr", token).apply()
}

fun Context.getUserInfoJsonStr(): String {
    return sharedPreferences().getString("setUserInfoJsonStr", "") ?: ""
}

/** 用户id */
fun Context.setUserId(token: Int) {
    // Writes the "setId" key, which getUserId() below reads.
    sharedPreferences().edit().putInt("setId", token).apply()
}

/** 不写成Context的扩展：Context自有的getUserId()（系统用户id）会盖过扩展 */
fun getUserId(mContext: Context): Int {
    // Returns 0 when no id has been stored.
    return mContext.sharedPreferences().getInt("setId", 0)
}

/** 用户是否认证 */
fun Context.setIsAuth(token: Int) {
    sharedPreferences().edit().putInt("setIsAuth", token).apply()
}

fun Context.getIsAuth(): Int {
    // Returns 0 until set. The value is independent of getRenzhengStatus(), which uses a different
    // key.
    return sharedPreferences().getInt("setIsAuth", 0)
}

/** 店铺id */
fun Context.setShopId(token: Int) {
    sharedPreferences().edit().putInt("setShopId", token).apply()
}

fun Context.getShopId(): Int {
    // Returns 0 when no shop id has been stored.
    return sharedPreferences().getInt("setShopId", 0)
}

/** 是否填写基础资料 */
fun Context.setHasBaseInfo(token: Int) {
    sharedPreferences().edit().putInt("setHasBaseInfo", token).apply()
}

fun Context.getHasBaseInfo(): Int {
    // Stored as an Int rather than a Boolean, so callers compare the code themselves; the default
    // is 0.
    return sharedPreferences().getInt("setHasBaseInfo", 0)
}

/** 绑定支付宝号 */
fun Context.setBindZfbAccount(token: String) {
    // The account and name are stored under separate keys, so updating one leaves the other as it
    // was.
    sharedPreferences().edit().putString("setBindZfbAccount", token).apply()
}

fun Context.getBindZfbAccount(): String {
    return sharedPreferences().getString("setBindZfbAccount", "") ?: ""
}

/** 绑定支付宝的名字 */
fun Context.setBindZfbName(token: String) {
    sharedPreferences().edit().putString("setBindZfbName", token).apply()
}

fun Context.getBindZfbName(): String {
    return sharedPreferences().getString("setBindZfbName", "") ?: ""
}

/** 绑定微信号的昵称 */
fun Context.setBindWxName(token: String) {
    sharedPreferences().edit().putString("setBindWxName", token).apply()
}

fun Context.getBindWxName(): String {
    return sharedPreferences().getString("setBindWxName", "") ?: ""
}

/** 绑定微信号 */
fun Context.setBindWxAccount(token: String) {
    // Independent of setBindWxName and setBindWxOpenId; each of the three is written separately.
    sharedPreferences().edit().putString("setBindWxAccount", token).apply()
}

fun Context.getBindWxAccount(): String {
    return sharedPreferences().getString("setBindWxAccount", "") ?: ""
}

/** 绑定微信后的OpenId */
fun Context.setBindWxOpenId(token: String) {
    sharedPreferences().edit().putString("setBindWxOpenId", token).apply()
}

fun Context.getBindWxOpenId(): String {
    // Returns "" until an OpenId has been stored.
    return sharedPreferences().getString("setBindWxOpenId", "") ?: ""
}

/** 是否记住支付宝信息 */
fun Context.setRemeberZfb(flag: Boolean) {
    sharedPreferences().edit().putBoolean("setRemeberZfb", flag).apply()
}

fun Context.getRemeberZfb(): Boolean {
    // Defaults to true, unlike getRemeberPwd(), which defaults to false.
    return sharedPreferences().getBoolean("setRemeberZfb", true)
}

/** 推送通知 */
fun Context.setTuisongNofity(messageNotify: Boolean) {
    sharedPreferences().edit().putBoolean("setTuisongNofity", messageNotify).apply()
}

fun Context.getTuisongNofity(): Boolean {
    // Returns true until the user turns it off.
    return sharedPreferences().getBoolean("setTuisongNofity", true)
}

/** 隐藏手机号 */
fun Context.setYincangPhone(messageNotify: Boolean) {
    sharedPreferences().edit().putBoolean("setYincangPhone", messageNotify).apply()
}

fun Context.getYincangPhone(): Boolean {
    // Returns false until set.
    return sharedPreferences().getBoolean("setYincangPhone", false)
}

/** 指纹支付 */
fun Context.setZhiweiPayOn(messageNotify: Boolean) {
    sharedPreferences().edit().putBoolean("setZhiweiPayOn", messageNotify).apply()
}

fun Context.getZhiweiPayOn(): Boolean {
    // Independent of getShualianPayOn(); both can be true at once, since nothing here makes them
    // exclude each other.
    return sharedPreferences().getBoolean("setZhiweiPayOn", false)
}

/** 刷脸支付 */
fun Context.setShualianPayOn(messageNotify: Boolean) {
    sharedPreferences().edit().putBoolean("setShualianPayOn", messageNotify).apply()
}

fun Context.getShualianPayOn(): Boolean {
    return sharedPreferences().getBoolean("setShualianPayOn", false)
}

/** 通知设置：不开启 */
fun Context.setXiaoxitongzhiNoOpen(messageNotify: Boolean) {
    // The three notification flags from here down use separate keys. Setting this one does not
    // clear the sound or vibration flags.
    sharedPreferences().edit().putBoolean("setXiaoxitongzhiNoOpen", messageNotify).apply()
}

fun Context.getXiaoxitongzhiNoOpen(): Boolean {
    return sharedPreferences().getBoolean("setXiaoxitongzhiNoOpen", false)
}

/** 通知设置：声音 */
fun Context.setXiaoxitongzhiShengyin(messageNotify: Boolean) {
    sharedPreferences().edit().putBoolean("setXiaoxitongzhiShengyin", messageNotify).apply()
}

fun Context.getXiaoxitongzhiShengyin(): Boolean {
    // Defaults to false, unlike getMessageNotify(), which defaults to true; the two are unrelated
    // keys.
    return sharedPreferences().getBoolean("setXiaoxitongzhiShengyin", false)
}

/** 通知设置：震动 */
fun Context.setXiaoxitongzhiZhendong(messageNotify: Boolean) {
    sharedPreferences().edit().putBoolean("setXiaoxitongzhiZhendong", messageNotify).apply()
}

fun Context.getXiaoxitongzhiZhendong(): Boolean {
    return sharedPreferences().getBoolean("setXiaoxitongzhiZhendong", false)
}

/** 已登录的账号 */
fun Context.setLoginedAccount(token: String) {
    // Independent of setLastAccount and setUserAccount; writing one does not update the others.
    sharedPreferences().edit().putString("setLoginedAccount", token).apply()
}

fun Context.getLoginedAccount(): String {
    // Returns "" when no account has been stored.
    return sharedPreferences().getString("setLoginedAccount", "") ?: ""
}
