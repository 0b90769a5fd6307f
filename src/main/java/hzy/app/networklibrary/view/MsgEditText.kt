package hzy.app.networklibrary.view

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet

/**
 * 可插入@好友的输入框：每个@是一段带id和名字的span，userIdString/userNameString按文字顺序取出
 */
class MsgEditText constructor(mContext: Context, attributeSet: AttributeSet? = null) : EditTextApp(mContext, attributeSet) {

    /** 一个@的标记 */
    private class AteSpan(val id: String, val name: String)

    /**
     * 在光标处插入"ateValue+name "；ateValue为空时，@已由用户输入，标记连同光标前的@一起
     */
    fun addAtSpan(ateValue: String?, name: String?, id: String) {
        val value = ateValue ?: ""
        val nameStr = name ?: ""
        /**
         * selectionStart is -1 when there is no cursor, so the insert goes to 0.
         */
        val start = Math.max(selectionStart, 0)
        val insert = "$value$nameStr "
        editableText.insert(start, insert)
        val spanStart = if (value.isEmpty() && start > 0 && editableText[start - 1] == '@') start - 1 else start
        // The trailing space stays outside the span, so text typed after it is not part of the @.
        editableText.setSpan(AteSpan(id, nameStr), spanStart, start + insert.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSelection(start + insert.length)
    }

    private fun ateSpans(): List<AteSpan> {
        val text = editableText
        // getSpans does not return spans in text order; sorting by start keeps ids and names
        // aligned.
        return text.getSpans(0, text.length, AteSpan::class.java).sortedBy { text.getSpanStart(it) }
    }

    /** 已@的用户id，逗号分隔 */
    val userIdString: String
        get() = ateSpans().joinToString(",") { it.id }

    /** 已@的用户名，逗号分隔，与userIdString一一对应 */
    val userNameString: String
        get() = ateSpans().joinToString(",") { it.name }
}
