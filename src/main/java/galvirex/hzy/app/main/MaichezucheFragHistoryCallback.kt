package galvirex.hzy.app.main

import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import org.litepal.crud.callback.FindMultiCallback
import galvirex.hzy.app.R
import galvirex.hzy.app.common.HistoryLayout

/**
 * Rebuilds the history chips of the fragment's search area from a LitePal query result.
 */
class MaichezucheFragHistoryCallback(private val fragment: ChaxunMaichezucheFragment) : FindMultiCallback<HistoryLitePal>{
    /**
     * A null result leaves the current list and chips untouched; only a non-null list replaces
     * them.
     */
    override fun onFinish(list: MutableList<HistoryLitePal>?) {
        list?.let {
            // The list is replaced, not merged, so it mirrors the latest query.
            fragment.mListHistory.clear()
            fragment.mListHistory.addAll(list)
            // An empty result hides the whole history area instead of showing an empty box.
            if (fragment.mListHistory.isEmpty()) {
                // Old chips stay as children while hidden. They are only removed when a non-empty
                // result arrives.
                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_history).visibility = View.GONE
            } else {
                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_history).visibility = View.VISIBLE
                // Clears old chips first so reloading does not add duplicates beside them.
                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_history).removeAllViews()
                for (i in 0 until fragment.mListHistory.size) {
                    val itemhistory = fragment.mListHistory[i]
                    // Each entry gets a new HistoryLayout, and no chip view is reused across
                    // reloads.
                    val layout = HistoryLayout(fragment.mContext)
                    layout.isClickable = true
                    // The delete icon is always shown on these chips.
                    layout.findViewById<View>(R.id.delete_img_history).visibility =
                        View.VISIBLE
                    val text = itemhistory.keyword
                    layout.findViewById<TextViewApp>(R.id.text_item).text = text
                    layout.findViewById<TextViewApp>(R.id.text_item)
                        .setBackgroundResource(R.drawable.corner_small_bg_grayeb)
                    // Each chip captures its own keyword, so tapping or deleting acts only on that
                    // entry.
                    layout.setOnClickListener(MaichezucheFragHistoryItemClickListener(fragment, text))
                    layout.findViewById<ImageView>(R.id.delete_img_history)
                        .setOnClickListener(MaichezucheFragHistoryDeleteClickListener(fragment,
                            text
                        ))
                    // Chips are added in the query's order.
                    fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_history).addView(layout)
                }
            }
        }

    }

}
