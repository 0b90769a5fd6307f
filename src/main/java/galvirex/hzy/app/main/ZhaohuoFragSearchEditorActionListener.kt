package galvirex.hzy.app.main

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp

import galvirex.hzy.app.R

/**
 * Keyboard search action for ChaxuncheZhaohuoFragment. mContext is cast to Activity, so it must be
 * one. Unlike the button, it has no fast-click check.
 */
class ZhaohuoFragSearchEditorActionListener(private val rootView: View, val fragment: ChaxuncheZhaohuoFragment): TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search action is handled; other IME actions pass through untouched.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AppUtil.hideInput(fragment.mContext as Activity)
            fragment.insertHistory(rootView.findViewById<EditTextApp>(R.id.search_edit).text.toString())
        }
        // Returning false leaves the event unconsumed, so the default IME handling still runs
        // after the search.
        return false
    }

}
