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
 * Rebuilds the history chips from the query result; T is not used.
 */
internal class QiangdanHistoryFindCallback<T>(val fragment: ChaxunchexianQiangdanFragment) : FindMultiCallback<HistoryLitePal> {
    /**
     * mView is read directly, so the fragment's view must still exist when the query finishes.
     */
    override fun onFinish(t: MutableList<HistoryLitePal>?) {
        // A null result leaves the list and the chips unchanged.
        if (t == null) return
        // The list is replaced, not merged, so it mirrors the latest query.
        fragment.mListHistory.clear()
        fragment.mListHistory.addAll(t)
        // An empty result hides the chip area and leaves its old children in place.
        if (fragment.mListHistory.isEmpty()) {
            (fragment.mView).findViewById<AutoLineLayout>(R.id.auto_layout_history).visibility = View.GONE
            return
        }
        (fragment.mView).findViewById<AutoLineLayout>(R.id.auto_layout_history).visibility = View.VISIBLE
        (fragment.mView).findViewById<AutoLineLayout>(R.id.auto_layout_history).removeAllViews()
        // Chips are added in result order, one new view per entry. Each has the delete icon shown
        // and the gray rounded background.
        for (i in 0 until fragment.mListHistory.size) {
            val temp = fragment.mListHistory[i]
            val historyLayout = HistoryLayout(fragment.mContext as Context)
            historyLayout.isClickable = true
            (historyLayout.findViewById(R.id.delete_img_history) as ImageView).visibility = View.VISIBLE
            val keyword = temp.keyword
            historyLayout.findViewById<TextViewApp>(R.id.text_item).text = keyword
            historyLayout.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(R.drawable.corner_small_bg_grayeb)
            // Each listener stores its own keyword, so the click acts on that chip even after the
            // list is rebuilt.
            historyLayout.setOnClickListener(QiangdanHistoryItemClickListener(this, keyword))
            (historyLayout.findViewById(R.id.delete_img_history) as ImageView).setOnClickListener(QiangdanHistoryDeleteClickListener(this, keyword))
            (fragment.mView).findViewById<AutoLineLayout>(R.id.auto_layout_history).addView(historyLayout)
        }
    }
}
