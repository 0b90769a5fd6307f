package galvirex.hzy.app.main

import android.content.Context
import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import org.litepal.crud.callback.FindMultiCallback
import galvirex.hzy.app.R
import galvirex.hzy.app.common.HistoryLayout

/**
 * Rebuilds the history chip row from a LitePal query result; a null list leaves the current chips
 * and list as they are.
 */
class MaichezucheActHistoryDataCallback<T>(val activity: ChaxunMaichezucheActivity) : FindMultiCallback<HistoryLitePal> {
    override fun onFinish(list: MutableList<HistoryLitePal>?) {
        list?.let {
            // The list is replaced before the empty check, so it is emptied even when the row is
            // only hidden.
            activity.mListHistory.clear()
            activity.mListHistory.addAll(it)
            // With no history the row is hidden and its old chips are kept but not shown.
            if (activity.mListHistory.isEmpty()) {
                activity.findViewById<AutoLineLayout>(R.id.auto_layout_history).visibility = View.GONE
                return
            }
            activity.findViewById<AutoLineLayout>(R.id.auto_layout_history).visibility = View.VISIBLE
            // Old chips must be cleared first, or each reload would append a second copy of every
            // keyword.
            activity.findViewById<AutoLineLayout>(R.id.auto_layout_history).removeAllViews()
            // size is read once; the loop never changes mListHistory, so the value stays valid.
            val size = activity.mListHistory.size
            for (i in 0 until size) {
                val pal = activity.mListHistory[i]
                // mContext is cast to Context; a value of any other type would throw here.
                val layout = HistoryLayout(activity.mContext as Context)
                layout.isClickable = true
                layout.findViewById<ImageView>(
                        R.id.delete_img_history).visibility = View.VISIBLE
                // Throws if the list holds a null row.
                val keyword = pal!!.keyword
                layout.findViewById<TextViewApp>(R.id.text_item).text = keyword
                layout.findViewById<TextViewApp>(
                        R.id.text_item).setBackgroundResource(
                        R.drawable.corner_small_bg_grayeb)
                // Each chip gets its own listeners bound to its keyword: tapping the chip searches
                // it, the delete icon removes it.
                layout.setOnClickListener(MaichezucheActHistoryItemClickListener(this, keyword))
                // The delete listener uses this callback's activity to reload history after
                // removing the rows.
                layout.findViewById<ImageView>(R.id.delete_img_history).setOnClickListener(MaichezucheActHistoryDeleteClickListener(this, keyword))
                activity.findViewById<AutoLineLayout>(R.id.auto_layout_history).addView(layout)
            }
        }
    }
}
