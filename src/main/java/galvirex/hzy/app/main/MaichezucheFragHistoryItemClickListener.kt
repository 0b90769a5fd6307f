package galvirex.hzy.app.main

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

/**
 * Fills the search box with a saved keyword, puts the cursor at its end, hides the keyboard and
 * records the keyword again.
 */
class MaichezucheFragHistoryItemClickListener(
    private val fragment: ChaxunMaichezucheFragment,
    private val keyword: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.mView.findViewById<EditTextApp>(R.id.search_edit).setText(keyword)
        // setText must come first, because keyword.length is only a valid index once the box holds
        // the keyword.
        fragment.mView.findViewById<EditTextApp>(R.id.search_edit).setSelection(keyword.length)
        AppUtil.hideInput(fragment.mContext)
        // The captured keyword is used, not the box text read back.
        fragment.insertHistory(keyword)
    }

}
