package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.db.HistoryLitePal
import org.litepal.LitePal

/** 历史行删除监听 */
class MaichezucheActHistoryDeleteClickListener(private val owner: MaichezucheActHistoryDataCallback<*>,
                                 private val keyword: String) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        // Removes every history row of type 6 with this keyword, so duplicate rows go too; the
        // list is then reloaded to redraw the chips.
        LitePal.deleteAll(HistoryLitePal::class.java, "type=? and keyword=?", 6.toString(), keyword)
        // The reload runs after deleteAll returns, so the rebuilt chips no longer include this
        // keyword.
        owner.activity.getHistoryData()
    }
}
