package galvirex.hzy.app.sort

import java.nio.charset.Charset

/**
 * 取名称首字的拼音首字母（大写）：英文字母原样大写，汉字按GB2312一级汉字的拼音分区取字母，其余返回"#"
 */
object PinyinUtil {

    /** GB2312一级汉字按拼音排序，各字母首字的区位码（无I、U、V），最后一项为一级汉字末尾 */
    private val GB_LETTER_START = intArrayOf(
        0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
        0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
        0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA
    )
    /**
     * There is one letter per range. GB_LETTER_START holds one more entry than this array, so
     * index i + 1 is always in bounds.
     */
    private val GB_LETTERS = charArrayOf(
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
        'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'
    )

    fun getFirstLetter(name: String?): String {
        val text = name?.trim() ?: ""
        if (text.isEmpty()) {
            return "#"
        }
        val first = text[0]
        // Only ASCII letters are taken directly. Anything else goes to the GB2312 lookup.
        if (first in 'a'..'z' || first in 'A'..'Z') {
            return first.toUpperCase().toString()
        }
        return letterOfHanzi(first)?.toString() ?: "#"
    }

    private fun letterOfHanzi(c: Char): Char? {
        val bytes = try {
            c.toString().toByteArray(Charset.forName("GB2312"))
        } catch (e: Exception) {
            return null
        }
        // Characters GB2312 cannot map become a one-byte replacement, so only two-byte codes are
        // looked up.
        if (bytes.size != 2) {
            return null
        }
        // The code is big-endian, e.g. bytes 0xB0 0xA1 give 0xB0A1, the start of 'A'. Codes past
        // the last entry return null, giving "#".
        val code = ((bytes[0].toInt() and 0xFF) shl 8) or (bytes[1].toInt() and 0xFF)
        for (i in GB_LETTERS.indices) {
            if (code >= GB_LETTER_START[i] && code < GB_LETTER_START[i + 1]) {
                return GB_LETTERS[i]
            }
        }
        return null
    }
}
