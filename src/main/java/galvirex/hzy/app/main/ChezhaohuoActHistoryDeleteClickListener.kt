package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.db.HistoryLitePal
import org.litepal.LitePal

/**
 * Delete-icon listener for one history chip. owner serves only to reach its activity for the
 * reload.
 */
internal class ChezhaohuoActHistoryDeleteClickListener(
        private val owner: HistoryCallback<*>,
        private val kindName: String
): View.OnClickListener {
    /**
     * Deletes every stored row of type 8 with this keyword, then reloads history so the chips
     * match the database.
     */
    override fun onClick(view: View) {
        // history entries of this search page are stored with type 8
        LitePal.deleteAll(HistoryLitePal::class.java, "type=? and keyword=?", 8.toString(), kindName)
        owner.activity.getHistoryData()
    }
}
