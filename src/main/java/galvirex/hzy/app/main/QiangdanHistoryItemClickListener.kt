package galvirex.hzy.app.main

import android.app.Activity
import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

import galvirex.hzy.app.R

/**
 * Clicking a history chip copies its keyword into the search box, closes the keyboard and runs the
 * search through insertHistory.
 */
internal class QiangdanHistoryItemClickListener(private val callback: QiangdanHistoryFindCallback<*>, private val keyword: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The text is set first so setSelection(keyword.length) stays in range.
        callback.fragment.mView.findViewById<EditTextApp>(R.id.search_edit).setText(keyword)
        // Places the cursor after the last character of the keyword.
        callback.fragment.mView.findViewById<EditTextApp>(R.id.search_edit).setSelection(keyword.length)
        AppUtil.hideInput(callback.fragment.mContext as Activity)//隐藏输入法
        // The stored keyword is passed directly, not the box text read back.
        callback.fragment.insertHistory(keyword)
    }
}
