package hzy.app.networklibrary.view.layoutmanage

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

/** LinearLayoutManager whose vertical scrolling can be switched off (lists nested in scroll views). */
open class ScrollLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    var isScrollEnabled = true

    override fun canScrollVertically(): Boolean {
        // Scrolls only if both allow it, so this flag can switch vertical scrolling off but never
        // on for a horizontal manager.
        return isScrollEnabled && super.canScrollVertically()
    }
}
