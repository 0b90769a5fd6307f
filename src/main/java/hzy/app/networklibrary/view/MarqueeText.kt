package hzy.app.networklibrary.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

/**
 * One-line text that scrolls (marquee) without needing focus.
 */
class MarqueeText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextViewApp(context, attrs) {

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
        setHorizontallyScrolling(true)
    }

    /**
     * Marquee only scrolls in a focused view; always reporting focus keeps it running.
     */
    override fun isFocused(): Boolean = true
}
