/*
 * Rebuilds the activity's search-history chips when a LitePal query for HistoryLitePal rows
 * finishes. The result replaces activity.mListHistory. An empty result hides auto_layout_history.
 * Otherwise the container is cleared and one HistoryLayout per entry is added in list order. A tap
 * on a chip and a tap on its delete icon each go to a listener that receives this callback and the
 * entry's keyword.
 */
package galvirex.hzy.app.main

import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import org.litepal.crud.callback.FindMultiCallback
import galvirex.hzy.app.R
import galvirex.hzy.app.common.HistoryLayout

internal class HistoryCallback<T>(val activity: ChaxunChezhaohuoActivity):
        FindMultiCallback<HistoryLitePal> {
    override fun onFinish(list: MutableList<HistoryLitePal>?) {
        // A null result leaves both the previous list and the views unchanged.
        list?.let {
            activity.mListHistory.clear()
            activity.mListHistory.addAll(it)
            if (activity.mListHistory.isEmpty()) {
                val layoutHistory: AutoLineLayout = activity.findViewById(R.id.auto_layout_history)
                layoutHistory.visibility = View.GONE
            } else {
                val layoutHistory: AutoLineLayout = activity.findViewById(R.id.auto_layout_history)
                layoutHistory.visibility = View.VISIBLE
                // Clearing first stops old chips from piling up when the query runs again.
                activity.findViewById<AutoLineLayout>(R.id.auto_layout_history).removeAllViews()
                val mSize = activity.mListHistory.size
                for (i in 0 until mSize) {
                    val bean = activity.mListHistory[i]
                    val layout = HistoryLayout(activity.mContext)
                    layout.isClickable = true
                    val ivDelete: ImageView = layout.findViewById(R.id.delete_img_history)
                    val kindName = bean.keyword
                    ivDelete.visibility = View.VISIBLE


                    layout.findViewById<TextViewApp>(R.id.text_item).text = kindName
                    layout.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(R.drawable.corner_small_bg_grayeb)
                    // Both listeners are given this callback rather than the activity, along with
                    // the keyword they act on.
                    layout.setOnClickListener(ChezhaohuoActHistoryItemClickListener(this, kindName))
                    layout.findViewById<ImageView>(R.id.delete_img_history).setOnClickListener(ChezhaohuoActHistoryDeleteClickListener(this, kindName))
                    activity.findViewById<AutoLineLayout>(R.id.auto_layout_history).addView(layout)
                }

            }
        }
    }
}
