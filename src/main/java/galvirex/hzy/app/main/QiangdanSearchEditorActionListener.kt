package galvirex.hzy.app.main

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

import galvirex.hzy.app.R

//输入框监听实现搜索功能
internal class QiangdanSearchEditorActionListener(private val searchView: View, private val fragment: ChaxunchexianQiangdanFragment, private val fragmentView: View) : TextView.OnEditorActionListener {
    /**
     * Hardware Enter reports IME_NULL rather than the search action, so it does not search here.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the keyboard's search action runs a search; other actions are ignored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // mContext must be an Activity, or this cast throws.
            AppUtil.hideInput(fragment.mContext as Activity)//隐藏输入法
            // The box is read under searchView, not through v.
            val searchContent = searchView.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            fragment.insertHistory(searchContent)
        }
        // Returning false lets the default editor handling go on after the search.
        return false
    }
}
