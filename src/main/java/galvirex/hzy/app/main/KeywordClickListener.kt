/*
 * On click, fills the fragment's search field with a history keyword, hides the keyboard and
 * records that keyword in history again.
 */
package galvirex.hzy.app.main

import android.app.Activity
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.EditTextApp
import galvirex.hzy.app.R

class KeywordClickListener(private val callback: GetHistoryDataCallback<*>, private val keyword: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.fragment.mView.findViewById<EditTextApp>(R.id.search_edit).apply {
            setText(keyword)
            // Moves the cursor to just after the last character of the filled-in keyword.
            setSelection(keyword.length)
        }
        // The `as Activity` cast throws if the fragment's context is not an Activity.
        AppUtil.hideInput(callback.fragment.mContext as Activity)
        callback.fragment.insertHistory(keyword)
    }


}
