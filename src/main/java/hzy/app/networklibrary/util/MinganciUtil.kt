package hzy.app.networklibrary.util

import android.content.Context

/**
 * 敏感词：词表为 assets/minganci.txt，一行一个词
 */
object MinganciUtil {

    private const val FILE_NAME = "minganci.txt"

    private var words: List<String>? = null

    /**
     * 词表只读一次；文件不存在时为空表
     */
    @Synchronized
    private fun getWords(context: Context): List<String> {
        // The list is cached after the first read, even when it is empty after a failed read, so
        // it is not read again.
        words?.let { return it }
        val list = try {
            context.assets.open(FILE_NAME).bufferedReader().use { reader ->
                reader.readLines().map { it.trim() }.filter { it.isNotEmpty() }
            }
        } catch (e: Exception) {
            LogUtil.show("敏感词表读取失败：${e.message}", "minganci")
            emptyList<String>()
        }
        // Longer words first, so a word containing a shorter one is masked whole.
        return list.sortedByDescending { it.length }.also { words = it }
    }

    /**
     * 敏感词替换为同样长度的 *
     */
    fun matchStr(context: Context, str: String?): String {
        var result = str ?: ""
        if (result.isEmpty()) return result
        getWords(context).forEach {
            // Case-insensitive; each word becomes as many stars as its length, e.g. "abc" gives
            // "***".
            result = result.replace(it, "*".repeat(it.length), true)
        }
        return result
    }

    /**
     * 是否含有敏感词
     */
    fun isContainMinganci(context: Context, str: String?): Boolean {
        if (str.isNullOrEmpty()) return false
        return getWords(context).any { str.contains(it, true) }
    }
}
