/*
 * On click, deletes the stored history rows for one keyword, then has the callback's fragment
 * reload its history list.
 */
package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.db.HistoryLitePal
import org.litepal.LitePal

class DeleteHistoryClickListener(private val callback: GetHistoryDataCallback<*>, private val keyword: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Removes only rows whose type is 9 and whose keyword matches exactly.
        LitePal.deleteAll(HistoryLitePal::class.java, "type=? and keyword=?", 9.toString(), keyword)
        callback.fragment.getHistoryData()
    }
}
