package hzy.app.networklibrary.view.expandtextview

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import hzy.app.networklibrary.view.TextViewApp

/**
 * A text followed by a small grey time; the time stays on the text's last line when it fits and
 * goes to a new line otherwise.
 */
class TextViewWithTime @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextViewApp(context, attrs) {

    private var contentWidth = 0

    /** The width the text gets, in pixels (the view may not be measured yet). */
    fun initWidth(width: Int) {
        contentWidth = width
    }

    fun setTextWithTime(content: CharSequence?, time: String?) {
        val builder = SpannableStringBuilder(content ?: "")
        if (!time.isNullOrEmpty()) {
            // The time is drawn at 85% of the text size, e.g. 40 px text gives 34 px.
            val timeSize = (textSize * 0.85f).toInt()
            val timeText = SpannableString(time)
            timeText.setSpan(ForegroundColorSpan(Color.GRAY), 0, timeText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            timeText.setSpan(AbsoluteSizeSpan(timeSize), 0, timeText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Two spaces keep the time on the last line; a newline moves it below.
            builder.append(if (fitsOnLastLine(builder, time, timeSize)) "  " else "\n")
            builder.append(timeText)
        }
        text = builder
    }

    private fun fitsOnLastLine(content: CharSequence, time: String, timeSize: Int): Boolean {
        val width = if (contentWidth > 0) contentWidth - paddingLeft - paddingRight else width - paddingLeft - paddingRight
        // With no known width, or no text, the time is treated as fitting.
        if (width <= 0 || content.isEmpty()) return true
        @Suppress("DEPRECATION")
        val layout = StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        val last = layout.lineCount - 1
        // A copy, so measuring at the smaller size leaves the view's own paint unchanged.
        val timePaint = android.text.TextPaint(paint)
        timePaint.textSize = timeSize.toFloat()
        // Last line width plus the gap plus the time must fit the width.
        return layout.getLineWidth(last) + paint.measureText("  ") + timePaint.measureText(time) <= width
    }
}
