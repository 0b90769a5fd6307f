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
 * Renders the saved search history (type 4 records) as tappable chips into auto_layout_history
 * once the LitePal query finishes.
 */
class ChexianActHistoryFindCallback(private val activity: ChaxunChexianActivity) : FindMultiCallback<HistoryLitePal> {
    /**
     * Each result rebuilds the chips from scratch rather than adding to those already shown.
     */
    override fun onFinish(list: MutableList<HistoryLitePal>?) {
        // A null result leaves mListHistory and the existing chips exactly as they were.
        list?.run {

            with(activity) {
                // The list is replaced, not merged, so it mirrors the latest query only.
                mListHistory.clear()
                mListHistory.addAll(list)
                if (mListHistory.isEmpty()) {
                    findViewById<AutoLineLayout>(R.id.auto_layout_history).visibility = View.GONE
                    // This return leaves onFinish entirely, so an empty result hides the row
                    // without clearing its old child views.
                    return
                } else {
                    findViewById<AutoLineLayout>(R.id.auto_layout_history).visibility = View.VISIBLE
                    // Existing chips are removed before rebuilding so repeated queries never stack
                    // duplicates.
                    findViewById<AutoLineLayout>(R.id.auto_layout_history).removeAllViews()
                    for (i in 0 until mListHistory.size) {
                        val history = mListHistory[i]
                        val layout = HistoryLayout(mContext)
                        layout.isClickable = true
                        // On this page the delete icon is always shown on every chip.
                        layout.findViewById<ImageView>(R.id.delete_img_history).visibility = View.VISIBLE
                        // Captured per chip so each click handler below uses its own keyword, not
                        // the loop's last one.
                        val keyword = history.keyword
                        layout.findViewById<TextViewApp>(R.id.text_item).text = keyword
                        layout.findViewById<TextViewApp>(R.id.text_item).setBackgroundResource(R.drawable.corner_small_bg_grayeb)

                        layout.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // setSelection uses the same keyword's length, so the cursor lands
                                // at the end without going past the text.
                                findViewById<EditTextApp>(R.id.search_edit).setText(keyword)
                                findViewById<EditTextApp>(R.id.search_edit).setSelection(keyword.length)
                                AppUtil.hideInput(mContext)
                                // Re-inserting the tapped keyword runs the search with it.
                                insertHistory(keyword)
                            }

                        })

                        layout.findViewById<ImageView>(R.id.delete_img_history).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Removes every type 4 row with this exact keyword, duplicates
                                // included, then reloads so the chips match the database.
                                LitePal.deleteAll(HistoryLitePal::class.java, "type=? and keyword=?", 4.toString(), keyword)
                                getHistoryData()
                            }
                        })

                        // Chips are added in list order, so the row follows the order of the query
                        // result.
                        findViewById<AutoLineLayout>(R.id.auto_layout_history).addView(layout)
                    }
                }
            }

        }
    }


}
