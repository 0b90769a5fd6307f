package galvirex.hzy.app.main

import android.view.View

import hzy.app.networklibrary.db.HistoryLitePal

import org.litepal.LitePal

/**
 * keyword is fixed when the chip is built, so the delete matches the chip's text whatever the box
 * holds.
 */
class ZhaohuoFragHistoryDeleteClickListener(val callback: ZhaohuoFragHistoryFindCallback, val keyword: String) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Removes every history row of type 8 with this keyword, so duplicate rows go together;
        // the list is then reloaded.
        LitePal.deleteAll(
            HistoryLitePal::class.java,
            "type=? and keyword=?",
            8.toString(),
            keyword
        )
        callback.fragment.getHistoryData()
    }
}
