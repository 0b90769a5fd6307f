package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.db.HistoryLitePal
import org.litepal.LitePal

/**
 * Delete icon of one history chip. The keyword must match the stored text exactly.
 */
class MaichezucheFragHistoryDeleteClickListener(
    private val fragment: ChaxunMaichezucheFragment,
    private val keyword: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Removes every history row of type "6" with this exact keyword, then reloads the list so
        // its chips match storage.
        LitePal.deleteAll(HistoryLitePal::class.java, "type=? and keyword=?", "6", keyword)
        // Without this reload the deleted chip would stay on screen.
        fragment.getHistoryData()
    }

}
