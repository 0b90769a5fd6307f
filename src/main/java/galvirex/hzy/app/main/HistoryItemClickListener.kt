/*
 * Replays a history keyword as a new search when its chip is tapped.
 */
package galvirex.hzy.app.main

import android.app.Activity
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

class HistoryItemClickListener<T>(outerContext: HistoryDataCallback<T>, keyword: String) : View.OnClickListener {

    private val outer = outerContext
    private val keyword: String = keyword

    override fun onClick(v: View?) {
        // The flag is cleared before setText, so it already reads false while the search box text
        // changes.
        outer.activity.isNeedShowSsTipLayout = false
        outer.activity.findViewById<EditTextApp>(R.id.search_edit).setText(keyword)
        outer.activity.findViewById<EditTextApp>(R.id.search_edit).setSelection(keyword.length)
        // mContext must be an Activity or this cast throws. The keyboard is hidden before the
        // keyword is passed to insertHistory.
        AppUtil.hideInput(outer.activity.mContext as Activity)
        outer.activity.insertHistory(keyword)
    }
}
