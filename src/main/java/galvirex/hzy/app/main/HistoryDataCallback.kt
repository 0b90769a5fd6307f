/*
 * Receives the result of a LitePal multi-row query for search history and rebuilds the activity's
 * history chip row from it. The rows replace mListHistory. Each keyword then becomes a
 * HistoryLayout with a tap listener and a delete-icon listener, and both listeners reach the
 * activity through this callback's activity property.
 */
package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import android.widget.ImageView
import org.litepal.crud.callback.FindMultiCallback
import galvirex.hzy.app.R
import galvirex.hzy.app.common.HistoryLayout

class HistoryDataCallback<T> constructor(outerActivity: ChaxunChanpinshActivity) : FindMultiCallback<HistoryLitePal> {

    private val mActivity: ChaxunChanpinshActivity = outerActivity

    val activity: ChaxunChanpinshActivity
        get() = mActivity

    override fun onFinish(list: List<HistoryLitePal>?) {
        // A null result returns at once, leaving the previous list and chips untouched.
        if (null == list) {
            return
        }
        mActivity.mListHistory.clear()
        mActivity.mListHistory.addAll(list)
        // An empty result hides the row instead of showing an empty container.
        if (mActivity.mListHistory.isEmpty()) {
            mActivity.findViewById<AutoLineLayout>(R.id.auto_layout_history).visibility = View.GONE
            return
        }
        mActivity.findViewById<AutoLineLayout>(R.id.auto_layout_history).visibility = View.VISIBLE
        // Old chips are removed first, so each reload replaces the row rather than adding to it.
        mActivity.findViewById<AutoLineLayout>(R.id.auto_layout_history).removeAllViews()
        val historyList = mActivity.mListHistory
        for (index in historyList.indices) {
            var layout = historyList[index]
            val autoLayout = HistoryLayout(mActivity.mContext)
            autoLayout.isClickable = true
            autoLayout.findViewById<ImageView>(R.id.delete_img_history).visibility = View.VISIBLE
            val texthistory = layout.keyword
            autoLayout.findViewById<TextViewApp>(R.id.text_item).text = texthistory
            autoLayout.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(R.drawable.corner_small_bg_grayeb)
            // Each listener captures this entry's keyword.
            autoLayout.setOnClickListener(HistoryItemClickListener(this, texthistory))
            autoLayout.findViewById<ImageView>(R.id.delete_img_history).setOnClickListener(
                HistoryDeleteClickListener(
                    this,
                    texthistory
                )
            )
            mActivity.findViewById<AutoLineLayout>(R.id.auto_layout_history).addView(autoLayout)
        }
    }
}
