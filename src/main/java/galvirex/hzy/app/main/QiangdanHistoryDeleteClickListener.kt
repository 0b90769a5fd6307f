package galvirex.hzy.app.main

import android.view.View

import hzy.app.networklibrary.db.HistoryLitePal

import org.litepal.LitePal

/**
 * Delete icon of one history chip. The callback is used only to reach the fragment.
 */
internal class QiangdanHistoryDeleteClickListener(private val callback: QiangdanHistoryFindCallback<*>, private val keyword: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Deletes only rows of history type "14" with this exact keyword; then the list is queried
        // again.
        LitePal.deleteAll(HistoryLitePal::class.java, "type=? and keyword=?", "14", keyword)
        // Reloading rebuilds the chips, so the deleted one disappears.
        callback.fragment.getHistoryData()
    }
}
