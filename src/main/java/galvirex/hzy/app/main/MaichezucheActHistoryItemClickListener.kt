package galvirex.hzy.app.main

import android.app.Activity
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

/** 历史行点击监听 */
class MaichezucheActHistoryItemClickListener(private val owner: MaichezucheActHistoryDataCallback<*>,
                               private val keyword: String) :
        View.OnClickListener {
    /**
     * Fills the search box with the tapped keyword, puts the cursor at its end, hides the
     * keyboard, then saves the keyword to history again.
     */
    override fun onClick(v: View?) {
        // Both lookups go through owner.activity, so the search box must be in that activity's
        // layout. The text is set first so keyword.length is a valid cursor index.
        owner.activity.findViewById<EditTextApp>(R.id.search_edit).setText(keyword)
        owner.activity.findViewById<EditTextApp>(R.id.search_edit).setSelection(keyword.length)
        AppUtil.hideInput(owner.activity.mContext as Activity)
        // The tapped keyword is passed directly rather than read back from the box.
        owner.activity.insertHistory(keyword)
    }
}
