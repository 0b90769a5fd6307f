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
 * Fills the history strip from a LitePal query result, one chip per stored keyword.
 */
class GetHistoryDataCallback<T> (val fragment: ChaxunCheguanyewuFragment) : FindMultiCallback<HistoryLitePal> {
    /**
     * The list is cleared and refilled before any view work, so it matches the query even when the
     * strip ends up hidden.
     */
    override fun onFinish(allClassmates: MutableList<HistoryLitePal>?) {
        // A null result leaves the current list and views untouched.
        if (allClassmates != null) {
            fragment.mListHistory.clear()
            fragment.mListHistory.addAll(allClassmates)
            // An empty result hides the strip and skips rebuilding it.
            if (fragment.mListHistory.isEmpty()){
                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_history).visibility= View.GONE
                // Returning here keeps the old chips attached but hidden, until a non-empty load
                // clears them.
                return
            }else{
                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_history).visibility= View.VISIBLE
            }
            // Old chips are cleared first so a reload does not add duplicates.
            fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_history).removeAllViews()
            // Chips follow list order, one per row, so a duplicate keyword shows twice.
            fragment.mListHistory.forEach{history->
                val rootHistoryLayout = HistoryLayout(fragment.mContext)
                rootHistoryLayout.isClickable=true
                rootHistoryLayout.findViewById<ImageView>(R.id.delete_img_history).visibility=View.VISIBLE
                // keyword is captured per row, so each chip's listeners act on its own word.
                val keyword = history.keyword
                rootHistoryLayout.findViewById<TextViewApp>(R.id.text_item).text =keyword
                rootHistoryLayout.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(R.drawable.corner_small_bg_grayeb)
                // The chip body runs a search with the keyword and the delete icon removes it;
                // both get this callback so they reach the fragment.
                rootHistoryLayout.setOnClickListener(KeywordClickListener(this, keyword))
                rootHistoryLayout.findViewById<ImageView>(R.id.delete_img_history).setOnClickListener(DeleteHistoryClickListener(this, keyword))
                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_history).addView(rootHistoryLayout)
            }

        }
    }

}
