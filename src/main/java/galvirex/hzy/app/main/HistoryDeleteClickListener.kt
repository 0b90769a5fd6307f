/*
 * Deletes a tapped history keyword and then reloads the history row.
 */
package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.db.HistoryLitePal
import org.litepal.LitePal

class HistoryDeleteClickListener<T>(outerContext: HistoryDataCallback<T>, keyword: String) : View.OnClickListener {

    private val outer = outerContext
    private val keyword: String = keyword

    override fun onClick(v: View?) {
        // Removes every HistoryLitePal row with type 12 and this keyword, so duplicate entries go
        // together. getHistoryData is called only after the delete.
        LitePal.deleteAll(
            HistoryLitePal::class.java,
            "type=? and keyword=?",
            12.toString(),
            keyword
        )
        outer.activity.getHistoryData()
    }
}
