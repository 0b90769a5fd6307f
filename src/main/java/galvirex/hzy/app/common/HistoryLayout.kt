package galvirex.hzy.app.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import galvirex.hzy.app.R

/**
 * One chip of the search history (keywords kept in LitePal as HistoryLitePal rows): the word in
 * text_item and a delete icon, delete_img_history, hidden until the caller shows it. Callers set the
 * text, background and click handlers.
 */
class HistoryLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        // With this view as the root, the inflated views become direct children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.common_item_history, this)
        // These are default wrap-content params; a parent's addView with explicit params replaces
        // them.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
