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
 * Keyboard search handler for ChaxunCheguanyewuFragment. mContext is cast to Activity, so the
 * fragment's mContext must be one.
 */
class SearchEditEditorActionListener(private val root: View,private val fragment: ChaxunCheguanyewuFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the keyboard's search action starts a search; other actions do nothing here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AppUtil.hideInput(fragment.mContext as Activity)
            // Read when the action fires, so an empty box passes an empty keyword.
            val keyword = root.findViewById<EditTextApp>(R.id.search_edit).text.toString()
            fragment.insertHistory(keyword)
        }
        // Returning false leaves the action to the default handling as well.
        return false
    }
}
