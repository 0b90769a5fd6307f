package hzy.app.networklibrary.util

import android.text.InputFilter
import android.text.Spanned

import hzy.app.networklibrary.base.BaseActivity

import java.util.regex.Pattern

/**
 * 输入框过滤器（AppUtil 中各 EditText 设置使用）
 */

/**
 * 按输入后的整段内容判断，不符合时拒绝本次输入；删除总是允许
 */
abstract class ResultInputFilter : InputFilter {

    abstract fun accept(result: String): Boolean

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // A deletion inserts nothing (start == end), so it is always let through.
        if (start == end) return null
        // The text as it would be after this edit, e.g. dest "12", cursor at the end, typing "3"
        // gives "123".
        val result = dest.subSequence(0, dstart).toString() +
                source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        // Returning null keeps the edit; an empty string drops the inserted text.
        return if (accept(result)) null else ""
    }
}

/**
 * 只接受匹配正则的输入内容（针对本次输入的文字）
 */
class RegexInputFilter(regex: String) : InputFilter {
    private val pattern = Pattern.compile(regex)

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        if (start == end) return null
        // Only the inserted text is checked, so a paste is taken or dropped as a whole.
        return if (pattern.matcher(source.subSequence(start, end)).matches()) null else ""
    }
}

/**
 * 密码：只允许字母、数字和英文符号（无空格）
 */
object PwdInputFilter : InputFilter by RegexInputFilter("^[\\x21-\\x7E]+$")

/**
 * 去掉表情符号，其余内容保留
 */
object EmojiInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val builder = StringBuilder()
        var removed = false
        for (i in start until end) {
            val type = Character.getType(source[i])
            // Emoji are surrogate pairs or symbols of the "other" class (e.g. ☺).
            if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                removed = true
            } else {
                builder.append(source[i])
            }
        }
        // null keeps the source as typed when nothing was removed.
        return if (removed) builder.toString() else null
    }
}

/**
 * 整数，不能以 0 开头（单独的 0 可以）
 */
object NumberInputFilter : ResultInputFilter() {
    /**
     * Accepts "0" and "105", rejects "05".
     */
    override fun accept(result: String) = result.matches(Regex("^(0|[1-9]\\d*)$"))
}

/**
 * 整数（配合指定最大长度使用），规则同 NumberInputFilter
 */
object NumberMaxInputFilter : InputFilter by NumberInputFilter

/**
 * 纯数字，不限制开头的 0（如电话号码）
 */
object NumberNoLimitInputFilter : ResultInputFilter() {
    override fun accept(result: String) = result.matches(Regex("^\\d*$"))
}

/**
 * 小数，最多两位小数
 */
object FloatInputFilter : ResultInputFilter() {
    /**
     * "12.", "0.5" and "3.14" pass; "3.141" and "01" do not.
     */
    override fun accept(result: String) = result.matches(Regex("^(0|[1-9]\\d*)(\\.\\d{0,2})?$"))
}

/**
 * 小数（配合指定最大长度使用），规则同 FloatInputFilter
 */
object FloatMaxInputFilter : InputFilter by FloatInputFilter

/**
 * 价格输入
 *
 * @param minPrice 最小值，小于 0 不限制（输入过程中只能拦截以 0 开头而最小值不小于 1 的情况）
 * @param maxPrice 最大值，小于 0 不限制
 * @param maxDecimalLength 小数点加小数的最大长度，3 即两位小数
 */
class FloatPriceInputFilter(
    private val minPrice: Double,
    private val maxPrice: Double,
    private val mContext: BaseActivity,
    maxDecimalLength: Int = 3
) : ResultInputFilter() {

    /**
     * e.g. 3 gives \d{0,2}, up to two decimals; 1 or less allows only a bare trailing point.
     */
    private val regex = Regex("^(0|[1-9]\\d*)(\\.\\d{0,${Math.max(maxDecimalLength - 1, 0)}})?$")

    override fun accept(result: String): Boolean {
        if (!result.matches(regex)) return false
        // "12." parses as 12.0, so a trailing point is checked like the whole number.
        if (maxPrice >= 0 && result.toDouble() > maxPrice) {
            mContext.showToast("最多输入${AppUtil.formatPrice(maxPrice)}")
            return false
        }
        if (minPrice >= 1 && result.startsWith("0")) {
            mContext.showToast("最少输入${AppUtil.formatPrice(minPrice)}")
            return false
        }
        return true
    }
}
