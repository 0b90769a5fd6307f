package galvirex.hzy.app.main

import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import org.litepal.LitePal
import org.litepal.crud.callback.FindMultiCallback
import galvirex.hzy.app.R
import galvirex.hzy.app.common.HistoryLayout

/**
 * Rebuilds the history chip row from a LitePal query result; a null result leaves the list and the
 * views untouched.
 */
internal class ChexianHistoryFindCallback(private val fragment : ChaxunchexianFragment) : FindMultiCallback<HistoryLitePal> {
    override fun onFinish(p0: MutableList<HistoryLitePal>?) {
        p0?.run {
            // Clear before adding so the fragment list mirrors exactly the rows just loaded, with
            // no leftovers from the previous query.
            fragment.mListHistory.clear()
            fragment.mListHistory.addAll(this)

            // When the query returns nothing, the row is only hidden. Its old chips stay attached
            // until a later non-empty load removes them.
            if (fragment.mListHistory.isEmpty()){
                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_history).visibility = View.GONE
            } else {
                // The row is shown here and the chips are rebuilt so the list and the views stay in
                // step.
                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_history).visibility = View.VISIBLE
                //要先清除之前的子view再次添加
                fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_history).apply {
                    // Without this, every reload would append a second copy of each chip.
                    removeAllViews()
                }

                // One chip per row, in list order, so rows with the same keyword each get their
                // own chip.
                for (i in 0 until fragment.mListHistory.size){
                    val history = fragment.mListHistory[i]
                    // Every chip is a fresh HistoryLayout, so its listeners are bound to this row
                    // alone.
                    val historyLayout = HistoryLayout(fragment.mContext)
                    historyLayout.isClickable = true
                    val imgHistory = historyLayout.findViewById<ImageView>(R.id.delete_img_history)
                    // The delete icon is made visible on every chip in this row.
                    imgHistory.visibility = View.VISIBLE
                    // Captured per item so both listeners below act on this chip's keyword, not on
                    // whatever the loop reached last.
                    val keywork = history.keyword
                    historyLayout.findViewById<TextViewApp>(R.id.text_item).text = keywork
                    historyLayout.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(R.drawable.corner_small_bg_grayeb)
                    historyLayout.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(p0: View?) {
                            fragment.mView.findViewById<EditTextApp>(R.id.search_edit).setText(keywork)
                            fragment.mView.findViewById<EditTextApp>(R.id.search_edit).setSelection(keywork.length)
                            AppUtil.hideInput(fragment.mContext)
                            // Tapping a chip fills the search box, moves the cursor to the end and
                            // records the keyword again.
                            fragment.insertHistory(keywork)
                        }

                    })
                    //点击删除按钮，删除数据库对应数据并重新加载
                    historyLayout.findViewById<ImageView>(R.id.delete_img_history).setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Deletes every type 4 row with this keyword, then reloads, which
                            // rebuilds this row through the callback again.
                            LitePal.deleteAll(HistoryLitePal::class.java,"type=? and keyword=?",4.toString(),keywork)
                            // deleteAll has already returned, so the reload sees the row gone and
                            // redraws without it.
                            fragment.getHistoryData()
                        }

                    })
                    fragment.mView.findViewById<AutoLineLayout>(R.id.auto_layout_history).addView(historyLayout)
                }
            }
        }
    }

}
