/*
 * Provides one process-wide set of helpers for an Android app: regex checks on phone, ID-card,
 * e-mail, plate and share-code strings; EditText keyboard and filter setup; price, date and age
 * formatting; keyword highlighting with colored, bold or clickable spans; bitmap capture and
 * recoloring; status-bar immersion; and device, display and service queries. The validators
 * compile their pattern on each call and hand it to isMatches for a whole-string test or to isFind
 * for a substring test. Most screen and device helpers read App.instance(), so the application
 * object has to exist before they run. The span builders return a new SpannableString and leave it
 * to the caller to put it on a TextView, though several of them install a link movement method on
 * the TextView they are given. The only mutable state is lastClickTime, which isFastClick reads
 * and writes.
 */
package hzy.app.networklibrary.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.annotation.ColorRes
import android.support.v4.app.ActivityCompat
import android.telephony.TelephonyManager
import android.text.Html
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.statusbar.ImmersionBar
import hzy.app.networklibrary.view.ClickableImageSpan

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * A Kotlin object, so every caller shares one instance and therefore the single lastClickTime
 * below.
 */
object AppUtil {
    // 手机
    private const val MOBILE = "^(1[0-9][0-9])\\d{8}$"

    // 身份证
    private const val MOBILE_CARD = "(^\\d{18}$)|(^\\d{15}$)"

    // 邮箱
    private const val EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"

    // 车牌
    private const val CAR_NO = "^(([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z](([0-9]{5}[DF])|([DF]([A-HJ-NP-Z0-9])[0-9]{4})))|([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳使领]))$"

    // 淘口令
    private const val TAO_CODE = "[^\\u4e00-\\u9fa5]\\w{8,12}[^\\u4e00-\\u9fa5]"

    /**
     * Public, and used by putUrlClick with CASE_INSENSITIVE. Accepts an optional http or https
     * scheme, then either four dot-separated groups of one to three digits or dot-separated labels
     * ending in 1 to 10 letters, then an optional port of up to four digits and an optional path.
     * Because the pattern ends in $ without MULTILINE, a find match has to reach the end of the
     * input.
     */
    const val URL = "((https|http)://)?(([0-9]{1,3}\\.){3}[0-9]{1,3}|([0-9a-z_!~*'()-]+\\.)*([0-9a-z][0-9a-z-]{0,61})" +
            "?[0-9a-z]\\.[a-z]{1,10})(:[0-9]{1,4})?((/?)|(/[0-9a-z_!~*'().;?:@&=+\$,%#-]+)+/?)\$"

    /**
     * 是否是手机号
     */
    fun isPhoneNo(str: String): Boolean {
        if (TextUtils.isEmpty(str)) return false
        // A new Pattern is compiled on each call; isMatches then requires the whole string to fit,
        // so "12345678901 " with a trailing space fails.
        val pattern = Pattern.compile(MOBILE)
        return isMatches(str, pattern)
    }

    /**
     * 是否是车牌号
     */
    fun isCarNo(str: String): Boolean {
        if (TextUtils.isEmpty(str)) return false
        // CASE_INSENSITIVE lets lowercase letters through, so "京a12345" is accepted just like
        // "京A12345".
        val pattern = Pattern.compile(CAR_NO, Pattern.CASE_INSENSITIVE)
        return isMatches(str, pattern)
    }

    /**
     * 是否是身份证号
     */
    fun isCardNo(str: String): Boolean {
        if (TextUtils.isEmpty(str)) return false
        // "123456789012345", with 15 digits, passes, while a 17-digit string fails.
        val pattern = Pattern.compile(MOBILE_CARD)
        return isMatches(str, pattern)
    }

    /**
     * 是否是邮箱
     */
    fun isEmail(str: String?): Boolean {
        if (TextUtils.isEmpty(str)) return false
        val pattern = Pattern.compile(EMAIL)
        // Unlike isPhoneNo, this accepts null, which the empty check above turns into false.
        return isMatches(str, pattern)
    }

    /**
     * 是否是淘口令
     */
    fun isTaoCode(str: String?): Boolean {
        if (TextUtils.isEmpty(str)) return false
        val pattern = Pattern.compile(TAO_CODE)
        // isFind accepts a match anywhere, so a code embedded in a longer shared message still
        // counts.
        return isFind(str, pattern)
    }

    /**
     * 是否匹配正则表达式
     *
     * @return true:匹配   false:不匹配
     */
    private fun isMatches(str: String?, regex: Pattern): Boolean {
        // Null and empty input return false before a Matcher is created, so callers get false
        // rather than an exception.
        if (TextUtils.isEmpty(str)) {
            return false
        }
        val matcher = regex.matcher(str)
        // matches() must cover the whole input, unlike find() in isFind.
        return matcher.matches()
    }
    /**
     * 是否包含正则表达式
     *
     * @return true:包含   false:不包含
     */
    private fun isFind(str: String?, regex: Pattern): Boolean {
        if (TextUtils.isEmpty(str)) {
            return false
        }
        val matcher = regex.matcher(str)
        // find() stops at the first occurrence, and its position is not reported to the caller.
        return matcher.find()
    }

    // 快速点击最短时间间隔
    private const val MIN_DELAY_TIME = 300

    /**
     * Milliseconds since the epoch of the last accepted click; because it starts at 0, the first
     * call is never treated as fast.
     */
    private var lastClickTime: Long = 0

    /**
     * 是否快速点击
     */
    fun isFastClick(): Boolean {
        // Only accepted clicks move lastClickTime, so rejected taps do not extend the window. With
        // taps at 0, 200 and 400 ms, the tap at 0 is accepted, the tap at 200 is rejected because
        // 200 - 0 < 300, and the tap at 400 is accepted because 400 - 0 >= 300. The timestamp is
        // shared, so a tap on one button also blocks a different button within 300 ms.
        var flag = false
        val curClickTime = System.currentTimeMillis()
        if (curClickTime - lastClickTime < MIN_DELAY_TIME) {
            flag = true
        }
        if (!flag) {
            lastClickTime = curClickTime
        }
        return flag
    }

    /**
     * 只允许输入字母、数字和中文
     */
    private fun getInputFilter(): InputFilter {
        return RegexInputFilter("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$")
    }

    /**
     * Returns the same PwdInputFilter object on every read, because it is referenced as an object
     * rather than constructed.
     */
    val inputFilterPwd: InputFilter
        get() = PwdInputFilter

    /**
     * Likewise hands out the single EmojiInputFilter object.
     */
    val inputFilterEmoji: InputFilter
        get() = EmojiInputFilter

    fun setInputFilterEmoji(edittext: EditText, length: Int) {
        // Assigning filters replaces whatever filters the EditText had; LengthFilter then caps the
        // text at length characters.
        edittext.filters = arrayOf(EmojiInputFilter, LengthFilter(length))
    }

    fun setLengthInputFilter(edittext: EditText, length: Int) {
        edittext.filters = arrayOf(LengthFilter(length))
    }

    /**
     * EditText设置 小数
     *
     * @param edittext
     */
    fun setFloatEdittext(edittext: EditText) {
        // The decimal flag plus the number class brings up a numeric keyboard with a decimal
        // point; the fixed cap is 8 characters.
        edittext.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or
                InputType.TYPE_CLASS_NUMBER
        edittext.filters = arrayOf(FloatInputFilter, LengthFilter(8))
    }

    /**
     * EditText设置 小数
     *
     * @param edittext
     */
    fun setFloatEdittext(edittext: EditText, maxLength: Int) {
        // Differs from the one-argument overload in its filter object, FloatMaxInputFilter instead
        // of FloatInputFilter, and in taking the length cap from the caller.
        edittext.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or
                InputType.TYPE_CLASS_NUMBER
        edittext.filters = arrayOf(FloatMaxInputFilter, LengthFilter(maxLength))
    }

    /**
     * EditText设置 数字
     *
     * @param edittext
     */
    fun setNumberEdittext(edittext: EditText) {
        // Digits-only keyboard with an 11-character cap, the same length MOBILE requires.
        edittext.inputType = InputType.TYPE_CLASS_NUMBER
        edittext.filters = arrayOf(NumberInputFilter, LengthFilter(11))
    }

    fun setNumberEdittext(edittext: EditText, maxLength: Int) {
        edittext.inputType = InputType.TYPE_CLASS_NUMBER
        // Uses NumberMaxInputFilter instead of NumberInputFilter, with a cap chosen by the caller.
        edittext.filters = arrayOf(NumberMaxInputFilter, LengthFilter(maxLength))
    }

    fun setNumberEditNoLimit(edittext: EditText, maxLength: Int) {
        edittext.inputType = InputType.TYPE_CLASS_NUMBER
        // Same keyboard, but with NumberNoLimitInputFilter; filters set on the field earlier are
        // discarded.
        edittext.filters = arrayOf(NumberNoLimitInputFilter, LengthFilter(maxLength))
    }

    /**
     * 根据生日计算年龄
     *
     * @param birthday 出生日期
     * @return 年龄
     */
    fun getAgeByBirth(birthday: Date): Int {
        // Returns 0 when birthday lies after now, and also when any step throws, because the catch
        // below leaves age unchanged.
        var age = 0
        try {
            val now = Calendar.getInstance() // 当前时间

            now.time = Date()

            val birth = Calendar.getInstance()

            birth.time = birthday

            //如果传入的时间，在当前时间的后面，返回0岁
            if (birth.after(now)) {
                age = 0
            } else {
                // The year difference is reduced by one while this year's birthday has not yet
                // passed. A birth date in the future gives 0.
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
                // MONTH values are zero-based on both calendars, so comparing them directly is
                // still correct. Example: a year difference of 20, with now in month 6 day 14 and
                // birth in month 6 day 15, gives 19; on day 15 itself the age stays 20.
                if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) ||
                        (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) &&
                                now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                    age--
                }
            }

        } catch (e: Exception) {//兼容性更强,异常后返回数据
        }

        return age
    }

    fun getKeyBoardHeight(): Int {
        // The value is kept on the App instance; setKeyboardHeight below writes it.
        return App.instance().getKeyBoardHeight()
    }

    fun setKeyboardHeight(height: Int) {
        App.instance().setKeyBoardHeight(height)
    }

    fun getDisplayH(): Int {
        return App.instance().resources.displayMetrics.heightPixels
    }

    /** True for null, blank or the literal "null". */
    fun isNullStr(str: String?): Boolean = str == null || str.isBlank() || str == "null"

    fun getDisplayW(): Int {
        return App.instance().resources.displayMetrics.widthPixels
    }

    fun getStatusBarReal(context: Context):Int {
        // Looks up the platform dimension by name at run time; a result of 0 means it was not
        // found, and the height then stays 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight1 = 0
        if (resourceId > 0) {
            statusBarHeight1 = context.resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight1
    }

    //隐藏抽取键盘
    fun hideInput(activity: Activity) {
        try {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The window token has to come from a focused view, so nothing happens without one;
            // any exception is printed and not rethrown.
            if (inputMethodManager.isActive && activity.getCurrentFocus() != null) {
                val view = activity.getCurrentFocus()
                inputMethodManager.hideSoftInputFromWindow(view!!.windowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    //根据CPu核心数获取线程池中线程的数量
    val corePoolSize: Int
        get() {
            // One core is held back, then the count is clamped to 2..4: 8 cores give 7 and then 4,
            // 4 cores give 3, and 2 cores give 1 and then 2.
            val numberOfCores = Runtime.getRuntime().availableProcessors() - 1
            return Math.max(2, Math.min(numberOfCores, 4))
        }

    /**
     * 获取微信头像
     */
    fun getWxHeaderUrl(url: String?): String {
        // Null or empty input skips to the empty string at the end.
        if (!TextUtils.isEmpty(url)) {
            val headerArr = ArrayList<String>()
            headerArr.addAll(url!!.split("/"))
            if (headerArr[headerArr.size - 1] != "46" ||
                headerArr[headerArr.size - 1] != "64" ||
                headerArr[headerArr.size - 1] != "96" ||
                headerArr[headerArr.size - 1] != "132") {
                headerArr[headerArr.size - 1] = "0"
            }
            var header = ""
            // Rejoining adds "/" after every segment and the substring drops the last one, so
            // ["a", "b", "0"] becomes "a/b/0" with the original segment count.
            for (item in headerArr) {
                header += "$item/"
            }
            header = header.substring(0, header.length - 1)
            return header
        }

        return ""
    }

    /**
     * 隐藏弹出的软键盘
     * @param view
     */
    fun hideSoft(view: EditText) {
        try {
            // The EditText is made focusable and given focus first, so afterwards focus rests on
            // this field even if another view held it; the keyboard is then hidden with this
            // view's window token.
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            view.requestFocus()
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * ¥ 符号
     */
    val rMBTip: String
        get() = Html.fromHtml("&yen").toString()

    /**
     * 格式化价格 决定是否显示两位小数
     */
    fun formatPrice(price: Double, isShowDouble: Boolean = false, formatDouble: DecimalFormat = DecimalFormat("0.00")): String {
        // Tries zero decimals, then one, then formatDouble's pattern, keeping the first form that
        // parses back to exactly price. 12.0 gives "12". 12.5 formats as "12" under HALF_EVEN and
        // parses to 12.0, so one decimal is tried and "12.5" is kept. 12.34 fails both steps and
        // yields "12.34".
        val decimalFormat: DecimalFormat
        val instance: DecimalFormat
        var tmp: String
        if (isShowDouble) {
            // With isShowDouble set, the caller's format is used unconditionally, so 12.0 becomes
            // "12.00" under the default pattern.
            tmp = formatDouble.format(price)
        } else {
            decimalFormat = DecimalFormat("0.0")
            instance = DecimalFormat("0")
            tmp = instance.format(price)
            if (price == tmp.toDouble()) {
                tmp = instance.format(price)
            } else {
                tmp = decimalFormat.format(price)
                if (price == tmp.toDouble()) {
                    tmp = decimalFormat.format(price)
                } else {
                    tmp = formatDouble.format(price)
                }
            }
        }
        return tmp
    }

    /**
     * 格式化 带RMB价格 决定是否显示两位小数
     */
    fun formatPriceWithRmb(price: Double, isShowDouble: Boolean = false): String {
        // Same zero-, one-, two-decimal ladder as formatPrice, but with the pattern fixed at
        // "0.00" and rMBTip in front: 8.0 gives "¥8", 8.5 gives "¥8.5", and 8.25 gives "¥8.25".
        var tmp: String
        val doubleFormat = DecimalFormat("0.00")
        val decimalFormat: DecimalFormat
        val instance: DecimalFormat
        if (isShowDouble) {
            tmp = "" + rMBTip + doubleFormat.format(price)
        } else {
            decimalFormat = DecimalFormat("0.0")
            instance = DecimalFormat("0")

            tmp = instance.format(price)
            if (price == tmp.toDouble()) {
                tmp = "" + rMBTip + instance.format(price)

            } else {
                tmp = decimalFormat.format(price)
                if (price == tmp.toDouble()) {
                    tmp = rMBTip + decimalFormat.format(price)
                } else {
                    tmp = "" + rMBTip + doubleFormat.format(price)
                }
            }
        }
        return tmp
    }

    //======复制=====
    fun copy(mContext: BaseActivity, url: String?, toast: String) {
        // Null or empty text returns before the clipboard is touched, and no toast appears.
        if (null == url || url.isEmpty()) return
        val cmb = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // setText replaces the current clip with plain text; the toast follows only after that
        // call returns.
        cmb.setText(url)
        mContext.showToast(toast)
    }

    fun getAndroidId() :String{
        // A null lookup result becomes "", so callers always get a non-null string; the value is
        // also passed to LogUtil.show.
        var androidId =  Settings.System.getString(App.instance().contentResolver, Settings.Secure.ANDROID_ID) ?:""
        LogUtil.show("androidId:" + androidId, "设备信息")
        return androidId
    }
    //获取手机IMEI号   （需要添加 READ_PHONE_STATE   权限）
    @SuppressLint("HardwareIds")
    fun getPhoneIMEI():String {
        // The Android ID is fetched first because it is the fallback for every early return: no
        // telephony service, READ_PHONE_STATE not granted, or an empty device identifier.
        val androidId = getAndroidId()
        val tm =  App.instance().getSystemService(Context.TELEPHONY_SERVICE)
        if (tm != null) {
            if (ActivityCompat.checkSelfPermission(App.instance(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return androidId
            }
            // From API 26 the imei property is read, and below that deviceId; a null from either
            // becomes "".
            val deviceId = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){//android 8.0及以上
                (tm as TelephonyManager).imei ?:""
            } else {
                (tm as TelephonyManager ).deviceId ?:""
            }
            LogUtil.show("deviceId: $deviceId   androidId:$androidId", "设备信息")
            if (TextUtils.isEmpty(deviceId)) {
                return androidId
            }
            return deviceId
        }
        return androidId
    }

    fun setPhoneIMEI(imei: String) {
        // Stores the value on the App instance; nothing in this object reads it back.
        App.instance().setPhoneIMEI(imei)
    }

    fun dp2px(dpValue: Float): Int {
        val scale = App.instance().resources.displayMetrics.density
        // Adding 0.5 before truncation rounds to the nearest pixel for positive input: 10.2 dp at
        // density 3.0 is 30.6 + 0.5 = 31.1, giving 31.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun px2dp(pxValue: Float): Int {
        val scale = App.instance().resources.displayMetrics.density
        // The inverse, with the same rounding: 31 px at density 2.0 is 15.5 + 0.5 = 16.0, giving
        // 16.
        return (pxValue / scale + 0.5f).toInt()
    }

    @Throws(UnsupportedEncodingException::class)
    fun encode(content: String?): String {
        // Null or empty input gives "" without calling the encoder.
        if(content.isNullOrEmpty()) {
            return ""
        }
        // URLEncoder uses form encoding, so a space becomes "+" and "&" becomes "%26": "a b&c"
        // gives "a+b%26c".
        return URLEncoder.encode(content, "UTF-8")
    }

    fun decode(content: String?): String {
        if(content.isNullOrEmpty()){
            return  ""
        }
        try {
            // 解决URL中的%问题
            var _url: String? = null
            // A percent sign not followed by two hex digits is escaped to %25 so URLDecoder does
            // not reject it: "100%" becomes "100%25" and decodes back to "100%".
            _url = content.replace(Regex("%(?![0-9a-fA-F]{2})"), "%25")

            try {
                // 解决URL中的+问题
                _url = _url.replace(Regex("\\+"), "%2B")
            } catch (e: Exception) {
            }

            try {
                // 使用Java中的decode解密
                return URLDecoder.decode(_url, "UTF-8")
            } catch (e: Exception) {
                // If decoding still fails, the escaped intermediate string is returned rather than
                // the input.
                return _url!!
            }

        } catch (e: Exception) {
            // A failure in the outer steps returns the input unchanged.
            return content
        }

    }

    fun loadBitmapFromView(view: View?): Bitmap? {
        if (view == null) {
            return null
        }
        var bitmap: Bitmap? = null
        var width = view.width
        var height = view.height
        // A view that has not been laid out reports 0; measure(0, 0) passes unspecified specs, so
        // the view reports the size it wants.
        if (width == 0 || height == 0) {
            view.measure(0, 0)
            width = view.measuredWidth
            height = view.measuredHeight
        }
        // A bitmap cannot have a zero dimension, so a view that still measures 0 wide or tall
        // yields null.
        if (width == 0) {
            return null
        }
        if (height == 0) {
            return null
        }
        // Lays the view out at the origin at the chosen size, so the drawing cache matches it.
        view.layout(0, 0, width, height)
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        // The cache bitmap belongs to the view, and caching stays enabled after return; a later
        // rebuild or destroy of the cache acts on that same bitmap.
        bitmap = view.drawingCache
        if (bitmap == null) {
            LogUtil.show("=====view.getDrawingCache为null======", "bitmap")
            // The fallback draws into a new RGB_565 bitmap, which has no alpha channel, so it is
            // filled white first and transparent parts of the view come out white.
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            val canvas = Canvas(bmp)
            canvas.drawColor(Color.WHITE)
            // 支持重新布局
            view.layout(0, 0, width, height)
            // 绘制传入的View
            view.draw(canvas)
            return bmp
        } else {
            LogUtil.show("=====view.getDrawingCache不为空======", "bitmap")
        }
        return bitmap
    }

    fun getBitmapDrawable(mContext: Context, bitmap: Bitmap?): Drawable? {
        if (bitmap == null) {
            return null
        }
        // Wraps the bitmap with the context's resources, so density scaling follows that context.
        return BitmapDrawable(mContext.resources, bitmap)
    }

    //======设置图片可点击样式============
    fun textViewDrawLeft(text: String?, drawable: Drawable?): SpannableString {
        if (drawable == null) {
            // Without a drawable, only the text is returned, or "" for null text.
            return SpannableString(text ?: "")
        }
        // The drawable is given its intrinsic size as bounds, because a drawable paints only
        // within its bounds.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val span = ClickableImageSpan(drawable)
        // A leading space is added as a placeholder, and the span over index 0..1 draws the image
        // in its place; INCLUSIVE_EXCLUSIVE lets text inserted at index 0 join the span.
        val string = SpannableString(" " + (text ?: ""))
        string.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return string
    }

    //======设置图片可点击样式============
    fun textViewDrawLeft(mContext: Context, text: String?, resource: Int): SpannableString {
        // Throws if resource is not a valid drawable id; unlike the other overload, there is no
        // null branch.
        val drawable =
                mContext.resources.getDrawable(resource)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val span = ClickableImageSpan(drawable)
        // Two spaces are prepended but only the first is covered by the image, leaving one visible
        // space between the image and the text.
        val string = SpannableString("  " + (text ?: ""))
        string.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return string
    }

    /**
     * 抽象封装函数， 针对有头布局的情形
     */
    fun setFullScreenAndMarginImmersion(immersionBar: ImmersionBar?, mContext: Context?, view: View, isTransStatusBar: Boolean = false, isBlackFont: Boolean = true, statusBarColor: Int = R.color.white, isKeyboardEnable: Boolean = true) {
        // If either argument is null, the method returns without changing anything.
        immersionBar?:return
        mContext?:return
        // fitsSystemWindows(false) lets content extend under the status bar; every option is set
        // on this builder, and init() applies them last.
        val impl = immersionBar.fitsSystemWindows (false)
        if (isTransStatusBar) {
            //原理是使用一个透明颜色的状态栏替代掉系统的状态栏
            impl.transparentStatusBar()
        } else {
            impl.statusBarColor(statusBarColor)
        }
        if (isBlackFont) {//状态栏字体是深色，不写默认为亮色
            impl.statusBarDarkFont(true,0.2f)
        } else {//字体颜色
            impl.statusBarDarkFont(false)
        }
        if (!isKeyboardEnable) {
            // 禁用键盘自动适配  软件界面被上推
            impl.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        impl.init()
        // Runs after init(), passing the header view, the height from getStatusHeight and zero for
        // the other three values.
        viewSetLayoutParamsMarginLinear(view, 0, getStatusHeight(mContext), 0, 0)
    }

    /**
     * Same builder sequence as setFullScreenAndMarginImmersion but touches no view; its
     * isTransStatusBar defaults to true instead of false.
     */
    fun setFullScreenImmersion(immersionBar: ImmersionBar?, mContext: Context?, isTransStatusBar: Boolean = true, isBlackFont: Boolean = true, statusBarColor: Int = R.color.white, isKeyboardEnable: Boolean = true) {
        immersionBar?:return
        mContext?:return
        val impl = immersionBar.fitsSystemWindows (false)
        if (isTransStatusBar) {
            //原理是使用一个透明颜色的状态栏替代掉系统的状态栏
            impl.transparentStatusBar()
        } else {
            impl.statusBarColor(statusBarColor)
        }
        if (isBlackFont) {//状态栏字体是深色，不写默认为亮色
            impl.statusBarDarkFont(true,0.2f)
        } else {//字体颜色
            impl.statusBarDarkFont(false)
        }
        if (!isKeyboardEnable) {
            // 禁用键盘自动适配  软件界面被上推
            impl.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        impl.init()
    }

    /**
     * 此方法用于初始化沉浸式
     */
    fun setImmersion(immersionBar: ImmersionBar?, isBlackFont: Boolean = true, statusBarColor: Int = R.color.white, isKeyboardEnable: Boolean = true) {
        immersionBar?:return
        // Unlike the two full-screen variants, this keeps fitsSystemWindows(true) and always
        // applies statusBarColor, with no transparent option.
        val impl = immersionBar.fitsSystemWindows (true)
        impl.statusBarColor(statusBarColor)
        if (isBlackFont) {//状态栏字体是深色，不写默认为亮色
            impl.statusBarDarkFont(true,0.2f)
        } else {//字体颜色
            impl.statusBarDarkFont(false)
        }
        if (!isKeyboardEnable) {
            // 禁用键盘自动适配  软件界面被上推
            impl.keyboardEnable(false, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        impl.init()
    }

    fun getStatusHeight(mContext: Context): Int {
        // Below API 19 the height is reported as 0, so the margin variant adds no offset there.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {//4.4及以上的版本
            getStatusBarReal(mContext)
        } else 0
    }

    /**
     * 获取真实链接
     */
    fun getPhotoRealList(picture: String?): ArrayList<String> {
        val pictureArr = ArrayList<String>()
        if (TextUtils.isEmpty(picture)) return pictureArr
        val arr = picture!!.split(",")
        var strTest = ""
        for (i in 0 until arr.size) {
            strTest = if (strTest.isEmpty()) arr[i] else "${strTest}----------${arr[i]}"
            var str = arr[i]
            if (str.startsWith("http", true) || str.startsWith("/", true)) {
                for (index in (i + 1)..(arr.size - 1)) {
                    val temp = arr[index]
                    if (temp.startsWith("http", true) || temp.startsWith("/", true)) {
                        break
                    } else {
                        str += ",$temp"
                    }
                }
                pictureArr.add(str)
            }
        }
        return pictureArr
    }

    /**
     * 搜索关键字标红色
     */
    fun putStrSearch(context: Context, keyword: String?, strtext: CharSequence?, @ColorRes color: Int): SpannableString{
        // Empty text gives an empty SpannableString; an empty keyword returns the text without
        // spans.
        if (TextUtils.isEmpty(strtext)){
            return SpannableString("")
        }
        val spannableString = SpannableString(strtext)
        if (TextUtils.isEmpty(keyword)){
            return spannableString
        }
        // Pattern.quote makes the keyword literal, so "a.b" matches only "a.b", not "axb".
        val mSearchPattern = Pattern.compile(Pattern.quote(keyword))
        var mMatcher = mSearchPattern.matcher(spannableString)
        // Every non-overlapping occurrence gets its own color span, and the color is resolved
        // again for each match.
        while (mMatcher.find()) {
            val startPos = mMatcher.start()
            val endPos = mMatcher.end()
            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    fun putStrSearch(context: Context, keyword: String?, strtext: CharSequence?, @ColorRes color: Int, isBold: Boolean): SpannableString{
        if (TextUtils.isEmpty(strtext)){
            return SpannableString("")
        }
        val spannableString = SpannableString(strtext)
        if (TextUtils.isEmpty(keyword)){
            return spannableString
        }
        val mSearchPattern = Pattern.compile(Pattern.quote(keyword))
        var mMatcher = mSearchPattern.matcher(spannableString)
        while (mMatcher.find()) {
            val startPos = mMatcher.start()
            val endPos = mMatcher.end()
            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The bold span covers the same range as the color span.
            if (isBold) {
                spannableString.setSpan(StyleSpan(Typeface.BOLD), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableString
    }

    fun putStrSearch(context: Context, keyword: String?, strtext: CharSequence?, @ColorRes color: Int, isBold: Boolean, isOnlyFirst: Boolean): SpannableString{
        if (TextUtils.isEmpty(strtext)){
            return SpannableString("")
        }
        val spannableString = SpannableString(strtext)
        if (TextUtils.isEmpty(keyword)){
            return spannableString
        }
        val mSearchPattern = Pattern.compile(Pattern.quote(keyword))
        var mMatcher = mSearchPattern.matcher(spannableString)
        var isFind =false
        while (mMatcher.find()) {
            // With isOnlyFirst set, the loop ends on the second match, so only the first
            // occurrence is styled; otherwise this behaves like the five-argument overload.
            if (isOnlyFirst && isFind) {
                break
            } else {
                isFind = true
                val startPos = mMatcher.start()
                val endPos = mMatcher.end()
                spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (isBold) {
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

        }
        return spannableString
    }

    /**
     * 匹配昵称或手机号
     */
    fun SingleKeyWordClickToUserInfo(textView: TextView, context: Context, keyword: String,
                                     strtext: CharSequence, @ColorRes color: Int, name: String, id: Int, eventType: String): SpannableString{
        if (TextUtils.isEmpty(strtext)){
            return SpannableString("")
        }
        // The movement method is installed whenever id is nonzero, before the keyword check, so it
        // is set even when no span is added.
        if(id != 0) {
            textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
        }
        // The result is only returned; the caller still has to put it on textView.
        val spannableString = SpannableString(strtext)
        if (TextUtils.isEmpty(keyword)){
            return spannableString
        }
        val mSearchPattern = Pattern.compile(Pattern.quote(keyword))
        var mMatcher = mSearchPattern.matcher(spannableString)
        var isFind = false
        while (mMatcher.find()) {
            val startPos = mMatcher.start()
            val endPos = mMatcher.end()
            // The loop breaks on its second pass, so at most one occurrence receives spans.
            if (isFind) {
                break
            } else {
                isFind = true
            }
            LogUtil.show("=====matcher.find():${mMatcher.find()}===isFind:$isFind==start:${startPos}===end:${endPos}", "matcher")
            // The click span and the color span share one range, and the click span is added even
            // when id is 0.
            spannableString.setSpan(SingleKeyWordClickSpan(id, eventType, name), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    /**
     * 搜索@用户
     */
    fun putStrMultiAte(textView: TextView, context: Context, keyword: Array<String>?, ids: Array<Int>?, strtext: CharSequence, eventType: String, color: Int): SpannableString{
        if (TextUtils.isEmpty(strtext)){
            return SpannableString("")
        }
        // The movement method is installed whenever ids is non-null, even if no keyword is found
        // later.
        if(ids != null) {
            textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
        }
        val spannableString = SpannableString(strtext)
        if (keyword.isNullOrEmpty()){
            return spannableString
        }
        // keyword and ids are paired by index, so when ids is present it needs at least as many
        // entries as keyword; empty keywords are skipped.
        for (i in keyword.indices) {
            if (keyword[i].isEmpty()) continue
            val mSearchPattern = Pattern.compile(Pattern.quote(keyword[i]))
            var mMatcher = mSearchPattern.matcher(spannableString)
            // Every occurrence of every keyword is spanned, so overlapping keywords such as "@Al"
            // and "@Alice" put spans on overlapping ranges.
            while (mMatcher.find()) {
                val startPos = mMatcher.start()
                val endPos = mMatcher.end()
                if(ids != null) {
                    LogUtil.show("===========${ids[i]}")
                    // An id of 0 leaves the match colored but without a click span.
                    if (ids[i] != 0){
                        // The span receives the whole keyword array plus index i, not just the
                        // matched text.
                        spannableString.setSpan(MultiAteClickSpan(eventType, ids[i], keyword, i), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannableString
    }
    fun putStrMultiAte(textView: TextView, context: Context, keyword: Array<String>?, ids: Array<Int>?, strtext: CharSequence, eventType: String, color: Int, isBold: Boolean): SpannableString{
        if (TextUtils.isEmpty(strtext)){
            return SpannableString("")
        }
        if(ids != null) {
            textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
        }
        val spannableString = SpannableString(strtext)
        if (keyword.isNullOrEmpty()){
            return spannableString
        }
        for (i in keyword.indices) {
            if (keyword[i].isEmpty()) continue
            val mSearchPattern = Pattern.compile(Pattern.quote(keyword[i]))
            var mMatcher = mSearchPattern.matcher(spannableString)
            while (mMatcher.find()) {
                val startPos = mMatcher.start()
                val endPos = mMatcher.end()

                if(ids != null) {
                    LogUtil.show("===========${ids[i]}")
                    if (ids[i] != 0){
                        // Same pairing as the other overload, but the click span is
                        // MultiAteBoldClickSpan, and a bold span can be added.
                        spannableString.setSpan(MultiAteBoldClickSpan(eventType, ids[i], keyword, i), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (isBold) {
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return spannableString
    }
    /**
     * Adds color and bold only, with no TextView and no click spans, so no movement method is
     * involved.
     */
    fun putStrMultiAteNoClick(context: Context, keyword: Array<String>?, strtext: CharSequence, color: Int, isBold: Boolean): SpannableString{
        if (TextUtils.isEmpty(strtext)){
            return SpannableString("")
        }
        val spannableString = SpannableString(strtext)
        if (keyword.isNullOrEmpty()){
            return spannableString
        }
        for (i in keyword.indices) {
            if (keyword[i].isEmpty()) continue
            val mSearchPattern = Pattern.compile(Pattern.quote(keyword[i]))
            var mMatcher = mSearchPattern.matcher(spannableString)
            while (mMatcher.find()) {
                val startPos = mMatcher.start()
                val endPos = mMatcher.end()
                spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (isBold) {
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return spannableString
    }

    /**
     * 匹配网址链接
     */
    fun putUrlClick(textView: TextView, context: Context, strtext: CharSequence, @ColorRes color: Int, eventType: String): SpannableString{
        if (TextUtils.isEmpty(strtext)){
            return SpannableString("")
        }
        val spannableString = SpannableString(strtext)
        // The whole search runs inside try; on an exception, the spans added so far are kept and
        // the string is returned.
        try {
            val httpKeyword = URL
            val mSearchPattern = Pattern.compile(httpKeyword, Pattern.CASE_INSENSITIVE)
            var mMatcher = mSearchPattern.matcher(spannableString)
            while (mMatcher.find()) {
                // The movement method is set only once a link is found, so text without links
                // leaves the TextView untouched.
                textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
                val startPos = mMatcher.start()
                val endPos = mMatcher.end()
                // The click span receives the original text, the match range, and both the color
                // resource and its resolved value.
                spannableString.setSpan(UrlClickSpan(strtext, startPos, endPos, eventType, context, color, context.resources.getColor(color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(color)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
        return spannableString
    }

     //所有彩色像素点转为白色
    fun changeColor(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return null
        }

        val width = bitmap.width
        val height = bitmap.height

        // Holds one Int per pixel, so a large bitmap needs width * height ints in memory at once.
        val pixels = IntArray(width * height)

        var index = 0
        for (i in 0 until height) {
            for (j in 0 until width) {
                // Pixels are written row by row (row i, column j), the row-major order that
                // createBitmap expects with a stride equal to width.
                pixels[index++] = getMixtureWhite(bitmap.getPixel(j, i)) //对应像素点的颜色修改
            }
        }

        //生成新图片
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    //将彩色与白色背景混合返回混合后的像素点
    private fun getMixtureWhite(color :Int):Int{
        // Each channel is blended against white using the pixel's alpha; Color.rgb makes the
        // output fully opaque.
        val alpha = Color.alpha(color)
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)

        return Color.rgb(
                getSingleMixtureWhite(red,alpha),
                getSingleMixtureWhite(green,alpha),
                getSingleMixtureWhite(blue,alpha)
        )
    }

    //将透明度与白色背景下的颜色混合得到在白色背景下看起来的颜色
    private fun getSingleMixtureWhite(value :Int,alpha: Int):Int{
        // Computes value * alpha / 255 + (255 - alpha) with integer division. Value 0 at alpha 128
        // gives 255 + 0 - 128 = 127. Alpha 255 leaves the value unchanged, and alpha 0 gives 255,
        // pure white. Since value is at most 255, value * alpha / 255 never exceeds alpha, so the
        // result stays within 0..255.
        val result = 255+((value * alpha) / 255) - alpha
        return if(result > 255) 255 else result
    }

    /**
     * 判断是否已经有该service
     */
    fun isServiceRunning(context: Context, ServiceName: String): Boolean {
        // An empty name returns false without querying the system.
        if (!TextUtils.isEmpty(ServiceName)) {
            val myManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // getRunningServices is deprecated; since API 26 it returns only the caller's own
            // services, which the package check below filters to anyway.
            val runningService = myManager
                    .getRunningServices(Integer.MAX_VALUE) as ArrayList<ActivityManager.RunningServiceInfo>
            for (i in runningService.indices) {
                if (runningService[i].service.packageName == context.packageName) {
                    // ServiceName must equal the component's class name exactly, so a fully
                    // qualified name is needed.
                    if (runningService[i].service.className == ServiceName) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 判断Market是否安装
     * @param context
     * @return true 已安装  false 未安装
     */
    private fun isMarketInstalled(context: BaseActivity):Boolean {
        val marketData = Uri.parse("market://details?id=android.browser")
        val intent = Intent()
        intent.data = marketData
        return context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size != 0
    }

    /**
     * 跳转到应用市场
     * @param context
     */
    fun goToMarket(context: BaseActivity) {
        // Shows a toast and stops when no store app is found.
        if(!isMarketInstalled(context)) {
            context.showToast("您的手机没有安装应用市场")
            return
        }

        try {
            // Targets this app's own package; NEW_TASK is set, and resolveActivity is checked
            // again before starting.
            val uri = Uri.parse("market://details?id=" + context.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (intent.resolveActivity(context.packageManager) != null) {//可以接收
                context.startActivity(intent)
            } else {
                context.showToast("应用市场中未找到该APP")
            }
        } catch (e: Exception) {
            // Any exception from building or starting the intent ends in a toast.
            context.showToast("手机没有安装应用市场")
        }
    }
    /**
     * 获取标签选择文字列表
     */
    fun getSplitStrKindName(list: ArrayList<KindInfoBean>?, split: String = "、"): String {
        var str = ""
        // A null or empty list gives "". Null items are skipped, and the separator goes only
        // between names, so names A and B give "A、B".
        if (list.isNullOrEmpty()) return str
        list.forEach {
            if (it != null) {
                str = if (str.isEmpty()) it.name else "$str$split${it.name}"
            }
        }
        return str
    }

    /**
     * 获取标签选择id
     */
    fun getSplitStrKindId(list: ArrayList<KindInfoBean>?, split: String = ","): String {
        var str = ""
        // Same join over id, with "," by default: ids 3 and 5 give "3,5".
        if (list.isNullOrEmpty()) return str
        list.forEach {
            if (it != null) {
                str = if (str.isEmpty()) it.id.toString() else "$str$split${it.id}"
            }
        }
        return str
    }


    /**
     * 视频时长，单位毫秒
     */
    fun getLocalVideoDuration(videoPath: String): Int {
        try {
            val mmr = MediaMetadataRetriever()
            mmr.setDataSource(videoPath)
            // The duration metadata is a string of milliseconds; a null or non-numeric value
            // throws and ends in 0, as does a bad path.
            return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toInt()
        }catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }
    /**
     * 跳转到电话界面
     */
    fun callPhoneToActivity(mContext: BaseActivity, phoneNum: String?) {
        // An empty or null number shows a toast, and no permission request is made.
        if (TextUtils.isEmpty(phoneNum)) {
            mContext.showToast("手机号为空")
            return
        }
        // Passes the number and the activity to CallPhonePermission and asks StringUtil to request
        // CALL_PHONE with it.
        StringUtil.requestPermissions(mContext, CallPhonePermission(phoneNum?:"", mContext), Manifest.permission.CALL_PHONE)

    }

    /**
     * 账号加密显示
     */
    fun hideName(account: String?): String {
        val count = account?:""
        // Keeps only the first character and appends two stars whatever the length: "abcdef" gives
        // "a**". A single character is returned unchanged.
        if (count.length > 1) {
            return "${count.subSequence(0, 1)}**"
        }
        return count
    }
    /**
     * 账号加密显示
     */
    fun hidePhone(account: String?): String {
        val count = account?:""
        // Above seven characters, keeps the first three and last four around four stars:
        // "12345678901" gives "123****8901". With eight characters the kept parts overlap, so
        // "12345678" gives "123****5678".
        if (count.length > 7) {
            return "${count.subSequence(0, 3)}****${count.substring(count.length -4)}"
        }
        return count
    }
    /**
     * 号码前三位
     */
    fun getPhoneFirst(account: String?): String {
        val count = account?:""
        // Returns the first three characters only for strings longer than seven; shorter ones come
        // back whole.
        if (count.length > 7) {
            return count.substring(0, 3)
        }
        return count
    }
    /**
     * 号码后四位
     */
    fun getPhoneLast(account: String?): String {
        val count = account?:""
        // Returns the last four characters under the same length rule; "12345678901" gives "8901".
        if (count.length > 7) {
            return count.substring(count.length -4)
        }
        return count
    }

    /**
     * 验证是否为数字
     * @param mContext 显示Toast的界面
     * @param content_edit 被检测的EditText
     * @param hintText 提示内容
     * @param isAllowZero 是否允许为0
     */
    fun getContentIsNumber(mContext: BaseActivity, content_edit: EditText, hintText: String?, isAllowZero: Boolean = true): Boolean {
        // Every failed check shows hintText when it is non-empty and falls through to return
        // false.
        if (content_edit.text == null || content_edit.text.isEmpty()) {
            if (!hintText.isNullOrEmpty()) {
                mContext.showToast(hintText)
            }
        } else {
            val number = content_edit.text.toString()
            // A trailing "." is rejected before parsing; with isAllowZero false, the exact text
            // "0" is rejected too.
            if (number.endsWith(".") || (!isAllowZero && number == "0")) {
                if (!hintText.isNullOrEmpty()) {
                    mContext.showToast(hintText)
                }
            } else {
                try {
                    var dou = number.toDouble()
                    LogUtil.show("number：$dou", "数据")
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (!hintText.isNullOrEmpty()) {
                        mContext.showToast(hintText)
                    }
                }
            }
        }
        return false
    }

    fun saveLoginedAccount(mContext: Context, info: LoginInfoBean) {
        // Accounts are kept as one comma-joined string; a non-empty account is appended only if it
        // is absent, preserving order.
        var account = info.account?:""
        var loginedAccount = mContext.getLoginedAccount()
        if (loginedAccount.isEmpty()) {
            if (account.isNotEmpty()) {
                loginedAccount = account
            }
        } else {
            var accountArr = ArrayList<String>()
            accountArr.addAll(loginedAccount.split(","))
            // A stored "a,b" plus login "c" becomes "a,b,c"; login "a" leaves it unchanged.
            if (account.isNotEmpty() && !accountArr.contains(account)) {
                accountArr.add(account)
                account = ""
                for (item in accountArr) {
                    account = if (account.isEmpty()) item else "$account,$item"
                }
                loginedAccount = account
            }
        }
        // Written back on every call, even when the value is unchanged.
        mContext.setLoginedAccount(loginedAccount)
    }

    //定义日期格式
    fun getSimpleDateFormat(format: String = "yyyy年MM月dd日"): SimpleDateFormat {
        // Returns a new instance each time with Locale.CHINA, so month and weekday names follow
        // that locale.
        return SimpleDateFormat(format, Locale.CHINA)
    }
    fun toCustomFormat(time: Long, sdf: SimpleDateFormat): String {
        // time is milliseconds since the epoch, formatted in sdf's time zone.
        val date = Date(time)
        return sdf.format(date)
    }

    fun setFloatPriceEdit(mContext: BaseActivity, edittext: EditText, minPrice: Double, maxPrice: Double, maxDecimalLength: Int = 3, maxLength: Int = 8, isNumber: Boolean = false) {
        // isNumber switches to an integer-only keyboard; otherwise decimal input is allowed.
        if (isNumber) {
            edittext.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            edittext.inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or
                    InputType.TYPE_CLASS_NUMBER
        }
        // min, max, the activity and maxDecimalLength go to FloatPriceInputFilter; earlier filters
        // on the field are replaced, and maxLength caps the character count.
        edittext.filters = arrayOf(FloatPriceInputFilter(minPrice, maxPrice, mContext,maxDecimalLength), LengthFilter(maxLength))
    }

    /**
     * 输入身份证号
     */
    fun setCardNoEditText(edittext: EditText) {
        edittext.inputType = InputType.TYPE_CLASS_NUMBER
        // Must come after inputType, because setting the input type installs its own key listener;
        // the reverse order would drop this list of allowed characters (digits, X and x).
        edittext.keyListener = DigitsKeyListener.getInstance("0123456789Xx")
        edittext.filters = arrayOf(LengthFilter(18))
    }

    /**
     * @param timeStr 时间戳
     */
    fun getTimeStr(timeStr: String?): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (timeStr.isNullOrEmpty()) {
            return ""
        }
       // timeStr is read as milliseconds since the epoch and formatted in the default locale and
       // time zone; non-numeric input throws from toLong here.
       return  simpleDateFormat.format(Date(timeStr.toLong()))
    }

    /**
     * 设置全面屏下使用刘海区域
     */
    fun setFullScreenMode(activity: Activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                val lp = activity.getWindow().getAttributes()
                // 全屏模式下使用刘海区域
                val layoutInDisplayCutoutMode = WindowManager.LayoutParams::class.java.getDeclaredField("layoutInDisplayCutoutMode")
                layoutInDisplayCutoutMode.setAccessible(true)
                layoutInDisplayCutoutMode.set(lp, 1)
                // The modified attributes take effect only when passed back to the window.
                activity.getWindow().setAttributes(lp)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 是否是全面屏设备
     */
    fun isAllScreenDevice(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false
        }
        val windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                        ?: return false
        val display = windowManager.defaultDisplay
        val point = Point()
        // getRealSize includes system decoration areas; the smaller side is taken as the width, so
        // orientation does not matter.
        display.getRealSize(point)
        val width: Float
        val height: Float
        if (point.x < point.y) {
            width = point.x.toFloat()
            height = point.y.toFloat()
        } else {
            width = point.y.toFloat()
            height = point.x.toFloat()
        }
        // Compares the long-to-short ratio against 1.97: 1080 by 2340 gives about 2.17 and returns
        // true, while 1080 by 1920 gives about 1.78 and returns false.
        return if (height / width >= 1.97f) {
            true
        } else false
    }


}
