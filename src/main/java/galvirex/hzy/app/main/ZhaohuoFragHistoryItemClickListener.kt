package galvirex.hzy.app.main

import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

import galvirex.hzy.app.R

/**
 * Fills the search box with a stored history keyword, puts the cursor at its end, hides the
 * keyboard and records the keyword again.
 */
class ZhaohuoFragHistoryItemClickListener(val callback: ZhaohuoFragHistoryFindCallback, val keyword: String) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        callback.fragment.mView.findViewById<EditTextApp>(R.id.search_edit).setText(keyword)
        // The keyword's length is the end of the text set just above, so the cursor lands after
        // the last character.
        callback.fragment.mView.findViewById<EditTextApp>(R.id.search_edit).setSelection(
            keyword.length
        )
        AppUtil.hideInput(callback.fragment.mContext)
        // Recording the keyword again also runs the search for it.
        callback.fragment.insertHistory(keyword)
    }
}
