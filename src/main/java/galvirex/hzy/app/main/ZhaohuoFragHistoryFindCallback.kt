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
 * LitePal find callback for search history. It rebuilds fragment.mListHistory and the history
 * chips from the result.
 */
class ZhaohuoFragHistoryFindCallback(val fragment: ChaxuncheZhaohuoFragment) :
    FindMultiCallback<HistoryLitePal> {
    /**
     * A null result leaves the current chips untouched; an empty list hides the history area
     * instead.
     */
    override fun onFinish(mAllHistory: MutableList<HistoryLitePal>?) {
        mAllHistory?.let {
            // Replaced, not merged, so the list matches the latest query.
            fragment.mListHistory.clear()
            fragment.mListHistory.addAll(it)
            if (fragment.mListHistory.isEmpty()) {
                //历史记录没有东西
                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_history).visibility =
                    View.GONE
                // Returns before removeAllViews, so the hidden layout keeps its old chips until
                // the next non-empty load clears them.
                return
            }

            fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_history).visibility =
                View.VISIBLE
            // Cleared before adding so a reload after a delete does not append a second copy of
            // each chip.
            fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_history).removeAllViews()
            // Chips are added in the order the query returned them.
            for (i in 0 until fragment.mListHistory.size) {
                //将所有搜索历史显示出来
                val pal = fragment.mListHistory.get(i)
                val tv = HistoryLayout(fragment.mContext)
                tv.setClickable(true)
                tv.findViewById<ImageView>(R.id.delete_img_history).visibility = View.VISIBLE
                val keyword: String = pal.keyword
                tv.findViewById<TextViewApp>(R.id.text_item).text = keyword
                tv.findViewById<TextViewApp>(R.id.text_item)
                    .setBackgroundResource(R.drawable.corner_small_bg_grayeb)
                // Each chip carries its own keyword: tapping the chip searches it, tapping its
                // delete icon removes it.
                tv.setOnClickListener(ZhaohuoFragHistoryItemClickListener(this, keyword))
                tv.findViewById<ImageView>(R.id.delete_img_history)
                    .setOnClickListener(ZhaohuoFragHistoryDeleteClickListener(this, keyword))

                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_history)
                    .addView(tv)
            }
        }
    }
}
