package hzy.app.networklibrary.view.expandtextview

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import hzy.app.networklibrary.view.TextViewApp

/**
 * A text shown on maxLines lines with "...展开" when longer; 展开 shows it whole with "收起".
 */
class ExpandTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextViewApp(context, attrs) {

    interface OnButtonClickListener {
        /** A tag inside the text was clicked. */
        fun onClickTag(objectId: Int, url: String?)

        /** 展开 (true) or 收起 (false) was clicked. */
        fun onButtonClick(isExpand: Boolean)
    }

    private var contentWidth = 0
    /**
     * An unset maxLines reads as -1 or Int.MAX_VALUE, so the closed text falls back to 2 lines.
     */
    private var closeLines = if (maxLines in 1 until Int.MAX_VALUE) maxLines else 2
    private var settingLines = false
    private var fullText: CharSequence = ""
    private var mButtonClickListener: OnButtonClickListener? = null

    init {
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT
    }

    /** The width the text gets, in pixels (the view may not be measured yet). */
    fun initWidth(width: Int) {
        contentWidth = width
    }

    override fun setMaxLines(maxLines: Int) {
        // Only calls from outside change closeLines; setLinesInternal sets settingLines to tell
        // its own calls apart.
        if (!settingLines) closeLines = maxLines
        super.setMaxLines(maxLines)
    }

    fun setmButtonClickListener(listener: OnButtonClickListener?) {
        mButtonClickListener = listener
    }

    /** Shows the whole text, followed by 收起 when it is longer than the closed lines. */
    fun setExpandText(content: CharSequence?) {
        fullText = content ?: ""
        setLinesInternal(Int.MAX_VALUE)
        if (!isLong(fullText)) {
            text = fullText
            return
        }
        val builder = SpannableStringBuilder(fullText)
        builder.append(" ")
        builder.append(button("收起", false))
        text = builder
    }

    /** Shows the text on the closed lines, ending with ...展开 when it is longer. */
    fun setCloseText(content: CharSequence?) {
        fullText = content ?: ""
        val layout = layoutOf(fullText)
        // With no known width the text is shown plain on closeLines lines, without 展开.
        if (layout == null || layout.lineCount <= closeLines) {
            setLinesInternal(closeLines)
            text = fullText
            return
        }
        val suffix = "...展开"
        val lastStart = layout.getLineStart(closeLines - 1)
        var end = layout.getLineEnd(closeLines - 1)
        val width = availableWidth()
        // Drops characters from the last closed line until it plus "...展开" fits; a trailing
        // newline goes too, so the suffix stays on that line. Example: width 300 and suffix 40
        // leave 260 for the line.
        while (end > lastStart && (fullText[end - 1] == '\n' || paint.measureText(fullText, lastStart, end) + paint.measureText(suffix) > width)) {
            end--
        }
        val builder = SpannableStringBuilder(fullText.subSequence(0, end))
        builder.append("...")
        builder.append(button("展开", true))
        // One extra line is allowed, so a suffix that still wraps is not cut off.
        setLinesInternal(closeLines + 1)
        text = builder
    }

    private fun setLinesInternal(lines: Int) {
        settingLines = true
        super.setMaxLines(lines)
        settingLines = false
    }

    private fun button(label: String, expand: Boolean): CharSequence {
        val span = SpannableString(label)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // fullText is always the whole text, so toggling back and forth loses nothing.
                if (expand) setExpandText(fullText) else setCloseText(fullText)
                mButtonClickListener?.onButtonClick(expand)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.WHITE
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }, 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * A width from initWidth wins over the measured width, which is 0 before layout.
     */
    private fun availableWidth(): Int =
            (if (contentWidth > 0) contentWidth else width) - paddingLeft - paddingRight

    private fun layoutOf(content: CharSequence): StaticLayout? {
        val width = availableWidth()
        // No usable width gives null, which callers treat as "not long".
        if (width <= 0) return null
        @Suppress("DEPRECATION")
        return StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
    }

    private fun isLong(content: CharSequence): Boolean {
        val layout = layoutOf(content) ?: return false
        return layout.lineCount > closeLines
    }
}
